/*
 * Supplies a list widget with one row per Bank from the caller's list, reusing row views through a
 * ViewHolder stored as the view's tag. Each row's logo and name views are both handed to
 * BankIconUtils.setBankLogo together with the bank's FID_YHDM.
 */
package com.evvirio.stock.ui.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.bean.Bank;
import com.evvirio.stock.util.BankIconUtils;

import java.util.List;

/**
 * 银行列表适配器
 */
public class BankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    private List<Bank> banks;

    public BankAdapter(Context context, List<Bank> banks) {
        this.context = context;
        this.banks = banks;
    }

    public Bank getBank(int position) {
        return banks.get(position);
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return getBank(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given; otherwise the holder saved in the
        // tag avoids repeating the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.layout_bank_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_bank);
            holder.logo = (ImageView) convertView.findViewById(R.id.tv_banklogo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Bank bank = banks.get(position);
        //设置logo
        BankIconUtils.setBankLogo(this.context, holder.logo, holder.name, bank.getFID_YHDM());

        return convertView;
    }

    static class ViewHolder {
        private ImageView logo;
        private TextView name;
    }

}
