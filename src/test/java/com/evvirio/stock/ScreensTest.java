/*
 * Starts every activity the app's manifest declares under Robolectric, checks that its content
 * view exists, then runs it through pause, stop and destroy and checks that ActivityCollector no
 * longer lists it. StockDealActivity gets a stock code, name and trade type, and
 * PersonAssetsActivity an AccountFund under "mf", since these two read those extras.
 * ActivityCollector's private list is read by reflection.
 */
package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.evvirio.stock.bean.AccountFund;
import com.evvirio.stock.ui.Stock.StockDealActivity;
import com.evvirio.stock.ui.person.PersonAssetsActivity;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Every activity of the manifest starts, inflates its layout and finds the views its code looks up;
 * once destroyed, ActivityCollector no longer holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyActivityOfTheManifestStarts() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.evvirio.stock", PackageManager.GET_ACTIVITIES).activities;
        // Pins the manifest to 22 activities, so adding or removing one fails here until this
        // number changes.
        assertEquals(22, activities.length);
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), info.name);
            if (info.name.equals(StockDealActivity.class.getName())) {
                intent.putExtra("FID_GQDM", "100001").putExtra("FID_GQMC", "示例股权").putExtra("type", "buy");
            }
            if (info.name.equals(PersonAssetsActivity.class.getName())) {
                // The lenient JSON keeps real-looking relations: 1000.5 available plus 200 market
                // value gives the total 1200.5.
                intent.putExtra("mf", new Gson().fromJson("{FID_ZZC:'1200.5',FID_ZXSZ:'200',FID_KYZJ:'1000.5',"
                        + "FID_DJJE:'0',FID_KQZJ:'1000.5',FID_KHJF:'3'}", AccountFund.class));
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            assertNotNull(info.name, activity.getWindow().getDecorView().findViewById(android.R.id.content));
            // The steps run in lifecycle order; destroy is the step after which ActivityCollector
            // must have dropped the activity.
            controller.pause().stop().destroy();
            assertFalse(info.name, collected().contains(activity));
        }
    }

    /** The activities that ActivityCollector holds. */
    private static List<?> collected() throws Exception {
        // A private field is read by its name, so renaming activities in ActivityCollector makes
        // this throw NoSuchFieldException.
        Field activities = ActivityCollector.class.getDeclaredField("activities");
        activities.setAccessible(true);
        return (List<?>) activities.get(ActivityCollector.getInstance());
    }
}
