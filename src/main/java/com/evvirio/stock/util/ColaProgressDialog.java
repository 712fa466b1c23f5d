/*
 * Builds a custom loading dialog. create applies the ColaProgress style and the view_colaprogress
 * layout, sets or hides the message, applies the cancel behaviour and a light centered dim, and
 * returns the dialog unshown. The spinner's frame animation is started from the focus callback
 * once the window is on screen.
 */
package com.evvirio.stock.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;

/**
 * 加载进度提示框
 */
public class ColaProgressDialog extends Dialog {
	public ColaProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ColaProgressDialog create(Context context, CharSequence message, boolean cancelable,
                                            boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
		ColaProgressDialog dialog = new ColaProgressDialog(context,R.style.ColaProgress);
		dialog.setTitle("");
		dialog.setContentView(R.layout.view_colaprogress);
		// A null or empty message removes the text view from the layout instead of leaving an
		// empty gap.
		if (message == null || message.length() == 0) {
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(R.id.message);
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setOnCancelListener(cancelListener);
		// A dimAmount of 0.2 darkens the content behind the dialog only slightly.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(params);
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs both when focus is gained and when it is lost. The imageView background must be an
		// AnimationDrawable, or the cast throws.
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView
				.getBackground();
		spinner.start();
	}
}
