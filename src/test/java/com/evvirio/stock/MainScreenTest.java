/*
 * Checks MainActivity: its three tab buttons move the ViewPager, and one back press only asks for
 * a second press. The daily notice screen starts each time MainActivity opens until the user
 * closes it for the day. Shared preferences carry that notice state from one activity to the next.
 */
package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.evvirio.stock.ui.EverydayNoticeActivity;
import com.evvirio.stock.ui.MainActivity;
import com.evvirio.stock.util.DateUtils;
import com.evvirio.stock.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: MainActivity's tabs, the daily notice and the back press. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    @Test
    public void tabsSwitchPagesAndBackOnceAsksAgain() {
        loggedIn();
        // The login started MainActivity through the application, so its intent is taken from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
        assertEquals(0, pager.getCurrentItem());

        int[] tabs = {R.id.rb_my, R.id.rb_index, R.id.rb_more};
        String[] labels = {"我的", "市场", "更多"};
        // The tabs do not follow page order: 我的 is page 1, 市场 page 0 and 更多 page 2.
        int[] pages = {1, 0, 2};
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = (RadioButton) main.findViewById(tabs[i]);
            assertEquals(labels[i], tab.getText().toString());
            tab.performClick();
            assertTrue(tab.isChecked());
            assertEquals(pages[i], pager.getCurrentItem());
        }

        // One back press shows the toast and keeps the activity open.
        main.onBackPressed();
        waitForToast("再按一次退出程序");
        assertFalse(main.isFinishing());
    }

    @Test
    public void dailyNoticeOpensOncePerDayUntilClosedForToday() {
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());

        // A plain close finishes the notice and stores nothing, so the next MainActivity starts it
        // again.
        EverydayNoticeActivity notice = openNotice();
        click(notice, R.id.close);
        assertTrue(notice.isFinishing());
        assertEquals("", prefs.getString("everyday_notice", ""));

        notice = openNotice();
        click(notice, R.id.closeToday);
        assertTrue(notice.isFinishing());
        // Closing for today stores today's date, after which a new MainActivity starts no notice.
        assertEquals(DateUtils.getCurrentDate(), prefs.getString("everyday_notice", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Builds MainActivity, checks that the activity it starts is the notice, and builds the notice
     * from that intent.
     */
    private EverydayNoticeActivity openNotice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EverydayNoticeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EverydayNoticeActivity.class, intent).setup().get();
    }
}
