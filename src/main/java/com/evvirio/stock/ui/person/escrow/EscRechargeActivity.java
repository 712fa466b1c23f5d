/*
 * A screen for a bank-to-exchange recharge. On creation it posts a request for the linked bank
 * account and balance. It fills the labels and the extras bundle from the reply, and shows or
 * hides the bank password row. The user can request a verification code, which starts a countdown
 * on its button, then enter the amount, passwords and code. Confirm runs checkInput, which
 * validates the inputs and stores the amount and encoded passwords in fields. submitRecharge then
 * posts those fields with the saved extras. Every request carries the session id from UserSession
 * as a JSESSIONID cookie.
 */
package com.evvirio.stock.ui.person.escrow;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.ui.account.DealResetActivity;
import com.evvirio.stock.util.AmountFormatter;
import com.evvirio.stock.util.Base64Codec;
import com.evvirio.stock.util.BankIconUtils;
import com.evvirio.stock.util.CountdownButton;
import com.evvirio.stock.util.LoadingDialog;
import com.evvirio.stock.util.ResponseParser;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.evvirio.stock.net.HttpResult;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EscRechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One dialog per request. Each is dismissed from the cancel, finish and success callbacks of
     * its own request.
     */
    private LoadingDialog loadingDialog, vcodeDialog, submitDialog;
    private Context context;
    /**
     * Filled by loadBankInfo's success callback and read back by submitRecharge as body
     * parameters. Until that load succeeds it stays empty, and getString returns null for every
     * key.
     */
    private Bundle extras = new Bundle();
    private CountdownButton vcodeTimer;
    private EditText amountEdit, tradePwdEdit, vcodeEdit, bankPwdEdit;
    private TextView amountCnText, accountText, balanceText, bankNameText;
    private TextView titleText, forgetPwdText;
    private Button confirmButton, vcodeButton;
    private ImageView backIcon, bankIcon;
    /**
     * amountValue and tradePwd are cleared at the start of each checkInput run and set again only
     * on its passing path.
     */
    private String amountValue, tradePwd, cardPwd;
    private String bankPwdEncoded;// 编码后的银行密码
    private RelativeLayout bankPwdLayout;
    /**
     * Set from the server flag in loadBankInfo. checkInput asks for the bank password only while
     * this is true.
     */
    private boolean bankPwdRequired = false;// 是否需要输入银行密码

    /**
     * Returns true only when every check passes, in this order: amount not empty or a lone ".", at
     * most two decimals, not zero, not above 99999999.99, bank password if required, trade
     * password. Each failure shows a toast and returns false.
     */
    private boolean checkInput() {
        amountValue = null;
        if (!Validator.isNotEmpty(amountEdit.getText().toString().trim()) || ".".equals(amountEdit.getText().toString().trim())) {
            ToastUtils.show(context, "请输入充值金额");
            amountEdit.requestFocus();
        } else {
            String amount = amountEdit.getText().toString().trim();
            if (amount.contains(".")) {
                // The split takes a regex, so the dot is escaped. "12.345" gives ["12","345"] and
                // is rejected. "12." gives only ["12"] because trailing empty parts are dropped,
                // so it passes.
                String parts[] = amount.split("\\.");
                if (parts.length == 2) {
                    if (parts[1].length() > 2) {
                        ToastUtils.show(context, "充值金额小数点后面不能超过两位");
                        return false;
                    }
                }
            }
            // Compares the parsed value, so "0", "0.0" and "0.00" are all rejected here.
            if (Double.valueOf(amount) == 0) {
                ToastUtils.show(context, "充值金额不能为0");
                amountEdit.requestFocus();
            } else if (Double.valueOf(amount) > 99999999.99) {
                ToastUtils.show(context, "充值金额不能超过亿元");
                amountEdit.requestFocus();
            } else {
                amountValue = amountEdit.getText().toString().trim();
                amountEdit.requestFocus();

                bankPwdEncoded = null;
                if(bankPwdRequired) {
                    String bankPwd = bankPwdEdit.getText().toString().trim();
                    if(Validator.isEmptyString(bankPwd)) {
                        ToastUtils.show(context, "请输入银行密码");
                        bankPwdEdit.requestFocus();
                        return false;
                    }else {
                        // Sent as Base64 of the trimmed password's bytes in the platform default
                        // charset.
                        bankPwdEncoded = new String(Base64Codec.encode(bankPwd.getBytes()));
                    }
                }

                tradePwd = null;
                if (Validator.isEditTextBlank(tradePwdEdit)) {
                    ToastUtils.show(context, "请输入交易密码");
                    tradePwdEdit.requestFocus();
                } else {
                    String pwd = tradePwdEdit.getText().toString().trim();
                    // The trade password is encoded the same way and sent as jymm.
                    tradePwd = new String(Base64Codec.encode(pwd.getBytes()));
                    tradePwdEdit.requestFocus();

                    cardPwd = null;
                    vcodeEdit.requestFocus();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Posts with no body parameters and shows a cancelable loading dialog. On success the reply
     * object holds three nested JSON strings: bankInfoResult for the bank card, zjzhResultBean for
     * the balance, and yhmmxyFlagResult for the password flag. Each is parsed in its own step.
     */
    private void loadBankInfo() {
        RequestParams params = new RequestParams("https://www.trading.example/APP/app/zjgl/index/transAccount/applySaveAndOutMoneyIndex");
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        loadingDialog = LoadingDialog.create(context, "正在加载...", true, true, null);
        loadingDialog.show();
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMessage("请求失败,请检查网络是否可用");
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();

                // A failed result shows the server's own message and leaves the views and extras
                // untouched.
                HttpResult httpResult = ResponseParser.parseResponse(result);
                if(!httpResult.isSuccess()){
                    ToastUtils.show(context, httpResult.getMsg());
                }else{
                    try {
                        if (httpResult.getObject().equals("")) {
                            ToastUtils.show(context, "无记录");
                        } else if (httpResult.getObject().equals("[]")) {
                            ToastUtils.show(context, "无记录");
                        }
                        // Any missing key or bad JSON from here on throws into the catch below.
                        // Whatever was filled before the throw stays.
                        JSONObject fundsAccountObject = new JSONObject(httpResult.getObject());

                        JSONObject accountObject = new JSONObject(fundsAccountObject.getString("bankInfoResult"));

                        JSONObject moneyObject = new JSONObject(fundsAccountObject.getString("zjzhResultBean"));

                        // BankIconUtils chooses the logo and bank name from the bank code, and
                        // shows the account number masked.
                        BankIconUtils.setBankLogo(context, bankIcon, bankNameText, accountObject.getString("FID_YHDM"));

                        BankIconUtils.setMaskedAccountNumber(context, accountText, accountObject.getString("FID_YHZH"));
                        balanceText.setText(AmountFormatter.format(moneyObject.getString("FID_KQZJ")));
                        extras.putString("bz", accountObject.getString("FID_BZ"));
                        extras.putString("zjzh", accountObject.getString("FID_ZJZH"));
                        // Spaces are stripped from the stored account number that is submitted.
                        // The displayed text comes from the masked formatter instead.
                        extras.putString("yhzh", accountObject.getString("FID_YHZH").replace(" ", ""));
                        extras.putString("yhdm", accountObject.getString("FID_YHDM"));
                        extras.putString("yhmc", accountObject.getString("FID_YHDM"));
                        extras.putString("jgdm", accountObject.getString("FID_JGDM"));
                        extras.putString("kyye", moneyObject.getString("FID_KQZJ"));
                        JSONObject bankPwdObject = new JSONObject(fundsAccountObject.getString("yhmmxyFlagResult"));
                        String yhmmxyFlag1 = bankPwdObject.getString("yhmmxyFlag1");
                        // Only the exact string "1" shows the bank password row and makes it
                        // required. Any other value hides it.
                        if ("1".equals(yhmmxyFlag1)) {
                            bankPwdLayout.setVisibility(View.VISIBLE);
                            bankPwdRequired = true;
                        } else {
                            bankPwdLayout.setVisibility(View.GONE);
                            bankPwdRequired = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server to send a verification code. On success the countdown starts before the
     * reply is parsed, so it still runs if reading showPhone fails.
     */
    private void requestVcode() {
        RequestParams params = new RequestParams("https://www.trading.example/APP/app/zjgl/index/sendVcode");
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());

        vcodeDialog = LoadingDialog.create(context, "正在加载...", true, true, null);
        vcodeDialog.show();
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                vcodeDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMessage("请求失败,请检查网络是否可用");
            }

            @Override
            public void onFinished() {
                vcodeDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                vcodeDialog.dismiss();

                HttpResult httpResult = ResponseParser.parseResponse(result);
                if(!httpResult.isSuccess()){
                    ToastUtils.show(context, httpResult.getMsg());
                }else{
                    vcodeTimer.start();
                    try {
                        JSONObject object = new JSONObject(httpResult.getObject());
                        ToastUtils.show(context, "已向" + object.getString("showPhone") + "发送验证码！");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Depends on checkInput having just passed, for amountValue, tradePwd and bankPwdEncoded, and
     * on loadBankInfo having filled extras. yhmm is null when no bank password is required. The
     * code field is read straight from the edit text without validation.
     */
    private void submitRecharge() {
        RequestParams params = new RequestParams("https://www.trading.example/APP/app/zjgl/index/transAccount/applySaveMoneySubmit");
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        params.addBodyParameter("yhmm", bankPwdEncoded);
        params.addBodyParameter("zjzh", extras.getString("zjzh"));
        params.addBodyParameter("bz", extras.getString("bz"));
        params.addBodyParameter("yhdm", extras.getString("yhdm"));
        params.addBodyParameter("yhzh", extras.getString("yhzh"));
        params.addBodyParameter("zzje", amountValue);
        params.addBodyParameter("jymm", tradePwd);
        params.addBodyParameter("jgdm", extras.getString("jgdm"));
        params.addBodyParameter("yzm", vcodeEdit.getText().toString().trim());

        submitDialog = LoadingDialog.create(context, "正在加载...", true, true, null);
        submitDialog.show();
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                submitDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMessage("请求失败,请检查网络是否可用");
            }

            @Override
            public void onFinished() {
                submitDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                submitDialog.dismiss();

                HttpResult httpResult = ResponseParser.parseResponse(result);
                if(!httpResult.isSuccess()){
                    // Matches the server message exactly. It resets the countdown so a new code
                    // can be requested, then clears the code and trade password fields so both are
                    // entered again.
                    if (httpResult.getMsg().equals("交易密码有误")) {
                        vcodeTimer.reset();
                        ToastUtils.showWithDuration(context, "交易密码错误", Toast.LENGTH_LONG);
                        vcodeEdit.setText("");
                        tradePwdEdit.setText("");
                    } else {
                        ToastUtils.show(context, httpResult.getMsg());
                    }
                }else{
                    ToastUtils.show(context, "充值申请成功");
                    // A successful application closes the screen.
                    finish();
                }
            }
        });
    }

    @Override
    protected void setupViews() {
        titleText = (TextView) findViewById(R.id.title_old);
        titleText.setText("银行转交易所");
        backIcon = (ImageView) findViewById(R.id.back);
        backIcon.setVisibility(View.VISIBLE);
        bankIcon = (ImageView) findViewById(R.id.bank_icon);
        amountCnText = (TextView) findViewById(R.id.chnword_re);
        amountCnText.setText("零元整");
        confirmButton = (Button) findViewById(R.id.rech_confirm);
        vcodeButton = (Button) findViewById(R.id.rech_vcode);
        amountEdit = (EditText) findViewById(R.id.czje);
        tradePwdEdit = (EditText) findViewById(R.id.jymm_rech);
        vcodeEdit = (EditText) findViewById(R.id.r_code);
        bankNameText = (TextView) findViewById(R.id.yhmc);
        accountText = (TextView) findViewById(R.id.kahao);
        balanceText = (TextView) findViewById(R.id.kyye);
        forgetPwdText = (TextView) findViewById(R.id.tv_wjmm);
        bankPwdLayout = (RelativeLayout) findViewById(R.id.rl_bankpwd);
        bankPwdEdit = (EditText) findViewById(R.id.yhmm_rech);
    }

    @Override
    protected void loadData() {
        backIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        vcodeButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        // The countdown wraps the verification button. It must exist before requestVcode,
        // submitRecharge's error path or the back handlers call start or reset on it.
        vcodeTimer = new CountdownButton(vcodeButton, this);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = amountEdit.getText().toString().trim();
                if (!Validator.isNotEmpty(amount) || ".".equals(amount)) {
                    amountCnText.setText("零元整");
                } else if (amount.contains(".")
                        && amount.substring(amount.indexOf("."), amount.length()).length() > 3) {
                    // 小数位超过两位时去掉最后输入的字符
                    amountEdit.setText(amount.substring(0, amount.length() - 1));
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // text.
                    amountEdit.setSelection(amountEdit.getText().toString().length());
                } else {
                    double value = Double.valueOf(amount);
                    // In-range values are shown in Chinese words. Entering "123456789" clears the
                    // words and replaces the text with 99999999.99, and the re-run then shows that
                    // value in words.
                    if (value <= 99999999.99 && value > -99999999.99) {
                        amountCnText.setText(AmountFormatter.toChineseAmount(value));
                    } else {
                        amountCnText.setText("");
                        amountEdit.setText("99999999.99");
                    }
                }
            }
        });
    }

    /**
     * Submits only when validation passes, so a failed check sends nothing.
     */
    public void confirmRecharge() {
        if (checkInput()) {
            submitRecharge();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the countdown when leaving through the system back key, as the toolbar back
        // button does below.
        vcodeTimer.reset();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the four views given this listener in loadData.
        switch (v.getId()) {
            case R.id.rech_vcode:
                requestVcode();
                break;
            case R.id.rech_confirm:
                confirmRecharge();
                break;
            case R.id.back:
                vcodeTimer.reset();
                finish();
                break;
            case R.id.tv_wjmm:
                // Opens the trade password reset screen without closing this one.
                openActivity(DealResetActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before loadBankInfo, which uses it for its loading dialog and
        // toasts.
        context = this;
        setContentView(R.layout.activity_escrecharge);
        loadBankInfo();
        setupViews();
        loadData();
    }

}
