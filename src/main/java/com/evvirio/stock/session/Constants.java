/*
 * Holds app-wide directory paths, built once at class load under the external storage root, plus
 * screen metrics and boxed flags.
 */
package com.evvirio.stock.session;

import android.os.Environment;

public class Constants {
    /** sd卡的根目录 */
	public static final String EXTERNAL_STORAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	
	public static final String APK_DIR = EXTERNAL_STORAGE_PATH + "/apex/stock/apk/";
	
	public static final String APP_DIR = EXTERNAL_STORAGE_PATH + "/apex/stock/";

	/**
	 * Not final, so these 800 by 480 at 1.5 density defaults can be overwritten at runtime.
	 */
	public static  int SCREEN_WIDTH = 800;
	public static  int SCREEN_HEIGHT = 480;
    public static  float SCREEN_DENSITY = 1.5f;

    public static final Boolean FLAG_ON = true;
    public static final Boolean FLAG_OFF = false;
}
