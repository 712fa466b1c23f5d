/*
 * Lets the user apply to move money from the bound bank card into the capital account, guarded by
 * a trade password, an optional bank password and an SMS code. onCreate calls loadApplyIndex,
 * which fills the card, the balance and the bankInfo bundle and sets bankPwdRequired. sendVcode
 * requests a code and, on success, starts a 120-tick countdown on the code button. submit runs
 * validateInput and then postRecharge with the collected fields. Worker threads post results to
 * the main-thread handler as what 400, 300 or 100, with 200 for any network error and 99 for each
 * countdown tick.
 */
package com.evvirio.stock.ui.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.stock.ActivityCollector;
import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.util.AmountFormatter;
import com.evvirio.stock.util.Base64Codec;
import com.evvirio.stock.util.BankIconUtils;
import com.evvirio.stock.util.ColaProgressDialog;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The timer first fires one second after scheduling and then every second, so 120 ticks make a
	 * two-minute wait.
	 */
	private static int timerDelay = 1000;// 计时器任务开始延迟
	private static int timerPeriod = 1000;// 计时器任务开始时间间隔
	/**
	 * Static, so it is shared by every instance; onCreate and resetCountdown set it back to 120.
	 */
	private static int countdown = 120;// 计时剩余时间
	private Context context;
	private static final String APPLY_INDEX_URL = "https://www.trade.example/APP/app/zjgl/index/transAccount/applySaveAndOutMoneyIndex";
	private static final String APPLY_SAVE_URL = "https://www.trade.example/APP/app/zjgl/index/transAccount/applySaveMoneySubmit";
	private static final String VCODE_URL = "https://www.trade.example/APP/app/zjgl/index/sendVcode";
	private TextView titleView;// 标题view
	private ImageView backImage;// 返回按钮
	private ImageView bankIcon;// 银行图标
	private EditText amountEdit;// 充值金额
	private Button confirmButton;// 确认按钮
	private Button vcodeButton;// 获取验证码按钮
	private EditText tradePwdEdit;// 交易密码
	private EditText bankPwdEdit;// 银行密码
	private EditText vcodeEdit;// 验证码
	private TextView bankNameView;// 银行名称
	private TextView cardNoView;// 银行卡号
	private TextView balanceView;// 可用余额
	private TextView chineseAmountView;// 中文大写金额
	private String amountText;
	private String encodedTradePwd;
	private String vcodeText;
	private String bankPwdText;
	private RelativeLayout bankRechargeLayout;
	private ColaProgressDialog initDialog;// 加载对话框
	private ColaProgressDialog submitDialog;// 提交对话框
	private ColaProgressDialog vcodeDialog;// 发送验证码对话框
	/**
	 * Set from the index reply's yhmmxyFlag1; only the value "1" makes validateInput demand the
	 * bank password.
	 */
	private boolean bankPwdRequired = false;
	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;
	/**
	 * Filled by the 400 reply and read by postRecharge; Bundle.getString returns null for keys
	 * that were never put.
	 */
	private Bundle bankInfo = new Bundle();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// On success the screen closes. On the trade-password error, resetCountdown
				// re-enables the code button and the entered code is cleared.
				submitDialog.dismiss();
				HttpResult result = (HttpResult) msg.obj;
				if (result.isSuccess()) {
					ToastUtils.show(RechargeActivity.this, "充值申请成功");
					finish();
				} else {
					if (result.getMsg().equals("交易密码有误")) {
						resetCountdown();
						ToastUtils.show(RechargeActivity.this, "交易密码错误");
						vcodeEdit.setText("");
					} else {
						ToastUtils.show(RechargeActivity.this, result.getMsg());
					}
				}
				break;
			case 300:
				// The countdown starts only after a successful send; if showPhone cannot be read,
				// only the toast is skipped.
				vcodeDialog.dismiss();
				HttpResult vcodeResult = (HttpResult) msg.obj;
				if (vcodeResult.isSuccess()) {
					startCountdown();
					try {
						JSONObject jsonObject = new JSONObject(vcodeResult.getObject());
						ToastUtils.show(RechargeActivity.this, "已向" + jsonObject.getString("showPhone") + "发送验证码！");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.show(RechargeActivity.this, "验证码发送失败");
				}
				break;
			case 400:
				initDialog.dismiss();
				HttpResult indexResult = (HttpResult) msg.obj;
				if (indexResult.isSuccess()) {
					try {
						if (indexResult.getObject().equals("")) {
							ToastUtils.show(RechargeActivity.this, "无记录");
						} else {
							if (indexResult.getObject().equals("[]")) {
								ToastUtils.show(RechargeActivity.this, "无记录");
							}
						}
						// The reply is an object whose bankInfoResult, zjzhResultBean and
						// yhmmxyFlagResult entries are JSON strings, so each is parsed a second
						// time.
						JSONObject jsonObject = new JSONObject(indexResult.getObject());
						// 银行卡信息
						JSONObject bankJson = new JSONObject(jsonObject.getString("bankInfoResult"));
						// 账户信息
						JSONObject fundJson = new JSONObject(jsonObject.getString("zjzhResultBean"));
						BankIconUtils.setBankLogo(context, bankIcon, bankNameView, bankJson.getString("FID_YHDM"));
						BankIconUtils.setMaskedAccountNumber(context, cardNoView, bankJson.getString("FID_YHZH"));
						balanceView.setText(AmountFormatter.format(fundJson.getString("FID_KQZJ")));// 可用余额
						bankInfo.putString("bz", bankJson.getString("FID_BZ"));
						bankInfo.putString("zjzh", bankJson.getString("FID_ZJZH"));// 转入资金账号
						// Spaces are stripped from the account number before it is stored, so
						// "6222 0000" is sent as "62220000".
						bankInfo.putString("yhzh", bankJson.getString("FID_YHZH").replace(" ", ""));//银行账号
						bankInfo.putString("yhdm", bankJson.getString("FID_YHDM"));// 转入银行代码
						bankInfo.putString("yhmc", bankJson.getString("FID_YHDM"));// 转入银行名称
						bankInfo.putString("kyye", fundJson.getString("FID_KQZJ"));// 可用余额
						bankInfo.putString("jgdm", bankJson.getString("FID_JGDM"));// 机构代码
						// 银行密码是否必输
						bankPwdRequired = "1".equals(new JSONObject(jsonObject.getString("yhmmxyFlagResult")).getString("yhmmxyFlag1"));
					} catch (Exception e) {
						// A missing key stops the fill partway, leaving bankInfo partly set and
						// bankPwdRequired unchanged.
						e.printStackTrace();
					}
				} else {
					ToastUtils.show(RechargeActivity.this, indexResult.getMsg());
				}
				break;
			case 200:
				// This is the shared error path. initDialog is created in onCreate before any
				// click is possible, so it exists here; the other two dialogs exist only once
				// their action has been used.
				initDialog.dismiss();
				if (submitDialog != null) {
					submitDialog.dismiss();
				}
				if (vcodeDialog != null) {
					vcodeDialog.dismiss();
				}
				ToastUtils.show(RechargeActivity.this, "请求失败,请检查网络是否可用");
				break;
			// count down
			case 99:
				// Each Timer tick arrives here so that the button text is changed on the main
				// thread.
				updateCountdownText();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Checks the amount, the trade password, the bank password when required, and the code, in
	 * that order. It stops at the first problem with a toast and moves focus to that field. On
	 * success it leaves amountText, encodedTradePwd, bankPwdText and vcodeText set for
	 * postRecharge, and it returns true only when every check passes.
	 */
	private boolean validateInput() {
		boolean valid = false;
		amountText = null;
		// An empty field or a lone dot counts as no amount, since Double.valueOf would throw on
		// ".".
		if (!Validator.isNotEmpty(amountEdit.getText().toString().trim()) || ".".equals(amountEdit.getText().toString().trim())) {
			ToastUtils.show(this, "请输入充值金额");
			amountEdit.requestFocus();
		} else {
			String amount = amountEdit.getText().toString().trim();
			// 验证输入的充值金额的小数点有无超过两位
			if (amount.contains(".")) {
				// For example, 12.345 splits into 12 and 345, and its three decimals are refused;
				// 12.3 passes.
				String[] amounts = amount.split("\\.");
				if (amounts.length == 2) {
					if (amounts[1].length() > 2) {
						ToastUtils.show(this, "充值金额小数点后面不能超过两位");
						return false;
					}
				}
			}
			// 验证输入的充值金额
			if (Double.valueOf(amount) == 0) {
				// Reached for inputs like 0 or 0.00, which both parse to zero.
				ToastUtils.show(this, "充值金额不能为0");
				amountEdit.requestFocus();
			} else if (Double.valueOf(amount) > 999999999999.0) {
				// The ceiling is 999999999999.0, so 1000000000000 is refused while 999999999999
				// passes.
				ToastUtils.show(this, "充值金额不能超过万亿元");
				amountEdit.requestFocus();
			} else {
				amountText = amount;
				amountEdit.requestFocus();

				encodedTradePwd = null;
				if (Validator.isEditTextBlank(tradePwdEdit)) {
					ToastUtils.show(RechargeActivity.this, "请输入交易密码");
					tradePwdEdit.requestFocus();
				} else {
					String tradePwd = tradePwdEdit.getText().toString().trim();
					// The trade password is sent Base64-encoded from its platform-default bytes,
					// not as typed.
					encodedTradePwd = new String(Base64Codec.encode(tradePwd.getBytes()));
					tradePwdEdit.requestFocus();

					// When this flag is false, bankPwdText keeps its previous value, which is null
					// unless it was set earlier.
					if (bankPwdRequired) {
						bankPwdText = null;
						if (Validator.isEditTextBlank(bankPwdEdit)) {
							ToastUtils.show(RechargeActivity.this, "请输入银行密码");
							bankPwdEdit.requestFocus();
							return false;
						}
						bankPwdText = bankPwdEdit.getText().toString().trim();
					}

					vcodeText = null;
					if (Validator.isEditTextBlank(vcodeEdit)) {
						ToastUtils.show(RechargeActivity.this, "请输入验证码");
						vcodeEdit.requestFocus();
					} else {
						vcodeText = vcodeEdit.getText().toString().trim();
						vcodeEdit.requestFocus();
						valid = true;
					}
				}
			}
		}
		return valid;
	}

		//进入充值页面加载页面信息
		private void loadApplyIndex() {
			// The dialog is shown before the worker starts; the 400 and 200 handler branches
			// dismiss it.
			initDialog = ColaProgressDialog.create(context, "加载中", true, true, null);
			initDialog.show();
			ThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						HttpPoster poster = new HttpPoster(APPLY_INDEX_URL);
						poster.post(params, new HttpCallback() {
							@Override
							public void onResult(int statusCode, HttpResult resultObject) {
								Message msg = new Message();
								msg.what = 400;
								msg.obj = resultObject;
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
		
	/**
	 * 保存充值信息
	 */
	private void postRecharge() {
		submitDialog = ColaProgressDialog.create(context, "加载中", true, true, null);
		submitDialog.show();
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Values come from validateInput and from bankInfo; zzje is the trimmed amount
					// text exactly as typed, for example "12.30".
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("yhmm", bankPwdText));//银行密码
					params.add(new BasicNameValuePair("zjzh", bankInfo.getString("zjzh")));//转入资金账户
					params.add(new BasicNameValuePair("bz", bankInfo.getString("bz")));
					params.add(new BasicNameValuePair("yhdm", bankInfo.getString("yhdm")));//转入银行代码
					params.add(new BasicNameValuePair("yhzh", bankInfo.getString("yhzh")));//银行账号
					params.add(new BasicNameValuePair("zzje", amountText));
					params.add(new BasicNameValuePair("yzm", vcodeText));
					params.add(new BasicNameValuePair("jymm", encodedTradePwd));
					params.add(new BasicNameValuePair("jgdm", bankInfo.getString("jgdm")));//机构代码
					HttpPoster poster = new HttpPoster(APPLY_SAVE_URL);
					poster.post(params, new HttpCallback() {
						@Override
						public void onResult(int statusCode, HttpResult resultObject) {
							Message msg = new Message();
							msg.what = 100;
							msg.obj = resultObject;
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

	private void sendVcode() {
		// Posts no parameters; the reply's showPhone is echoed in the success toast.
		vcodeDialog = ColaProgressDialog.create(context, "加载中", true, true, null);
		vcodeDialog.show();
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					HttpPoster poster = new HttpPoster(VCODE_URL);
					poster.post(params, new HttpCallback() {
						@Override
						public void onResult(int statusCode, HttpResult resultObject) {
							Message msg = new Message();
							msg.what = 300;
							msg.obj = resultObject;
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

	@SuppressLint("ResourceAsColor")
	private void startCountdown() {
		// Cancels any running timer first, so repeated sends never run two tick sources at once;
		// this also resets countdown to 120 before the button is disabled again.
		resetCountdown();
		// 设置申请验证码按钮不可点击，显示发送倒计时
		vcodeButton.setEnabled(false);
		vcodeButton.setBackgroundColor(getResources().getColor(R.color.code_bg));
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		if (countdownTask == null) {
			countdownTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 99;// 计时消息
					handler.sendMessage(msg);
					// Each tick posts a 99 message and lowers the shared countdown; the handler
					// redraws from that value and resets once it reaches zero.
					countdown--;// 减1
				}
			};
		}
		if (countdownTimer != null && countdownTask != null) {
			countdownTimer.schedule(countdownTask, timerDelay, timerPeriod);
		}
	}

	/**
	 * 重置验证码发送状态
	 */
	@SuppressLint("ResourceAsColor")
	private void resetCountdown() {
		// 设置申请验证码按钮可点击
		vcodeButton.setEnabled(true);
		vcodeButton.setBackgroundColor(Color.parseColor("#e3a325"));
		if (countdownTimer != null) {
			countdownTimer.cancel();
			// A cancelled Timer cannot be scheduled again, so both objects are dropped here and
			// startCountdown builds new ones.
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		countdown = 120;
		vcodeButton.setText(String.format(getResources().getString(R.string.sms_timer), countdown));
	}

	/**
	 * 更新验证码发送剩余时间显示
	 */
	private void updateCountdownText() {
		// At zero or below, the button is restored. Values under ten get a leading zero: the char
		// '0' joined with "7" gives "07".
		if (countdown <= 0) {
			resetCountdown();
		} else {
			if (countdown < 10) {
				vcodeButton.setText(String.format(getResources().getString(R.string.sms_timer), '0' + String.valueOf(countdown)));
			} else {
				vcodeButton.setText(String.format(getResources().getString(R.string.sms_timer), countdown));
			}
		}
	}

	@Override
	protected void setupViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.recharge);
		backImage =  (ImageView) findViewById(R.id.back_img);
		backImage.setVisibility(View.VISIBLE);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		chineseAmountView = (TextView) findViewById(R.id.chnword_re);
		chineseAmountView.setText("零元整");
		confirmButton = (Button) findViewById(R.id.rech_confirm);
		vcodeButton = (Button) findViewById(R.id.rech_vcode);
		// The button starts out showing the full countdown value, which is 120 after onCreate.
		vcodeButton.setText(String.format(getResources().getString(R.string.sms_timer), countdown));
		amountEdit = (EditText) findViewById(R.id.czje);
		tradePwdEdit = (EditText) findViewById(R.id.jymm_rech);
		bankPwdEdit = (EditText) findViewById(R.id.yhmm_rech);
		vcodeEdit = (EditText) findViewById(R.id.r_code);
		bankNameView = (TextView) findViewById(R.id.yhmc);
		cardNoView = (TextView) findViewById(R.id.kahao);
		balanceView = (TextView) findViewById(R.id.kyye);
		bankRechargeLayout = (RelativeLayout) findViewById(R.id.bank_recharge);
	}

	@Override
	protected void loadData() {
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		vcodeButton.setOnClickListener(this);
		amountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 只输入小数点时按未输入金额处理
				if (!Validator.isNotEmpty(amountEdit.getText().toString().trim()) || ".".equals(amountEdit.getText().toString().trim())) {
					chineseAmountView.setText("零元整");
				} else {
					// Shows the typed amount in Chinese written form; an empty field or a lone dot
					// shows the zero text instead, because parsing would fail.
					double jine = Double.valueOf(amountEdit.getText().toString().trim());
					chineseAmountView.setText(AmountFormatter.toChineseAmount(jine));
				}

			}
		});
	}

	/**
	 * 提交充值申请
	 */
	public void submit() {
		// Nothing is posted unless every field check passes.
		if (validateInput()) {
			postRecharge();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rech_vcode:
			sendVcode();
			break;
		case R.id.rech_confirm:
			submit();
			break;
		case R.id.back_img:
			// Stops the countdown before finishing so no ticks keep arriving for a closed screen.
			resetCountdown();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面关闭时停止倒计时
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Reset here because the static value may still hold a partial count from an earlier
		// instance.
		countdown = 120;
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.person_activity_recharge);
		// Started before setupViews, but the 400 reply is a message for the main looper, so it
		// cannot be handled until onCreate returns and the views exist.
		loadApplyIndex();
		setupViews();
		loadData();
	}
}
