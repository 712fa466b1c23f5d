/*
 * Shows the banks that can be bound and returns the one the user taps to the calling activity.
 * onCreate finds the views, builds an empty list with its adapter, then posts the request with the
 * session cookie. Each entry of the reply's array becomes a Bank holding only FID_YHDM, is
 * appended to the list and is shown by notifying the adapter. Tapping a row finishes with result
 * code 600 and the Bank under the "bank" extra.
 */
package com.evvirio.stock.ui.person.escrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.bean.Bank;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.ui.person.adapter.BankAdapter;
import com.evvirio.stock.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EscBankListActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backView;
    private ListView bankListView;
    private BankAdapter adapter;
    private ArrayList<Bank> banks;

    //加载可绑定银行列表
    private void loadBankList() {
        // The body carries fixed jgdm and bindBankCardWay values, and the header carries the
        // current session's JSESSIONID cookie.
        String url = "https://www.stockexchange.example/APP/app/wdzh/wdyhk/getSupBankList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("jgdm", "");
        params.addBodyParameter("bindBankCardWay", "1");
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                HttpResult response = ResponseParser.parseResponse(result);
                if (!response.isSuccess()) {
                    showMessage(response.getMsg());
                    return;
                }

                try {
                    // An empty reply or an empty array only shows the no-record toast; parsing
                    // still runs. An empty array adds no rows, and text that JSONArray cannot
                    // parse is caught and printed below.
                    if (response.getObject().equals("")) {
                        showMessage("无记录");
                    } else if (response.getObject().equals("[]")) {
                        showMessage("无记录");
                    }

                    JSONArray jRootAry = new JSONArray(response.getObject());
                    for (int i = 0; i < jRootAry.length(); i++) {
                        JSONObject tmpJson = jRootAry.getJSONObject(i);
                        Bank bank = new Bank();
                        // Each Bank gets only the FID_YHDM value of its entry, and rows are
                        // appended in reply order.
                        bank.setFID_YHDM(tmpJson.getString("FID_YHDM"));
                        banks.add(bank);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMessage("请求失败,请检查网络是否可用");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void setupViews() {
        titleView = findViewById(R.id.title_old);
        titleView.setText("选择银行卡");
        backView = findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        bankListView = findViewById(R.id.lv_bank);
    }

    @Override
    protected void loadData() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list and adapter are created here, before onCreate calls loadBankList, so the
        // request callback always has a list to fill.
        banks = new ArrayList<>();
        adapter = new BankAdapter(this, banks);
        bankListView.setAdapter(adapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped Bank is returned under the "bank" key with result code 600, so the
                // caller must check for 600 rather than RESULT_OK.
                Bank bank = (Bank) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("bank", bank);
                setResult(600, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_bank_list);
        // setupViews must run before loadData, which uses backView and bankListView. loadData must
        // run before loadBankList, whose callback adds to banks.
        this.setupViews();
        this.loadData();
        this.loadBankList();
    }
}
