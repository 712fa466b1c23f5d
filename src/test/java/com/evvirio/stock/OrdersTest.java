/*
 * Places orders through StockDealActivity, then checks EntrustActivity's four tabs of today's
 * orders, the cancelling of a reported sell, and the lists of today's and this month's deals. Each
 * trade screen opened through open() is kept in tradeScreens and closed after the test. drain then
 * gives late quote replies time to land. Rows are read from fresh adapter views, and the pager's
 * fragments are found by the tags FragmentPagerAdapter gives them.
 */
package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.stock.ui.Stock.StockDealActivity;
import com.evvirio.stock.ui.person.CurrDayDealActivity;
import com.evvirio.stock.ui.person.CurrMonthActivity;
import com.evvirio.stock.ui.person.EntrustActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Today's orders and their cancelling (EntrustActivity), today's and this month's deals. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestSupport {

    /**
     * Every trade screen that open() built during the current test, to be closed after it.
     */
    private final List<ActivityController<StockDealActivity>> tradeScreens = new ArrayList<>();

    @After
    public void closeTradeScreens() {
        // leaving the screen stops TradeFragment's quote timer
        for (ActivityController<StockDealActivity> c : tradeScreens) {
            // Pause, stop and destroy, in the order a real close follows.
            c.pause().stop().destroy();
        }
        // Runs after the screens are gone, so quote replies already on their way arrive before the
        // next test starts.
        drain();
    }

    @Test
    public void ordersByStateAndCancel() {
        loggedIn();
        order("800001", "华信科技", "buy", "10.52");
        StockDealActivity sell = order("800003", "江河制造", "sell", "15.00");
        // A pending sell of 100 holds shares back, so the available amount drops to 400.00; it
        // returns to 500.00 once the order is cancelled.
        waitUntil("shares frozen", () -> "400.00".equals(text(sell.findViewById(R.id.et_kmsl))));

        EntrustActivity entrust = Robolectric.buildActivity(EntrustActivity.class).setup().get();
        ViewPager pager = (ViewPager) entrust.findViewById(R.id.viewpager);
        ListView all = list(pager, 0);
        waitUntil("all orders", () -> all.getAdapter().getCount() == 2);
        // Newest first: the reported sell can still be cancelled (tv_cd is visible), while the
        // fully dealt buy cannot.
        assertEntrust(all, 0, "卖出", "800003", "江河制造", "15.00", "100", "已申报", "0", View.VISIBLE);
        assertEntrust(all, 1, "买入", "800001", "华信科技", "10.52", "100", "已成交", "100", View.GONE);
        // Tabs 1 to 3 split the orders by state: reported, dealt, and cancelled, which at first is
        // empty and toasts no more data.
        pager.setCurrentItem(1);
        waitUntil("reported", () -> list(pager, 1).getAdapter().getCount() == 1);
        assertEquals("800003", row(list(pager, 1), 0, R.id.tv_dm));
        pager.setCurrentItem(2);
        waitUntil("dealt", () -> list(pager, 2).getAdapter().getCount() == 1);
        assertEquals("800001", row(list(pager, 2), 0, R.id.tv_dm));
        pager.setCurrentItem(3);
        waitForToast("没有更多数据了");
        assertEquals(0, list(pager, 3).getAdapter().getCount());

        pager.setCurrentItem(0);
        // Two confirm dialogs are opened for the same row before either is answered; once the
        // first has cancelled the order, the second confirm must be refused.
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("撤销成功");
        // The same row now shows the cancelled state, with 0 dealt and no cancel mark.
        waitUntil("cancelled", () -> "已撤单".equals(row(all, 0, R.id.tv_sbjg)));
        assertEntrust(all, 0, "卖出", "800003", "江河制造", "15.00", "100", "已撤单", "0", View.GONE);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("该委托已撤单，不能撤单");
        pager.setCurrentItem(3);
        // The cancelled order now shows in tab 3.
        waitUntil("cancelled tab", () -> list(pager, 3).getAdapter().getCount() == 1);

        StockDealActivity again = open("800003", "江河制造", "sell");
        waitUntil("shares free", () -> "500.00".equals(text(again.findViewById(R.id.et_kmsl))));
    }

    @Test
    public void leavingTheOrdersWhileATabLoads() {
        loggedIn();
        ActivityController<EntrustActivity> c = Robolectric.buildActivity(EntrustActivity.class).setup();
        // The first tab's empty load gives this toast.
        waitForToast("没有更多数据了");
        // Clearing the toasts means the wait after destroy needs a new toast.
        ShadowToast.reset();
        ((ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Tab 1 starts loading and the screen is destroyed at once; the test still expects that
        // load's toast after the screen is gone.
        c.pause().stop().destroy();
        waitForToast("没有更多数据了");
    }

    @Test
    public void todaysAndThisMonthsDeals() {
        loggedIn();
        // Before any order, there are no deals today.
        CurrDayDealActivity none = Robolectric.buildActivity(CurrDayDealActivity.class).setup().get();
        waitForToast("没有更多数据了");
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_deal)).getAdapter().getCount());

        order("800001", "华信科技", "buy", "10.52");
        order("800003", "江河制造", "sell", "14.95");
        // tv_cjsj must equal today's date in this format.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ListView day = (ListView) Robolectric.buildActivity(CurrDayDealActivity.class).setup().get()
                .findViewById(R.id.lv_deal);
        waitUntil("today's deals", () -> day.getAdapter().getCount() == 2);
        // Newest deal first; the amount is price times volume: 14.95 × 100 = 1,495.00 and 10.52 ×
        // 100 = 1,052.00.
        assertDeal(day, 0, "江河制造(800003)", "定价卖出", "14.95", "100", "1,495.00", today);
        assertDeal(day, 1, "华信科技(800001)", "定价买入", "10.52", "100", "1,052.00", today);

        ListView month = (ListView) Robolectric.buildActivity(CurrMonthActivity.class).setup().get()
                .findViewById(R.id.lv_deal);
        // The month holds today's two deals plus four already in the data. A TreeSet compares them
        // regardless of order, so six distinct strings are needed.
        waitUntil("this month's deals", () -> month.getAdapter().getCount() == 6);
        Set<String> rows = new TreeSet<>();
        for (int i = 0; i < 6; i++) {
            rows.add(row(month, i, R.id.tv_gqmc) + " " + row(month, i, R.id.tv_lbmc) + " " + row(month, i, R.id.tv_cjje));
        }
        assertEquals(new TreeSet<>(Arrays.asList("江河制造(800003) 定价卖出 1,495.00", "华信科技(800001) 定价买入 1,052.00",
                "华信科技(800001) 定价买入 9,800.00", "东岳能源(800002) 定价买入 1,800.00",
                "江河制造(800003) 定价买入 7,600.00", "东岳能源(800002) 定价卖出 1,890.00")), rows);
    }

    /** Places an order at this price from the trade screen, as its buy or sell list opens it. */
    private StockDealActivity order(String code, String name, String type, String price) {
        StockDealActivity deal = open(code, name, type);
        type(deal, R.id.et_wtjg, price);
        // Clears earlier toasts, so an older toast cannot meet the wait for the success toast.
        ShadowToast.reset();
        click(deal, R.id.btn_submit);
        // Submitting shows a confirm dialog; its btnSingle sends the order.
        touch(ShadowDialog.getLatestDialog(), R.id.btnSingle);
        waitForToast("报价成功");
        return deal;
    }

    private StockDealActivity open(String code, String name, String type) {
        // The extras the trade screen reads: stock code, stock name, and "buy" or "sell".
        Intent intent = new Intent().putExtra("FID_GQDM", code).putExtra("FID_GQMC", name).putExtra("type", type);
        ActivityController<StockDealActivity> c = Robolectric.buildActivity(StockDealActivity.class, intent).setup();
        tradeScreens.add(c);
        // The price field fills once the first quote arrives; order() types over it only after
        // that.
        waitUntil("quote", () -> !text(c.get().findViewById(R.id.et_wtjg)).isEmpty());
        return c.get();
    }

    /** Lets a quote request sent just before the screen closed come back while the stand-in still runs. */
    static void drain() {
        try {
            // 300 ms lets a reply still in flight come back; idling the main looper then runs
            // whatever it posted.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(ViewPager pager, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". A page not
        // yet created has no fragment, so callers show a tab before reading it.
        return (ListView) ((EntrustActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab).getView().findViewById(R.id.lv_stock3);
    }

    private static void assertEntrust(ListView list, int position, String category, String code, String name,
            String price, String volume, String state, String dealt, int cancelVisibility) {
        // ids and expected run in parallel: category, code, name, price, volume, state and dealt
        // amount; the cancel mark's visibility is checked separately.
        int[] ids = {R.id.tv_wt, R.id.tv_dm, R.id.tv_mc, R.id.tv_wtjg, R.id.tv_wtsl, R.id.tv_sbjg, R.id.tv_cjsl};
        String[] expected = {category, code, name, price, volume, state, dealt};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], row(list, position, ids[i]));
        }
        assertEquals(cancelVisibility, list.getAdapter().getView(position, null, list).findViewById(R.id.tv_cd)
                .getVisibility());
    }

    private static void assertDeal(ListView list, int position, String... expected) {
        // expected must follow this order: name with code, deal type, price, volume, amount and
        // date.
        int[] ids = {R.id.tv_gqmc, R.id.tv_lbmc, R.id.tv_cjj, R.id.tv_cjsl, R.id.tv_cjje, R.id.tv_cjsj};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], row(list, position, ids[i]));
        }
    }

    private static String row(ListView list, int position, int id) {
        // Builds a fresh row view for the position, so rows off screen can be read too.
        return text(list.getAdapter().getView(position, null, list).findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
