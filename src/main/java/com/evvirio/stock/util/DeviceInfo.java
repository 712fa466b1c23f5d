/*
 * Reads two device facts, the Wi-Fi MAC address and an app's version name. Each lookup returns a
 * fixed fallback value instead of throwing when it fails.
 */
package com.evvirio.stock.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * 设备信息统计类
 */
public class DeviceInfo {

    /**
     * 获取MAC地址（去掉冒号）
     */
    public static String getMacAddress(Context context) {
        String macAddress = "000000000000";

        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiMan ? null : wifiMan
                    .getConnectionInfo());
            if (null != wifiInfo) {
                // The address stays as twelve zeros when no Wi-Fi info or address is available, or
                // when any exception occurs. Otherwise the colons are removed, so six
                // colon-separated pairs become twelve characters.
                if (!TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                    macAddress = wifiInfo.getMacAddress();
                    macAddress = macAddress.replace(":", "");
                }
            } else {
                macAddress = "000000000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    public static String getAppVersion(Context context, String packageName) {
        String version = "";
        try {
            // Returns an empty string if the package is not installed or if the lookup fails for
            // any other reason.
            version = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA).versionName;
        } catch (Exception e) {
        }
        return version;
    }

}
