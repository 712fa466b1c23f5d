/*
 * Runs the screen for binding a bank card, driven by four HTTP POST calls that each send the
 * session id as a JSESSIONID cookie. onCreate builds the views and starts checkRealName, which
 * closes the screen when the user has no ID number on record. Picking a bank leads to
 * onActivityResult, which stores bank and calls loadBankConfig; that call decides which input rows
 * are shown and whether a bank password is needed. The code button calls sendVerifyCode. The bind
 * button runs validateInput, which also encodes the passwords, and then submitBindCard, which
 * reads those encoded fields.
 */
package com.evvirio.stock.ui.person.escrow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.bean.Bank;
import com.evvirio.stock.bean.BankType;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.util.Base64Codec;
import com.evvirio.stock.util.CountdownButton;
import com.evvirio.stock.util.LoadingDialog;
import com.evvirio.stock.util.ResponseParser;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.evvirio.stock.net.HttpResult;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定银行卡
 */
public class EscrowBankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before any request starts, so every callback's toast has a context.
     */
    private Context context;

    /**
     * Assigned only in onActivityResult; loadBankConfig and submitBindCard read its FID_YHDM code,
     * so both depend on a bank having been picked first.
     */
    private Bank bank;

    private ImageView backView;
    private TextView titleText, hintText;
    private Button bindButton, codeButton;
    private EditText bankNumEdit, bankPwdEdit, jymmEdit, codeEdit;
    private TextView bankNameText;
    private RelativeLayout bankPwdLayout, jymmLayout, codeLayout, bankNumLayout;
    private RelativeLayout bankLayout;

    /**
     * The two encoded passwords are written by validateInput and read by submitBindCard, so a
     * submit must follow a validateInput call that returned true. bindApplyId holds FID_SQH from a
     * successful submit.
     */
    private String encodedBankPwd, encodedJymm, bindApplyId;

    /**
     * Set to true by loadBankConfig when the chosen bank has both bind flags; validateInput then
     * requires and encodes the bank password.
     */
    private boolean needBankPwd;
    private CountdownButton countdown;//验证码

    //验证码
    private void sendVerifyCode() {
        // Sends the logged-in user's mobile number with moneyType "bingCard", and starts the
        // button countdown once the server accepts the request.
        String url = "https://www.exchange.example/APP/service/wdzh/wdyhk/bank/sendVcode";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", UserSession.getInstance().getUser().getFID_MOBILE());
        params.addBodyParameter("type", "");
        params.addBodyParameter("moneyType", "bingCard");
        //设置COOKIE
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                HttpResult resultBody = ResponseParser.parseResponse(result);
                // On a rejected request the server message is shown and the countdown never
                // starts, so the button stays usable.
                if (!resultBody.isSuccess()) {
                    ToastUtils.show(context, resultBody.getMsg());
                    return;
                } try {
                    // The countdown starts before the JSON is parsed, so it still runs if
                    // showPhone is missing; the parse exception is only printed.
                    countdown.start();
                    JSONObject json = new JSONObject(resultBody.getObject());
                    String phone = json.getString("showPhone");
                    ToastUtils.show(context, "已向" + phone + "发送验证码！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(context, "请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //输入信息检验
    private boolean validateInput() {
        // Checks the fields in a fixed order (bank name, card number, trade password, code, then
        // the bank password when needed) and returns false at the first gap after showing its
        // message. Only when every check passes does it fill encodedJymm and, when needed,
        // encodedBankPwd.
        boolean result = false;
        if (Validator.isTextViewEmpty(bankNameText)) {
            showMessage("请选择银行卡");
            return result;
        }
        if (Validator.isEditTextBlank(bankNumEdit)) {
            showMessage("请输入银行卡号");
            return result;
        }
        if (Validator.isEditTextBlank(jymmEdit)) {
            showMessage("请输入交易密码");
            return result;
        }

        if (Validator.isEditTextBlank(codeEdit)) {
            showMessage("验证码不能为空");
            return result;
        }
        //判空
        encodedBankPwd = null;
        // encodedBankPwd was set to null just above, so when no bank password is required it stays
        // null instead of keeping a value from an earlier attempt.
        if (needBankPwd) {
            String text = bankPwdEdit.getText().toString().trim();
            if (Validator.isEditTextBlank(bankPwdEdit)) {
                ToastUtils.show(context, "请输入银行密码");
                bankPwdEdit.requestFocus();
                return result;
            }
            //密码编码
            encodedBankPwd = new String(Base64Codec.encode(text.getBytes()));
        }
        // The trade password is encoded untrimmed, while the bank password above is trimmed first.
        // Both go through the platform default charset's bytes.
        encodedJymm = new String(Base64Codec.encode(jymmEdit.getText().toString().getBytes()));
        result = true;

        return result;
    }

    //绑定
    private void submitBindCard() {
        // Posts the bank code, card number, both encoded passwords and the code. It relies on bank
        // being set and on validateInput having just returned true.
        String url = "https://www.exchange.example/APP/app/wdzh/wdyhk/bindBankCardSubmit";
        RequestParams params = new RequestParams(url);
        //请求参数
        params.addBodyParameter("yhdm", bank.getFID_YHDM() + "");
        // The card number is sent as typed, while the code on the yzm line is trimmed.
        params.addBodyParameter("yhzh", bankNumEdit.getText().toString() + "");
        params.addBodyParameter("yhmm", encodedBankPwd);
        params.addBodyParameter("jymm", encodedJymm);
        params.addBodyParameter("yzm", codeEdit.getText().toString().trim());//验证码
        //设置COOKIE
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                HttpResult result = ResponseParser.parseResponse(s);
                if (!result.isSuccess()) {
                    // The server reports a wrong code with the message "errorVcode". Resetting the
                    // countdown lets the user request a new code at once.
                    if (result.getMsg().equals("errorVcode")) {
                        ToastUtils.show(context, "验证码错误,请重新发送");
                        countdown.reset();
                    } else {
                        ToastUtils.show(context, result.getMsg());
                    }
                } else {
                    try {
                        ToastUtils.showWithDuration(context, "绑卡申请成功，正在审核，请稍等...", Toast.LENGTH_LONG);
                        // finish() comes after FID_SQH is read, so a reply without that key lands
                        // in the catch and the screen stays open.
                        JSONObject jsonObject = new JSONObject(result.getObject());
                        bindApplyId = jsonObject.getString("FID_SQH");
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.show(context, "请检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取银行相关设置
    private void loadBankConfig() {
        // The loading dialog is dismissed in onFinished, which xUtils calls after success, error
        // or cancel alike.
        final LoadingDialog dialog = LoadingDialog.create(context, "正在加载...", true, true, null);
        dialog.show();
        String url = "https://www.exchange.example/APP/service/ywcs/cxywcs";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("yhdm", bank.getFID_YHDM() + "");
        //设置COOKIE
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpResult resultBody = ResponseParser.parseResponse(result);
                if (!resultBody.isSuccess()) {
                    ToastUtils.show(context, resultBody.getMsg());
                } else {
                    // The result object is parsed into BankType, and its two flags pick the
                    // layout. With ZQYW true and YHMMXY true, all rows including the bank password
                    // show. With ZQYW true and YHMMXY false, the password row is left as it was.
                    // With ZQYW false, the hint shows and every input row and the bind button are
                    // hidden.
                    BankType bankType = new Gson().fromJson(resultBody.getObject(), BankType.class);
                    //银行卡业务状态
                    if (bankType.isZQYW_BindCard()) {
                        hintText.setVisibility(View.GONE);
                        bankNumLayout.setVisibility(View.VISIBLE);
                        jymmLayout.setVisibility(View.VISIBLE);
                        codeLayout.setVisibility(View.VISIBLE);
                        bindButton.setVisibility(View.VISIBLE);
                        if (bankType.isYHMMXY_BindCard()) {
                            bankPwdLayout.setVisibility(View.VISIBLE);
                            needBankPwd = true;
                        }
                    } else {
                        //该银行不支持绑卡
                        hintText.setVisibility(View.VISIBLE);
                        bankPwdLayout.setVisibility(View.GONE);
                        jymmLayout.setVisibility(View.GONE);
                        codeLayout.setVisibility(View.GONE);
                        bankNumLayout.setVisibility(View.GONE);
                        bindButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(context, "请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 没有实名认证不能操作
     */
    private void checkRealName() {
        // Fetches the user's info. When Validator.isEmptyString reports FID_ZJBH empty, it shows a
        // notice and closes the screen. Network errors are ignored here, so the screen then stays
        // open.
        String url = "https://www.exchange.example/APP/app/wdzh/account/updateUserInfo";
        RequestParams params = new RequestParams(url);
        //设置COOKIE
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpResult resultBody = ResponseParser.parseResponse(result);
                if (!resultBody.isSuccess()) {
                    ToastUtils.show(context, resultBody.getMsg());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(resultBody.getObject());
                        // getString throws when the key is absent; the catch below swallows that
                        // and the screen stays open.
                        if (Validator.isEmptyString(jsonObject.getString("FID_ZJBH"))) {
                            ToastUtils.show(context, "未实名认证无法绑卡，请先实名认证");
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The countdown is reset before leaving so it stops driving codeButton after the screen goes.
     */
    @Override
    public void onBackPressed() {
        //销毁倒计时
        countdown.reset();
        super.onBackPressed();
    }

    @Override
    protected void setupViews() {
        titleText = (TextView) findViewById(R.id.title_old);
        titleText.setText("绑定银行卡");
        backView = (ImageView) findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        bankPwdLayout = (RelativeLayout) findViewById(R.id.rl_bankpwd);
        bankNumLayout = (RelativeLayout) findViewById(R.id.rl_banknum);
        jymmLayout = (RelativeLayout) findViewById(R.id.rl_jymm);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        hintText = (TextView) findViewById(R.id.tv_hint);
        bankLayout = (RelativeLayout) findViewById(R.id.rl_bank);
        bankNameText = (TextView) findViewById(R.id.tv_bank);
        bankNumEdit = (EditText) findViewById(R.id.et_bank_num);
        bindButton = (Button) findViewById(R.id.btn_bind);
        codeEdit = (EditText) findViewById(R.id.et_code);
        bankPwdEdit = (EditText) findViewById(R.id.et_bank_pwd);
        jymmEdit = (EditText) findViewById(R.id.et_bank_jymm);
        codeButton = (Button) findViewById(R.id.btn_code);
        // The countdown wraps codeButton. It must exist before sendVerifyCode, submitBindCard or
        // onBackPressed touch it, which is why setupViews runs first in onCreate.
        countdown = new CountdownButton(codeButton, this);
    }

    @Override
    protected void loadData() {
        // Only wires click listeners; the first request is started separately by checkRealName in
        // onCreate.
        backView.setOnClickListener(this);
        bankNameText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                // 600 must match the request code passed to startActivityForResult in onClick, or
                // a picked bank is ignored.
                case 600:
                    bank = (Bank) data.getSerializableExtra("bank");
                    if (bank != null) {
                        // The code is shown in place of the name when the bank has no FID_YHMC, so
                        // bankNameText is never left empty after a pick.
                        if (bank.getFID_YHMC() == null) {
                            bankNameText.setText(bank.getFID_YHDM());
                        } else {
                            bankNameText.setText(bank.getFID_YHMC() + "");
                        }
                        // Each new pick reloads the bank settings and re-applies row visibility
                        // for that bank.
                        loadBankConfig();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_bank:
                intent = new Intent(this, EscBankListActivity.class);
                startActivityForResult(intent, 600);
                break;
            case R.id.btn_bind:
                if (validateInput()) {
                    submitBindCard();
                }
                break;
            case R.id.btn_code:
                // A code is only requested once a bank and a card number are present; the
                // passwords are not checked until bind.
                if (Validator.isTextViewEmpty(bankNameText)) {
                    showMessage("请选择银行卡");
                    return;
                }
                if (Validator.isEditTextBlank(bankNumEdit)) {
                    showMessage("请输入银行卡号");
                    return;
                }
                sendVerifyCode();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before setupViews, since the CountdownButton and the request
        // callbacks use it.
        context = this;
        setContentView(R.layout.escrow_activity_bank);
        setupViews();
        loadData();
        checkRealName();
    }
}
