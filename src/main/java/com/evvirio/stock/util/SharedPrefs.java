/*
 * Wraps the private common_data preferences file as a single process-wide object. The first
 * getInstance call opens the file using that call's context, and every later call returns the same
 * object whatever context it passes.
 */
package com.evvirio.stock.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private static SharedPreferences prefs;
    private static SharedPrefs instance;

    private SharedPrefs(Context context) {
        prefs = context.getSharedPreferences("common_data", Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefs(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // commit writes to disk synchronously before returning, so these put methods block the
        // calling thread.
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String value) {
        return prefs.getString(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

}
