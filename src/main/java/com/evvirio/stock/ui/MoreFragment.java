/*
 * Builds the More tab, showing the app version and routing taps on its rows to a not-yet-available
 * toast, an update check, the about screen or logout. Logout posts to the server's logout service
 * on a ThreadPool thread. The HttpPoster callback forwards the outcome to handler, which runs on
 * the thread that created the fragment and clears the local session through UserSession.logout.
 * onResume hides the logout button when the user's khh is "-1".
 */
package com.evvirio.stock.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.ui.more.AboutUsActivity;
import com.evvirio.stock.ui.more.updata.UpdateChecker;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * @Title: MoreFragment.java
 */

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    private TextView versionText;
    private TextView titleText;
    private View rootView;
    private RelativeLayout newsLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout aboutLayout;
    private Button logoutButton;

    /**
     * Tags for the logout reply and failure messages. handleMessage reads neither these tags nor
     * the attached result.
     */
    private int logoutMessageWhat = 200;  //登出返回标识
    private int errorMessageWhat = 400;

    /**
     * Created in a field initializer with no Looper argument, so it is bound to the looper of the
     * thread that constructs the fragment. Every message it gets, server reply or network error,
     * leads to UserSession.logout, so the local session is cleared whatever the server answered.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserSession.logout(rootView.getContext());
        }
    };

    @Override
    protected void setupViews() {
        versionText = (TextView) rootView.findViewById(R.id.v_code);
        titleText = (TextView) rootView.findViewById(R.id.title_tv);
        newsLayout = (RelativeLayout) rootView.findViewById(R.id.news_layout);
        updateLayout = (RelativeLayout) rootView.findViewById(R.id.update_layout);
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.about_layout);
        logoutButton = (Button) rootView.findViewById(R.id.loginout);
    }

    @Override
    protected void loadData() {
        titleText.setText("更多");
        // Shows the version name of this app's own package, looked up through UpdateChecker.
        versionText.setText(UpdateChecker.getVersionName(getActivity(), getActivity().getPackageName()));
        newsLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    /**
     * 登出
     */
    protected void logout() {
        // post blocks until a reply arrives or the 20-second timeout passes, so it runs on a pool
        // thread. The callbacks hand back to handler so that logout runs on the handler's thread.
        ThreadPool.execute(new Runnable() {
            public void run() {
                try {
                    // No form fields are sent; the user is identified only by the session cookie
                    // that HttpPoster adds.
                    ArrayList<NameValuePair> paras = new ArrayList<NameValuePair>();
                    HttpPoster poster = new HttpPoster("https://www.trade-app.example/APP/service/appLogout");
                    poster.post(paras, new HttpCallback() {
                        public void onResult(int httpCode, HttpResult result) {
                            Message msg = new Message();
                            msg.what = logoutMessageWhat;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }

                        public void onError(Exception e) {
                            handler.sendEmptyMessage(errorMessageWhat);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_layout: //消息
                ToastUtils.show(rootView.getContext(),"暂未开通");
                break;
            case R.id.update_layout:
                UpdateChecker.checkUpdate(getActivity(), 10);
                break;
            case R.id.about_layout:
                Intent it = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(it);
                break;
            case R.id.loginout: //注销
                logout();
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent. setupViews must run before loadData, which uses the views
        // that setupViews finds.
        rootView = inflater.inflate(R.layout.main_frgm_more, null);
        setupViews();
        loadData();
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // khh 为 -1 时隐藏注销按钮
        String khhString = UserSession.getInstance().getUser().getKhh();
        if ("-1".equals(khhString)) {
            logoutButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
        }
    }
}
