/*
 * Drives MainActivity's first page under Robolectric, against data that restartServer can reseed.
 * It checks the market list: row text, price colours, the category popup, pull to refresh and
 * opening a buy. It checks the holdings list: paging by 10, a pull racing a late page, and opening
 * a sell. It also checks empty results, and that destroying the screen ends BuyFragment's timer
 * threads. Rows are read by asking the adapter for fresh views. Where no public hook exists, the
 * helpers use reflection for the pull listener, raw touch events for scrolling and a stack scan
 * for timer threads.
 */
package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvirio.stock.ui.BuyFragment;
import com.evvirio.stock.ui.MainActivity;
import com.evvirio.stock.ui.Stock.StockDealActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The market list (first tab, 买入) and the holdings to sell (卖出) in MainActivity's first page. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends AppTestSupport {

    @Test
    public void marketListColoursFiltersRefreshesAndOpensBuy() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.lv_stock);
        waitUntil("market list", () -> list.getAdapter().getCount() == 3);
        // The three default rows each check a different price colour (red, green and tab_nom), so
        // a change in which row gets which colour fails here.
        assertRow(list, 0, "华信科技", "800001", "10.50", R.color.red);
        assertRow(list, 1, "东岳能源", "800002", "6.12", R.color.green);
        assertRow(list, 2, "江河制造", "800003", "15.00", R.color.tab_nom);

        // iv_more opens the category popup; the test holds no reference to it, so the shadow
        // application hands back the most recent PopupWindow.
        click(main, R.id.iv_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView categories = (ListView) popup.getContentView().findViewById(R.id.lv_lb);
        assertEquals("创新股权", ((TextView) categories.getAdapter().getView(1, null, categories)
                .findViewById(R.id.tv_name)).getText().toString());
        // Picks the category at position 1, whose name was just checked; the market list must
        // shrink to that category's single stock, and the popup must close.
        categories.performItemClick(null, 1, 1);
        waitUntil("category 02", () -> list.getAdapter().getCount() == 1);
        assertFalse(popup.isShowing());
        assertRow(list, 0, "南山农业", "800005", "3.58", R.color.red);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        // setRefreshing(true) alone never calls the listener, so the app's own OnRefreshListener
        // is fetched and run. The spinner clearing while the row stays 南山农业 shows that a refresh
        // keeps the chosen category.
        pullListener(swipe).onRefresh();
        waitUntil("refresh", () -> !swipe.isRefreshing());
        assertRow(list, 0, "南山农业", "800005", "3.58", R.color.red);

        // The on-screen child is passed as the clicked view, as a real tap would; the started
        // intent must open the buy side of the trade screen for the filtered stock.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent deal = nextStarted(main, StockDealActivity.class);
        assertTradeScreen(deal, "800005", "南山农业", "buy");
    }

    @Test
    public void holdingsPageByPageAndOpenSell() throws Exception {
        // Adds ten copies of stocks[3] with codes "8000" + 11 to "8000" + 20 (800011 to 800020),
        // each with a holding of 200 at cost 700. The holdings then run to 12 rows: a first page
        // of 10 and a second of 2.
        restartServer(data -> {
            JsonArray stocks = data.getAsJsonArray("stocks");
            for (int i = 11; i <= 20; i++) {
                JsonObject stock = stocks.get(3).getAsJsonObject().deepCopy();
                stock.addProperty("FID_GQDM", "8000" + i);
                stocks.add(stock);
                JsonObject holding = new JsonObject();
                holding.addProperty("FID_GQDM", "8000" + i);
                holding.addProperty("quantity", 200);
                holding.addProperty("cost", 700);
                data.getAsJsonArray("holdings").add(holding);
            }
        });
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Switching the pager to item 1 brings up the holdings list lv_stock2.
        ListView list = (ListView) main.findViewById(R.id.lv_stock2);
        waitUntil("first page", () -> list.getAdapter().getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        // The fields of row 0 are joined: name with code, price, then the two quantities with
        // grouping separators (1,000).
        assertEquals("华信科技(800001) 10.50 1,000 1,000", text(row, R.id.tv_cpmc) + " " + text(row, R.id.tv_zxj)
                + " " + text(row, R.id.tv_jccl) + " " + text(row, R.id.tv_kmsl));

        // a pull while page 2 is on its way: the late page 2 is not taken for page 1
        List<Integer> shown = new ArrayList<>();
        // Records the row count at every data change, so the test sees exactly which loads reached
        // the adapter.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown.add(list.getAdapter().getCount());
            }
        });
        // Scrolling to the last row starts the load of page 2; the sleep gives that request time
        // to get going before the pull.
        scrollToEnd(list);
        Thread.sleep(500);
        pullListener((SwipeRefreshLayout) list.getParent()).onRefresh();
        waitUntil("page 1 again", () -> shown.contains(10));
        // Only one change, with 10 rows, may be seen; page 2 landing after the pull would add a
        // second entry such as 12.
        assertEquals(Arrays.asList(10), shown);

        scrollToEnd(list);
        waitUntil("second page", () -> list.getAdapter().getCount() == 12);
        // One more scroll past the last row, checked at once, must add nothing: 12 is the end.
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());

        // Row 1 is 800003, and its btn_submit opens the sell side of the trade screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_submit).performClick();
        Intent deal = nextStarted(main, StockDealActivity.class);
        assertTradeScreen(deal, "800003", "江河制造", "sell");
    }

    @Test
    public void emptyCategoryAndNoHoldings() throws Exception {
        // Adds a third category, 03, with no stocks and empties the holdings, so both lists come
        // back empty.
        restartServer(data -> {
            JsonObject category = new JsonObject();
            category.addProperty("FID_GQLB", "03");
            category.addProperty("FID_GQLBMC", "优先股权");
            data.getAsJsonArray("categories").add(category);
            data.add("holdings", new JsonArray());
        });
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.lv_stock);
        waitUntil("market list", () -> list.getAdapter().getCount() == 3);
        click(main, R.id.iv_more);
        ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_lb);
        // Position 2 is the new category 03; the market list must drop to 0 rows.
        categories.performItemClick(null, 2, 2);
        waitUntil("empty category", () -> list.getAdapter().getCount() == 0);

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The empty holdings list shows the no-more-data toast and stays at 0 rows.
        waitForToast("没有更多数据了");
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_stock2)).getAdapter().getCount());
    }

    @Test
    public void leavingTheMainScreenEndsTheMarketRefresh() throws Exception {
        Thread.sleep(1500); // a loop starts 1 s after its screen: let those of earlier tests start first
        Set<Thread> earlier = marketRefreshLoops(); // of earlier tests' main screens, never destroyed
        loggedIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A new loop shows up as a matching thread outside the earlier set.
        waitUntil("refresh loop", () -> !earlier.containsAll(marketRefreshLoops()));
        // mine keeps only the threads this screen started, so loops left by other tests cannot
        // hold up the wait below.
        Set<Thread> mine = marketRefreshLoops();
        mine.removeAll(earlier);
        // Destroying the activity must stop its refresh timer, and each of its threads must die.
        main.pause().stop().destroy();
        waitUntil("refresh loop ended", () -> mine.stream().noneMatch(Thread::isAlive));
    }

    /** Timer threads inside BuyFragment's refresh loop. */
    private static Set<Thread> marketRefreshLoops() {
        // Scans every live thread's stack. A thread counts when its name has the "Timer-" prefix
        // of java.util.Timer threads and at least one frame runs in a nested or anonymous class of
        // BuyFragment. A timer idling between runs has no such frame, so it is caught only while
        // its task runs. The set drops repeats that come from several matching frames.
        Set<Thread> loops = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey().getName().startsWith("Timer-")
                        && frame.getClassName().startsWith(BuyFragment.class.getName() + "$")) {
                    loops.add(thread.getKey());
                }
            }
        }
        return loops;
    }

    private void assertRow(ListView list, int position, String name, String code, String price, int colour) {
        // A fresh row view from the adapter, not the list's child, so positions off screen can be
        // checked too.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, text(row, R.id.tv_mc));
        assertEquals(code, text(row, R.id.text_code));
        assertEquals(price, text(row, R.id.tv_zxj));
        // getCurrentTextColor returns a colour value, not a resource id, so the expected colour is
        // resolved through the resources first.
        assertEquals(list.getResources().getColor(colour),
                ((TextView) row.findViewById(R.id.tv_zxj)).getCurrentTextColor());
    }

    private static SwipeRefreshLayout.OnRefreshListener pullListener(SwipeRefreshLayout swipe) throws Exception {
        // Reads SwipeRefreshLayout's private mListener, which holds the listener the app set; if
        // the support library renames the field, this throws NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
    }

    /** Drags the list up by far more than its height and lets go slowly: it stops at its last row. */
    private static void scrollToEnd(ListView list) {
        // The drag starts in the middle of the list, 10 px above its bottom edge.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 100 ms apart, each 200 px higher than the last (4000 px in all); idling
        // the main looper after each lets the list scroll and run any work it posted.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The up comes 3000 ms after the last move, at the same point, so the release speed is
        // near zero and no fling carries on.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, x, y - 4000, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(MainActivity main, Class<?> cls) {
        Intent next;
        do {
            // Started intents pile up in the shadow; those for other classes are taken off and
            // dropped until one for cls appears.
            next = shadowOf(main).getNextStartedActivity();
        } while (!cls.getName().equals(next.getComponent().getClassName()));
        return next;
    }
}
