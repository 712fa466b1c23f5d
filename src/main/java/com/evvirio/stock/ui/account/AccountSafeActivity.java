/*
 * Shows the account-security screen, whose rows open the login-password and trading-password
 * change screens, and fetches a set of security flags from the server each time the screen
 * resumes. onCreate only records the activity with ActivityCollector and sets the layout. onResume
 * then starts the background fetch, looks up the views and attaches the click listeners, so all
 * view wiring repeats on every resume. The fetch writes seven boolean flags into SharedPrefs.
 * setupViews reads one of them to label the trading-password row, using whatever value the
 * preferences hold when it runs.
 */
package com.evvirio.stock.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.stock.ActivityCollector;
import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.util.SharedPrefs;
import com.evvirio.stock.util.ThreadPool;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this in onCreate and used for SharedPrefs lookups and intents, so it is null until
	 * onCreate has run.
	 */
	private Context context;
	private TextView titleView, dealPwdStatus;
	private ImageView backImage;
	private RelativeLayout dealPwdLayout, loginPwdLayout, mobilePhoneLayout;
	
	/**
	 * Posts an empty parameter list to the security-status endpoint from a ThreadPool worker. A
	 * failed HttpResult shows its message in a Snackbar, while a successful one has its JSON
	 * object copied into SharedPrefs one key at a time.
	 */
	private void loadSafeStatus() {
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
					HttpPoster poster = new HttpPoster("https://www.stockapp.example/APP/app/wdzh/wdzhaq/index");
					poster.post(postData, new HttpCallback() {
						@Override
						public void onResult(int statusCode, HttpResult result) {
							JSONObject rootObj;
							if (!result.isSuccess())
								Snackbar.make(titleView, result.getMsg(),Snackbar.LENGTH_LONG).show();
							else {
								try {
									rootObj = new JSONObject(result.getObject());
									// Each getBoolean throws JSONException if its key is missing
									// or not a boolean, which skips every later put. Flags already
									// written before that point stay stored.
									SharedPrefs.getInstance(context).putBoolean("remmenber_cert", rootObj.getBoolean("isSetCert"));
									SharedPrefs.getInstance(context).putBoolean("remmenber_dealpwd", rootObj.getBoolean("isSetDealpwd"));
									SharedPrefs.getInstance(context).putBoolean("remmenber_bankcard", rootObj.getBoolean("isBingingCard"));
									SharedPrefs.getInstance(context).putBoolean("remmenber_answer", rootObj.getBoolean("isSetPwdAnswer"));
									SharedPrefs.getInstance(context).putBoolean("remmenber_fxcp", rootObj.getBoolean("isFXCP"));
									SharedPrefs.getInstance(context).putBoolean("remmenber_email", rootObj.getBoolean("isValidateEmail"));
									SharedPrefs.getInstance(context).putBoolean("remmenber_phone", rootObj.getBoolean("isValidateMobilePhone"));					
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onError(Exception e) {
							// A thrown request reaches onError rather than onResult, so the user
							// sees this network message instead of a server message.
							Snackbar.make(titleView, "请求失败,请检查网络是否可用",Snackbar.LENGTH_LONG).show();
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
		titleView.setText(R.string.pwdmag);
		backImage = (ImageView) findViewById(R.id.back_img);
		backImage.setVisibility(View.VISIBLE);
		dealPwdStatus = (TextView) findViewById(R.id.dealpwd2);
		dealPwdLayout = (RelativeLayout) findViewById(R.id.dealpwd);
		mobilePhoneLayout = (RelativeLayout) findViewById(R.id.mobliephone);
		loginPwdLayout = (RelativeLayout) findViewById(R.id.login);
		
		// Defaults to false when the key has never been written, so a fresh install shows the
		// set-up label rather than the modify label.
		if (SharedPrefs.getInstance(context).getBoolean("remmenber_dealpwd", false)) {
			dealPwdStatus.setText("修改");
		} else {
			dealPwdStatus.setText(R.string.ljsz);
		}
	}

	@Override
	protected void loadData() {
		backImage.setOnClickListener(this);
		mobilePhoneLayout.setOnClickListener(this);
		dealPwdLayout.setOnClickListener(this);
		loginPwdLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The phone row leads nowhere yet and only shows a not-available Snackbar.
		case R.id.mobliephone:
			Snackbar.make(titleView, "暂未开通",Snackbar.LENGTH_LONG).show();
			break;
			
		case R.id.login:
			startActivity(new Intent(context, AlterLoginPwdActivity.class));
			break;
		case R.id.dealpwd:
			startActivity(new Intent(context, AlterDealPwdActivity.class));
			break;
		case R.id.back_img:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.person_activity_accountsafe);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, for example after a password screen finishes.
		// The request is only posted here, so setupViews on the next line reads the flag as it
		// stood before this fetch has a result.
		loadSafeStatus();
		setupViews();
		loadData();
	}
}
