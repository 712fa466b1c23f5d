/*
 * Resets the trading password using a verification code instead of the old password. The code
 * button asks the server to send a code, and submit posts the new password pair together with that
 * code. Both requests go through xUtils x.http() with the UserSession JSESSIONID sent as a Cookie
 * header. resetPwd posts the pwd, pwd2 and code fields that validateInput fills, so validation
 * must succeed first. The CountdownButton wraps the code button, starts only once the server
 * confirms a code was sent, and is reset on both exit paths.
 */
package com.evvirio.stock.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.util.Base64Codec;
import com.evvirio.stock.util.CountdownButton;
import com.evvirio.stock.util.ResponseParser;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 重置交易密码
 */
public class DealResetActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private EditText pwdEdit, confirmPwdEdit, codeEdit;
	private Button codeButton, submitButton;
	private ImageView backImage;
	private TextView titleView;
	private String pwd, pwd2, code;
	private CountdownButton countDownHelper;

	/**
	 * Nested checks cover the new password, then confirm, then the code. Each failure shows a
	 * toast and focuses a field, and only the innermost branch sets the result to true. pwd is
	 * cleared first, pwd2 only once the first field is non-blank, and code only after the two
	 * passwords match.
	 */
	private boolean validateInput() {
		boolean isInputValid = false;
		pwd = null;
		if (Validator.isEditTextBlank(pwdEdit)) {
			ToastUtils.show(context, "请输入新的交易密码");
			pwdEdit.requestFocus();
		} else {
			pwd2 = null;
			if (Validator.isEditTextBlank(confirmPwdEdit)) {
				ToastUtils.show(context, "请输入确认密码");
				confirmPwdEdit.requestFocus();
			} else {
				String password = pwdEdit.getText().toString().trim();
				String confirmPassword = confirmPwdEdit.getText().toString().trim();
				if (!password.equals(confirmPassword)) {
					ToastUtils.show(context, "两次密码输入不一致");
					// On a mismatch, focus goes back to the first password field, not the confirm
					// field.
					pwdEdit.requestFocus();
				} else {
					pwd = new String(Base64Codec.encode(password.getBytes()));
					pwd2 = new String(Base64Codec.encode(confirmPassword.getBytes()));
					confirmPwdEdit.requestFocus();
					code = null;
					if (Validator.isEditTextBlank(codeEdit)) {
						ToastUtils.show(context, "请输入验证码");
						codeEdit.requestFocus();
					} else {
						code = codeEdit.getText().toString().trim();
						isInputValid = true;
					}
				}
			}
		}

		return isInputValid;
	}

	private void sendCode() {
		RequestParams params = new RequestParams("https://www.stockapp.example/APP/app/wdzh/account/sendVcode");
		// getUser() is dereferenced directly, so sending a code needs a logged-in user in
		// UserSession.
		params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException ex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String response) {
				HttpResult res = ResponseParser.parseResponse(response);
				if (!res.isSuccess()) {
					ToastUtils.show(context, res.getMsg());
				} else {
					try {
						// The countdown starts before the JSON is parsed. If showPhone is missing,
						// the catch skips the toast but the countdown keeps running.
						countDownHelper.start();
						JSONObject obj = new JSONObject(res.getObject());
						ToastUtils.show(context, "已向" + obj.getString("showPhone") + "发送验证码！");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void resetPwd() {
		RequestParams params = new RequestParams("https://www.stockapp.example/APP/app/wdzh/account/resetJyPWD");
		params.setHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
		// Carries the Base64 forms built in validateInput. The code is sent as the raw trimmed
		// text.
		params.addBodyParameter("password", pwd);
		params.addBodyParameter("password2", pwd2);
		params.addBodyParameter("yzm", code);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException ex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String response) {			
				HttpResult res = ResponseParser.parseResponse(response);
				if (!res.isSuccess()) {
					ToastUtils.show(context, res.getMsg());
				} else {
					// Success shows this toast and closes the screen, returning to whichever
					// screen opened it.
					ToastUtils.show(DealResetActivity.this, "恭喜您重置交易密码成功");
					finish();
				}
			}
		});
	}

	@Override
	protected void setupViews() {
		titleView = (TextView) findViewById(R.id.title_old);
		titleView.setText("重置交易密码");
		backImage = (ImageView) findViewById(R.id.back);
		backImage.setVisibility(View.VISIBLE);
		submitButton = (Button) findViewById(R.id.btn_submit);
		pwdEdit = (EditText) findViewById(R.id.et_deal);
		confirmPwdEdit = (EditText) findViewById(R.id.et_deal2);
		codeEdit = (EditText) findViewById(R.id.et_code);
		codeButton = (Button) findViewById(R.id.btn_code);
		// The countdown wraps the codeButton found just above. onBackPressed and the back image
		// both call reset on it, so it has to exist before either can run.
		countDownHelper = new CountdownButton(codeButton, this);
	}

	@Override
	protected void loadData() {
		submitButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The reset runs before the default back handling finishes the activity, matching the
		// back-image path in onClick.
		countDownHelper.reset();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code:
			sendCode();
			break;
		case R.id.btn_submit:
			// resetPwd is only called after validation, so its parameters are never the nulls that
			// validateInput sets at the start.
			if (validateInput()) {
				resetPwd();
			}
			break;
		case R.id.back:
			countDownHelper.reset();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity_reset_real);
		// context is assigned after setContentView but before any listener is attached, so every
		// toast that uses it sees the activity.
		context = this;
		setupViews();
		loadData();
	}

	

}
