package com.evvirio.stock;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集应用中创建的 Activity
 */
public class ActivityCollector {

    private static ActivityCollector instance;
    private List<Activity> activities = new ArrayList<Activity>();

    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
