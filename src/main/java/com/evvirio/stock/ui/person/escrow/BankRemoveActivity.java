/*
 * Lets a signed-in user ask to unbind the bank card on their account. On creation it fetches the
 * card on file, shows its logo, bank name and masked number, and keeps an encoded card number for
 * later. The send-code button asks the server for a verification code and starts the
 * CountdownButton. The next button checks the password and code, then posts the unbind request.
 * All three requests carry the session's JSESSIONID cookie and run asynchronously through xUtils,
 * so their callbacks fill the shared fields (password, verifyCode, bankCardNo, applyNo) that the
 * other methods read.
 */
package com.evvirio.stock.ui.person.escrow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.util.Base64Codec;
import com.evvirio.stock.util.BankIconUtils;
import com.evvirio.stock.util.CountdownButton;
import com.evvirio.stock.util.ResponseParser;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.ui.account.DealResetActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BankRemoveActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private EditText passwordEdit;
    private EditText codeEdit;
    private Button sendCodeButton;
    private Button nextButton;
    private ImageView backView;
    private TextView bankNameView;
    private TextView cardNoView;
    private TextView forgetPwdView;
    private ImageView bankIconView;
    private CountdownButton sendCodeTimer;
    private String password;
    private String verifyCode;
    private String bankCardNo;
    private String applyNo;
    /**
     * Set to this activity in onCreate before any request starts; used for every toast and passed
     * to the bank-logo helpers.
     */
    private Context context;

    //密码、验证码校验
    private boolean checkInput() {
        // Both values are cleared before each check, so a failed check never leaves a value from
        // an earlier attempt. The checks run in order: password, then code, then loaded card. The
        // first failure shows a toast and returns false.
        this.password = null;
        if (Validator.isEditTextBlank(passwordEdit)) {
            ToastUtils.show(context, "请输入交易密码");
            passwordEdit.requestFocus();
            return false;
        }
        this.password = passwordEdit.getText().toString().trim();
        passwordEdit.requestFocus();

        this.verifyCode = null;
        if (Validator.isEditTextBlank(codeEdit)) {
            ToastUtils.show(context, "请输入验证码");
            codeEdit.requestFocus();
            return false;
        }
        this.verifyCode = codeEdit.getText().toString().trim();
        codeEdit.requestFocus();

        // bankCardNo is set only by a successful loadBankInfo, so a card fetch that failed or is
        // still pending blocks submission here.
        if (this.bankCardNo == null) {
            ToastUtils.show(context, "网络异常，银行信息未获取");
            return false;
        }
        return true;
    }

    //提交解绑申请
    private void submitUnbind() {
        String url = "https://www.stockexchange.example/APP/app/wdzh/wdyhk/unBindBankCardSubmit";
        RequestParams params = new RequestParams(url);
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        // The password's bytes in the platform default charset are Base64-encoded and sent as
        // jymm. The code goes as yzm, and the card goes as the encoded value kept by loadBankInfo,
        // not the masked number on screen.
        String jymmEnc = new String(Base64Codec.encode(password.getBytes()));
        params.addBodyParameter("jymm", jymmEnc);
        params.addBodyParameter("yzm", this.verifyCode);
        params.addBodyParameter("bankCardNo", this.bankCardNo);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                HttpResult response = ResponseParser.parseResponse(result);
                if (!response.isSuccess()) {
                    showMessage(response.getMsg());
                    // Only a failure message that contains the verification-code-error text resets
                    // the CountdownButton; any other failure leaves it as it is.
                    if (response.getMsg().contains("验证码错误"))
                        sendCodeTimer.reset();
                    return;
                }

                try {
                    // The success toast is shown before the object is parsed. A reply without
                    // FID_SQH still reports success, prints the JSONException and leaves applyNo
                    // unchanged.
                    showMessage("解绑申请成功");
                    JSONObject jRoot = new JSONObject(response.getObject());
                    applyNo = jRoot.getString("FID_SQH");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport failure shows the same network-check toast; cancel and finish do
                // nothing.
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

    //发送验证码
    private void sendVerifyCode() {
        String url = "https://www.stockexchange.example/APP/app/wdzh/wdyhk/hftx/unbindCard/sendVcode";
        RequestParams params = new RequestParams(url);
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                HttpResult response = ResponseParser.parseResponse(result);
                if (!response.isSuccess()) {
                    ToastUtils.show(context, response.getMsg());
                    return;
                }

                try {
                    // The countdown starts before the reply object is parsed, so it keeps running
                    // even if showPhone is missing; in that case only the toast naming the number
                    // is skipped.
                    sendCodeTimer.start();
                    JSONObject jRoot = new JSONObject(response.getObject());
                    String phoneNo = jRoot.getString("showPhone");
                    ToastUtils.show(context, "已向" + phoneNo + "发送验证码！");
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

    //加载银行卡信息
    private void loadBankInfo() {
        String url = "https://www.stockexchange.example/APP/app/wdzh/wdyhk/index";
        RequestParams params = new RequestParams(url);
        params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpResult response = ResponseParser.parseResponse(result);
                if (!response.isSuccess()) {
                    ToastUtils.show(context, response.getMsg());
                    return;
                }
                try {
                    // Only the first card in the returned array is used. An empty array or a
                    // missing key throws, the stack trace is printed and bankCardNo stays null, so
                    // checkInput refuses to submit.
                    JSONArray jRootAry = new JSONArray(response.getObject());
                    JSONObject bankInfo = jRootAry.getJSONObject(0);
                    // FID_YHDM picks the logo and fills the bank name, FID_YHZH is shown masked,
                    // and yhzhEncode is the value submitUnbind later sends.
                    BankIconUtils.setBankLogo(BankRemoveActivity.this.context,
                            BankRemoveActivity.this.bankIconView,
                            BankRemoveActivity.this.bankNameView,
                            bankInfo.getString("FID_YHDM"));
                    BankIconUtils.setMaskedAccountNumber(BankRemoveActivity.this.context,
                            BankRemoveActivity.this.cardNoView,
                            bankInfo.getString("FID_YHZH"));
                    BankRemoveActivity.this.bankCardNo = bankInfo.getString("yhzhEncode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BankRemoveActivity.this.showMessage("请求失败,请检查网络是否可用");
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
        titleView.setText(R.string.outbank);
        backView = findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        nextButton = findViewById(R.id.bank_next);
        sendCodeButton = findViewById(R.id.unbank_vcode);
        passwordEdit = findViewById(R.id.unbankmobile);
        bankNameView = findViewById(R.id.yhmc);
        cardNoView = findViewById(R.id.kahao);
        forgetPwdView = findViewById(R.id.tv_wjmm);
        bankIconView = findViewById(R.id.bank_icon);
        codeEdit = findViewById(R.id.unbankcode);
        // Wraps the send-code button; sendVerifyCode starts it, and it is reset on leaving the
        // screen or on a wrong-code reply.
        sendCodeTimer = new CountdownButton(sendCodeButton, this);
    }

    @Override
    protected void loadData() {
        // All four clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        backView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this); //提交申请
        forgetPwdView.setOnClickListener(this);
    }

    //提交
    public void submit() {
        if (checkInput())
        	submitUnbind();
    }

    @Override
    public void onBackPressed() {
        // The countdown is reset on each way out of the screen: the system back key here and the
        // back view in onClick.
        sendCodeTimer.reset();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                sendCodeTimer.reset();
                finish();
                break;
            case R.id.unbank_vcode:
                sendVerifyCode();
                break;
            case R.id.bank_next:
                this.submit();
                break;
            case R.id.tv_wjmm:
                openActivity(DealResetActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. context must be set before any toast, and the views must be found
        // before loadData attaches listeners. Both steps must come before loadBankInfo, whose
        // callback writes into bankIconView, bankNameView and cardNoView.
        this.context = this;
        setContentView(R.layout.account_activity_bank_remove);
        this.setupViews();
        this.loadData();
        this.loadBankInfo();
    }
}
