/*
 * Builds the buy or sell screen. onCreate inflates the layout, setupViews finds the title and back
 * views, and loadData fills them from the intent. loadData then adds a trade fragment above a
 * timeline fragment, so the views must be found before it runs.
 */
package com.evvirio.stock.ui.Stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.ui.Stock.detail.TimelineFragment;
import com.evvirio.stock.ui.Stock.detail.TradeFragment;

/**
 * 股权买卖页：上方交易（TradeFragment），下方分时图（TimelineFragment）。
 * Extras: FID_GQDM, FID_GQMC, type ("buy" / "sell").
 */
public class StockDealActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backImage;

    @Override
    protected void setupViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        backImage = (ImageView) findViewById(R.id.back_img);
        backImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        // Only the exact value "buy" selects buying; a missing type extra, or any other value,
        // gives the sell screen.
        boolean buy = "buy".equals(getIntent().getStringExtra("type"));
        titleView.setText(buy ? "买入" : "卖出");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // TradeFragment 的委托类别：1 买入，2 卖出
        Bundle args = new Bundle();
        args.putString("FID_WTLB", buy ? "1" : "2");
        TradeFragment tradeFragment = new TradeFragment();
        tradeFragment.setArguments(args);
        // Both fragments go in one transaction, into the trade and timeline containers of the
        // layout that onCreate set.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.trade_container, tradeFragment)
                .add(R.id.timeline_container, new TimelineFragment())
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_activity_deal);
        setupViews();
        loadData();
    }
}
