/*
 * Builds the personal center tab: a header with total, available and frozen funds, recharge and
 * withdraw buttons, and rows that open account screens. Each time setUserVisibleHint reports the
 * tab visible, loadFundAccount and loadBankCards post to the server on ThreadPool threads. Their
 * callbacks send messages to handler, which updates the views on its own thread. Message what 200
 * carries the fund HttpResult, 300 carries the bank-card HttpResult, and 500 reports a network
 * failure from either request. The parsed AccountFund and MyBank are kept in fund and bank, and
 * onClick reads them for the assets screen and for recharge and withdraw.
 */
package com.evvirio.stock.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.bean.AccountFund;
import com.evvirio.stock.bean.MyBank;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.ui.account.AccountSafeActivity;
import com.evvirio.stock.ui.person.CurrDayDealActivity;
import com.evvirio.stock.ui.person.CurrMonthActivity;
import com.evvirio.stock.ui.person.EntrustActivity;
import com.evvirio.stock.ui.person.FundChangeAcitivity;
import com.evvirio.stock.ui.person.PersonAssetsActivity;
import com.evvirio.stock.ui.person.PersonInfoActivity;
import com.evvirio.stock.ui.person.escrow.EscRechargeActivity;
import com.evvirio.stock.ui.person.escrow.EscWithdrawActivity;
import com.evvirio.stock.util.AmountFormatter;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

/**
 * 个人中心
 * @Title: PersonFragment.java
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    //菜单项.
    private RelativeLayout assetsLayout;
    private RelativeLayout currDayDealLayout;
    private RelativeLayout currMonthDealLayout;
    private RelativeLayout fundChangeLayout;
    private RelativeLayout safeLayout;
    private RelativeLayout entrustLayout;

    private TextView titleText;
    private TextView assetsText;

    private TextView infoText;
    //账户信息
    private TextView kyzjText;
    private TextView djjeText;

    private LinearLayout headLayout;
    private LinearLayout rechargeLayout;
    private LinearLayout withdrawLayout;

    /**
     * Latest fund record, parsed from the first element of the fund reply. It is null until a load
     * succeeds, and it is passed to PersonAssetsActivity under the mf key.
     */
    private AccountFund fund;
    /**
     * Latest bank-card record from the card list reply. While it is null, recharge and withdraw
     * taps do nothing.
     */
    private MyBank bank;

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the fragment.
     * Every view update from the two network replies goes through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200: // 查询资金账户
                    // The object field holds JSON array text, and only its first element is
                    // mapped. An empty array makes getJSONObject(0) throw; the catch below prints
                    // the exception and the views keep their previous text.
                    HttpResult result = (HttpResult) msg.obj;
                    if (result.isSuccess()) {
                        try {
                            JSONArray dataAr = new JSONArray(result.getObject());
                            fund = new Gson().fromJson(dataAr.getJSONObject(0).toString(), AccountFund.class);
                            //设置数据
                            if (fund.getFID_ZZC() == null || "".equals(fund.getFID_ZZC())) {
                                assetsText.setText("￥0.00");
                            } else {
                                assetsText.setText("￥" + AmountFormatter.format(fund.getFID_ZZC()));
                            }
                            // Available and frozen funds carry no currency sign, and each shows
                            // 0.00 when the server sends an empty string.
                            if ("".equals(fund.getFID_KYZJ())) {
                                kyzjText.setText("0.00");
                            } else {
                                kyzjText.setText(AmountFormatter.format(fund.getFID_KYZJ()));
                            }
                            if ("".equals(fund.getFID_DJJE())) {
                                djjeText.setText("0.00");
                            } else {
                                djjeText.setText(AmountFormatter.format(fund.getFID_DJJE()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A failed request shows the msg text sent back by the server.
                        ToastUtils.show(rootView.getContext(), result.getMsg());
                    }
                    break;
                case 300: // 获取绑定的银行卡列表
                    HttpResult httpResultCard = (HttpResult) msg.obj;
                    if (httpResultCard.isSuccess()) {
                        try {
                            JSONArray objArr = new JSONArray(httpResultCard.getObject());
                            // Only the first card in the list is kept. Its bindBankCardWay decides
                            // which branch onClick takes for recharge and withdraw.
                            bank = new Gson().fromJson(objArr.getJSONObject(0).toString(), MyBank.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(rootView.getContext(), httpResultCard.getMsg());
                    }
                    break;
                case 500: //网络请求失败
                    // Either request can send this message. If both loads fail on the same visit,
                    // the toast appears twice.
                    ToastUtils.show(rootView.getContext(), "请求失败,请检查网络是否可用");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setupViews() {
        titleText = (TextView) rootView.findViewById(R.id.title_tv);
        // The title shows the session user's khxm, read once when the views are set up, so it does
        // not change on later visits to the tab.
        titleText.setText(UserSession.getInstance().getUser().getKhxm());

        assetsText = (TextView) rootView.findViewById(R.id.tv_assets);
        headLayout = (LinearLayout) rootView.findViewById(R.id.ll_head);
        rechargeLayout = (LinearLayout) rootView.findViewById(R.id.recharge);
        withdrawLayout = (LinearLayout) rootView.findViewById(R.id.withdraw);

        infoText = (TextView) rootView.findViewById(R.id.info);

        kyzjText = (TextView) rootView.findViewById(R.id.kyzj);
        djjeText = (TextView) rootView.findViewById(R.id.djje);

        assetsLayout = (RelativeLayout) rootView.findViewById(R.id.myassets_layout);
        currDayDealLayout = (RelativeLayout) rootView.findViewById(R.id.curr_day_deal_layout);
        currMonthDealLayout = (RelativeLayout) rootView.findViewById(R.id.curr_month_deal_layout);
        fundChangeLayout = (RelativeLayout) rootView.findViewById(R.id.fundchange_layout);
        safeLayout = (RelativeLayout) rootView.findViewById(R.id.safe_layout);
        entrustLayout = (RelativeLayout) rootView.findViewById(R.id.entrust_layout);

        infoText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        // Only registers listeners. The data is fetched when the tab becomes visible, not here.
        rechargeLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);

        assetsLayout.setOnClickListener(this);
        entrustLayout.setOnClickListener(this);
        currMonthDealLayout.setOnClickListener(this);
        currDayDealLayout.setOnClickListener(this);
        fundChangeLayout.setOnClickListener(this);
        safeLayout.setOnClickListener(this);

        headLayout.setOnClickListener(this); //个人信息
        entrustLayout.setOnClickListener(this);
        infoText.setOnClickListener(this);
    }

    /**
     * 查询资金账户
     */
    protected void loadFundAccount() {
        ThreadPool.execute(new Runnable() {
            public void run() {
                try {
                    // Empty form: the account is identified by the session cookie that HttpPoster
                    // adds.
                    ArrayList<NameValuePair> paras = new ArrayList<NameValuePair>();
                    HttpPoster poster = new HttpPoster("https://www.trade-app.example/APP/app/wdzh/wdzc/myFunAccount");
                    // post blocks, so it runs on a pool thread. onResult forwards the HttpResult
                    // as what 200, and onError turns any failure into what 500.
                    poster.post(paras, new HttpCallback() {
                        public void onResult(int httpCode, HttpResult result) {
                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }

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

    /**
     * 获取绑定的银行卡列表
     */
    protected void loadBankCards() {
        ThreadPool.execute(new Runnable() {
            public void run() {
                try {
                    ArrayList<NameValuePair> paras = new ArrayList<NameValuePair>();
                    HttpPoster poster = new HttpPoster("https://www.trade-app.example/APP/app/wdzh/wdyhk/index");
                    // Follows the same pattern as loadFundAccount, but tags the reply as what 300,
                    // so the handler stores it in bank.
                    poster.post(paras, new HttpCallback() {
                        public void onResult(int httpCode, HttpResult result) {
                            Message msg = new Message();
                            msg.what = 300;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }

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

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge: //充值
                // Example: with bindBankCardWay "0" the user is told to bind a card first, and
                // with "1" the escrow recharge screen opens. Any other value, or a bank still null
                // because the card list has not loaded, leaves the tap with no effect.
                if (bank != null) {
                    if ("0".equals(bank.getBindBankCardWay())) {
                        ToastUtils.show(rootView.getContext(), "请先绑定银行卡，参考官网");
                    }
                    if ("1".equals(bank.getBindBankCardWay())) {
                        openActivity(EscRechargeActivity.class);
                    }
                }
                break;
            case R.id.withdraw://提现
                // Same rule as recharge, except that "1" opens the escrow withdraw screen.
                if (bank != null) {
                    if ("0".equals(bank.getBindBankCardWay())) {
                        ToastUtils.show(rootView.getContext(), "请先绑定银行卡，参考官网");
                    }
                    if ("1".equals(bank.getBindBankCardWay())) {
                        openActivity(EscWithdrawActivity.class);
                    }
                }
                break;
            case R.id.myassets_layout:  //我的资金
                Intent it = new Intent(rootView.getContext(), PersonAssetsActivity.class);
                // fund is still null if the fund reply has not arrived yet or failed. In that case
                // null is passed under the mf key.
                it.putExtra("mf", fund);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                break;
            case R.id.entrust_layout: //当日委托
                openActivity(EntrustActivity.class);
                break;
            case R.id.curr_day_deal_layout:
                openActivity(CurrDayDealActivity.class);
                break;
            case R.id.curr_month_deal_layout:
                openActivity(CurrMonthActivity.class);
                break;
            case R.id.fundchange_layout:
                openActivity(FundChangeAcitivity.class);
                break;
            case R.id.safe_layout:
                openActivity(AccountSafeActivity.class);
                break;
            case R.id.info:
                openActivity(PersonInfoActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent. setupViews runs first because loadData wires the views that
        // setupViews finds.
        rootView = inflater.inflate(R.layout.main_frgm_person, null);
        setupViews();
        loadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this whenever the tab is shown or hidden, so each switch to this tab
        // fetches funds and bank cards again. The two requests run at the same time, and their
        // messages may reach the handler in either order.
        if (isVisibleToUser) { //切换到个人中心后，默认刷新数据
            loadFundAccount();
            loadBankCards();
        }

    }
}
