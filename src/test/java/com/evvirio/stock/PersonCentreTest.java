/*
 * Robolectric tests that log in, open the personal centre tab of MainActivity and the screens
 * reached from it, and check what they show against the JSON data the test server starts with.
 * Tests that need other data restart the server with a lambda that edits that JSON. Views filled
 * from server responses are checked only after waitUntil is given a condition that holds once the
 * data has arrived. The helpers at the end open the main screen, find the tab's fragment view,
 * retry clicks until an activity starts, and drive the list's paging by scrolling.
 */
package com.evvirio.stock;

import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.stock.ui.MainActivity;
import com.evvirio.stock.ui.PersonFragment;
import com.evvirio.stock.ui.account.AccountSafeActivity;
import com.evvirio.stock.ui.person.CurrDayDealActivity;
import com.evvirio.stock.ui.person.CurrMonthActivity;
import com.evvirio.stock.ui.person.EntrustActivity;
import com.evvirio.stock.ui.person.FundChangeAcitivity;
import com.evvirio.stock.ui.person.PersonAssetsActivity;
import com.evvirio.stock.ui.person.PersonInfoActivity;
import com.evvirio.stock.ui.person.escrow.BankRemoveActivity;
import com.evvirio.stock.ui.person.escrow.EscRechargeActivity;
import com.evvirio.stock.ui.person.escrow.EscWithdrawActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Personal centre, my assets, fund changes and personal info against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest extends AppTestSupport {

    @Test
    public void personCentreShowsTheFundsAndOpensEachScreen() {
        MainActivity main = openMain();
        View person = personCentre(main);
        // The header shows the customer's name and amounts with thousands separators and two
        // decimals; only total assets carry the ￥ sign.
        assertEquals("张三", text(person, R.id.title_tv));
        assertEquals("￥120,690.00", text(person, R.id.tv_assets));
        assertEquals("102,690.00", text(person, R.id.kyzj));
        assertEquals("0.00", text(person, R.id.djje));
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        // getNextStartedActivity removes the intent it returns, so each pass sees only what its
        // own click started.
        int[] rows = {R.id.myassets_layout, R.id.entrust_layout, R.id.curr_day_deal_layout,
                R.id.curr_month_deal_layout, R.id.fundchange_layout, R.id.safe_layout, R.id.info};
        Class<?>[] screens = {PersonAssetsActivity.class, EntrustActivity.class, CurrDayDealActivity.class,
                CurrMonthActivity.class, FundChangeAcitivity.class, AccountSafeActivity.class, PersonInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(person.findViewById(rows[i]).performClick());
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Recharge and withdraw depend on the bank card data, which loads apart from the funds, so
        // one click right after the funds appear may start nothing; clickUntilStarted retries.
        assertEquals(EscRechargeActivity.class.getName(), clickUntilStarted(main, person, R.id.recharge));
        assertEquals(EscWithdrawActivity.class.getName(), clickUntilStarted(main, person, R.id.withdraw));
    }

    @Test
    public void aCardBoundTheOtherWayMustBeBoundFirst() throws Exception {
        // The card is marked as bound with way "0", which makes recharge refuse with a toast
        // instead of opening its screen.
        restartServer(data -> data.getAsJsonObject("bankCard").addProperty("bindBankCardWay", "0"));
        MainActivity main = openMain();
        View person = personCentre(main);
        // The click is repeated inside the condition because the card data may arrive after the
        // funds, and until then no refusal toast is shown.
        waitUntil("refusal", () -> {
            person.findViewById(R.id.recharge).performClick();
            return "请先绑定银行卡，参考官网".equals(lastToast());
        });
        person.findViewById(R.id.withdraw).performClick();
        // getNextStartedActivity returning null means no activity is queued from the recharge
        // clicks or the withdraw click.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void myAssetsShowsTheFundsAndTheHoldings() {
        MainActivity main = openMain();
        personCentre(main).findViewById(R.id.myassets_layout).performClick();
        // The asset screen is built from the very intent the personal centre started, so it
        // receives whatever extras that click put in it.
        PersonAssetsActivity assets = Robolectric.buildActivity(PersonAssetsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // ids and shown are parallel: total assets 120,690.00 are the 102,690.00 in funds plus
        // 18,000.00 market value; balance, available and withdrawable are equal because frozen is
        // 0.00.
        int[] ids = {R.id.zzc, R.id.zsz, R.id.zjye, R.id.kyzj, R.id.djzj, R.id.kqje, R.id.jf};
        String[] shown = {"120,690.00", "18,000.00", "102,690.00", "102,690.00", "0.00", "102,690.00", "0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(assets.findViewById(android.R.id.content), ids[i]));
        }
        ((TabLayout) assets.findViewById(R.id.assets_tablayout)).getTabAt(1).select();
        ListView list = assets.findViewById(R.id.lv_stock3);
        waitUntil("holdings", () -> list.getAdapter().getCount() == 2);
        // A null convertView makes the adapter inflate a fresh row bound to position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("华信科技(800001)", text(row, R.id.tv_cpmc));
        assertEquals("10.50", text(row, R.id.tv_zxj));
        assertEquals("1,000.00", text(row, R.id.tv_kmsl));
        assertEquals("700.00", text(row, R.id.tv_fdyk));
        // Clicking a holding starts the trade screen for that stock in sell mode.
        list.performItemClick(row, 0, 0);
        Intent sell = shadowOf(assets).getNextStartedActivity();
        assertTradeScreen(sell, "800001", "华信科技", "sell");
    }

    @Test
    public void fundChangesPageByPage() throws Exception {
        // Eight added changes on top of the five the data holds give 13 rows: a first page of 10,
        // then a second page of 3 once the list is scrolled to its end.
        restartServer(PersonCentreTest::eightMoreChanges);
        loggedIn();
        FundChangeAcitivity changes = Robolectric.buildActivity(FundChangeAcitivity.class).setup().get();
        ListView list = changes.findViewById(R.id.lv_cord);
        waitUntil("first page", () -> list.getAdapter().getCount() == 10);
        scrollToEnd(list);
        waitUntil("second page", () -> list.getAdapter().getCount() == 13);
        // Rows are newest first, so the eight added rows of today lead and the data's own rows
        // fill positions 8 to 12; row 10 is a purchase shown in green and row 12 a deposit shown
        // in red.
        View purchase = list.getAdapter().getView(10, null, list);
        assertEquals("买入成交 东岳能源", text(purchase, R.id.zy));
        assertEquals("1,800.00", text(purchase, R.id.zjbd));
        assertEquals(changes.getResources().getColor(R.color.green), ((TextView) purchase.findViewById(R.id.zjbd)).getCurrentTextColor());
        assertEquals("108,400.00 元", text(purchase, R.id.zjye));
        View deposit = list.getAdapter().getView(12, null, list);
        assertEquals("120,000.00", text(deposit, R.id.zjbd));
        assertEquals(changes.getResources().getColor(R.color.text_red), ((TextView) deposit.findViewById(R.id.zjbd)).getCurrentTextColor());
        // Row 0 is one of the added rows with in and out both 0, so its change reads 0.00.
        assertEquals("0.00", text(list.getAdapter().getView(0, null, list), R.id.zjbd));
        // A third scroll finds no more data: the screen toasts and the count stays at 13.
        scrollToEnd(list);
        waitForToast("没有更多数据了");
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void aFailedFundChangesPageIsAskedForAgain() throws Exception {
        // The second restart drops the session of the first login, so the request for page two
        // fails with the login timeout toast; after logging in again the same scroll must fetch
        // page two, bringing the count to exactly 13 with nothing skipped.
        restartServer(PersonCentreTest::eightMoreChanges);
        loggedIn();
        ListView list = Robolectric.buildActivity(FundChangeAcitivity.class).setup().get().findViewById(R.id.lv_cord);
        waitUntil("first page", () -> list.getAdapter().getCount() == 10);
        restartServer(PersonCentreTest::eightMoreChanges);
        scrollToEnd(list);
        waitForToast("登录已超时，请重新登录");
        loggedIn();
        scrollToEnd(list);
        waitUntil("second page", () -> list.getAdapter().getCount() == 13);
    }

    /** Eight more fund changes today: 13 in all, two pages. */
    private static void eightMoreChanges(JsonObject data) {
        // The loop index gives each added change a different time, 08:00:00 to 08:07:00; with in
        // and out at 0 the balance stays at 102690.00.
        for (int i = 0; i < 8; i++) {
            // Keys are unquoted and strings single-quoted, which Gson's JsonParser.parseString
            // accepts because it parses leniently.
            JsonObject change = JsonParser.parseString("{daysAgo: 0, time: '08:0" + i
                    + ":00', in: 0, out: 0, balance: 102690.00, summary: '对账'}").getAsJsonObject();
            data.getAsJsonArray("fundChanges").add(change);
        }
    }

    @Test
    public void personInfoShowsTheCustomerAndTheCard() {
        loggedIn();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        View root = info.findViewById(android.R.id.content);
        // The customer details and the card arrive separately, so the wait needs both the unbind
        // entry visible and the fund account filled.
        waitUntil("card", () -> info.findViewById(R.id.outbank).getVisibility() == View.VISIBLE
                && text(root, R.id.zjzh_info).length() > 0);
        assertEquals("zhangsan", text(root, R.id.user));
        assertEquals("13800138000", text(root, R.id.mobile));
        assertEquals("110101199001011234", text(root, R.id.sfz));
        assertEquals("200100001234", text(root, R.id.zjzh_info));
        assertEquals("工商银行", text(root, R.id.bankmsg));
        // The card number is shown masked, keeping its first five and last four digits.
        assertEquals("62220*******5678", text(root, R.id.bankmsg2));
        assertNotNull(((ImageView) info.findViewById(R.id.bank_icon)).getDrawable());
        // With a card bound the bind entry is hidden, and the unbind entry opens
        // BankRemoveActivity.
        assertEquals(View.GONE, info.findViewById(R.id.bingbank).getVisibility());
        click(info, R.id.outbank);
        assertEquals(BankRemoveActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs in, builds MainActivity, then drains every intent it started on creation so later
     * getNextStartedActivity calls see only what the test's clicks start.
     */
    private MainActivity openMain() {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // login's and the daily notice's screens
        }
        return main;
    }

    /** The personal centre tab, chosen by its radio button, once the funds have loaded. */
    private static View personCentre(MainActivity main) {
        // Clicking the radio button switches to the tab; its view is then taken from the
        // PersonFragment among the support fragments.
        main.findViewById(R.id.rb_my).performClick();
        View person = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                person = f.getView();
            }
        }
        // person is reassigned in the loop and so cannot be captured by the lambda; the final copy
        // can.
        final View root = person;
        // The total reads ￥0.00 until the funds response is shown, so the wait ends when it
        // differs.
        waitUntil("funds", () -> !"￥0.00".equals(text(root, R.id.tv_assets)));
        return root;
    }

    /** Clicks until the screen opens (the card loads apart from the funds). */
    private static String clickUntilStarted(MainActivity main, View person, int id) {
        waitUntil("screen of " + id, () -> {
            person.findViewById(id).performClick();
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
            // returns that same intent.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Scrolls to the last row and lets the list settle there. */
    private static void scrollToEnd(ListView list) {
        // setSelection jumps to the last row and idling the main looper for 100 ms lets the list
        // lay out there.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The scroll listener is called with the idle state by hand, because a setSelection jump
        // does not report that state to it on its own; the listener's reaction is what asks for
        // the next page here.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
