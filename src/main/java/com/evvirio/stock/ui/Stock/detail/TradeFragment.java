/*
 * Lets the user place a buy or sell order for one equity code. The screen shows a three-level bid
 * and ask book, price and total figures, price and volume inputs with step buttons, available
 * funds and available volume, and it submits the order after a confirmation dialog. Each server
 * call runs on ThreadPool and posts its HttpResult to uiHandler under its own what value, and
 * handleMessage updates the views. onCreateView loads the quote and funds and starts a five-second
 * refresh timer, which onDestroyView cancels. A full quote resets the price input, the volume
 * input and tradeUnit, while the timed refresh leaves them alone.
 */
package com.evvirio.stock.ui.Stock.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.bean.Assent;
import com.evvirio.stock.bean.StockMarket;
import com.evvirio.stock.util.AmountFormatter;
import com.evvirio.stock.util.DensityUtils;
import com.evvirio.stock.util.ThreadPool;
import com.evvirio.stock.util.ToastUtils;
import com.evvirio.stock.util.Validator;
import com.evvirio.stock.net.HttpCallback;
import com.evvirio.stock.net.HttpPoster;
import com.evvirio.stock.net.HttpResult;
import com.evvirio.stock.view.SingleButtonDialog;
import com.evvirio.stock.view.TwoButtonDialog;
import com.evvirio.stock.view.ViewListeners.ClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @ClassName: TradeFragment
 * @Description: 股票交易（买入买出）交易页
 */
public class TradeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView. Every findViewById and every toast context goes through it, so it
     * must be set before findViews.
     */
    private View rootView;

    private TextView buyPrice1;
    private TextView buyVolume1;
    private TextView buyPrice2;
    private TextView buyVolume2;
    private TextView buyPrice3;
    private TextView buyVolume3;

    private TextView sellPrice1;
    private TextView sellVolume1;
    private TextView sellPrice2;
    private TextView sellVolume2;
    private TextView sellPrice3;
    private TextView sellVolume3;

    private TextView latestPrice;
    private TextView latestVolume;

    private TextView highPrice;
    private TextView lowPrice;
    private TextView turnover;
    private TextView tradeVolume;

    private TextView plusView;
    private TextView minusView;

    private TextView stockCodeView;

    private TextView maxView;
    private TextView minView;

    private EditText stockNameEdit;
    private EditText priceEdit;
    private EditText availableFundsEdit;
    private EditText availableVolumeEdit;
    private EditText volumeEdit;

    private Button submitButton;

    /**
     * Starts from the Intent extra FID_GQDM and is replaced when the user confirms a code in
     * showStockCodeDialog. Every request except queryAssent sends it as gqdm, so the refresh timer
     * also follows a new code on its next tick.
     */
    private String stockCode;
    private String stockName;
    /**
     * Comes from the FID_WTLB argument and is sent as wtlb. "1" gives the buy labels and any other
     * value, including null, gives the sell labels.
     */
    private String entrustType;
    /**
     * Set in initData and placed at the front of the confirmation text.
     */
    private String actionLabel;

    /**
     * The hosting Activity, taken in onCreateView and used to build both custom dialogs.
     */
    private Context context;

    /**
     * Holds the first record of queryAssent's reply. Only its FID_KYZJ is displayed.
     */
    private Assent assent;

    /**
     * The step used by the min and max buttons. It stays 0 until a quote with FID_JYJS arrives, so
     * before then the buttons leave a non-empty volume unchanged.
     */
    private long tradeUnit;

    /**
     * A new timer is made for each view in onCreateView and cancelled in onDestroyView.
     */
    private Timer refreshTimer;

    /**
     * These must stay distinct from each other and from the literals 200 and 500, because
     * handleMessage tells replies apart only by what.
     */
    private final int volumeWhat = 300;
    private final int submitWhat = 400;
    private final int assentWhat = 600;
    private final int refreshWhat = 700;

    /**
     * Results come back here from worker threads. The literal 200 is sent by queryQuote and 500 by
     * every request's onError but queryRefresh's, next to the named what constants.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        // Runs on the looper of the thread that constructed the fragment, so the view updates
        // below are not made from the ThreadPool workers.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    HttpResult result = (HttpResult) msg.obj;
                    // On failure, the server message is toasted and clearQuote blanks the book. A
                    // parse error only prints its stack trace and leaves the old values shown.
                    if (result.isSuccess()) {
                        try {
                            StockMarket stockMarket = new Gson().fromJson(result.getObject(), StockMarket.class);
                            fillQuote(stockMarket);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(rootView.getContext(), result.getMsg());
                        clearQuote();
                    }
                    break;
                case volumeWhat:
                    HttpResult volume = (HttpResult) msg.obj;
                    if (volume.isSuccess()) {
                        try {
                            // The reply object is JSON text. Its FID_WTSL is formatted into the
                            // available volume field.
                            JSONObject jsonObject = new JSONObject(volume.getObject());
                            availableVolumeEdit.setText(AmountFormatter.format(jsonObject.getString("FID_WTSL")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(rootView.getContext(), volume.getMsg());
                    }
                    break;
                case submitWhat:
                    HttpResult submitResult = (HttpResult) msg.obj;
                    if (submitResult.isSuccess()) {
                        try {
                            ToastUtils.show(rootView.getContext(), "报价成功");
                            // Emptying the volume and reloading the quote lets fillQuote put
                            // FID_JYJS back as the volume and reset the price. Resetting the price
                            // fires the price watcher, so available volume is queried again.
                            volumeEdit.setText("");
                            queryQuote();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A rejected order shows the server message in a dialog rather than a
                        // toast, so it stays visible until dismissed.
                        showResult(submitResult.getMsg());
                    }
                    break;
                case 500:
                    // The network error carries no detail to this point, so only a generic string
                    // resource is shown.
                    ToastUtils.show(rootView.getContext(), rootView.getContext().getString(R.string.get_fail));
                    break;
                case assentWhat:
                    HttpResult assentResult = (HttpResult) msg.obj;
                    if (assentResult.isSuccess()) {
                        try {
                            // The reply is a JSON array and only its first element is used. An
                            // empty array makes get(0) throw inside the try, so the funds field
                            // keeps its previous text.
                            List<Assent> assents = new Gson().fromJson(assentResult.getObject(), new TypeToken<List<Assent>>() {
                            }.getType());
                            assent = assents.get(0);
                            availableFundsEdit.setText(AmountFormatter.format(assent.getFID_KYZJ()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(rootView.getContext(), assentResult.getMsg());
                    }
                    break;
                case refreshWhat:
                    HttpResult refreshResult = (HttpResult) msg.obj;
                    if (refreshResult.isSuccess()) {
                        try {
                            StockMarket stockMarket = new Gson().fromJson(refreshResult.getObject(), StockMarket.class);
                            refreshQuote(stockMarket);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // There is no toast here, so a server that keeps failing during the
                        // five-second polling only blanks the book instead of repeating messages.
                        clearRefreshQuote();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The existing comment covers FID_JYJS. If parsing fails, the exception reaches the catch in
     * handleMessage, which prints it and skips the rest of this method.
     */
    private void fillQuote(StockMarket stockMarket) {
        // The FID_JYJS value becomes both the step for the min/max buttons and the starting
        // volume. When it is null, tradeUnit keeps its previous value and only the input is
        // cleared.
        if (stockMarket.getFID_JYJS() != null) {
            // For example, " 100 " gives tradeUnit 100 and volume text "100". The trimmed text
            // must be a whole number for Long.parseLong.
            tradeUnit = Long.parseLong(stockMarket.getFID_JYJS().trim());
            volumeEdit.setText(stockMarket.getFID_JYJS().trim());
        } else {
            volumeEdit.setText("");
        }

        sellPrice3.setText(AmountFormatter.format(stockMarket.getFID_MCJG3()));
        sellVolume3.setText(stockMarket.getFID_MCSL3());

        sellPrice2.setText(AmountFormatter.format(stockMarket.getFID_MCJG2()));
        sellVolume2.setText(stockMarket.getFID_MCSL2());

        sellPrice1.setText(AmountFormatter.format(stockMarket.getFID_MCJG1()));
        sellVolume1.setText(stockMarket.getFID_MCSL1());

        // FID_ZXJ fills both the latest price view and the price input unless it is "0" or empty,
        // in which case FID_ZSP fills both. Setting priceEdit fires its TextWatcher, so each full
        // quote also triggers queryAvailableVolume.
        if (!"0".equals(stockMarket.getFID_ZXJ()) && !Validator.isEmptyString(stockMarket.getFID_ZXJ())) {
            latestPrice.setText(AmountFormatter.format(stockMarket.getFID_ZXJ()));
            priceEdit.setText(AmountFormatter.formatPrice(stockMarket.getFID_ZXJ()));
        } else {
            latestPrice.setText(AmountFormatter.format(stockMarket.getFID_ZSP()));
            priceEdit.setText(AmountFormatter.formatPrice(stockMarket.getFID_ZSP()));
        }

        buyPrice1.setText(AmountFormatter.format(stockMarket.getFID_MRJG1()));
        buyVolume1.setText(stockMarket.getFID_MRSL1());

        buyPrice2.setText(AmountFormatter.format(stockMarket.getFID_MRJG2()));
        buyVolume2.setText(stockMarket.getFID_MRSL2());

        buyPrice3.setText(AmountFormatter.format(stockMarket.getFID_MRJG3()));
        buyVolume3.setText(stockMarket.getFID_MRSL3());

        highPrice.setText(AmountFormatter.format(stockMarket.getFID_ZGJ()));
        lowPrice.setText(AmountFormatter.format(stockMarket.getFID_ZDJ()));

        turnover.setText(AmountFormatter.format(stockMarket.getFID_CJJE()));
        tradeVolume.setText(AmountFormatter.format(stockMarket.getFID_CJSL()));

        stockNameEdit.setText(stockMarket.getFID_GQMC());
    }

    // true代表增加 false代表减少
    private void adjustPrice(boolean toUp) {
        if (Validator.isEditTextEmpty(priceEdit) || ".".equals(priceEdit.getText().toString().trim())) {
            // An empty field, or a lone ".", starts at 0.00 in either direction, rather than stepping.
            priceEdit.setText("0.00");
        } else {
            // For example, 1.50 goes up to formatPrice(1.51). Going down from 0.005 takes the
            // price < 0.01 branch and gives "0.00" instead of a negative value. Each setText fires
            // the price watcher and re-queries available volume.
            Double price = Double.parseDouble(priceEdit.getText().toString().trim());
            if (toUp) {//增加
                priceEdit.setText(AmountFormatter.formatPrice(price + 0.01));
            } else {//减少
                if (price < 0.01) {
                    priceEdit.setText("0.00");
                } else {
                    priceEdit.setText(AmountFormatter.formatPrice(price - 0.01));
                }
            }
        }
    }

    // true代表增加 false代表减少
    private void adjustVolume(boolean toUp, long tradeUnit){
        // An empty volume becomes "0" on either button rather than stepping. Otherwise the text
        // must be a whole number.
        if (Validator.isEditTextEmpty(volumeEdit)){
            volumeEdit.setText("0");
        }else{
            long volume = Long.parseLong(volumeEdit.getText().toString().trim());
            if (toUp){//增加
                volumeEdit.setText(Long.toString(volume + tradeUnit));
            }else{
                // With tradeUnit 100, 250 goes down to 150, while 50 would give -50 and is held at
                // 0. Going up, 50 becomes 150, so steps are not aligned to multiples of tradeUnit.
                if (volume - tradeUnit < 0){
                    volumeEdit.setText("0");
                }else{
                    volumeEdit.setText(Long.toString(volume - tradeUnit));
                }
            }
        }
    }

    /**
     * Sets the same views as fillQuote except the price input, the volume input and tradeUnit. The
     * five-second refresh therefore never overwrites what the user typed, and it does not fire the
     * price watcher.
     */
    private void refreshQuote(StockMarket stockMarket) {
        sellPrice3.setText(AmountFormatter.format(stockMarket.getFID_MCJG3()));
        sellVolume3.setText(stockMarket.getFID_MCSL3());

        sellPrice2.setText(AmountFormatter.format(stockMarket.getFID_MCJG2()));
        sellVolume2.setText(stockMarket.getFID_MCSL2());

        sellPrice1.setText(AmountFormatter.format(stockMarket.getFID_MCJG1()));
        sellVolume1.setText(stockMarket.getFID_MCSL1());

        if (!"0".equals(stockMarket.getFID_ZXJ()) && !Validator.isEmptyString(stockMarket.getFID_ZXJ())) {
            latestPrice.setText(AmountFormatter.format(stockMarket.getFID_ZXJ()));
        } else {
            latestPrice.setText(AmountFormatter.format(stockMarket.getFID_ZSP()));
        }

        buyPrice1.setText(AmountFormatter.format(stockMarket.getFID_MRJG1()));
        buyVolume1.setText(stockMarket.getFID_MRSL1());

        buyPrice2.setText(AmountFormatter.format(stockMarket.getFID_MRJG2()));
        buyVolume2.setText(stockMarket.getFID_MRSL2());

        buyPrice3.setText(AmountFormatter.format(stockMarket.getFID_MRJG3()));
        buyVolume3.setText(stockMarket.getFID_MRSL3());

        highPrice.setText(AmountFormatter.format(stockMarket.getFID_ZGJ()));
        lowPrice.setText(AmountFormatter.format(stockMarket.getFID_ZDJ()));

        turnover.setText(AmountFormatter.format(stockMarket.getFID_CJJE()));
        tradeVolume.setText(AmountFormatter.format(stockMarket.getFID_CJSL()));

        stockNameEdit.setText(stockMarket.getFID_GQMC());
    }

    /**
     * The input is prefilled with the current code and the cursor sits at the end. Confirming
     * trims the text, makes it the new stockCode, and reloads both the quote and the available
     * volume for that code. Cancel only dismisses the dialog.
     */
    private void showStockCodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext(), R.style.AppDialogTheme);
        builder.setTitle("请输入股权代码进行查询");
        final EditText input = new EditText(rootView.getContext());
        input.setFocusable(true);
        input.setBackground(getResources().getDrawable(R.drawable.abc_edit_text_material));
        input.setSingleLine();
        input.setTextColor(getResources().getColor(R.color.text_red));
        input.setText(stockCodeView.getText().toString());
        input.setSelection(input.length());
        // Opens a numeric keyboard that also allows a decimal point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Adds 10dp of padding on the left, top and right of the input and 1dp below it.
        builder.setView(input, DensityUtils.dp2px(rootView.getContext(), 10.0F), DensityUtils.dp2px(rootView.getContext(), 10.0F), DensityUtils.dp2px(rootView.getContext(), 10.0F), DensityUtils.dp2px(rootView.getContext(), 1.0F));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stockCodeView.setText(input.getText().toString().trim());
                stockCode = input.getText().toString().trim();
                queryQuote();
                queryAvailableVolume();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * An empty StockMarket blanks every quote view. Its null FID_JYJS clears the volume input but
     * keeps the previous tradeUnit.
     */
    private void clearQuote() {
        fillQuote(new StockMarket());
    }

    /**
     * Blanks the book like clearQuote but, through refreshQuote, leaves the price input, the
     * volume input and tradeUnit untouched.
     */
    private void clearRefreshQuote() {
        refreshQuote(new StockMarket());
    }

    /**
     * Must run after rootView is inflated and before initData, which sets text and listeners on
     * these views.
     */
    @Override
    protected void findViews() {
        buyPrice1 = (TextView) rootView.findViewById(R.id.tv_mrjg1);
        buyVolume1 = (TextView) rootView.findViewById(R.id.tv_mrsl1);

        buyPrice2 = (TextView) rootView.findViewById(R.id.tv_mrjg2);
        buyVolume2 = (TextView) rootView.findViewById(R.id.tv_mrsl2);

        buyPrice3 = (TextView) rootView.findViewById(R.id.tv_mrjg3);
        buyVolume3 = (TextView) rootView.findViewById(R.id.tv_mrsl3);

        sellPrice1 = (TextView) rootView.findViewById(R.id.tv_mcjg1);
        sellVolume1 = (TextView) rootView.findViewById(R.id.tv_mcsl1);

        sellPrice2 = (TextView) rootView.findViewById(R.id.tv_mcjg2);
        sellVolume2 = (TextView) rootView.findViewById(R.id.tv_mcsl2);

        sellPrice3 = (TextView) rootView.findViewById(R.id.tv_mcjg3);
        sellVolume3 = (TextView) rootView.findViewById(R.id.tv_mcsl3);

        latestPrice = (TextView) rootView.findViewById(R.id.tv_zxje);
        latestVolume = (TextView) rootView.findViewById(R.id.tv_zxsl);

        highPrice = (TextView) rootView.findViewById(R.id.tv_zgcjj);
        lowPrice = (TextView) rootView.findViewById(R.id.tv_zdcjj);
        turnover = (TextView) rootView.findViewById(R.id.tv_zcjje);
        tradeVolume = (TextView) rootView.findViewById(R.id.tv_zcjl);

        plusView = (TextView) rootView.findViewById(R.id.tv_plus);
        minusView = (TextView) rootView.findViewById(R.id.tv_minus);

        maxView = (TextView) rootView.findViewById(R.id.tv_max);
        minView = (TextView) rootView.findViewById(R.id.tv_min);

        stockCodeView = (TextView) rootView.findViewById(R.id.tv_gqdm);

        stockNameEdit = (EditText) rootView.findViewById(R.id.et_mc);

        priceEdit = (EditText) rootView.findViewById(R.id.et_wtjg);

        availableFundsEdit = (EditText) rootView.findViewById(R.id.et_kyzj);

        availableVolumeEdit = (EditText) rootView.findViewById(R.id.et_kmsl);

        volumeEdit = (EditText) rootView.findViewById(R.id.et_wtsl);

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
    }

    /**
     * A single-button dialog built on context. The button's listener does nothing itself.
     */
    public void showResult(String msg) {
        SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder(context);
        builder.setTitle("报价结果");
        builder.setContent(msg);
        builder.setButton("确定", new ClickListener() {

            @Override
            public void onClick(View click) {
            }
        });

        builder.create().show();
    }

    @Override
    protected void initData() {
        // 从 Intent 中取出股权代码和名称设置到页面上
        stockCode = getActivity().getIntent().getStringExtra("FID_GQDM");
        stockName = getActivity().getIntent().getStringExtra("FID_GQMC");
        // getArguments must be non-null here. If FID_WTLB is absent, entrustType is null and the
        // sell branch below applies.
        entrustType = (String) getArguments().get("FID_WTLB");

        stockCodeView.setText(stockCode);
        stockNameEdit.setText(stockName);

        if("1".equals(entrustType)){
            availableVolumeEdit.setHint("可买数量");
            actionLabel = "买入";
        }else{
            availableVolumeEdit.setHint("可卖数量");
            actionLabel = "卖出";
        }


        // Each of these views is handled by the id switch in onClick.
        submitButton.setOnClickListener(this);
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        minView.setOnClickListener(this);
        maxView.setOnClickListener(this);

        stockCodeView.setOnClickListener(this);
        // Every change to the price text, whether typed or set by fillQuote or adjustPrice,
        // re-queries available volume, because that request sends the current price as wtjg.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                queryAvailableVolume();
            }
        });
    }

    /**
     * The text shows the price and volume as they are when the dialog opens, for example
     * actionLabel, code, "  数量:200  价格:1.50". submitOrder reads both fields again when it runs.
     */
    public void showConfirm(String title) {
        String price = priceEdit.getText().toString().trim();
        String volume = volumeEdit.getText().toString().trim();
        TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(context);
        builder.setTitle("申报确认");
        builder.setContent(actionLabel + stockCode + "  数量:" + volume + "  价格:" + price);
        builder.setSingleButton("确定", new ClickListener() {

            @Override
            public void onClick(View click) {
                submitOrder();
            }
        });
        builder.setCancelButton("取消", new ClickListener() {

            @Override
            public void onClick(View click) {
            }
        });

        builder.create().show();
    }

    /**
     * Posts gqdm to the quote endpoint and returns the reply under what 200, so handleMessage
     * calls fillQuote and resets the inputs. queryRefresh uses the same endpoint but a different
     * what.
     */
    protected void queryQuote() {

        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {

                    final List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("gqdm", stockCode));

                    HttpPoster client = new HttpPoster("https://www.equity.example/APP/app/gqjy/trade/queryGqhq");
                    client.post(params,
                            new HttpCallback() {

                                @Override
                                public void onResult(int code, HttpResult result) {
                                    Message msg = new Message();
                                    msg.what = 200;
                                    msg.obj = result;
                                    uiHandler.sendMessage(msg);
                                }

                                @Override
                                public void onError(Exception e) {
                                    uiHandler.sendEmptyMessage(500);
                                }

                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from the Timer thread. It only hands the request to ThreadPool, and the reply goes to
     * refreshWhat and refreshQuote.
     */
    protected void queryRefresh() {

        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {

                    final List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("gqdm", stockCode));

                    HttpPoster client = new HttpPoster("https://www.equity.example/APP/app/gqjy/trade/queryGqhq");
                    client.post(params,
                            new HttpCallback() {

                                @Override
                                public void onResult(int code, HttpResult result) {
                                    Message msg = new Message();
                                    msg.what = refreshWhat;
                                    msg.obj = result;
                                    uiHandler.sendMessage(msg);
                                }

                                @Override
                                public void onError(Exception e) {
                                    // A network error is as quiet as a failed reply: it blanks the quote, no toast.
                                    uiHandler.obtainMessage(refreshWhat, new HttpResult()).sendToTarget();
                                }

                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the code, the entrust type and the price text. The reply fills the available volume
     * field under volumeWhat.
     */
    protected void queryAvailableVolume() {

        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {

                    final List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("gqdm", stockCode));
                    params.add(new BasicNameValuePair("wtlb", entrustType));
                    // The price goes out as the raw field text, untrimmed.
                    params.add(new BasicNameValuePair("wtjg", priceEdit.getText().toString() + ""));

                    HttpPoster client = new HttpPoster("https://www.equity.example/APP/app/gqjy/trade/queryKmmsl");
                    client.post(params,
                            new HttpCallback() {

                                @Override
                                public void onResult(int code, HttpResult result) {
                                    Message msg = new Message();
                                    msg.what = volumeWhat;
                                    msg.obj = result;
                                    uiHandler.sendMessage(msg);
                                }

                                @Override
                                public void onError(Exception e) {
                                    uiHandler.sendEmptyMessage(500); //失败，通知ui线程
                                }

                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The price and volume come from the fields as they are when the worker runs. ydh is always
     * sent as "0".
     */
    protected void submitOrder() {

        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {

                    final List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("gqdm", stockCode));
                    params.add(new BasicNameValuePair("wtlb", entrustType));
                    params.add(new BasicNameValuePair("wtjg", priceEdit.getText().toString() + ""));
                    params.add(new BasicNameValuePair("wtsl", volumeEdit.getText().toString() + ""));
                    params.add(new BasicNameValuePair("ydh", "0"));

                    HttpPoster client = new HttpPoster("https://www.equity.example/APP/app/gqjy/trade/equityTradeSubmit");
                    client.post(params,
                            new HttpCallback() {

                                @Override
                                public void onResult(int code, HttpResult result) {
                                    Message msg = new Message();
                                    msg.what = submitWhat;
                                    msg.obj = result;
                                    uiHandler.sendMessage(msg);
                                }

                                @Override
                                public void onError(Exception e) {
                                    uiHandler.sendEmptyMessage(500);
                                }

                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts an empty parameter list. The reply fills assent and the available funds field under
     * assentWhat.
     */
    protected void queryAssent() {

        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {

                    final List<NameValuePair> params = new ArrayList<NameValuePair>();

                    HttpPoster client = new HttpPoster("https://www.equity.example/APP/app/gqjy/trade/queryZjzh");
                    client.post(params,
                            new HttpCallback() {

                                @Override
                                public void onResult(int code, HttpResult result) {
                                    Message msg = new Message();
                                    msg.what = assentWhat;
                                    msg.obj = result;
                                    uiHandler.sendMessage(msg);
                                }

                                @Override
                                public void onError(Exception e) {
                                    uiHandler.sendEmptyMessage(500);
                                }

                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // IDs not listed here do nothing. tv_minus and tv_plus step the price by 0.01, and tv_min
        // and tv_max step the volume by the current tradeUnit.
        switch (v.getId()) {
            case R.id.btn_submit:
                showConfirm(entrustType);
                break;
            case R.id.tv_minus:
                adjustPrice(false);
                break;
            case R.id.tv_plus:
                adjustPrice(true);
                break;
            case R.id.tv_gqdm:
                showStockCodeDialog();
                break;
            case R.id.tv_min:
                adjustVolume(false, tradeUnit);
                break;
            case R.id.tv_max:
                adjustVolume(true, tradeUnit);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the layout is not attached to the container here.
        rootView = inflater.inflate(R.layout.stock_frgm_detail, null);
        context = getActivity();
        findViews();
        initData();
        // Only the quote and the funds are requested directly. Available volume follows when
        // fillQuote sets the price and fires the price watcher.
        queryQuote();
        queryAssent();
        refreshTimer = new Timer();
        // The first refresh runs 5000 ms after creation and then repeats every 5000 ms. The
        // TimerTask runs on the Timer's own thread and only queues the request.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryRefresh();
            }
        }, 5000, 5000);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the periodic refresh of this view. Without it the timer thread keeps posting
        // requests after the view is gone; a new view starts its own timer in onCreateView.
        refreshTimer.cancel();
    }
}
