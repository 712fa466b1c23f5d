/*
 * Shows an account's fund figures taken from the hosting activity's intent, reading the
 * serializable extra under extraKey ("mf" by default) as an AccountFund. initViews does all the
 * work once onCreateView has inflated the layout; setupList is empty. Each figure shows "0.00"
 * (points show "0") when its field is an empty string, and the formatted value otherwise.
 */
package com.evvirio.stock.ui.person.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.bean.AccountFund;
import com.evvirio.stock.util.AmountFormatter;

/**
 * 资金信息
 */
public class FundFragment extends BaseFragment {

    private View view;
    private TextView totalAssetsView,marketValueView, balanceView, availableView, frozenView, withdrawView, pointsView;
    private AccountFund accountFund;
    /**
     * Public and read in initViews, so a different key must be set before onCreateView runs.
     */
    public String extraKey = "mf";

    @Override
    protected void setupList() {

    }

    @Override
    protected void initViews() {
        totalAssetsView = (TextView) view.findViewById(R.id.zzc);
        marketValueView = (TextView) view.findViewById(R.id.zsz);
        balanceView = (TextView) view.findViewById(R.id.zjye);
        availableView = (TextView) view.findViewById(R.id.kyzj);
        frozenView = (TextView) view.findViewById(R.id.djzj);
        withdrawView = (TextView) view.findViewById(R.id.kqje);
        pointsView = (TextView) view.findViewById(R.id.jf);

        // The activity's intent must carry an AccountFund under extraKey; the getters below are
        // called on it without a null check.
        accountFund = (AccountFund) this.getActivity().getIntent().getSerializableExtra(extraKey);

        // 总资产 = 资金余额 + 持仓股票市值之和
        // 总资产
        if ("".equals(accountFund.getFID_ZZC())) {
            totalAssetsView.setText("0.00");
        } else {
            totalAssetsView.setText(AmountFormatter.format(accountFund.getFID_ZZC()));
        }

        //持仓股票市值之和
        if ("".equals(accountFund.getFID_ZXSZ())) {
            marketValueView.setText("0.00");
        } else {
            marketValueView.setText(AmountFormatter.format(accountFund.getFID_ZXSZ()));
        }
        //资金余额 = 总资产 - 持仓股票市值之和
        if ("".equals(accountFund.getFID_ZZC() )) {
            balanceView.setText("0.00");
        } else {
            if ("".equals(accountFund.getFID_ZXSZ())){
                balanceView.setText(AmountFormatter.format(accountFund.getFID_ZZC()));
            }else{
                balanceView.setText(AmountFormatter.format(""+(Double.parseDouble(accountFund.getFID_ZZC())
                        -Double.parseDouble(accountFund.getFID_ZXSZ()) )));
            }


        }
        if ("".equals(accountFund.getFID_KYZJ())) {
            availableView.setText("0.00");
        } else {
            availableView.setText(AmountFormatter.format(accountFund.getFID_KYZJ()));
        }
        if ("".equals(accountFund.getFID_DJJE())) {
            frozenView.setText("0.00");
        } else {
            frozenView.setText(AmountFormatter.format(accountFund.getFID_DJJE()));
        }
        if ("".equals(accountFund.getFID_KQZJ())) {
            withdrawView.setText("0.00");
        } else {
            withdrawView.setText(AmountFormatter.format(accountFund.getFID_KQZJ()));
        }
        if ("".equals(accountFund.getFID_KHJF())) {
            pointsView.setText("0");
        } else {
            // Points are shown as received, without AmountFormatter.
            pointsView.setText(accountFund.getFID_KHJF());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation must come before initViews, which finds its widgets in view.
        view = inflater.inflate(R.layout.person_frgm_fund, null);
        initViews();
        setupList();
        return view;
    }


}
