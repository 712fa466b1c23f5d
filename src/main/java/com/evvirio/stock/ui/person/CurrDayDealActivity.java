/*
 * Shows today's deal records in a pull-to-refresh list. onCreate binds the views, wires the back
 * button, adapter and refresh gesture in loadData, then fires a first requestData. The request
 * runs on ThreadPool and posts its outcome to a main-thread Handler: what=200 carries the
 * HttpResult and what=500 marks a transport error. The handler stops the spinner and, for a
 * successful non-empty reply, refills the shared records list with Gson-parsed rows.
 */
package com.evvirio.stock.ui.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.bean.DealRecord;
import com.evvirio.stock.ui.person.adapter.DealRecordAdapter;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CurrDayDealActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backImage;
    private SwipeRefreshLayout refreshLayout;
    private ListView dealList;

    /**
     * Backing list handed to the adapter by reference; the handler clears and refills this same
     * instance, so it must not be reassigned after loadData.
     */
    private List<DealRecord> records;
    private DealRecordAdapter adapter;

    @Override
    protected void setupViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        backImage = (ImageView) findViewById(R.id.back_img);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        dealList = (ListView) findViewById(R.id.lv_deal);

        backImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        titleView.setText("当日成交记录");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created here, before the first requestData in onCreate, because handleMessage writes
        // into records and adapter.
        records = new ArrayList<>();
        adapter = new DealRecordAdapter(this, records, false);
        dealList.setAdapter(adapter);

        // Each swipe issues a fresh request; handleMessage turns the spinner off for every message
        // it receives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    /**
     * Builds the form parameters and posts them off the main thread. The callback touches no views
     * itself but hands its result to handler. isTodayFlag is sent as 1 here, where the month
     * screen sends 2 with a date range.
     */
    protected void requestData() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    HttpPoster httpPoster = new HttpPoster("https://www.exchange.example/APP/app/gqjy/transaction/transactionPageData");
                    params.add(new BasicNameValuePair("isTodayFlag", "1"));
                    httpPoster.post(params, new HttpCallback() {

                        @Override
                        public void onResult(int httpStatus, HttpResult hr) {
                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = hr;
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

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * Looper and handleMessage may update views. Field initialisers run before onCreate, so
     * callbacks find it set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);

            switch (msg.what) {
                case 200:
                    HttpResult hr = (HttpResult) msg.obj;
                    // A reply the server marks unsuccessful shows its own message and leaves the
                    // current list untouched.
                    if (!hr.isSuccess()) {
                        ToastUtils.show(CurrDayDealActivity.this, hr.getMsg());
                        return;
                    }

                    try {
                        // An empty payload keeps the previous rows on screen and only shows a
                        // toast.
                        if (Validator.isEmptyOrEmptyList(hr.getObject())) {
                            ToastUtils.show(CurrDayDealActivity.this, getString(R.string.get_more_not_data));
                            return;
                        }
                        // Cleared only after the empty check; a parse failure below leaves the
                        // list empty, and the catch notifies the adapter of it.
                        records.clear();
                        // The anonymous TypeToken subclass keeps the generic List<DealRecord>
                        // type, so Gson builds DealRecord elements rather than generic maps.
                        Type t = new TypeToken<List<DealRecord>>() {
                        }.getType();
                        List<DealRecord> list = new Gson().fromJson(hr.getObject(), t);
                        records.addAll(list);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        ToastUtils.show(CurrDayDealActivity.this, getString(R.string.get_fail));
                    }
                    break;
                case 500:
                    ToastUtils.show(CurrDayDealActivity.this, getString(R.string.get_fail));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_deal_day);
        setupViews();
        loadData();
        requestData();
    }
}
