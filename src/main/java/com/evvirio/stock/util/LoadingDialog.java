/*
 * Wraps the platform ProgressDialog. create builds a new dialog with the given message and cancel
 * flag, stores it as the latest instance and returns it unshown.
 */
package com.evvirio.stock.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载显示对话框
 */

public class LoadingDialog extends ProgressDialog {
	private static LoadingDialog sInstance;
	
	public LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog create(Context context, CharSequence message,
			boolean cancelable, boolean indeterminate, Object object) {
		sInstance = new LoadingDialog(context);
		sInstance.setMessage(message);
		sInstance.setCancelable(cancelable);
		return sInstance;
	}
}
