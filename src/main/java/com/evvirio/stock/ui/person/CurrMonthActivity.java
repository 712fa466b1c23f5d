/*
 * Lists deal records for a date range in a pull-to-refresh list, following the same flow as the
 * day screen: views bound, adapter and refresh gesture wired, then an initial requestData. The
 * post runs on ThreadPool with isTodayFlag 2 plus start and end dates. Its callback hands the
 * HttpResult (what=200) or an error marker (what=500) to a main-thread Handler, which stops the
 * spinner and, for a successful non-empty reply, swaps the parsed rows into the list the adapter
 * displays.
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
import com.evvirio.stock.util.DateUtils;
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

public class CurrMonthActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backImage;
    private SwipeRefreshLayout refreshLayout;
    private ListView dealList;

    /**
     * Shared with the adapter by reference; handleMessage refills it in place rather than
     * replacing it.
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
        titleView.setText("当月成交记录");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        records = new ArrayList<>();
        // The adapter's third argument is true here, where the day screen passes false; both
        // screens otherwise show the same DealRecord rows.
        adapter = new DealRecordAdapter(this, records, true);
        dealList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    /**
     * ksrq and jsrq come from DateUtils when the runnable runs, so each refresh recomputes the
     * range instead of reusing the one from the first request.
     */
    protected void requestData() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    HttpPoster httpPoster = new HttpPoster("https://www.exchange.example/APP/app/gqjy/transaction/transactionPageData");
                    params.add(new BasicNameValuePair("isTodayFlag", "2"));
                    params.add(new BasicNameValuePair("ksrq", DateUtils.getLastMonthDate()));
                    params.add(new BasicNameValuePair("jsrq", DateUtils.getCurrentDate()));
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
     * Bound to the main Looper at construction, so handleMessage runs on the UI thread and may
     * touch views. setRefreshing(false) comes first so every message ends the spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);

            switch (msg.what) {
                case 200:
                    HttpResult hr = (HttpResult) msg.obj;
                    // An unsuccessful reply leaves the previous rows in place and shows the
                    // server's message.
                    if (!hr.isSuccess()) {
                        ToastUtils.show(CurrMonthActivity.this, hr.getMsg());
                        return;
                    }

                    try {
                        // No rows means no change to the list, only a toast; the clear below is
                        // reached only for a non-empty payload.
                        if (Validator.isEmptyOrEmptyList(hr.getObject())) {
                            ToastUtils.show(CurrMonthActivity.this, getString(R.string.get_more_not_data));
                            return;
                        }
                        // From here a Gson failure leaves the list cleared, and the catch
                        // notifies the adapter of it.
                        records.clear();
                        Type t = new TypeToken<List<DealRecord>>() {
                        }.getType();
                        // The TypeToken captures List<DealRecord> so Gson builds a DealRecord for
                        // each element.
                        List<DealRecord> list = new Gson().fromJson(hr.getObject(), t);
                        records.addAll(list);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        ToastUtils.show(CurrMonthActivity.this, getString(R.string.get_fail));
                    }
                    break;
                // Transport errors reach here, and the list keeps whatever it last showed.
                case 500:
                    ToastUtils.show(CurrMonthActivity.this, getString(R.string.get_fail));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the day screen's layout, so the same view ids resolve in setupViews.
        setContentView(R.layout.person_activity_deal_day);
        setupViews();
        loadData();
        requestData();
    }
}
