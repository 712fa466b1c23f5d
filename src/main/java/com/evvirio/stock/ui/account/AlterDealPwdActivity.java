/*
 * Lets the user change the trading password. The three fields are checked on the UI thread and
 * Base64-encoded into fields, then posted to the modify endpoint from a ThreadPool worker. The
 * HTTP callback never touches views itself. It forwards either the HttpResult (what 400) or a bare
 * error signal (what 200) through the Handler, which dismisses the progress dialog, shows a toast
 * and finishes the activity on success. submitNewPwd reads oldPwd, newPwd1 and newPwd2, so
 * validateInput must return true first, which attemptSubmit enforces.
 */
package com.evvirio.stock.ui.account;

import android.annotation.SuppressLint;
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

public class AlterDealPwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView backImage;
	private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
	/**
	 * Hold the Base64 of the trimmed field text. validateInput fills them and the worker thread
	 * reads them as post parameters.
	 */
	private String oldPwd, newPwd1, newPwd2;
	private Button submitButton;
	private TextView lostPwdView;
	/**
	 * Created in submitNewPwd. The handler dismisses it without a null check, so a message can
	 * only be handled after a submission has created it.
	 */
	private ColaProgressDialog loadingDialog = null;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			// Both codes are defined by this class: 400 carries a server HttpResult in msg.obj,
			// and 200 means the request ended in onError.
			switch (msg.what) {
			case 400:
				HttpResult res = (HttpResult) msg.obj;
				if (!res.isSuccess()) {
					ToastUtils.show(AlterDealPwdActivity.this, res.getMsg());
				} else {
					ToastUtils.show(AlterDealPwdActivity.this, "交易密码修改成功");
					finish();
				}
				break;
			case 200:
				ToastUtils.show(AlterDealPwdActivity.this, "请求失败,请检查网络是否可用");
				break;
			}
		}
	};

	/**
	 * Checks the fields in the order old, new, confirm and stops at the first problem, with a
	 * toast and focus on that field. It returns true only when all three are filled and the new
	 * and confirm values match after trimming. For example, new '12 ' with confirm '12' passes,
	 * because both trim to '12'.
	 */
	private boolean validateInput() {
		boolean isInputValid = false;
		oldPwd = null;
		if (Validator.isEditTextBlank(oldPwdEdit)) {
			ToastUtils.show(this, "请输入原交易密码");
			oldPwdEdit.requestFocus();
			return isInputValid;
		} else {
			String oldPassword = oldPwdEdit.getText().toString().trim();
			// getBytes uses the platform default charset, so a non-ASCII password is encoded as
			// that charset's bytes before Base64.
			oldPwd = new String(Base64Codec.encode(oldPassword.getBytes()));
		}

		newPwd1 = null;
		if (Validator.isEditTextBlank(newPwdEdit)) {
			ToastUtils.show(this, "请输入密码");
			newPwdEdit.requestFocus();
			return isInputValid;
		}else if (Validator.isEditTextBlank(confirmPwdEdit)) {
			ToastUtils.show(this, "请输入确认密码");
			confirmPwdEdit.requestFocus();
			return isInputValid;
		} else {
			String newPassword = newPwdEdit.getText().toString().trim();
			String confirmPassword = confirmPwdEdit.getText().toString().trim();
			if(!newPassword.equals(confirmPassword)){
				ToastUtils.show(this, "两次密码输入不一致");
				confirmPwdEdit.requestFocus();
				return isInputValid;
				}
			newPwd1 = new String(Base64Codec.encode(newPassword.getBytes()));
			// After the equality check this is the same string as newPwd1, but it is still sent as
			// its own parameter.
			newPwd2 = new String(Base64Codec.encode(confirmPassword.getBytes()));
			
			confirmPwdEdit.requestFocus();
		}

	
		isInputValid = true;
		return isInputValid;
	}

	private void submitNewPwd() {
		// The dialog is shown before the worker starts, so it covers the whole request. The
		// handler is its only dismiss path.
		loadingDialog = ColaProgressDialog.create(this, "加载中", true, true, null);
		loadingDialog.show();
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> postData = new ArrayList<NameValuePair>();
					postData.add(new BasicNameValuePair("oldPwd", oldPwd));
					postData.add(new BasicNameValuePair("newPwd1", newPwd1));
					postData.add(new BasicNameValuePair("newPwd2", newPwd2));
					// 提交修改交易密码
					HttpPoster poster = new HttpPoster("https://www.stockapp.example/APP/app/wdzh/account/modifyTranPwdSubmit");
					poster.post(postData, new HttpCallback() {
						@Override
						public void onResult(int statusCode,HttpResult result) {			
							// The Handler was created with the activity on the main thread, so
							// sending the result through it moves the toast and finish onto that
							// thread.
							Message msg = new Message();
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
	protected void setupViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.alterdeal);
		backImage = (ImageView) findViewById(R.id.back_img);
		lostPwdView=(TextView)findViewById(R.id.lost_dealpwd);
		backImage.setVisibility(View.VISIBLE);
		oldPwdEdit = (EditText) findViewById(R.id.reset_olddeal);
		newPwdEdit = (EditText) findViewById(R.id.deal_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.deal_againpwd);
		submitButton = (Button) findViewById(R.id.btn_resetdeal);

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
		case R.id.btn_resetdeal:
			attemptSubmit();
			break;
		case R.id.back_img:
			finish();
			break;
		case R.id.lost_dealpwd:
			// This link is the way out for users who no longer know the current trading password,
			// which this form requires.
			openActivity(DealResetActivity.class);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity_alter_deal);
		// Views are bound once here, and nothing on this screen is refreshed on resume.
		setupViews();
		loadData();
	}

}
