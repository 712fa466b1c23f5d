/*
 * Shows the buy-side market list, a horizontally scrollable table of stocks in which each row
 * follows the header's scroll position, filtered by a category picked from a popup. onCreateView
 * builds the views and then fetches the categories. The category reply picks the first category
 * and starts the first list load, so the list stays empty until categories arrive. List and
 * category requests run on ThreadPool and post their replies to one Handler, which alone changes
 * buyList and refreshes the adapter. A Timer task reloads page 1 about every six seconds while
 * StockTabFragment.visible is set, and each onStart after the first also reloads.
 */
package com.evvirio.stock.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.bean.StockBuy;
import com.evvirio.stock.bean.StockFiltrate;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.ui.Stock.StockDealActivity;
import com.evvirio.stock.util.AmountFormatter;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.view.FiltratePopupWindow;
import com.evvirio.stock.view.MyHScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuyFragment extends BaseFragment {
    private View rootView;
    private RelativeLayout headLayout;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private List<StockBuy> buyList;
    private BuyAdapter adapter;
    /**
     * Set by the first onStart, so only later starts reload the list; the first load comes from
     * the category reply instead.
     */
    private boolean started = false;
    private FiltratePopupWindow filterPopup;
    /**
     * Sent as the gqlb parameter. It is null until the category reply sets it, and a list result
     * is kept only while its category still equals this value.
     */
    private String currentCategory;
    /**
     * Every caller in this class sets pageNo to 1 before loading, so each successful reply
     * replaces the list rather than appending to it.
     */
    private int pageNo = 1, pageSize = 10;
    private int pendingRequests;
    /** The list's refresh timer; its task ends once the view that started it is destroyed. */
    private volatile Timer refreshTimer;
    /**
     * Runs replies on the thread that created the fragment: what 200 is a list page, 500 a failed
     * request of either kind, and 2 the category list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, failures included, stops the swipe spinner and clears the pending
            // count.
            pendingRequests = 0;
            refreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    HttpResult res = (HttpResult) msg.obj;
                    if (res.isSuccess()) {
                        try {
                            // The old rows are dropped before parsing, so a parse failure leaves
                            // the list empty.
                            if (pageNo == 1) {
                                buyList.clear();
                            }
                            List<StockBuy> tempList = new Gson().fromJson(res.getObject(), new TypeToken<List<StockBuy>>() {
                            }.getType());
                            buyList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The list is already cleared: show that and say the load failed.
                            adapter.notifyDataSetChanged();
                            ToastUtils.show(rootView.getContext(), rootView.getContext().getString(R.string.get_fail));
                        }
                    } else {
                        // A reply that is not a success empties the list and shows the no-data
                        // message.
                        ToastUtils.show(rootView.getContext(), rootView.getContext().getString(R.string.get_more_not_data));
                        buyList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 500:
                    ToastUtils.show(rootView.getContext(), rootView.getContext().getString(R.string.get_fail));
                    break;
                case 2: {
                    HttpResult categoryResult = (HttpResult) msg.obj;
                    if (categoryResult.isSuccess()) {
                        try {
                            ArrayList<StockFiltrate> list = new Gson().fromJson(categoryResult.getObject(), new TypeToken<List<StockFiltrate>>() {
                            }.getType());
                            // Joins the category codes, each followed by a comma, and keeps the
                            // text before the first comma; for codes "A" and "B" the text is
                            // "A,B," and the chosen category is "A".
                            StringBuffer sb = new StringBuffer();
                            for (StockFiltrate filtrate : list) {
                                sb.append(filtrate.getFID_GQLB() + ",");
                            }
                            currentCategory = sb.toString().split(",")[0];
                            // The first list load starts only here, once a category is known.
                            loadBuyList();

                            // Each category reply builds a new popup and new click handlers; the
                            // icon it attaches to is shared through StockTabFragment's static
                            // getter.
                            filterPopup = new FiltratePopupWindow(rootView.getContext(), list);
                            filterPopup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Picking a category resets to page 1 and shows the spinner,
                                    // which the handler stops when the reply arrives.
                                    StockFiltrate filtrate = (StockFiltrate) parent.getAdapter().getItem(position);
                                    currentCategory = filtrate.getFID_GQLB();
                                    pageNo = 1;
                                    refreshLayout.setRefreshing(true);
                                    loadBuyList();
                                    filterPopup.dismiss();
                                }
                            });
                            // 点击显示/隐藏过滤条件
                            StockTabFragment.getMoreIcon().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    filterPopup.showPopupWindow(StockTabFragment.getMoreIcon());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(rootView.getContext(), rootView.getContext().getString(R.string.get_fail));
                        }
                    } else {
                        // Shows the server's own message for a failed category request.
                        ToastUtils.show(rootView.getContext(), categoryResult.getMsg());
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void setupViews() {
        // setupViews must run before loadData, which uses these three views.
        headLayout = (RelativeLayout) rootView.findViewById(R.id.head);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        listView = (ListView) rootView.findViewById(R.id.lv_stock);
    }

    @Override
    protected void loadData() {
        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        headLayout.setBackgroundColor(Color.parseColor("#d7d7d7"));
        // The header and the list both forward touches to the header's scroll view, so a
        // horizontal swipe anywhere scrolls the header, and the header's listeners then move every
        // row.
        headLayout.setOnTouchListener(new HeaderTouchListener());
        listView.setOnTouchListener(new HeaderTouchListener());
        // The adapter holds this same list, so the handler's changes appear after
        // notifyDataSetChanged.
        buyList = new ArrayList<>();
        adapter = new BuyAdapter(getActivity(), buyList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the deal screen for the tapped stock, passing its code, its name and the
                // type "buy".
                StockBuy stock = (StockBuy) parent.getAdapter().getItem(position);
                Intent i = new Intent(view.getContext(), StockDealActivity.class);
                i.putExtra("FID_GQDM", stock.getFID_GQDM());
                i.putExtra("FID_GQMC", stock.getFID_GQMC());
                i.putExtra("type", "buy");
                startActivity(i);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 in the current category.
                pageNo = 1;
                loadBuyList();
            }
        });
    }

    /**
     * 拖动表头
     */
    class HeaderTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Passes the event to the header's scroll view and returns false, so the touched view
            // still handles it and list scrolling and item clicks keep working.
            HorizontalScrollView headerscrollview = (HorizontalScrollView) headLayout.findViewById(R.id.sv);
            headerscrollview.onTouchEvent(event);
            return false;
        }
    }

    // 显示列表
    public class BuyAdapter extends BaseAdapter {

        LayoutInflater inflater;
        public List<StockBuy> buys = new ArrayList<>();

        public BuyAdapter(Context context, List<StockBuy> buys) {
            inflater = LayoutInflater.from(context);
            // Keeps the caller's list reference, so changes made to buyList show here.
            this.buys = buys;
        }

        public StockBuy getBuy(int position) {
            return buys.get(position);
        }

        @Override
        public int getCount() {
            return buys.size();
        }

        @Override
        public Object getItem(int position) {
            return getBuy(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id; the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BuyViewHolder holder = null;
            if (convertView == null) {
                // Only a newly inflated row registers a listener on the header, so each row view
                // is linked once and keeps that link when it is recycled for other positions.
                convertView = inflater.inflate(R.layout.main_item_stock_buy, null);
                holder = new BuyViewHolder();
                MyHScrollView scr = (MyHScrollView) convertView.findViewById(R.id.sv); // 本行的滚动控件
                holder.scrollView = scr;
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_mc);
                holder.codeText = (TextView) convertView.findViewById(R.id.text_code);
                holder.latestPriceText = (TextView) convertView.findViewById(R.id.tv_zxj);
                holder.prevCloseText = (TextView) convertView.findViewById(R.id.tv_zrsp);
                holder.highText = (TextView) convertView.findViewById(R.id.tv_zgj);
                holder.turnoverText = (TextView) convertView.findViewById(R.id.tv_cjje);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_jyms);
                // 表头滚动监听器
                MyHScrollView headSrcrollView = (MyHScrollView) headLayout
                        .findViewById(R.id.sv);
                headSrcrollView
                        .addScrollListener(new ScrollSyncListener(scr));
                convertView.setTag(holder);
            } else {
                holder = (BuyViewHolder) convertView.getTag();
            }
            // 为一行内容设定数据
            StockBuy stock = buys.get(position);
            holder.nameText.setText(stock.getFID_GQMC());
            holder.codeText.setText(stock.getFID_GQDM());
            // When the latest price is "" or "0", the row shows the previous close instead, in the
            // neutral colour.
            if (!"".equals(stock.getFID_ZXJ()) && !"0".equals(stock.getFID_ZXJ())) {
                holder.latestPriceText.setText(AmountFormatter.formatAmount(stock.getFID_ZXJ()));
                double latestPrice, prevClose;
                try {
                    latestPrice = Double.valueOf(stock.getFID_ZXJ());
                    prevClose = Double.valueOf(stock.getFID_ZSP());
                } catch (NumberFormatException | NullPointerException e) {
                    // A missing or non-numeric price shows in the neutral colour.
                    latestPrice = prevClose = 0;
                }
                if (latestPrice > prevClose) {
                    // 红色
                    holder.latestPriceText.setTextColor(getResources().getColor(R.color.red));
                } else if (latestPrice < prevClose) {
                    // 绿色
                    holder.latestPriceText.setTextColor(getResources().getColor(R.color.green));
                } else {
                    holder.latestPriceText.setTextColor(getResources().getColor(R.color.tab_nom));
                }
            } else {
                holder.latestPriceText.setText(AmountFormatter.formatAmount(stock.getFID_ZSP()));
                holder.latestPriceText.setTextColor(getResources().getColor(R.color.tab_nom));
            }
            holder.prevCloseText.setText(AmountFormatter.formatAmount(stock.getFID_ZSP()));
            holder.highText.setText(AmountFormatter.formatAmount(stock.getFID_ZGJ()));
            holder.turnoverText.setText(AmountFormatter.formatAmount(stock.getFID_CJJE()));
            // The status column shows FID_CPID exactly as received.
            holder.statusText.setText(stock.getFID_CPID());
            return convertView;
        }


        /**
         * Holds a row's views so a recycled row is rebound without findViewById.
         */
        class BuyViewHolder {
            HorizontalScrollView scrollView = null;
            TextView nameText, codeText;
            TextView latestPriceText;
            TextView prevCloseText;
            TextView highText;
            TextView turnoverText;
            TextView statusText;
        }

        /**
         * 滚动监听器
         *
         */
        class ScrollSyncListener implements MyHScrollView.OnScrollListener {

            /**
             * The row scroll view that follows the header.
             */
            MyHScrollView scrollView;

            public ScrollSyncListener(MyHScrollView scrollView) {
                this.scrollView = scrollView;
            }

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Moves the row to the header's offset, so every row shows the same columns as the
                // header.
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Posts the list query on a pool thread; the category is read when the request is built and is
     * kept in gqlbPair for the stale-reply check.
     */
    protected void loadBuyList() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    // Sends page number, a fixed page size of 65536, the category and pxcs "2".
                    HttpPoster http = new HttpPoster("https://www.exchange.example/APP/app/gqjy/market/queryEquityMarket");
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    params.add(new BasicNameValuePair("pageSize", "65536"));
                    final NameValuePair gqlbPair = new BasicNameValuePair("gqlb", currentCategory);
                    params.add(gqlbPair);
                    params.add(new BasicNameValuePair("pxcs", "2"));
                    http.post(params, new HttpCallback() {
                        @Override
                        public void onResult(int status, HttpResult o) {
                            // A reply for a category no longer chosen would replace the new list.
                            if (!TextUtils.equals(gqlbPair.getValue(), currentCategory)) {
                                return;
                            }
                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = o;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Exception e) {
                            // Errors are not checked against the category, so any failed list
                            // request shows the failure toast.
                            handler.sendEmptyMessage(500);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while posting are only logged, and the handler gets no
                    // message.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the category list with no parameters; its reply arrives as message 2, which picks
     * the first category and starts the list load.
     */
    protected void loadCategories() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<>();
                    HttpPoster http = new HttpPoster("https://www.exchange.example/APP/app/gqjy/market/queryGqlb");
                    http.post(params, new HttpCallback() {
                        @Override
                        public void onResult(int status, HttpResult o) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = o;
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
        rootView = inflater.inflate(R.layout.main_frgm_stock_buy, null);
        setupViews();
        loadData();
        loadCategories();
        // 页面可见时约每 5 秒刷新一次列表
        final Timer timer = refreshTimer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each cycle sleeps 1 s. If the tab is visible it waits up to five more seconds,
                // checking each second, and reloads page 1 only if the tab is still visible, so a
                // visible list reloads about every 6 s.
                while (refreshTimer == timer) {
                    try {
                        Thread.sleep(1000);
                        if (StockTabFragment.visible) {
                            for (int i = 5; i > 0; i--) {
                                if (!StockTabFragment.visible) break;
                                Thread.sleep(1000);
                            }
                            if (StockTabFragment.visible) {
                                pageNo = 1;
                                loadBuyList();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
        return rootView;
    }

    @Override
    public void onStart() {
        // The first start is skipped because the category reply already triggers a load.
        if (started) {
            pageNo = 1;
            loadBuyList();
        }
        started = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further scheduling, and clearing the field ends the running loop.
        refreshTimer.cancel();
        refreshTimer = null;
    }
}
