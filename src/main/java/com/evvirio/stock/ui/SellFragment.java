/*
 * Shows the user's holdings as a paged list in which each row has a sell button that opens the
 * deal screen. Pages are fetched on ThreadPool and posted to a Handler tagged with their page
 * number. The handler discards replies for a page that is no longer current, replaces the list on
 * page 1 and appends on later pages. Scrolling to the end and stopping loads the next page while
 * pageIndex is below pageCount and loadingFlag is 0. Pull-to-refresh and becoming the visible tab
 * both restart at page 1.
 */
package com.evvirio.stock.ui;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.bean.StockSell;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.ui.Stock.StockDealActivity;
import com.evvirio.stock.util.AmountFormatter;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SellFragment extends BaseFragment {
    private ListView listView;
    private List<StockSell> sellList;
    private SellAdapter adapter;
    private RelativeLayout headLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * pageIndex is the page last requested and pageCount comes from the first page's total.
     * loadingFlag 1 blocks further next-page loads until a handled reply clears it.
     */
    private int pageIndex = 1, pageSize = 10, totalCount, pageCount, loadingFlag;
    private View rootView;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A page reply that a pull-to-refresh has overtaken (arg1 is its page) is dropped.
            if (msg.what == 200 && msg.arg1 != pageIndex) {
                return;
            }
            // Reached by every kept reply and every failure; a 500 message carries no page, so it
            // is never dropped.
            loadingFlag = 0;
            refreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    HttpResult res = (HttpResult) msg.obj;
                    if (res.isSuccess()) {
                        try {
                            // An empty reply shows the no-more-data message but still goes on to
                            // be parsed.
                            if (Validator.isEmptyOrEmptyList(res.getObject())) {
                                ToastUtils.show(rootView.getContext(), rootView.getContext().getString(R.string.get_more_not_data));
                            }
                            if (pageIndex == 1) {
                                sellList.clear();
                            }
                            List<StockSell> tempList = new Gson().fromJson(res.getObject(), new TypeToken<List<StockSell>>() {
                            }.getType());
                            // The total is taken from every first page. A page count of 0 stops
                            // paging. For example, 23 items at page size 10 gives 3 pages.
                            if (pageIndex == 1) {
                                totalCount = res.getTotal();
                                pageCount = totalCount % pageSize == 0 ? totalCount / pageSize : totalCount / pageSize + 1;
                            }
                            sellList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The list may already be cleared.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Shows the server's own message.
                        ToastUtils.show(rootView.getContext(), res.getMsg());
                    }
                    break;
                case 500:
                    ToastUtils.show(rootView.getContext(), rootView.getContext().getString(R.string.get_fail));
                    break;
            }
        }
    };

    @Override
    protected void setupViews() {
        headLayout = (RelativeLayout) rootView.findViewById(R.id.head);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        listView = (ListView) rootView.findViewById(R.id.lv_stock2);
    }

    @Override
    protected void loadData() {
        sellList = new ArrayList<>();
        adapter = new SellAdapter(getActivity(), sellList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped with the last row visible, pages
                // remain, and no load is in progress.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1 &&
                        pageIndex < pageCount &&
                        loadingFlag == 0) {
                    // pageIndex advances before loadSellList, so the request and its reply tag
                    // carry the new page.
                    pageIndex++;
                    loadSellList();
                    loadingFlag = 1;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets loadingFlag so no next page is asked for until this reply arrives.
                pageIndex = 1;
                loadSellList();
                loadingFlag = 1;
            }
        });
    }

    protected void loadSellList() {
        // Copies the page now, so the worker thread and the reply tag use the page this call asked
        // for even if pageIndex changes before they run.
        final int page = pageIndex;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    HttpPoster http = new HttpPoster("https://www.exchange.example/APP/app/wdzh/wdzc/myGqzcPaging");
                    params.add(new BasicNameValuePair("pageIndex", page + ""));
                    // Page size 10 matches the pageSize used in the pageCount calculation.
                    params.add(new BasicNameValuePair("pageSize", pageSize + ""));
                    http.post(params, new HttpCallback() {
                        @Override
                        public void onResult(int status, HttpResult o) {
                            Message msg = new Message();
                            msg.what = 200;
                            msg.arg1 = page;
                            msg.obj = o;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Exception e) {
                            // Failures carry no page tag, so the handler always shows them.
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
        rootView = inflater.inflate(R.layout.main_frgm_stock_sell, null);
        setupViews();
        loadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming the visible tab the list restarts at page 1, and the handler drops any
        // earlier page's late reply.
        if (isVisibleToUser) {
            pageIndex = 1;
            loadSellList();
        }
    }

    public class SellAdapter extends BaseAdapter {
        public List<StockSell> sells = new ArrayList<>();
        LayoutInflater inflater;

        public SellAdapter(Context context, List<StockSell> sells) {
            inflater = LayoutInflater.from(context);
            // Keeps the caller's list reference, so the handler's changes to sellList show here.
            this.sells = sells;
        }

        public StockSell getSell(int position) {
            return sells.get(position);
        }

        @Override
        public int getCount() {
            return sells.size();
        }

        @Override
        public Object getItem(int position) {
            return getSell(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SellViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.main_item_stock_sell, null);
                holder = new SellViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_cpmc);
                holder.latestPriceText = (TextView) convertView.findViewById(R.id.tv_zxj);
                holder.holdingText = (TextView) convertView.findViewById(R.id.tv_jccl);
                holder.availableText = (TextView) convertView.findViewById(R.id.tv_kmsl);
                holder.submitButton = (Button) convertView.findViewById(R.id.btn_submit);
                convertView.setTag(holder);
            } else {
                holder = (SellViewHolder) convertView.getTag();
            }
            final StockSell sell = sells.get(position);
            // Shows the name with the code in parentheses.
            holder.nameText.setText(sell.getFID_GQMC() + "(" + sell.getFID_GQDM() + ")");
            holder.latestPriceText.setText(sell.getFID_ZXJ());
            holder.holdingText.setText(AmountFormatter.formatQuantity(sell.getFID_JCCL()));
            holder.availableText.setText(AmountFormatter.formatQuantity(sell.getFID_KMCSL()));
            // Set on every bind, so a recycled row's button opens the deal screen, with type
            // "sell", for the stock now in that row.
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(rootView.getContext(), StockDealActivity.class);
                    i.putExtra("FID_GQDM", sell.getFID_GQDM());
                    i.putExtra("FID_GQMC", sell.getFID_GQMC());
                    i.putExtra("type", "sell");
                    startActivity(i);
                }
            });
            return convertView;
        }

        class SellViewHolder {
            TextView nameText, latestPriceText, holdingText, availableText;
            Button submitButton;
        }
    }
}
