/*
 * Shows the signed-in user's profile and bound bank card, and sends taps to the bind or unbind
 * screens. onCreate builds the views, fills name and mobile from UserSession, and attaches click
 * listeners. Each onResume fetches account info and bank cards again on ThreadPool workers. Every
 * HttpPoster callback wraps its HttpResult in a Message for the main-thread handler: what 100 is
 * bank cards, 300 is account info and 200 is a network error from either request, so all view
 * updates happen on the UI thread.
 */
package com.evvirio.stock.ui.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.ui.person.escrow.BankRemoveActivity;
import com.evvirio.stock.ui.person.escrow.EscrowBankActivity;
import com.evvirio.stock.util.BankIconUtils;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
	private static final String INFO_URL = "https://www.trade.example/APP/app/wdzh/account/updateUserInfo";
	private static final String BANK_URL = "https://www.trade.example/APP/app/wdzh/wdyhk/index";
	private TextView titleView;// 标题view
	private ImageView backImage;// 返回按钮
	private ImageView bankIcon;// 银行图标
	private TextView idCardView;// 身份证号
	private TextView userNameView;// 用户名称
	private TextView mobileView;// 用户手机号码
	private TextView bankBranchView;// 开户行
	private TextView capitalAccountView;// 资金账户
	private TextView bankMsgView;// 用户银行卡信息
	private TextView bankAccountView;// 用户银行卡账号
	private RelativeLayout bindBankLayout;// 绑定银行卡布局
	private RelativeLayout unbindBankLayout;// 解绑银行卡布局
	private LinearLayout accountLayout;// 资金账户布局
	/**
	 * Holds the bindBankCardWay value of the first card in the latest bank-card reply.
	 */
	private String bankWay;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				HttpResult result = (HttpResult) msg.obj;
				if (result.isSuccess()) {
					try {
						// An empty payload and an empty JSON array both mean no card is bound;
						// neither case changes the layout visibility.
						if (result.getObject().equals("")) {
							ToastUtils.show(PersonInfoActivity.this, "未绑定银行卡");
						} else {
							if (result.getObject().equals("[]")) {
								ToastUtils.show(PersonInfoActivity.this, "未绑定银行卡");
							} else {
								// Only element 0 of the array is shown, so a reply listing two
								// cards still displays just the first.
								JSONArray array = new JSONArray(result.getObject());
								JSONObject data = array.getJSONObject(0);
								bankWay = data.getString("bindBankCardWay");
								BankIconUtils.setBankLogo(PersonInfoActivity.this, bankIcon, bankMsgView, data.getString("FID_YHDM"));
								BankIconUtils.setMaskedAccountNumber(PersonInfoActivity.this, bankAccountView, data.getString("FID_YHZH"));
								// With a card present, the bind row is hidden and the unbind row
								// shown, so a tap on it leads to BankRemoveActivity.
								bindBankLayout.setVisibility(View.GONE);
								unbindBankLayout.setVisibility(View.VISIBLE);
								if ("0".equals(bankWay)) {
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show(PersonInfoActivity.this, getString(R.string.get_fail));
					}
				} else {
					// These two server messages leave both rows as they were with no toast; any
					// other failure message is shown and the bind row made visible.
					if (result.getMsg().equals("客户号未生成") || result.getMsg().equals("银行卡信息不存在")) {
					} else {
						ToastUtils.show(PersonInfoActivity.this, result.getMsg());
						bindBankLayout.setVisibility(View.VISIBLE);
						unbindBankLayout.setVisibility(View.GONE);
					}
				}
				break;
			// Both requests report failures here, so a single outage can show this toast twice.
			case 200:
				ToastUtils.show(PersonInfoActivity.this, "请求失败,请检查网络是否可用");
				break;
			case 300:
				HttpResult infoResult = (HttpResult) msg.obj;
				if (infoResult.isSuccess()) {
					try {
						JSONObject jsonObject = new JSONObject(infoResult.getObject());
						// An empty FID_KHH hides the account block and marks the ID as not
						// verified; otherwise FID_ZJBH, KHH and FID_ZJZH fill the ID, branch and
						// capital account views.
						if (jsonObject.getString("FID_KHH").equals("")) {
							accountLayout.setVisibility(View.GONE);
							idCardView.setText("未实名认证");
						} else {
							accountLayout.setVisibility(View.VISIBLE);
							idCardView.setText(jsonObject.getString("FID_ZJBH"));
							bankBranchView.setText(jsonObject.getString("KHH"));
							capitalAccountView.setText(jsonObject.getString("FID_ZJZH"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.show(PersonInfoActivity.this, infoResult.getMsg());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载用户所绑定的银行卡信息
	 */
	private void loadBankCards() {
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// No form parameters are sent with this request.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					HttpPoster poster = new HttpPoster(BANK_URL);
					poster.post(params, new HttpCallback() {
						@Override
						public void onResult(int statusCode, HttpResult resultObject) {
							// The callback can run off the main thread, so the result goes through
							// handler instead of touching views here.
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

	/**
	 * Follows the same pattern as loadBankCards against INFO_URL and reports through what 300;
	 * errors share code 200.
	 */
	private void loadAccountInfo() {
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					HttpPoster poster = new HttpPoster(INFO_URL);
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

	@Override
	public void setupViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.info_title);
		backImage = (ImageView) findViewById(R.id.back_img);
		backImage.setVisibility(View.VISIBLE);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		bankMsgView = (TextView) findViewById(R.id.bankmsg);
		bankAccountView = (TextView) findViewById(R.id.bankmsg2);
		bindBankLayout = (RelativeLayout) findViewById(R.id.bingbank);
		unbindBankLayout = (RelativeLayout) findViewById(R.id.outbank);
		accountLayout = (LinearLayout) findViewById(R.id.dealaccount);
		userNameView = (TextView) findViewById(R.id.user);
		idCardView = (TextView) findViewById(R.id.sfz);
		mobileView = (TextView) findViewById(R.id.mobile);
		bankBranchView = (TextView) findViewById(R.id.khh);
		capitalAccountView = (TextView) findViewById(R.id.zjzh_info);
		userNameView.setText(UserSession.getInstance().getUser().getUsername());
		mobileView.setText(UserSession.getInstance().getUser().getFID_MOBILE());
	}

	@Override
	protected void loadData() {
		backImage.setOnClickListener(this);
		bindBankLayout.setOnClickListener(this);
		unbindBankLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			this.finish();
			break;
		case R.id.bingbank:
			openActivity(EscrowBankActivity.class);
			break;
		case R.id.outbank:
			openActivity(BankRemoveActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_activity_person_info);
		setupViews();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAccountInfo();
		loadBankCards();
	}
}
