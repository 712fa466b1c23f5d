/*
 * Shows each DealRecord as a list row, reusing inflated rows through a ViewHolder kept in the view
 * tag. getView builds the name with the code in brackets, formats amount and price with
 * AmountFormatter and the date with DateUtils, then picks the type label and the volume text from
 * FID_WTLB.
 */
package com.evvirio.stock.ui.person.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.bean.DealRecord;
import com.evvirio.stock.util.AmountFormatter;
import com.evvirio.stock.util.DateUtils;

import java.util.List;

/**
 * 成交记录
 */
public class DealRecordAdapter extends BaseAdapter {

    private Context context;
    private List<DealRecord> records;
    private boolean showDetail;

    public DealRecordAdapter(Context context, List<DealRecord> records, boolean showDetail) {
        this.context = context;
        this.records = records;
        this.showDetail = showDetail;
    }

    public DealRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.person_item_deal_record, null);
            holder.stockName = (TextView) convertView.findViewById(R.id.tv_gqmc);
            holder.dealType = (TextView) convertView.findViewById(R.id.tv_lbmc);
            holder.dealAmount = (TextView) convertView.findViewById(R.id.tv_cjje);
            holder.dealTime = (TextView) convertView.findViewById(R.id.tv_cjsj);
            holder.dealVolume = (TextView) convertView.findViewById(R.id.tv_cjsl);
            holder.dealPrice = (TextView) convertView.findViewById(R.id.tv_cjj);
            holder.dealUnit = (TextView) convertView.findViewById(R.id.tv_cjdw);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DealRecord record = records.get(position);
        // Name and code are joined as FID_GQMC(FID_GQDM), so a name X with code 123 shows
        // "X(123)".
        holder.stockName.setText(record.getFID_GQMC() + "(" + record.getFID_GQDM() + ")");
        holder.dealAmount.setText(AmountFormatter.format(record.getFID_CJJE()));
        holder.dealPrice.setText(AmountFormatter.format(record.getFID_CJJG()));
        holder.dealTime.setText(DateUtils.convertDateFormat(record.getFID_CJRQ()));
        // FID_WTLB must be non-null, since equals is called on it; codes 1 and 59 share one label,
        // as do 2 and 60, while code 8 builds its label from FID_CJBH and FID_CJSL instead of a
        // fixed string.
        if (record.getFID_WTLB().equals("8")) {
            holder.dealType.setText("初始号" + record.getFID_CJBH() + ",依序获得" + record.getFID_CJSL() + "个配号");
        } else if (record.getFID_WTLB().equals("1") || record.getFID_WTLB().equals("59")) {
            holder.dealType.setText("定价买入");
        } else if(record.getFID_WTLB().equals("2") || record.getFID_WTLB().equals("60")) {
            holder.dealType.setText("定价卖出");
        }else if(record.getFID_WTLB().equals("83")) {
             holder.dealType.setText("缴中签款");
        }
        else if(record.getFID_WTLB().equals("15")) {//15:认购
            holder.dealType.setText("认购");
        } else if(record.getFID_WTLB().equals("85")) {
            holder.dealType.setText("中签");
        }else {
            // Any other code clears the label so a recycled row does not keep a previous record's
            // text.
            holder.dealType.setText("");
        }

        // For code 8 the volume is FID_CJSL times FID_JYJS, both parsed as doubles: CJSL "3" and
        // JYJS "100" give 300.0, shown as "300.0" because a double is concatenated to a string,
        // and both fields must be numeric or parseDouble throws.
        if (record.getFID_WTLB().equals("8")) {
            holder.dealVolume.setText(Double.parseDouble(record.getFID_CJSL()) * Double.parseDouble(record.getFID_JYJS()) + "");
        } else {
            // Other codes show FID_CJSL as received, unscaled.
            holder.dealVolume.setText(record.getFID_CJSL());
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView stockName, dealType, dealAmount, dealTime, dealVolume, dealPrice, dealUnit;
    }

}
