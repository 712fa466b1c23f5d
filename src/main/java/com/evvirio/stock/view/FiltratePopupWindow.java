/*
 * Shows a drop-down window listing StockFiltrate entries by their FID_GQLBMC name. The constructor
 * inflates the layout, sizes the window from the Activity's display width and attaches a
 * FiltrateAdapter over the given list. showPopupWindow toggles it: it opens below the anchor when
 * hidden and closes it when shown. getListView hands out the list view so outside code can reach
 * its rows.
 */
package com.evvirio.stock.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.bean.StockFiltrate;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:行情筛选列表
 */
public class FiltratePopupWindow extends PopupWindow {


    private View contentView;
    private Context context;
    private List<StockFiltrate> filtrates;

    private ListView listView;


    /**
     * Gives callers the list view, for example to attach a row click listener; nothing in this
     * class sets one.
     */
    public ListView getListView() {
        return listView;
    }

    //已显示时再次调用则关闭弹窗
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The x offset is half the anchor's layout width plus 100. With MATCH_PARENT (-1),
            // integer division gives 0, so the offset is 100 px; y is fixed at 40.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2 + 100, 40);
        } else {
            this.dismiss();
        }
    }


    /**
     * The raw List is stored as List<StockFiltrate>, so every element must be a StockFiltrate or
     * getView throws on the cast. context must be an Activity, since the window size is read
     * through its WindowManager.
     */
    public FiltratePopupWindow(Context context, List filtrates) {

        this.filtrates = filtrates;
        this.context = context;
        // 初始化
        // 获取LayoutInflater实例
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.main_pop_stock_filtrate, null);
        listView = (ListView) contentView.findViewById(R.id.lv_lb);

        // 获取窗口尺寸
        int h = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2 + 50);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable with outside touches enabled, so a tap outside the window dismisses it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        initAdapter();

    }

    private void initAdapter() {
        FiltrateAdapter adapter = new FiltrateAdapter(context, filtrates);
        listView.setAdapter(adapter);
    }

    public class FiltrateAdapter extends BaseAdapter {
        public List<StockFiltrate> filtrates = new ArrayList<StockFiltrate>();
        /**
         * Keeps the list passed in rather than a copy, so it shows the same elements the popup was
         * built with.
         */
        public FiltrateAdapter(Context context, List<StockFiltrate> filtrates) {
            this.filtrates = filtrates;
        }
        public StockFiltrate getFiltrate(int position) {
            return filtrates.get(position);
        }
        @Override
        public int getCount() {
            return filtrates.size();
        }
        @Override
        public Object getItem(int position) {
            return getFiltrate(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = View.inflate(context, R.layout.main_item_filtrate, null);
                holder = new ViewHolder();

                holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            StockFiltrate filtrate = filtrates.get(position);
            holder.nameText.setText(filtrate.getFID_GQLBMC());
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
        }
    }
}
