/*
 * Checks for a newer app version. checkUpdate sends the current version name to the server from a
 * pool thread and posts the reply back to the main thread. There, showResult compares the versions
 * and offers a download dialog. The from flag decides whether quiet outcomes (already up to date,
 * a failed request, a bad reply) show a toast; 0 keeps them silent.
 */
package com.evvirio.stock.ui.more.updata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.util.DeviceInfo;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.view.TwoButtonDialog;
import com.evvirio.stock.view.ViewListeners;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 版本更新：向服务器查询最新版本，比当前版本新时提供下载
 */
public class UpdateChecker {

    /**
     * Bound to the main looper, so the dialog and toasts in showResult run on the UI thread
     * whichever thread delivers the HTTP reply.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getVersionName(Context context, String packageName) {
        return DeviceInfo.getAppVersion(context, packageName);
    }

    /**
     * @param from 0：启动时自动检查，已是最新版本或失败时不提示；其他：用户手动检查
     */
    public static void checkUpdate(final Context context, final int from) {
        // Read on the calling thread before the task starts; the same value is sent and later
        // shown in the dialog.
        final String current = getVersionName(context, context.getPackageName());
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("version", current));
                HttpPoster poster = new HttpPoster("https://www.trading.example/APP/service/checkVersion");
                poster.post(params, new HttpCallback() {
                    @Override
                    public void onResult(int statusCode, final HttpResult httpResult) {
                        // The status code is not used; success is judged only from the HttpResult
                        // inside showResult.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showResult(context, from, current, httpResult);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        if (from != 0) {
                            ToastUtils.show(context, "请求失败,请检查网络是否可用");
                        }
                    }
                });
            }
        });
    }

    private static void showResult(final Context context, int from, String current, HttpResult result) {
        try {
            // A null or unsuccessful result is turned into an exception so that it shares the
            // catch below. Its message, or a fixed text for null, becomes the toast.
            if (result == null || !result.isSuccess()) {
                throw new Exception(result == null ? "检查更新失败" : result.getMsg());
            }
            // Missing version or url keys, or a reply that is not a JSON object, throw here and
            // land in the same catch.
            JSONObject latest = new JSONObject(result.getObject());
            String version = latest.getString("version");
            final String url = latest.getString("url");
            if (!isNewer(version, current)) {
                if (from != 0) {
                    ToastUtils.show(context, "已是最新版本");
                }
                return;
            }
            new TwoButtonDialog.Builder(context)
                    .setTitle("发现新版本")
                    .setContent("最新版本 " + version + "，当前版本 " + current + "，是否下载？")
                    .setSingleButton("下载", new ViewListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands the url to whatever app handles ACTION_VIEW for it.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    })
                    .setCancelButton("以后再说", new ViewListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .create().show();
        } catch (Exception e) {
            if (from != 0) {
                ToastUtils.show(context, e.getMessage());
            }
        }
    }

    /**
     * Compares the versions part by part as integers, treating missing parts as 0. For example,
     * 1.10 against 1.9 is newer because 10 > 9, while 2.0 against 2 is equal and gives false. A
     * non-numeric part throws NumberFormatException, which showResult catches.
     */
    private static boolean isNewer(String latest, String current) {
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
