/*
 * Initialises the xUtils library once, when the application process starts.
 */
package com.evvirio.stock;

import android.app.Application;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils
 */
public class StockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
