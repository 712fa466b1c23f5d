/*
 * Runs a withdrawal screen. On creation it starts a background query; the reply arrives in the
 * main-thread Handler as message 400 and fills the bank logo, masked card number, available
 * balance and the bankInfo bundle, and decides whether a bank password is required. Tapping the
 * code button requests an SMS code (message 300); on success a Timer posts message 99 each second
 * to update the button's countdown. Tapping confirm validates the inputs and posts them with the
 * bankInfo fields; message 100 reports the result and 200 reports any request failure. Pool
 * threads only send messages, and all view changes happen in handleMessage.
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

/**
 * 银证转账-转账页面
 */
public class WithdrawActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private Button vcodeButton;
	private Button confirmButton;
	private ImageView backImage;
	private ImageView bankIcon;
	private TextView bankNameText;
	private TextView bankCardText;
	private TextView balanceText;
	private TextView titleText;
	private TextView chineseAmountText;
	private EditText amountInput; // 取款金额
	private EditText tradePasswordInput; // 交易密码
	private EditText vcodeInput;
	private EditText bankPasswordInput;// 银行密码

	/**
	 * Set only by the message-400 reply. While it is false, validateInput skips the bank password,
	 * and bankPassword keeps whatever it held before (initially null).
	 */
	private boolean bankPasswordRequired; // 银行密码是否必输
	private RelativeLayout bankLayout; // 银行密码框

	/**
	 * Static, so it is shared by every instance of this activity. onCreate and resetCountdown set
	 * it back to 120, and the timer thread decrements it after each tick message.
	 */
	private static int secondsLeft = 120;// 倒数秒数
	private static int period = 1000; // 计数间隔
	private static int initialDelay = 1000; // 开始延时
	private ColaProgressDialog loadingDialog;
	private ColaProgressDialog queryDialog;
	private Context context;
	/**
	 * Holds the raw available-balance string from the reply. validateInput compares the entered
	 * amount against it with Double.valueOf, so before the query returns, any positive amount
	 * fails the "higher than available" check.
	 */
	private String balance = "0";

	/* 提现金额 */
	private String amount;
	private String bankPassword;

	/**
	 * Both are rebuilt by startCountdown and set to null by resetCountdown, because a cancelled
	 * Timer cannot schedule again.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	private String vcode;
	private String tradePassword;
	/**
	 * Filled from the bank query reply and read by applyWithdraw for the zjzh, bz, yhdm, yhzh and
	 * jgdm parameters; yhzh has its spaces removed. Until the query succeeds, getString returns
	 * null for every key.
	 */
	private Bundle bankInfo = new Bundle();
	/**
	 * Created during construction on the main thread, so it handles messages there. Pool-thread
	 * callbacks pass their HttpResult as msg.obj: 100 is the submit reply, 300 the code reply, 400
	 * the bank query reply, 99 a timer tick and 200 any request failure.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 100: {
				loadingDialog.dismiss();
				HttpResult response = (HttpResult) msg.obj;
				if (response.isSuccess()) {
					ToastUtils.show(WithdrawActivity.this, "提现申请成功");
					// finish() runs only after FID_SQH is read. A success reply without that key
					// logs the exception and leaves the screen open after the success toast.
					try {
						JSONObject result = new JSONObject(response.getObject());
						result.getString("FID_SQH");
						WithdrawActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Only this exact server message resets the countdown and clears the code
					// field, so a new code must be requested. Any other failure message is shown
					// as received.
					if (response.getMsg().equals("交易密码有误")) {
						resetCountdown();
						ToastUtils.show(WithdrawActivity.this, "交易密码错误");
						vcodeInput.setText("");
					} else
						ToastUtils.show(WithdrawActivity.this, response.getMsg());
				}
			}
				break;
			case 300: {
				queryDialog.dismiss();
				HttpResult vcodeResponse = (HttpResult) msg.obj;
				if (vcodeResponse.isSuccess()) {
					// startCountdown calls resetCountdown first, so a second successful request
					// restarts from 120 instead of stacking timers.
					startCountdown(); // 开始倒数

					try {
						JSONObject result = new JSONObject(vcodeResponse.getObject());
						ToastUtils.show(WithdrawActivity.this,
								"已向" + result.getString("showPhone") + "发送验证码！");
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					ToastUtils.show(WithdrawActivity.this, "验证码发送失败");
				}
			}
				break;
			case 400: {
				queryDialog.dismiss();
				HttpResult indexResponse = (HttpResult) msg.obj;
				if (indexResponse.isSuccess()) {
					try {
						// These checks only show a toast; parsing still follows. With either body
						// the JSONObject constructor throws, the catch logs it, and the views stay
						// unchanged.
						if (indexResponse.getObject().equals("")) {
							ToastUtils.show(WithdrawActivity.this, "无记录");
						} else {
							if (indexResponse.getObject().equals("[]")) {
								ToastUtils.show(WithdrawActivity.this, "无记录");
							}
						}

						JSONObject result = new JSONObject(indexResponse.getObject());
						JSONObject bank = new JSONObject(
								result.getString("bankInfoResult"));
						JSONObject balance = new JSONObject(
								result.getString("zjzhResultBean"));
						BankIconUtils.setBankLogo(context, bankIcon,
								bankNameText, bank.getString("FID_YHDM"));
						BankIconUtils.setMaskedAccountNumber(context,
								bankCardText, bank.getString("FID_YHZH"));
						balanceText.setText(AmountFormatter
								.format(balance.getString("FID_KQZJ")));
						if (balance.getString("FID_KQZJ") == null) {
							WithdrawActivity.this.balance = "0.00";
						} else {
							WithdrawActivity.this.balance = balance
									.getString("FID_KQZJ");
						}

						bankInfo.putString("bz", bank.getString("FID_BZ"));
						bankInfo.putString("zjzh", bank.getString("FID_ZJZH"));
						bankInfo.putString("yhzh", bank.getString("FID_YHZH")
								.replace(" ", ""));
						bankInfo.putString("yhdm", bank.getString("FID_YHDM"));
						bankInfo.putString("yhmc", bank.getString("FID_YHDM"));
						bankInfo.putString("kyye", balance.getString("FID_KQZJ"));
						bankInfo.putString("jgdm", bank.getString("FID_JGDM"));
						// The bank password is required only when the nested yhmmxyFlag2 value
						// equals "1". A parse failure earlier in this block leaves the previous
						// value, which is false at start.
						bankPasswordRequired = "1".equals(new JSONObject(
								result.getString("yhmmxyFlagResult")).getString("yhmmxyFlag2"));

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					ToastUtils.show(WithdrawActivity.this, indexResponse.getMsg());
				}
			}
				break;
			case 99: {
				// Timer ticks are routed here so the button text is changed only on the main
				// thread.
				updateCountdownText();
			}
				break;
			case 200:
				// This message is shared by all three requests, so both dialogs are closed
				// whichever request failed.
				queryDialog.dismiss();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				ToastUtils.show(WithdrawActivity.this, "请求失败,请检查网络是否可用");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 验证输入信息
	 */
	private boolean validateInput() {
		// Checks the amount, the bank password when required, the trade password, then the code.
		// The first failure shows a toast, focuses the field and returns false. Each stored value
		// is cleared just before its own check, so fields after an early failure keep values from
		// an earlier attempt.
		boolean validated = false;
		amount = null;
		if (!Validator.isNotEmpty(amountInput.getText().toString().trim())
				|| ".".equals(amountInput.getText().toString().trim())) {
			ToastUtils.show(this, "请输入提现金额");
			amountInput.requestFocus();
			return validated;
		} else {
			String value = amountInput.getText().toString().trim();
			// Allows at most two decimals: "12.345" splits into "12" and "345", length 3, and is
			// rejected. "12." splits into one part and passes this check.
			if (value.contains(".")) {
				String parts[] = value.split("\\.");
				if (parts.length == 2) {
					if (parts[1].length() > 2) {
						ToastUtils.show(this, "提现金额小数点后面不能超过两位");
						return validated;
					}
				}
			}
			// The comparison uses doubles: with a balance of "100.00", input "100" passes and
			// "100.01" fails. The 999999999999 bound below is checked only after this one.
			if (Double.valueOf(value) > Double.valueOf(balance)) {
				ToastUtils.show(this, "提现金额不能高于可取金额");
				amountInput.requestFocus();
				return validated;
			} else if (Double.valueOf(value) == 0) {
				ToastUtils.show(this, "提现金额不能为0");
				amountInput.requestFocus();
				return validated;
			} else if (Double.valueOf(value) > 999999999999L) {
				ToastUtils.show(this, "提现金额不能大于亿元");
				amountInput.requestFocus();
				return validated;
			}
			amount = value;
			amountInput.requestFocus();
		}
		if (bankPasswordRequired) { // 如果银行密码必填且为空时提示用户
			bankPassword = null;
			if (Validator.isEditTextBlank(bankPasswordInput)) {
				ToastUtils.show(this, "请输入银行密码");
				bankPasswordInput.requestFocus();
				return validated;
			} else {
				bankPassword = bankPasswordInput.getText().toString().trim();
			}
		}
		// 验证交易密码
		tradePassword = null;
		if (!Validator.isNotEmpty(tradePasswordInput.getText().toString()
				.trim())) {
			ToastUtils.show(this, "请输入交易密码");
			tradePasswordInput.requestFocus();
			return validated;
		} else {
			String value = tradePasswordInput.getText().toString().trim();
			// Only the output of Base64Codec.encode is stored, so applyWithdraw sends the encoded
			// form as jymm.
			tradePassword = new String(Base64Codec.encode(value.getBytes())); // 编码
			tradePasswordInput.requestFocus();
		}
		// 验证验证码
		vcode = null;
		if (!Validator.isNotEmpty(vcodeInput.getText().toString().trim())) {
			ToastUtils.show(this, "请输入验证码");
			vcodeInput.requestFocus();
			return validated;
		} else {
			vcode = vcodeInput.getText().toString().trim();
			vcodeInput.requestFocus();
		}
		validated = true;
		return validated;
	}

	/**
	 * 提现申请
	 */
	private void applyWithdraw() {
		// A new dialog is created for each submit, and message 100 or 200 dismisses it.
		loadingDialog = ColaProgressDialog.create(context, "加载中", true, true,
				null);
		loadingDialog.show();
		// The amount, vcode, tradePassword and bankPassword read here were set by validateInput on
		// the main thread just before this call.
		ThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					// bankPassword is null unless a required bank password was entered in this or
					// an earlier attempt.
					parameters.add(new BasicNameValuePair("yhmm", bankPassword));
					parameters.add(new BasicNameValuePair("zjzh",
							bankInfo.getString("zjzh")));
					parameters.add(new BasicNameValuePair("bz",
							bankInfo.getString("bz")));
					parameters.add(new BasicNameValuePair("yhdm",
							bankInfo.getString("yhdm")));
					parameters.add(new BasicNameValuePair("yhzh",
							bankInfo.getString("yhzh")));
					parameters.add(new BasicNameValuePair("zzje", amount));
					parameters.add(new BasicNameValuePair("yzm", vcode));
					parameters.add(new BasicNameValuePair("jymm", tradePassword));
					parameters.add(new BasicNameValuePair("jgdm",
							bankInfo.getString("jgdm")));
					HttpPoster poster = new HttpPoster(
							"https://www.broker.example/APP/app/zjgl/index/transAccount/applyOutMoneySubmit");
					poster.post(parameters, new HttpCallback() {

						@Override
						public void onResult(int responseCode,
								HttpResult response) {
							Message msg = new Message();
							msg.what = 100;
							msg.obj = response;
							handler.sendMessage(msg);
						}

						@Override
						public void onError(Exception cause) {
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
	 * 查询银行信息
	 */
	private void loadBankInfo() {
		// queryDialog is created here; message 300 and message 200 also dismiss it, including for
		// the code request.
		queryDialog = ColaProgressDialog.create(context, "加载中", true, true,
				null);
		queryDialog.show();
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();

					// Posts an empty parameter list; the reply is handled as message 400.
					HttpPoster poster = new HttpPoster(
							"https://www.broker.example/APP/app/zjgl/index/transAccount/applySaveAndOutMoneyIndex");
					poster.post(parameters, new HttpCallback() {

						@Override
						public void onResult(int responseCode,
								HttpResult response) {
							Message msg = new Message();
							msg.what = 400;
							msg.obj = response;
							WithdrawActivity.this.handler.sendMessage(msg);
						}

						@Override
						public void onError(Exception cause) {
							WithdrawActivity.this.handler
									.sendEmptyMessage(200);
						}

					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		// Shows no dialog. The code button stays enabled until a success reply starts the
		// countdown.
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					HttpPoster poster = new HttpPoster(
							"https://www.broker.example/APP/app/zjgl/index/sendVcode");
					poster.post(parameters, new HttpCallback() {

						@Override
						public void onResult(int responseCode,
								HttpResult response) {
							Message msg = new Message();
							msg.what = 300;
							msg.obj = response;
							handler.sendMessage(msg);
						}

						@Override
						public void onError(Exception cause) {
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
	 * 倒计时启动
	 */
	@SuppressLint("ResourceAsColor")
	private void startCountdown() {
		// Cancels any running timer and resets secondsLeft to 120, so the null checks below always
		// create a new Timer and task.
		resetCountdown();
		vcodeButton.setEnabled(false);
		vcodeButton.setBackgroundColor(getResources().getColor(R.color.code_bg));
		if (timer == null) {
			timer = new Timer();
		}

		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// The tick is sent before secondsLeft is decremented on this timer thread. The
					// main thread reads the value whenever it handles message 99.
					Message msg = new Message();
					msg.what = 99;
					handler.sendMessage(msg);
					secondsLeft--;
				}
			};
		}
		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, initialDelay, period); // 1s递减一次
		}
	}

	/**
	 * 用户界面与内部状态复位
	 */
	private void resetCountdown() {
		// Also called on back press and after the trade-password error. It leaves the button
		// enabled and showing 120 in the sms_timer format.
		vcodeButton.setEnabled(true);
		vcodeButton.setBackgroundColor(Color.parseColor("#e3a325"));
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		secondsLeft = 120;
		vcodeButton.setText(String.format(
				getResources().getString(R.string.sms_timer), secondsLeft));
	}

	/**
	 * 更新倒数时间
	 */
	private void updateCountdownText() {
		// Values below 10 are padded by hand (7 becomes "07") and passed as a string, while other
		// values pass the int. The sms_timer format must therefore accept both.
		if (secondsLeft <= 0) { // 计时终止的时候
			resetCountdown();
		} else if (secondsLeft < 10) {
			vcodeButton.setText(String.format(
					getResources().getString(R.string.sms_timer), "0"
							+ String.valueOf(secondsLeft)));
		} else {
			vcodeButton.setText(String.format(
					getResources().getString(R.string.sms_timer), secondsLeft));
		}
	}

	@Override
	public void setupViews() {
		titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(R.string.withdraw);
		backImage = (ImageView) findViewById(R.id.back_img);
		backImage.setVisibility(View.VISIBLE);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		vcodeButton = (Button) findViewById(R.id.draw_vcode);
		chineseAmountText = (TextView) findViewById(R.id.chnword);
		chineseAmountText.setText("零元整");
		vcodeButton.setText(String.format(
				getResources().getString(R.string.sms_timer), secondsLeft));
		confirmButton = (Button) findViewById(R.id.with_confirm);
		bankLayout = (RelativeLayout) findViewById(R.id.bank_withdraw);

		bankPasswordInput = (EditText) findViewById(R.id.yhmm_with);
		amountInput = (EditText) findViewById(R.id.txje);
		bankNameText = (TextView) findViewById(R.id.yhmc);
		bankCardText = (TextView) findViewById(R.id.kahao);
		balanceText = (TextView) findViewById(R.id.kyye);
		tradePasswordInput = (EditText) findViewById(R.id.jymm_draw);
		vcodeInput = (EditText) findViewById(R.id.v_code);

	}

	@Override
	public void loadData() {
		// Listeners are attached only after setupViews has bound every view they use.
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		vcodeButton.setOnClickListener(this);
		amountInput.addTextChangedListener(new TextWatcher() {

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
				if (!Validator
						.isNotEmpty(amountInput.getText().toString().trim())
						|| ".".equals(amountInput.getText().toString().trim())) {
					chineseAmountText.setText("零元整");
				} else {
					double value = Double.valueOf(
							amountInput.getText().toString().trim())
							.doubleValue();
					chineseAmountText.setText(AmountFormatter.toChineseAmount(value));
				}
			}
		});
	}

	/**
	 * 提交
	 */
	public void submitWithdraw() {
		// applyWithdraw runs only when every check in validateInput passes.
		if (validateInput()) {
			applyWithdraw();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			// Stops the countdown timer before finishing.
			resetCountdown();
			finish();
			break;
		case R.id.with_confirm:
			this.submitWithdraw();
			break;
		case R.id.draw_vcode:
			this.sendVerifyCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面关闭时停止倒计时
		if (timer != null) {
			// Cancels only the Timer; the next onCreate resets the static secondsLeft.
			timer.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// secondsLeft is static, so a value left by an earlier instance is replaced with 120
		// before setupViews displays it.
		secondsLeft = 120;
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.person_activity_withdraw);

		// The request starts before setupViews, but its reply is handled on the main thread only
		// after onCreate returns, when the views exist.
		this.loadBankInfo();
		this.setupViews();
		this.loadData();
	}
}
