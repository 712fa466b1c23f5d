/*
 * Shows fund change records one page at a time, with pull-to-refresh for the first page and
 * load-more when the list comes to rest at its last row. rowIndex is the offset of the page
 * requested and rowCount its size. The refresh listener resets the offset to 0, the scroll
 * listener advances it, and responseHandler undoes the advance when a page fails. requestData
 * posts the offset and a date range on ThreadPool, and responseHandler on the main thread clears
 * the list for offset 0 and otherwise appends the rows parsed from the JSON array.
 */
package com.evvirio.stock.ui.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.bean.FundChange;
import com.evvirio.stock.ui.person.adapter.FundChangeAdapter;
import com.evvirio.stock.util.DateUtils;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FundChangeAcitivity extends BaseActivity {

    private ListView listView;// 资金变动记录
    private SwipeRefreshLayout refreshLayout;
    private TextView titleView;
    private ImageView backImage;

    /**
     * Offset of the page being fetched: 0 for the first page, then 10, 20 and so on as the user
     * reaches the bottom.
     */
    private int rowIndex = 0;
    /**
     * The page size; the scroll listener advances rowIndex by it.
     */
    private int rowCount = 10;

    private List<FundChange> changes;// 资金变动ITEM
    private FundChangeAdapter adapter;
    private Handler handler;

    @Override
    protected void setupViews() {
        listView = (ListView) findViewById(R.id.lv_cord);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        titleView = (TextView) findViewById(R.id.title_tv);
        backImage = (ImageView) findViewById(R.id.back_img);
        backImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        titleView.setText("资金变动查询");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        changes = new ArrayList<>();
        adapter = new FundChangeAdapter(this, changes);
        listView.setAdapter(adapter);
        handler = new Handler();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again from offset 0 makes the reply replace the list instead of
                // appending to it.
                rowIndex = 0;
                requestData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row visible and no page request is
                // pending. After a first page of 10 rows, for example, rowIndex goes from 0 to 10
                // and the next request asks for rows from offset 10.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1) && isLoading == 0) {
                    rowIndex += rowCount;
                    // Set before the request so further bottom scrolls do nothing until
                    // responseHandler clears it.
                    isLoading = 1;
                    requestData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Holds 0 or 1 and is read and written only on the main thread, in the scroll listener and
     * responseHandler.
     */
    private int isLoading;

    @SuppressLint("HandlerLeak")
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared for every reply or error, so paging is enabled again whatever the outcome.
            isLoading = 0;
            refreshLayout.setRefreshing(false);
            // The codes are local to this class: requestData's callback sends 200 for a transport
            // error and 400 with the HttpResult for a reply.
            switch (msg.what) {
                case 200:
                    // A failed page request takes its offset back, so the next bottom scroll asks
                    // for the same page again.
                    if (rowIndex > 0) {
                        rowIndex -= rowCount;
                    }
                    ToastUtils.show(FundChangeAcitivity.this, "请求失败,请检查网络是否可用");
                    break;
                case 400:
                    HttpResult hr = (HttpResult) msg.obj;
                    if (!hr.isSuccess()) {
                        // An unsuccessful reply rolls back the offset the same way, for example
                        // from 20 to 10.
                        if (rowIndex > 0) {
                            rowIndex -= rowCount;
                        }
                        ToastUtils.show(FundChangeAcitivity.this, hr.getMsg());
                        return;
                    }
                    try {
                        // An empty payload only adds a toast. Execution goes on past it, so on the
                        // first page the list is still cleared.
                        if (Validator.isEmptyOrEmptyList(hr.getObject())) {
                            ToastUtils.show(FundChangeAcitivity.this, getResources().getString(R.string.get_more_not_data));
                        }
                        // Only the first page replaces the list; any other offset appends to the
                        // rows already shown.
                        if (rowIndex == 0) {
                            changes.clear();
                        }
                        JSONArray ja = new JSONArray(hr.getObject());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            FundChange fc = new FundChange();
                            // Two fields are joined with a space into one display value. getString
                            // throws on a missing key, which ends the loop and drops into the
                            // catch.
                            fc.setFID_RQ(jo.getString("FID_RQ") + " " + jo.getString("FID_FSSJ"));
                            fc.setFID_SRJE(jo.getString("FID_SRJE"));
                            fc.setFID_FCJE(jo.getString("FID_FCJE"));
                            fc.setFID_BCZJYE(jo.getString("FID_BCZJYE"));
                            fc.setFID_ZY(jo.getString("FID_ZY"));
                            changes.add(fc);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The list may be cleared or partly rebuilt by now, so the adapter is told
                        // either way; an empty result has had its toast already.
                        adapter.notifyDataSetChanged();
                        if (!Validator.isEmptyOrEmptyList(hr.getObject())) {
                            ToastUtils.show(FundChangeAcitivity.this, getResources().getString(R.string.get_fail));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * rowIndex and rowCount are read inside run, on the pool thread, so the offset sent is the one
     * current when the task starts.
     */
    private void requestData() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    HttpPoster httpPoster = new HttpPoster("https://www.exchange.example/APP/app/zjgl/index/myfunds/fundslist");
                    params.add(new BasicNameValuePair("ksrq", DateUtils.getLastMonthDate()));
                    params.add(new BasicNameValuePair("jsrq", DateUtils.getCurrentDate()));
                    params.add(new BasicNameValuePair("rowcount", Integer.toString(rowCount)));
                    params.add(new BasicNameValuePair("rowindex", Integer.toString(rowIndex)));
                    httpPoster.post(params, new HttpCallback() {
                        @Override
                        public void onResult(int httpStatus, HttpResult hr) {
                            Message msg = new Message();
                            msg.what = 400;
                            msg.obj = hr;
                            responseHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Exception e) {
                            responseHandler.sendEmptyMessage(200);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_fund_change);
        setupViews();
        loadData();
        // The first requestData runs with rowIndex 0, so its reply fills the empty list.
        requestData();
    }
}
