/*
 * Lets the user change the login password. It follows the same validate, Base64-encode,
 * worker-post and Handler pattern as the trading-password screen, with stricter input rules.
 * validateInput also runs Validator.isValidPassword on the old and new values and rejects a new
 * password equal to the old one. The Handler turns two specific server error strings into a plain
 * wrong-old-password toast. On success it opens LoginActivity and finishes, so the user goes
 * straight to signing in. The forgotten-password link only shows a toast.
 */
package com.evvirio.stock.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.util.Base64Codec;
import com.evvirio.stock.util.ColaProgressDialog;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AlterLoginPwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView backImage;
	private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
	private String oldPwd, newPwd1, newPwd2;
	private Button submitButton;
	private TextView lostPwdView;
	private ColaProgressDialog loadingDialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for both message codes, so the progress dialog closes whether the request
			// succeeded, failed on the server or threw.
			loadingDialog.dismiss();
			switch (msg.what) {
			case 400:
				HttpResult res = (HttpResult) msg.obj;
				if (!res.isSuccess()) {
					// These two server messages, differing only in their numeric prefix, both mean
					// the credentials did not match. They are replaced with an
					// old-login-password-wrong toast, and any other failure text is shown as
					// received.
					if (res.getMsg().equals("-104:用户名或密码错误")||res.getMsg().equals("-102:用户名或密码错误")) {
						ToastUtils.show(AlterLoginPwdActivity.this, "原登录密码错误");
					} else {
						ToastUtils.show(AlterLoginPwdActivity.this, res.getMsg());
					}
				} else {
					ToastUtils.show(AlterLoginPwdActivity.this, "登录密码修改成功");
					// After a successful change the user is sent to LoginActivity and this screen
					// finishes, leaving the login screen as the next step.
					Intent intent = new Intent(AlterLoginPwdActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 200:
				ToastUtils.show(AlterLoginPwdActivity.this, "请求失败,请检查网络是否可用");
				break;
			}
		}
	};

	/**
	 * Runs the same old/new/confirm sequence as the trading-password form, with extra checks. Take
	 * old 'pass123' and new 'pass123': the sameness check rejects them. New 'pass456' with confirm
	 * 'pass456 ' passes, both trimming to 'pass456', assuming isValidPassword accepts these
	 * values.
	 */
	private boolean validateInput() {
		boolean isInputValid = false;
		oldPwd = null;
		// Declared outside the if so the later sameness check can read it. Every path that reaches
		// that check has assigned it, because the blank and invalid branches return.
		String oldPassword;
		if (Validator.isEditTextBlank(oldPwdEdit)) {
			ToastUtils.show(this, "请输入原登录密码");
			oldPwdEdit.requestFocus();
			return isInputValid;
		} else {
			oldPassword = oldPwdEdit.getText().toString().trim();
			if (!Validator.isValidPassword(oldPassword)) {
				ToastUtils.show(this, "原登录密码输入错误");
				oldPwdEdit.requestFocus();
				return isInputValid;
			} else {
				oldPwd = new String(Base64Codec.encode(oldPassword.getBytes()));
			}
		}

		// Cleared at the start so a failed check leaves no new password from an earlier attempt.
		// newPwd2 is not cleared here and keeps its last value.
		newPwd1 = null;
		if (Validator.isEditTextBlank(newPwdEdit)) {
			ToastUtils.show(this, "请输入新密码");
			newPwdEdit.requestFocus();
			return isInputValid;
		} else {
			String newPassword = newPwdEdit.getText().toString().trim();
			if (!Validator.isValidPassword(newPassword)) {
				ToastUtils.show(this, "请输正确新密码");
				newPwdEdit.requestFocus();
				return isInputValid;
			} else if (newPassword.equals(oldPassword)) {
				ToastUtils.show(this, "新密码不能和旧密码相同");
				newPwdEdit.requestFocus();
				return isInputValid;
			}
		}

		if (Validator.isEditTextBlank(confirmPwdEdit)) {
			ToastUtils.show(this, "请输入确认密码");
			confirmPwdEdit.requestFocus();
			return isInputValid;
		} else {
			// Re-reads the new-password field, because the earlier newPassword is scoped to the
			// block above.
			String newPassword = newPwdEdit.getText().toString().trim();
			String confirmPassword = confirmPwdEdit.getText().toString().trim();
			if (!newPassword.equals(confirmPassword)) {
				ToastUtils.show(this, "两次密码输入不一致");
				confirmPwdEdit.requestFocus();
				return isInputValid;
			} else {
				// The values are encoded only once every check has passed, so a rejected form
				// never fills newPwd1.
				newPwd1 = new String(Base64Codec.encode(newPassword.getBytes()));
				newPwd2 = new String(Base64Codec.encode(confirmPassword.getBytes()));
				confirmPwdEdit.requestFocus();
			}
		}

		isInputValid = true;
		return isInputValid;
	}

	private void submitNewPwd() {
		loadingDialog = ColaProgressDialog.create(this, "加载中", true, true, null);
		loadingDialog.show();
		// The worker reads oldPwd, newPwd1 and newPwd2 when it builds the parameters, which is
		// after validateInput has set them on the UI thread.
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> postData = new ArrayList<NameValuePair>();
					postData.add(new BasicNameValuePair("oldPwd", oldPwd));
					postData.add(new BasicNameValuePair("newPwd1", newPwd1));
					postData.add(new BasicNameValuePair("newPwd2", newPwd2));
					// 提交修改登录密码
					HttpPoster poster = new HttpPoster("https://www.stockapp.example/APP/app/wdzh/account/modifyLoginPwdSubmit");
					poster.post(postData, new HttpCallback() {
						@Override
						public void onResult(int statusCode,HttpResult result) {			
							Message msg = new Message();
							// Uses the same 400 and 200 codes as the trading-password screen,
							// handled by this class's own Handler.
							msg.what = 400;
							msg.obj = result;
							handler.sendMessage(msg);
						}

						@Override
						public void onError(Exception e) {
							handler.sendEmptyMessage(200);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	@SuppressLint("CutPasteId")
	protected void setupViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.alterlogin);
		lostPwdView = (TextView) findViewById(R.id.lost_loginpwd);
		backImage = (ImageView) findViewById(R.id.back_img);
		backImage.setVisibility(View.VISIBLE);
		oldPwdEdit = (EditText) findViewById(R.id.oldpwd);
		newPwdEdit = (EditText) findViewById(R.id.newpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.againpwd);
		submitButton = (Button) findViewById(R.id.btn_reset);

	}

	@Override
	protected void loadData() {
		submitButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		lostPwdView.setOnClickListener(this);
	}

	public void attemptSubmit() {
		if (validateInput()) {
			submitNewPwd();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			attemptSubmit();
			break;
		case R.id.lost_loginpwd:
			// No forgotten-login-password flow exists here. The link only shows a toast pointing
			// to the PC site.
			ToastUtils.show(this, "暂未开通，请前往PC端设置！");
			break;
		case R.id.back_img:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity_alter_login);
		// setupViews must run before loadData, which attaches listeners to the views it finds.
		setupViews();
		loadData();
	}

}
