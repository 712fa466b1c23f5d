/*
 * Shows today's entrusts in a pull-to-refresh list and lets the user withdraw those whose FID_JGSM
 * is "已申报". onCreateView inflates the layout, then initViews finds the widgets and setupList reads
 * the "data" argument into type, builds the adapter over the shared entrusts list and wires the
 * tap and refresh listeners. Loads and withdrawals both run on ThreadPool and post their outcome
 * to handler as message 200, 2 or 500, and handler updates the list and shows toasts. A successful
 * withdrawal triggers a fresh load, and the list is also reloaded each time the fragment becomes
 * visible.
 */
package com.evvirio.stock.ui.person.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.bean.Entrust;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.ui.person.adapter.EntrustAdapter;
import com.evvirio.stock.util.ColaProgressDialog;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 委托列表
 */
public class EntrustFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private EntrustAdapter adapter;
    private List<Entrust> entrusts;
    private View view;
    private ColaProgressDialog loadingDialog;
    /**
     * Value of the "data" argument, sent as the sbjg parameter of every load.
     */
    private String type;

    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) this.view.findViewById(R.id.swipe);
        listView = (ListView) this.view.findViewById(R.id.lv_stock3);
    }

    //撤销
    protected void withdrawEntrust(final String entrustNo, final String entrustWay) {
        // Posts wth and wtfs on a pool thread; a response of either outcome arrives as message 2,
        // while a transport error arrives as 500 and gets the same get_fail toast as a failed
        // load.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("wth", entrustNo));
                    params.add(new BasicNameValuePair("wtfs", entrustWay));
                    HttpPoster httpPoster = new HttpPoster("https://www.equity-app.example/APP/app/gqjy/entrust/entrustWithdraw");
                    httpPoster.post(params, new HttpCallback() {
                        @Override
                        public void onResult(int statusCode, HttpResult result) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Exception e) {
                            handler.sendEmptyMessage(500);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setupList() {
        // The arguments must hold a "data" entry before the view is created; if it is absent
        // getString yields null and that null is sent as sbjg.
        this.type = this.getArguments().getString("data");

        loadingDialog = ColaProgressDialog.create(view.getContext(), "请稍等...", true, true, null);
        // This list is handed to the adapter by reference; handler later clears and refills it in
        // place, so it must not be swapped for a new list.
        entrusts = new ArrayList<>();
        adapter = new EntrustAdapter(view.getContext(), entrusts);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final Entrust entrust = (Entrust) parent.getAdapter().getItem(position);
                // Only entrusts with FID_JGSM "已申报" open the confirm dialog; taps on any other row
                // do nothing.
                if ("已申报".equals(entrust.getFID_JGSM())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.AppDialogTheme);
                    builder.setMessage("是否进行撤单");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The loading dialog is shown before the request starts and is
                            // dismissed by handler when the next message arrives.
                            loadingDialog.show();
                            withdrawEntrust(entrust.getFID_WTH(), entrust.getFID_WTFS());
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshEntrusts();
            }
        });

    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment;
     * the pool threads only send messages, and all list and widget changes happen here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both progress indicators are cleared for every message, whichever request produced
            // it.
            loadingDialog.dismiss();
            refreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:// 加载数据成功
                    HttpResult loadDatasResult = (HttpResult) msg.obj;
                    if (loadDatasResult.isSuccess()) {
                        try {
                            // An empty result shows the toast and then still falls through to
                            // clearing and parsing.
                            if (Validator.isEmptyOrEmptyList(loadDatasResult.getObject())) {
                                ToastUtils.show(view.getContext(), view.getContext().getString(R.string.get_more_not_data));
                            }
                            entrusts.clear();
                            // If parsing fails (an empty result parses to null), the list has
                            // already been cleared, so it stays empty until the next refresh.
                            List<Entrust> list = new Gson().fromJson(loadDatasResult.getObject(), new TypeToken<List<Entrust>>() {
                            }.getType());
                            entrusts.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Still called on a parse failure so the list widget redraws from the
                            // current list contents.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show(view.getContext(), loadDatasResult.getMsg());
                    }
                    break;
                case 500:
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.get_fail));
                    break;
                case 2://撤销
                    HttpResult result = (HttpResult) msg.obj;
                    // A failed withdrawal only shows the server message; a successful one fetches
                    // the list again.
                    if (!result.isSuccess()) {
                        ToastUtils.show(view.getContext(), result.getMsg());
                    } else {
                        ToastUtils.show(view.getContext(), "撤销成功");
                        refreshEntrusts();
                    }
                    break;
            }
        }
    };


    protected void refreshEntrusts() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("sbjg", type));
                    HttpPoster httpPoster = new HttpPoster("https://www.equity-app.example/APP/app/gqjy/entrust/queryTodayEntrust");
                    httpPoster.post(params, new HttpCallback() {
                        @Override
                        public void onResult(int statusCode, HttpResult result) {
                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Exception e) {
                            handler.sendEmptyMessage(500);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view must be inflated before initViews, which looks up widgets in it, and initViews
        // must precede setupList, which uses listView and refreshLayout.
        view = inflater.inflate(R.layout.person_frgm_entrust, null);
        initViews();
        setupList();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the list is reloaded; besides this, loads start
        // only from a manual pull or a successful withdrawal.
        if (isVisibleToUser) {
            refreshEntrusts();
        }
    }

}
