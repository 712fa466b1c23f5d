/*
 * Keeps one shared list of Activity objects, created lazily on the first getInstance call. Callers
 * register each activity with addActivity and take it out again with removeActivity.
 */
package com.evvirio.stock;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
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

    // 移除已销毁的 Activity（有的 Activity 登记了两次）
    public void removeActivity(Activity activity) {
        // removeAll drops every equal entry, whereas remove would take out only the first.
        activities.removeAll(Collections.singleton(activity));
    }
}
