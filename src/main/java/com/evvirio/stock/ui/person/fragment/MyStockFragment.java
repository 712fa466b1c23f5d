/*
 * Shows the user's stock holdings in a list loaded page by page, pageSize rows per request.
 * requestData posts the page number and size from a ThreadPool thread and passes the reply to the
 * handler as a message whose arg1 is the page it asked for. The handler drops replies for a page
 * that is no longer current, clears the list on page 1, works out pageCount from the total and
 * appends the rows. Becoming visible or pulling to refresh resets page to 1, and stopping a scroll
 * at the last row fetches the next page.
 */
package com.evvirio.stock.ui.person.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.bean.StockSell;
import com.evvirio.stock.util.AmountFormatter;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.ui.Stock.StockDealActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MyStockFragment extends BaseFragment {

    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout headLayout;
    private ListView listView;
    private StockAdapter adapter;
    private List<StockSell> sells;
    /**
     * 1 while a next-page load is pending, 0 otherwise. Every handler message clears it, whether
     * success, error or a dropped stale reply.
     */
    private int loading;
    private int page = 1;
    /**
     * Stays 0 until a non-empty first page arrives, so scrolling loads no further pages before
     * then.
     */
    private int pageCount;
    private int total;
    private int pageSize = 10;

    @Override
    protected void initViews() {
        headLayout = rootView.findViewById(R.id.head);
        refreshLayout = rootView.findViewById(R.id.swipe);
        listView = rootView.findViewById(R.id.lv_stock3);
    }

    @Override
    protected void setupList() {
        sells = new ArrayList<>();
        adapter = new StockAdapter(getActivity(), sells);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row showing; with 10 rows, the
                // last visible position must be 9. It then loads only while page is below
                // pageCount and no next-page load is pending.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (page < pageCount && loading == 0) {
                        page++;
                        requestData();
                        loading = 1;
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh ignores loading, so it can overlap a pending next-page request; the
                // handler then drops that reply by comparing arg1 with page.
                page = 1;
                requestData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockSell sell = (StockSell) parent.getAdapter().getItem(position);
                Intent intent = new Intent(view.getContext(), StockDealActivity.class);
                intent.putExtra("FID_GQDM", sell.getFID_GQDM());
                intent.putExtra("FID_GQMC", sell.getFID_GQMC());
                intent.putExtra("type", "sell");
                startActivity(intent);
            }
        });
    }

    protected void requestData() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BasicNameValuePair> params = new ArrayList<>();
                    HttpPoster httpPoster = new HttpPoster("https://www.stockexchange.example/APP/app/wdzh/wdzc/myGqzcPaging");
                    // page is read when the task runs, not when it was queued, so a refresh in
                    // between changes which page is fetched; the reply carries the page it asked for.
                    final int pageIndex = page;
                    params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
                    params.add(new BasicNameValuePair("pageSize", "" + pageSize));
                    httpPoster.post(params, new HttpCallback() {
                        @Override
                        public void onResult(int statusCode, HttpResult httpResult) {
                            // The reply goes through the handler instead of touching views from
                            // this callback. A result is sent as what 200 with the page in arg1
                            // and the HttpResult in obj; an error is sent as an empty 500.
                            Message msg = new Message();
                            msg.what = 200;
                            msg.arg1 = pageIndex;
                            msg.obj = httpResult;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Exception e) {
                            handler.sendEmptyMessage(500);
                        }
                    });
                } catch (Exception e) {
                    // An exception while building or posting the request is only printed, and no
                    // message reaches the handler in that case.
                    e.printStackTrace();
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // loading and the refresh spinner are cleared before the switch, so errors and dropped
            // stale replies also end them.
            loading = 0;
            refreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200: {
                    // A next-page reply overtaken by a pull refresh is no longer wanted.
                    if (msg.arg1 != page) {
                        break;
                    }
                    HttpResult result = (HttpResult) msg.obj;
                    if (!result.isSuccess()) {
                        ToastUtils.show(rootView.getContext(), result.getMsg());
                    } else {
                        try {
                            // An empty result only adds a toast. Processing continues, so page 1
                            // still clears the list.
                            if (Validator.isEmptyOrEmptyList(result.getObject())) {
                                ToastUtils.show(rootView.getContext(), rootView.getContext().getString(R.string.get_more_not_data));
                            }
                            // Page 1 replaces the list contents; later pages append to it.
                            if (page == 1)
                                sells.clear();
                            List<StockSell> position = new Gson().fromJson(result.getObject(), new TypeToken<List<StockSell>>() {}.getType());
                            // Total and pageCount are taken only from a non-empty first page. For
                            // example, total 23 with pageSize 10 gives 23 % 10 = 3, so pageCount =
                            // 2 + 1 = 3; total 20 gives exactly 2.
                            if (page == 1 && position.size() > 0) {
                                total = result.getTotal();
                                pageCount = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
                            }
                            sells.addAll(position);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 500:
                    // A request error shows the generic failure toast and leaves the list and page
                    // untouched.
                    ToastUtils.show(rootView.getContext(), rootView.getContext().getString(R.string.get_fail));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.person_frgm_position, null);
        initViews();
        setupList();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the fragment becomes visible, the list is reloaded from page 1.
            page = 1;
            requestData();
        }
    }

    public class StockAdapter extends BaseAdapter {
        /**
         * The constructor replaces this with the fragment's own sells list, so rows the handler
         * adds to sells show up after notifyDataSetChanged.
         */
        public List<StockSell> items = new ArrayList<>();
        LayoutInflater inflater;

        public StockAdapter(Context context, List<StockSell> data) {
            this.inflater = LayoutInflater.from(context);
            this.items = data;
        }

        public StockSell getItemAt(int position) {
            return items.get(position);
        }

        class ViewHolder {
            TextView nameView;
            TextView priceView;
            TextView positionView;
            TextView availableView;
            TextView profitView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they do not follow an item across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, skipping the view lookups. A
            // new row inflates the layout and attaches a fresh holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.person_item_mystock, null);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_cpmc);
                holder.priceView = convertView.findViewById(R.id.tv_zxj);
                holder.positionView = convertView.findViewById(R.id.tv_jccl);
                holder.availableView = convertView.findViewById(R.id.tv_kmsl);
                holder.profitView = convertView.findViewById(R.id.tv_fdyk);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StockSell stockSell = items.get(position);
            // The name is shown as FID_GQMC followed by FID_GQDM in parentheses. Both quantities
            // pass through AmountFormatter, while price and profit are shown as received.
            holder.nameView.setText(stockSell.getFID_GQMC() + "(" + stockSell.getFID_GQDM() + ")");
            holder.priceView.setText(stockSell.getFID_ZXJ());
            holder.positionView.setText(AmountFormatter.format(stockSell.getFID_JCCL()));
            holder.availableView.setText(AmountFormatter.format(stockSell.getFID_KMCSL()));
            holder.profitView.setText(stockSell.getFID_TBFDYK());
            return convertView;
        }
    }
}
