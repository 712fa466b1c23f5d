/*
 * Converts dp to whole pixels using the screen density, which is read once and then cached.
 */
package com.evvirio.stock.util;

import android.content.Context;

/**
 * 不同分辨率设备的长度转换
 */
public class DensityUtils {
	private static float cachedDensity = 0;
	private static float unusedDensity = 0;
	private static Object lock = new Object();

	public static int dp2px(Context context, float dp) {
		float f = cachedDensity > 0 ? cachedDensity : (cachedDensity = context
				.getResources().getDisplayMetrics().density);
		// Adds 0.5 before truncating so the result rounds: 3 dp at density 1.5 gives 4.5, which
		// becomes 5.
		return (int) ((dp * f) + 0.5f);
	}
}
