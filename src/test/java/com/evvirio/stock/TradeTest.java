/*
 * Tests StockDealActivity, the trade screen, against the server's quotes and order handling.
 * open() builds the screen from a code, name and trade type, records its controller and waits for
 * the quote; closeScreens destroys every recorded screen after each test and then calls
 * OrdersTest.drain. The tests cover the quote display, the price and quantity steppers, the
 * confirm and result dialogs, switching stock through the code dialog, and a request that fails
 * after the screen has gone.
 */
package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.evvirio.stock.ui.Stock.StockDealActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The trade screen: StockDealActivity with TradeFragment and TimelineFragment. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest extends AppTestSupport {

    /**
     * Controllers of the trade screens opened in the current test, in opening order; a test that
     * destroys its own screen must remove it here so it is not destroyed twice.
     */
    private final List<ActivityController<StockDealActivity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // leaving the screen stops TradeFragment's quote timer
        for (ActivityController<StockDealActivity> c : screens) {
            c.pause().stop().destroy();
        }
        OrdersTest.drain();
    }

    @Test
    public void quoteStepsAndBuyOrdersRestOrFill() {
        loggedIn();
        StockDealActivity deal = open("800001", "华信科技", "buy");
        assertEquals("买入", text(deal, R.id.title_tv));
        // The timeline WebView loads the chart page with the stock code as its cpdm parameter.
        assertEquals("https://www.equity.example/APP/page/appcharts/timeline?cpdm=800001",
                shadowOf((WebView) deal.findViewById(R.id.pay_time)).getLastLoadedUrl());
        assertEquals("华信科技", text(deal, R.id.et_mc));
        // ids and quote are parallel: three ask levels, three bid levels, latest, high and low
        // price, turnover, volume, then the default order quantity 100.
        int[] ids = {R.id.tv_mcjg1, R.id.tv_mcsl1, R.id.tv_mcjg2, R.id.tv_mcsl2, R.id.tv_mcjg3, R.id.tv_mcsl3,
                R.id.tv_mrjg1, R.id.tv_mrsl1, R.id.tv_mrjg2, R.id.tv_mrsl2, R.id.tv_mrjg3, R.id.tv_mrsl3,
                R.id.tv_zxje, R.id.tv_zgcjj, R.id.tv_zdcjj, R.id.tv_zcjje, R.id.tv_zcjl, R.id.et_wtsl};
        String[] quote = {"10.52", "1000", "10.55", "2000", "10.60", "1500", "10.48", "1000", "10.45", "2000",
                "10.40", "3000", "10.50", "10.68", "10.21", "543,600.00", "52,000.00", "100"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(quote[i], text(deal, ids[i]));
        }
        // Funds and the tradable volume arrive after the quote, so they are waited for on their
        // own.
        waitUntil("funds and tradable volume", () -> "102,690.00".equals(text(deal, R.id.et_kyzj))
                && "9,700.00".equals(text(deal, R.id.et_kmsl)));
        assertEquals("可买数量", ((EditText) deal.findViewById(R.id.et_kmsl)).getHint().toString());

        // tv_max and tv_min step the quantity by 100 and stop at 0: 100 → 200 → 100 → 0 → 0, then
        // tv_max brings it back to 100.
        click(deal, R.id.tv_max);
        assertEquals("200", text(deal, R.id.et_wtsl));
        click(deal, R.id.tv_min);
        assertEquals("100", text(deal, R.id.et_wtsl));
        click(deal, R.id.tv_min);
        click(deal, R.id.tv_min);
        assertEquals("0", text(deal, R.id.et_wtsl));
        click(deal, R.id.tv_max);

        // the latest price does not meet the best ask: the order rests and freezes 1050.00
        click(deal, R.id.btn_submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The default order price is the latest price 10.50.
        assertEquals("买入800001  数量:100  价格:10.50", text(confirm, R.id.tvContent));
        touch(confirm, R.id.btnSingle);
        waitForToast("报价成功");
        // The resting order freezes 100 × 10.50 = 1,050.00, and the tradable volume drops from
        // 9,700.00 to 9,600.00.
        waitUntil("tradable after the freeze", () -> "9,600.00".equals(text(deal, R.id.et_kmsl)));

        // Each tv_plus adds 0.01: 10.50 → 10.52, which meets the best ask of 10.52, so this order
        // fills.
        click(deal, R.id.tv_plus);
        click(deal, R.id.tv_plus);
        assertEquals("10.52", text(deal, R.id.et_wtjg));
        click(deal, R.id.btn_submit);
        touch(ShadowDialog.getLatestDialog(), R.id.btnSingle);
        // The fill of 100 cuts ask level one from 1000 to 900 and moves the latest price to 10.52.
        waitUntil("the fill in the quote", () -> "900".equals(text(deal, R.id.tv_mcsl1)));
        assertEquals("10.52", text(deal, R.id.tv_zxje));
        assertEquals("10.52", text(deal, R.id.et_wtjg));
        click(deal, R.id.tv_minus);
        assertEquals("10.51", text(deal, R.id.et_wtjg));
        // A lone "." counts as no price, so tv_minus then shows 0.00 instead of stepping down from
        // a number.
        type(deal, R.id.et_wtjg, ".");
        click(deal, R.id.tv_minus);
        assertEquals("0.00", text(deal, R.id.et_wtjg));
    }

    @Test
    public void codeDialogLoadsAnotherStockOrRefusesAnUnknownOne() {
        loggedIn();
        StockDealActivity deal = open("800001", "华信科技", "buy");
        // The new code switches the whole screen: name, code, latest price, default order price
        // and tradable volume all follow 800002.
        enterCode(deal, "800002");
        waitUntil("quote of 800002", () -> "东岳能源".equals(text(deal, R.id.et_mc)));
        assertEquals("800002", text(deal, R.id.tv_gqdm));
        assertEquals("6.12", text(deal, R.id.tv_zxje));
        assertEquals("6.12", text(deal, R.id.et_wtjg));
        waitUntil("tradable of 800002", () -> "16,700.00".equals(text(deal, R.id.et_kmsl)));

        // An unknown code gets a toast and empties the quote.
        enterCode(deal, "899999");
        waitForToast("股权代码不存在");
        waitUntil("quote cleared", () -> text(deal, R.id.tv_zxje).isEmpty() && text(deal, R.id.tv_mcjg1).isEmpty());
    }

    @Test
    public void refusedOrderShowsTheServersMessage() {
        loggedIn();
        StockDealActivity deal = open("800001", "华信科技", "buy");
        waitUntil("tradable volume", () -> "9,700.00".equals(text(deal, R.id.et_kmsl)));
        // 10000 exceeds the 9,700.00 tradable, so the server refuses the order.
        type(deal, R.id.et_wtsl, "10000");
        click(deal, R.id.btn_submit);
        touch(ShadowDialog.getLatestDialog(), R.id.btnSingle);
        // The confirm dialog has a cancel button and the result dialog has not, which is how the
        // wait tells them apart.
        waitUntil("result dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel) == null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("报价结果", text(result, R.id.tvTitle));
        assertEquals("可用资金不足", text(result, R.id.tvContent));
        // The single button dismisses the result dialog.
        touch(result, R.id.btnSingle);
        assertFalse(result.isShowing());
    }

    @Test
    public void aRequestErrorAfterLeavingOnlyShowsItsToast() {
        loggedIn();
        StockDealActivity deal = open("800001", "华信科技", "buy");
        server.stop();
        // With the server stopped the request started by this click fails, and the screen is
        // destroyed before the failure is handled.
        click(deal, R.id.tv_plus); // the tradable volume is asked for again and fails
        // remove(0) takes this test's only controller out of screens so closeScreens does not
        // destroy it again.
        screens.remove(0).pause().stop().destroy();
        waitForToast("获取数据失败");
    }

    /**
     * Builds the trade screen from the extras, records it for closeScreens and returns once the
     * first ask price is shown.
     */
    private StockDealActivity open(String code, String name, String type) {
        Intent intent = new Intent().putExtra("FID_GQDM", code).putExtra("FID_GQMC", name).putExtra("type", type);
        ActivityController<StockDealActivity> c = Robolectric.buildActivity(StockDealActivity.class, intent).setup();
        screens.add(c);
        StockDealActivity deal = c.get();
        waitUntil("quote", () -> !text(deal, R.id.tv_mcjg1).isEmpty());
        return deal;
    }

    private static void enterCode(Activity deal, String code) {
        // The dialog's field is found by walking its view tree, and the positive button submits
        // the code.
        click(deal, R.id.tv_gqdm);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText findEditText(View view) {
        // Depth-first: returns the first EditText met, or null when the subtree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
