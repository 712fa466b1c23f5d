/*
 * Lists FundChange entries, one recycled row each, showing date, amount, balance and remark. The
 * amount cell takes FID_SRJE in red when it is non-zero, otherwise FID_FCJE in green when that is
 * non-zero, otherwise "0.00" in the primary text colour.
 */
package com.evvirio.stock.ui.person.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.bean.FundChange;
import com.evvirio.stock.util.AmountFormatter;

import java.util.List;

/**
 * 资金变动适配器
 */
public class FundChangeAdapter extends BaseAdapter {

    private Context context;
    private List<FundChange> changes;

    public FundChangeAdapter(Context context, List<FundChange> changes) {
        this.context = context;
        this.changes = changes;
    }


    public FundChange getChange(int position) {
        return changes.get(position);
    }

    @Override
    public int getCount() {
        return changes.size();
    }

    @Override
    public Object getItem(int position) {
        return getChange(position);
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
            convertView = View.inflate(this.context, R.layout.person_item_fund_record, null);
            holder.date = (TextView) convertView.findViewById(R.id.fssj);
            holder.amount = (TextView) convertView.findViewById(R.id.zjbd);
            holder.balance = (TextView) convertView.findViewById(R.id.zjye);
            holder.remark = (TextView) convertView.findViewById(R.id.zy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FundChange change = changes.get(position);
        // The date string is shown exactly as received, with no reformatting.
        holder.date.setText(change.getFID_RQ());
        // FID_SRJE must parse as a number, and FID_FCJE too whenever SRJE is zero; SRJE "0" with
        // FCJE "120.5" skips this branch and shows the formatted FCJE in green, while if both are
        // non-zero only SRJE is shown.
        if (Double.parseDouble(change.getFID_SRJE()) != 0.0) {
            holder.amount.setText(AmountFormatter.format(change.getFID_SRJE()));
            // Every branch sets the colour as well as the text, so a recycled row never keeps the
            // previous entry's colour.
            holder.amount.setTextColor(context.getResources().getColor(R.color.text_red));
        } else if (Double.parseDouble(change.getFID_FCJE()) != 0.0) {
            holder.amount.setText(AmountFormatter.format(change.getFID_FCJE()));
            holder.amount.setTextColor(context.getResources().getColor(R.color.green));
        }  else {
            holder.amount.setText("0.00");
            holder.amount.setTextColor(context.getResources().getColor(R.color.textPrimary));
        }
        // The balance is formatted first and the suffix " 元" appended after, so the suffix stays
        // outside AmountFormatter.
        holder.balance.setText(AmountFormatter.format(change.getFID_BCZJYE()) + " 元");
        holder.remark.setText(change.getFID_ZY());

        return convertView;
    }

    static class ViewHolder {
        public TextView date;
        public TextView amount;
        public TextView balance;
        public TextView remark;
    }

}
