/*
 * Drives the login screen: it loads a captcha image in the background, checks the username,
 * captcha and password fields, posts them from a pool thread, and handles the reply on the main
 * thread through a Handler. Loading a captcha stores the session id from its Set-Cookie header as
 * a placeholder user. A successful login replaces that user with the full user built from the
 * reply. It also saves the account name, starts fetching account setting flags into preferences,
 * and opens MainActivity. onCreate must set the static appContext before setupViews runs, because
 * setupViews reads preferences through it.
 */
package com.evvirio.stock.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.bean.User;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.ui.MainActivity;
import com.evvirio.stock.ui.more.updata.UpdateChecker;
import com.evvirio.stock.util.Base64Codec;
import com.evvirio.stock.util.ColaProgressDialog;
import com.evvirio.stock.util.DeviceInfo;
import com.evvirio.stock.util.SharedPrefs;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText usernameEdit;

	private EditText passwordEdit;

	private EditText captchaEdit;

	private Button loginButton;

	private TextView rememberIcon;

	private TextView titleText;

	private LinearLayout rememberLayout;

	private TextView registerText;

	private String username;

	private String password;

	private String captcha;

	/**
	 * Set in onCreate and used by preferences, the progress dialog and the pool-thread callbacks.
	 */
	private static Context appContext;

	/**
	 * Shared by every CaptchaLoadTask, which clears it before a load and fills it after.
	 */
	private static ImageView captchaImage;

	/**
	 * Created in doLogin and dismissed by the handler on every message it gets.
	 */
	private ColaProgressDialog loadingDialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoginActivity.this.loadingDialog.dismiss();
			switch (msg.what) {
			case 200:
				HttpResult result = (HttpResult) msg.obj;
				if (!result.isSuccess()) {
					// Three server messages for bad credentials all produce the same toast.
					if (result.getMsg().equals("-104:用户名或密码错误") || result.getMsg().equals("-109:用户名或者密码不存在")
							|| result.getMsg().equals("-102:用户名或密码错误")) {
						ToastUtils.show(LoginActivity.this, "用户名或密码错误");
					} else if (result.getMsg().equals("您输入的验证码有误")) {
						ToastUtils.show(LoginActivity.this, result.getMsg());
						// A rejected captcha is not reused, so a fresh image is requested, which
						// also stores a new session id.
						new CaptchaLoadTask().execute("https://www.trading.example/APP/captcha?t=1431221391818");
					} else {
						ToastUtils.show(LoginActivity.this, result.getMsg());
					}
				} else {
					try {
						// getString throws when any key is missing, so an incomplete reply is only
						// logged and the user stays on this screen.
						JSONObject obj = new JSONObject(result.getObject());
						User suser = new User();
						suser.setKhh(obj.getString("khh"));
						suser.setSessionId(obj.getString("sessionId"));
						suser.setKhxm(obj.getString("khxm"));
						suser.setYyb(obj.getString("yyb"));
						suser.setUsername(obj.getString("username"));
						suser.setKhqz(obj.getString("khqz"));

						suser.setFXDJ_ZDF(obj.getString("FXDJ_ZDF"));
						suser.setFXDJ_ID(obj.getString("FXDJ_ID"));
						suser.setFXDJ_DJMC(obj.getString("FXDJ_DJMC"));
						suser.setFID_MOBILE(obj.getString("FID_MOBILE"));
						suser.setFID_JGBZ(obj.getString("FID_JGBZ"));

						// Saves the raw field text, untrimmed, which setupViews preloads on the
						// next launch.
						SharedPrefs.getInstance(LoginActivity.this).putString("remmenber_account",
								usernameEdit.getText().toString());

						// 密码不保存在设备上，并清除以前保存的密码
						SharedPrefs.getInstance(LoginActivity.this).putString("remmenber_pwd", "");
						// Runs on a pool thread, so its preference writes can finish after this
						// activity has gone.
						fetchAccountSettings();
						UserSession.getInstance().setUser(LoginActivity.this, suser);
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						// Finishing removes the login screen, so Back from MainActivity does not
						// return here.
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 500:
				ToastUtils.show(LoginActivity.this, "请求失败,请检查网络是否可用");
				break;

			}
		}

	};

	/**
	 * Called on CaptchaLoadTask's background thread. Returns null on a bad URL or IO failure, and
	 * the connection is disconnected in every case.
	 */
	private Bitmap loadCaptchaBitmap(String url) {

		Bitmap b = null;
		InputStream i;
		HttpURLConnection urlConnection = null;
		try {
			URL u = new URL(url);
			urlConnection = (HttpURLConnection) u.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			String cookie = urlConnection.getHeaderField("Set-Cookie");
			if (cookie != null && !"".equals(cookie)) {
				// Takes the text between the first '=' and the first ';', for example "sid=abc;
				// Path=/" gives "abc".
				String sessionId = cookie.substring(cookie.indexOf("=") + 1, cookie.indexOf(";"));
				User suser = new User();
				// Placeholder user holding only the session id, with khh set to "-1"; a successful
				// login replaces it.
				suser.setKhh("-1");
				suser.setSessionId(sessionId);
				UserSession.getInstance().setUser(appContext, suser);
			} else {
				ToastUtils.show(this, "验证码加载失败，请稍后再试");
			}
			// The image is still read when no cookie came back; decodeStream returns null for data
			// it cannot decode.
			i = urlConnection.getInputStream();
			b = BitmapFactory.decodeStream(i);
			i.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return b;

	}

	// 校验输入，并对密码进行编码
	private boolean validateInput() {
		// Checks the username first, then the captcha, then the password. It stops at the first
		// blank field, shows a toast, focuses that field and returns false. Each field is reset to
		// null only when its check is reached.
		boolean validate = false;
		username = null;
		if (Validator.isEditTextBlank(this.usernameEdit)) {
			ToastUtils.show(this, "请输入用户名");
			this.usernameEdit.requestFocus();
		} else {
			username = this.usernameEdit.getText().toString().trim();
			this.usernameEdit.requestFocus();
			captcha = null;
			if (Validator.isEditTextBlank(captchaEdit)) {
				ToastUtils.show(this, "请输入验证码");
				this.captchaEdit.requestFocus();
			} else {
				captcha = this.captchaEdit.getText().toString().trim();
				this.captchaEdit.requestFocus();
				password = null;

				if (Validator.isEditTextBlank(this.passwordEdit)) {

					ToastUtils.show(this, "请输入密码");
					this.passwordEdit.requestFocus();

				} else {
					String pwd = this.passwordEdit.getText().toString().trim();
					// The trimmed password is kept only in encoded form, and that encoded value is
					// what doLogin sends. getBytes uses the platform default charset.
					password = new String(Base64Codec.encode(pwd.getBytes()));
					validate = true;
				}
			}
		}
		return validate;
	}

	/**
	 * Posts an empty parameter list from a pool thread. On success it copies seven boolean flags
	 * from the reply into preferences; on failure it only shows a toast.
	 */
	private void fetchAccountSettings() {
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					HttpPoster poster = new HttpPoster("https://www.trading.example/APP/app/wdzh/wdzhaq/index");
					poster.post(params, new HttpCallback() {
						@Override
						public void onResult(int statusCode, HttpResult httpResult) {

							if (!httpResult.isSuccess()) {

								ToastUtils.show(LoginActivity.this, httpResult.getMsg());
							} else {
								try {
									JSONObject module = new JSONObject(httpResult.getObject());
									// A missing key throws and skips the remaining writes, while
									// the flags already written stay saved.
									SharedPrefs.getInstance(appContext).putBoolean("remmenber_cert",
											module.getBoolean("isSetCert"));
									SharedPrefs.getInstance(appContext).putBoolean("remmenber_dealpwd",
											module.getBoolean("isSetDealpwd"));
									SharedPrefs.getInstance(appContext).putBoolean("remmenber_bankcard",
											module.getBoolean("isBingingCard"));
									SharedPrefs.getInstance(appContext).putBoolean("remmenber_answer",
											module.getBoolean("isSetPwdAnswer"));
									SharedPrefs.getInstance(appContext).putBoolean("remmenber_fxcp",
											module.getBoolean("isFXCP"));
									SharedPrefs.getInstance(appContext).putBoolean("remmenber_email",
											module.getBoolean("isValidateEmail"));
									SharedPrefs.getInstance(appContext).putBoolean("remmenber_phone",
											module.getBoolean("isValidateMobilePhone"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onError(Exception e) {
							ToastUtils.show(LoginActivity.this, "请求失败,请检查网络是否可用");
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
		// Relies on appContext having been set by onCreate.
		UpdateChecker.checkUpdate(appContext, 0);
		titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(R.string.login_title);
		loginButton = (Button) findViewById(R.id.btn_login);
		captchaImage = (ImageView) findViewById(R.id.img_vcode);
		rememberIcon = (TextView) this.findViewById(R.id.is_image);
		registerText = (TextView) this.findViewById(R.id.regeister_img);
		registerText.setText(R.string.register_title);
		rememberLayout = (LinearLayout) this.findViewById(R.id.is_select);
		usernameEdit = (EditText) this.findViewById(R.id.et_username);
		passwordEdit = (EditText) this.findViewById(R.id.et_userpwd);
		captchaEdit = (EditText) this.findViewById(R.id.img_code);
		usernameEdit.setText(SharedPrefs.getInstance(appContext).getString("remmenber_account", ""));
		// The password field is filled from preferences only while the remember setting is on.
		if (SharedPrefs.getInstance(appContext).getBoolean("remmenber_setting", false) == true) {
			rememberIcon.setBackgroundResource(R.mipmap.select);
			this.passwordEdit.setText(SharedPrefs.getInstance(appContext).getString("remmenber_pwd", ""));
		} else {
			rememberIcon.setBackgroundResource(R.mipmap.un_select);
			this.passwordEdit.setText("");
		}

		// The first captcha load, which also stores the session id for this screen.
		new CaptchaLoadTask().execute("https://www.trading.example/APP/captcha?t=1431221391818");

	}

	/**
	 * An AsyncTask instance can execute only once, so each load creates a new task.
	 */
	class CaptchaLoadTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... path) {

			return downloadCaptcha(path);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			showCaptcha(result);

		}

		@Override
		protected void onPreExecute() {
			// 清空旧的验证码图片
			super.onPreExecute();
			// Clearing first means a failed load leaves the image blank rather than showing a
			// stale captcha.
			captchaImage.setImageBitmap(null);
		}

		protected Bitmap downloadCaptcha(String... path) {

			return loadCaptchaBitmap(path[0]);

		}

		protected void showCaptcha(Bitmap result) {
			super.onPostExecute(result);
			// On null the image stays cleared from onPreExecute.
			if (result != null) {
				captchaImage.setImageBitmap(result);
			}

		}
	}

	@Override
	protected void loadData() {
		// Attached after setupViews has found the views; onClick tells them apart by id.
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		captchaImage.setOnClickListener(this);
		rememberLayout.setOnClickListener(this);

	}

	/**
	 * When any field is blank, the only effect is the toast and focus from validateInput.
	 */
	public void attemptLogin() {
		if (validateInput()) {
			doLogin();
		}
	}

	protected void doLogin() {
		// Shown before the request starts; the handler dismisses it on either result.
		this.loadingDialog = ColaProgressDialog.create(appContext, "加载中", true, true, null);
		this.loadingDialog.show();

		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("username", username));
					params.add(new BasicNameValuePair("password", password));
					params.add(new BasicNameValuePair("captcha", captcha));
					// Sends the device MAC from DeviceInfo along with the credentials.
					params.add(new BasicNameValuePair("mac", DeviceInfo.getMacAddress(appContext)));
					HttpPoster poster = new HttpPoster("https://www.trading.example/APP/service/checkLogin");
					poster.post(params, new HttpCallback() {
						@Override
						public void onResult(int statusCode, HttpResult httpResult) {
							// The result is passed to the handler so the toast, preference writes
							// and navigation run on the main thread.
							Message msg = new Message();
							msg.what = 200;
							msg.obj = httpResult;
							LoginActivity.this.handler.sendMessage(msg);
						}

						@Override
						public void onError(Exception e) {
							LoginActivity.this.handler.sendEmptyMessage(500);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			attemptLogin();
			break;
		case R.id.is_select:
			// Toggles the remember setting. Turning it off also clears any saved password.
			if (SharedPrefs.getInstance(appContext).getBoolean("remmenber_setting", false) == true) {
				rememberIcon.setBackgroundResource(R.mipmap.un_select);
				SharedPrefs.getInstance(appContext).putBoolean("remmenber_setting", false);
				SharedPrefs.getInstance(appContext).putString("remmenber_pwd", "");
			} else {
				rememberIcon.setBackgroundResource(R.mipmap.select);
				SharedPrefs.getInstance(appContext).putBoolean("remmenber_setting", true);
			}
			break;
		case R.id.img_vcode:
			// Tapping the image requests a new captcha and a new session id.
			new CaptchaLoadTask().execute("https://www.trading.example/APP/captcha?t=1431221391818");
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_acitivity_login);
		// Must come before setupViews, which checks for updates and reads preferences through
		// appContext.
		LoginActivity.appContext = this;
		setupViews();
		loadData();
	}
}
