/*
 * Lets a logged-in user request a withdrawal from a funds account to a linked bank card. When the
 * screen is created, it asks the server for the card, the available balance and whether a bank
 * password is needed, shows them, and keeps the card fields in withdrawParams and the balance in
 * balance. The user requests a verification code, which starts a countdown on the code button,
 * then enters an amount, a trade password and, when required, a bank password. Confirm runs
 * validateInput, which fills amount and the Base64-encoded passwords, and only then does
 * submitWithdraw post them with the stored card fields. Every request shows a loading dialog until
 * it ends.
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
import com.evvirio.stock.util.BankIconUtils;
import com.evvirio.stock.util.Base64Codec;
import com.evvirio.stock.util.CountdownButton;
import com.evvirio.stock.util.LoadingDialog;
import com.evvirio.stock.util.ResponseParser;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.evvirio.stock.net.HttpResult;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 交易所转账提现
public class EscWithdrawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself, set first in onCreate, and is used for toasts and dialogs,
     * including inside network callbacks.
     */
    private Context context;
    private TextView titleView;
    private ImageView backButton;
    private ImageView bankIcon;
    private Button confirmButton;
    private Button vcodeButton;
    private EditText amountInput;
    private EditText tradePwdInput;
    /**
     * Wraps vcodeButton; sendVerifyCode starts it on success, and it is reset when the trade
     * password is rejected or the screen is left.
     */
    private CountdownButton vcodeTimer;
    /**
     * Starts at "0", so until loadWithdrawInfo succeeds any positive amount is larger than it and
     * validateInput rejects it.
     */
    private String balance = "0";
    /**
     * amount, bankPassword and tradePassword are filled only by validateInput and read by
     * submitWithdraw; each is set back to null at the start of its check, so a failed check never
     * leaves an older value behind.
     */
    private String amount;
    private String bankPassword;
    private String tradePassword;
    /**
     * Keeps the card fields from loadWithdrawInfo under the request keys that submitWithdraw
     * sends; a key that was never stored reads back as null.
     */
    private Bundle withdrawParams = new Bundle();
    /**
     * Follows yhmmxyFlag2 from the info response and decides whether validateInput asks for a bank
     * password.
     */
    private boolean bankPwdRequired = false;
    private RelativeLayout bankPwdLayout;
    private EditText bankPwdInput;
    private LoadingDialog progressDialog;
    private LoadingDialog queryDialog;
    private TextView chineseAmountView;
    private TextView forgetPwdView;

    private TextView bankNameView;
    private TextView cardNumberView;
    private TextView availableBalanceView;
    private EditText verifyCodeInput;

    /**
     * Returns true only when the amount, the trade password and, if required, the bank password
     * all pass; each failure shows one toast and returns false.
     */
    private boolean validateInput() {
        amount = null;
        // A lone "." is rejected here because Double.valueOf would throw on it below.
        if (!Validator.isNotEmpty(amountInput.getText().toString().trim()) || ".".equals(amountInput.getText().toString().trim())) {
            ToastUtils.show(context, "请输入提现金额");
            amountInput.requestFocus();
        } else {
            String tempAmount = amountInput.getText().toString().trim();
            if (tempAmount.contains(".")) {
                // Example: "12.345" splits into "12" and "345", three decimals, so it is refused;
                // "12." splits into just "12" because split drops trailing empty parts, so it
                // passes.
                String[] parts = tempAmount.split("\\.");
                if (parts.length == 2 && parts[1].length() > 2) {
                    ToastUtils.show(context, "提现金额小数点后面不能超过两位");
                    return false;
                }
            }

            // Compared as doubles: with balance "500.00", "600" is refused and "500" is allowed.
            if (Double.valueOf(tempAmount) > Double.valueOf(balance)) {
                ToastUtils.show(context, "提现金额不能高于可取金额");
                amountInput.requestFocus();
            } else if (Double.valueOf(tempAmount) == 0) {
                ToastUtils.show(context, "提现金额不能为0");
                amountInput.requestFocus();
            } else if (Double.valueOf(tempAmount) > 99999999.99) {
                ToastUtils.show(context, "提现金额不能超过亿元");
                amountInput.requestFocus();
            } else {
                amount = tempAmount;
                amountInput.requestFocus();

                bankPassword = null;
                if (bankPwdRequired) {
                    String bankPwd = bankPwdInput.getText().toString().trim();
                    if (Validator.isEmptyString(bankPwd)) {
                        ToastUtils.show(context, "请输入银行密码");
                        bankPwdInput.requestFocus();
                        return false;
                    }
                    // The bank password is sent Base64-encoded, using the platform default charset
                    // from getBytes.
                    bankPassword = new String(Base64Codec.encode(bankPwd.getBytes()));
                }

                tradePassword = null;
                if (!Validator.isNotEmpty(tradePwdInput.getText().toString().trim())) {
                    ToastUtils.show(context, "请输入交易密码");
                    tradePwdInput.requestFocus();
                } else {
                    String tradePwd = tradePwdInput.getText().toString().trim();
                    tradePassword = new String(Base64Codec.encode(tradePwd.getBytes()));
                    tradePwdInput.requestFocus();
                    // Focus ends on the verification code field; validateInput does not check that
                    // field, and submitWithdraw sends it as typed.
                    verifyCodeInput.requestFocus();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Posts the validated amount, encoded passwords, code and stored card fields; it must run only
     * after validateInput returns true, since those fields are set there.
     */
    private void submitWithdraw() {
        RequestParams params = new RequestParams("https://www.exchange.example/APP/app/zjgl/index/transAccount/applyOutMoneySubmit");
        // The session id from UserSession goes out as the JSESSIONID cookie, as in the other two
        // requests.
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        params.addBodyParameter("yhmm", bankPassword);
        params.addBodyParameter("zjzh", withdrawParams.getString("zjzh"));
        params.addBodyParameter("bz", withdrawParams.getString("bz"));
        params.addBodyParameter("yhdm", withdrawParams.getString("yhdm"));
        params.addBodyParameter("yhzh", withdrawParams.getString("yhzh"));
        params.addBodyParameter("zzje", amount);
        params.addBodyParameter("jymm", tradePassword);
        params.addBodyParameter("jgdm", withdrawParams.getString("jgdm"));
        params.addBodyParameter("yzm", verifyCodeInput.getText().toString().trim());
        progressDialog = LoadingDialog.create(context, "正在加载...", true, true, null);
        progressDialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMessage("请求失败,请检查网络是否可用");
            }

            @Override
            public void onFinished() {
                // onFinished closes the dialog after any outcome, including onError, which only
                // shows a message.
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                HttpResult result = ResponseParser.parseResponse(response);
                if (!result.isSuccess()) {
                    // An exact "交易密码有误" message resets the countdown and clears both the code and
                    // the trade password, so the user must enter them again with a new code.
                    if (result.getMsg().equals("交易密码有误")) {
                        vcodeTimer.reset();
                        ToastUtils.showWithDuration(context, "交易密码错误", Toast.LENGTH_LONG);
                        verifyCodeInput.setText("");
                        tradePwdInput.setText("");
                    } else
                        ToastUtils.show(context, result.getMsg());
                } else {
                    ToastUtils.showWithDuration(context, "提现申请成功，正在审核，请稍等...", Toast.LENGTH_LONG);
                    try {
                        // Parsing throws if the text is not JSON or FID_SQH is missing; either way
                        // finish is skipped and the page stays open, though the success toast has
                        // already shown.
                        JSONObject object = new JSONObject(result.getObject());
                        // 返回中须含申请号才关闭页面
                        object.getString("FID_SQH");
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches card and balance data; the callback writes to views that setupViews assigns.
     */
    private void loadWithdrawInfo() {
        RequestParams params = new RequestParams("https://www.exchange.example/APP/app/zjgl/index/transAccount/applySaveAndOutMoneyIndex");
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        queryDialog = LoadingDialog.create(context, "正在加载...", true, true, null);
        queryDialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
                queryDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMessage("请求失败,请检查网络是否可用");
            }

            @Override
            public void onFinished() {
                queryDialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                queryDialog.dismiss();
                HttpResult result = ResponseParser.parseResponse(response);
                if (!result.isSuccess()) {
                    ToastUtils.show(context, result.getMsg());
                } else {
                    try {
                        if(result.getObject().equals(""))
                            ToastUtils.show(context, "无记录");
                        else if(result.getObject().equals("[]"))
                            ToastUtils.show(context, "无记录");
                        // Any missing key throws JSONException, caught below, so fields after it
                        // stay unset and balance may keep its earlier value.
                        JSONObject object = new JSONObject(result.getObject());
                        // bankInfoResult, zjzhResultBean and yhmmxyFlagResult arrive as JSON text
                        // inside the object, so each is parsed a second time.
                        JSONObject resultObject = new JSONObject(object.getString("bankInfoResult"));
                        JSONObject zjzhResultBean = new JSONObject(object.getString("zjzhResultBean"));

                        // The bank code drives the logo and name, and the card number is shown
                        // masked.
                        BankIconUtils.setBankLogo(context, bankIcon, bankNameView, resultObject.getString("FID_YHDM"));
                        BankIconUtils.setMaskedAccountNumber(context, cardNumberView, resultObject.getString("FID_YHZH"));
                        availableBalanceView.setText(AmountFormatter.formatAmount(zjzhResultBean.getString("FID_KQZJ")));
                        if (zjzhResultBean.getString("FID_KQZJ") == null) {
                            balance = "0.00";
                        } else {
                            balance = zjzhResultBean.getString("FID_KQZJ");
                        }

                        withdrawParams.putString("bz", resultObject.getString("FID_BZ"));
                        withdrawParams.putString("zjzh", resultObject.getString("FID_ZJZH"));
                        // Spaces are removed from the card number stored for the submit request,
                        // while the masked display uses the raw value.
                        withdrawParams.putString("yhzh", resultObject.getString("FID_YHZH").replace(" ", ""));
                        withdrawParams.putString("yhdm", resultObject.getString("FID_YHDM"));
                        withdrawParams.putString("yhmc", resultObject.getString("FID_YHDM"));
                        withdrawParams.putString("jgdm", resultObject.getString("FID_JGDM"));
                        withdrawParams.putString("kyye", zjzhResultBean.getString("FID_KQZJ"));
                        JSONObject mmxyFlag = new JSONObject(object.getString("yhmmxyFlagResult"));
                        // The value of yhmmxyFlag1 is discarded, but reading it still throws when
                        // the key is missing, which stops parsing before the bank password row is
                        // set.
                        mmxyFlag.getString("yhmmxyFlag1");
                        String yhmmxyFlag2 = mmxyFlag.getString("yhmmxyFlag2");

                        // Only "1" makes the bank password row visible and required; any other
                        // value hides it.
                        if ("1".equals(yhmmxyFlag2)) {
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
     * Asks the server to send a verification code; the countdown starts only on a successful
     * reply.
     */
    private void sendVerifyCode() {
        RequestParams params = new RequestParams("https://www.exchange.example/APP/app/zjgl/index/sendVcode");
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        progressDialog = LoadingDialog.create(context, "正在加载...", true, true, null);
        progressDialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMessage("请求失败,请检查网络是否可用");
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                HttpResult result = ResponseParser.parseResponse(response);
                if (!result.isSuccess()) {
                    ToastUtils.show(context, result.getMsg());
                } else {
                    // The countdown starts before the phone is read, so a missing showPhone field
                    // only skips the toast.
                    vcodeTimer.start();
                    try {
                        JSONObject object = new JSONObject(result.getObject());
                        String phone = object.getString("showPhone");
                        ToastUtils.show(context, "已向" + phone + "发送验证码！");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Binds every view field; it must run before loadData, which attaches listeners to these
     * views.
     */
    @Override
    protected void setupViews() {
        titleView = (TextView) findViewById(R.id.title_old);
        titleView.setText("交易所转银行");
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        bankIcon = (ImageView) findViewById(R.id.bank_icon);
        vcodeButton = (Button) findViewById(R.id.draw_vcode);
        vcodeTimer = new CountdownButton(vcodeButton, this);
        chineseAmountView = (TextView) findViewById(R.id.chnword);
        chineseAmountView.setText("零元整");
        confirmButton = (Button) findViewById(R.id.with_confirm);
        amountInput = (EditText) findViewById(R.id.txje);
        bankNameView = (TextView) findViewById(R.id.yhmc);
        cardNumberView = (TextView) findViewById(R.id.kahao);
        availableBalanceView = (TextView) findViewById(R.id.kyye);
        tradePwdInput = (EditText) findViewById(R.id.jymm_draw);
        verifyCodeInput = (EditText) findViewById(R.id.v_code);
        forgetPwdView = (TextView) findViewById(R.id.tv_wjmm);
        bankPwdLayout = (RelativeLayout) findViewById(R.id.rl_bankpwd);
        bankPwdInput = (EditText) findViewById(R.id.yhmm_rech);
    }

    /**
     * Only wires listeners; the data request is issued from onCreate.
     */
    @Override
    protected void loadData() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        vcodeButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);

        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Keeps the amount to two decimals and at most 99999999.99, and shows it in Chinese
            // words.
            @Override
            public void afterTextChanged(Editable s) {
                String tempAmount = amountInput.getText().toString().trim();
                if (Validator.isNotEmpty(tempAmount) && !".".equals(tempAmount)) {
                    // Example: "3.456" gives ".456", length 4, so the last digit is dropped to
                    // give "3.45"; setText fires this watcher again, and ".45" has length 3 and
                    // goes to the else branch.
                    if (tempAmount.contains(".") && (tempAmount.substring(tempAmount.indexOf("."), tempAmount.length()).length() > 3)) {
                        // 小数超过两位时去掉最后一位
                        amountInput.setText(tempAmount.substring(0, tempAmount.length() - 1));
                        // setText moves the cursor to the start, so it is put back at the end for
                        // further typing.
                        amountInput.setSelection(amountInput.getText().toString().length());
                    } else {
                        double d = Double.valueOf(tempAmount);
                        // Example: "123456789" exceeds the cap, so the text is replaced by
                        // "99999999.99", which re-enters this watcher and is then shown in words.
                        if (d <= 99999999.99 && d > -99999999.99) {
                            chineseAmountView.setText(AmountFormatter.toChineseAmount(d));
                        } else {
                            chineseAmountView.setText("");
                            amountInput.setText("99999999.99");
                        }
                    }
                } else {
                    // Empty input or a lone "." shows the zero-amount text.
                    chineseAmountView.setText("零元整");
                }

            }
        });

    }

    /**
     * Submits only when validation passes; otherwise no request is made.
     */
    public void onConfirm() {
        if (validateInput()) {
            submitWithdraw();
        }
    }

    @Override
    public void onBackPressed(){
        // Resets the countdown before leaving, as the back button in onClick also does.
        vcodeTimer.reset();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                vcodeTimer.reset();
                finish();
                break;
            case R.id.with_confirm:
                onConfirm();
                break;
            case R.id.draw_vcode:
                sendVerifyCode();
                break;
            case R.id.tv_wjmm:
                // Opens DealResetActivity from the forgot-password text.
                openActivity(DealResetActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before loadWithdrawInfo, which uses it for the loading dialog.
        this.context = this;
        setContentView(R.layout.activity_escwithdraw);
        // Starts before the views are bound; the xUtils callback is delivered on the main thread
        // after onCreate returns, by which point setupViews and loadData have run.
        loadWithdrawInfo();
        setupViews();
        loadData();
    }
}
