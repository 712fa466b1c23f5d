/*
 * Renders each Entrust as a list row with a recycled ViewHolder, copying code, name, category,
 * volumes and status text straight from the bean and formatting only the price with
 * AmountFormatter. A cancel label appears only on rows whose FID_JGSM equals "已申报", the same test
 * EntrustFragment applies before offering a withdrawal, so the label marks exactly the rows that
 * respond to a tap.
 */
package com.evvirio.stock.ui.person.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.bean.Entrust;
import com.evvirio.stock.util.AmountFormatter;

import java.util.List;

/**
 * 委托列表适配器
 */
public class EntrustAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the owner, which clears and refills this same list in place and then calls
     * notifyDataSetChanged.
     */
    private List<Entrust> entrusts;

    public EntrustAdapter(Context context, List<Entrust> entrusts) {
        this.context = context;
        this.entrusts = entrusts;
    }

    public Entrust getEntrust(int position) {
        return entrusts.get(position);
    }

    @Override
    public int getCount() {
        return entrusts.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntrust(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the eight view lookups run only for a new row; reused rows take the holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.person_item_entrust, null);
            holder.category = (TextView) convertView.findViewById(R.id.tv_wt);
            holder.code = (TextView) convertView.findViewById(R.id.tv_dm);
            holder.name = (TextView) convertView.findViewById(R.id.tv_mc);
            holder.entrustPrice = (TextView) convertView.findViewById(R.id.tv_wtjg);
            holder.entrustVolume = (TextView) convertView.findViewById(R.id.tv_wtsl);
            holder.status = (TextView) convertView.findViewById(R.id.tv_sbjg);
            holder.dealVolume = (TextView) convertView.findViewById(R.id.tv_cjsl);
            holder.cancelView = (TextView) convertView.findViewById(R.id.tv_cd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Entrust entrust = entrusts.get(position);
        holder.category.setText(entrust.getFID_LBMC());
        holder.code.setText(entrust.getFID_GQDM());
        holder.name.setText(entrust.getFID_GQMC());
        // Only the price goes through AmountFormatter; both volumes are shown as raw strings.
        holder.entrustPrice.setText(AmountFormatter.format(entrust.getFID_WTJG()));
        holder.entrustVolume.setText(entrust.getFID_WTSL());
        holder.status.setText(entrust.getFID_JGSM());
        holder.dealVolume.setText(entrust.getFID_CJSL());
        // The constant is on the left so a null FID_JGSM just hides the label; both branches set
        // visibility because a recycled row may still carry the other state.
        if ("已申报".equals(entrust.getFID_JGSM())) {
            holder.cancelView.setVisibility(View.VISIBLE);
        } else {
            holder.cancelView.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView category;
        public TextView code;
        public TextView name;
        public TextView entrustPrice;
        public TextView entrustVolume;
        public TextView status;
        public TextView dealVolume;
        private TextView cancelView;
    }

}
