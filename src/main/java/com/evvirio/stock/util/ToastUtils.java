/*
 * Shows short messages in a custom bottom-centered toast from any thread. Each call inflates a
 * view on the calling thread, and a new thread then posts the display work to the main Looper.
 * There a single static Toast is reused: the first call creates it with its own context, and later
 * calls swap in their own view and text. Calls with a null context do nothing.
 */
package com.evvirio.stock.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirio.stock.R;

/**
 * Toast消息封装类
 */
public class ToastUtils {
    /**
     * Bound to the main Looper, so the posted work touches the Toast and its views on the UI
     * thread no matter which thread called show.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on the first post and shared by both methods. Only the main thread reads or
     * writes it.
     */
    private static Toast toast = null;

    public static void show(final Context context, final String msg) {
        final int duration = Toast.LENGTH_SHORT;

        if (context != null) {
            // Each call inflates its own view, so a second call made before the first post runs
            // does not replace the view the first post will use.
            final View toastView = LayoutInflater.from(context).inflate(
                    R.layout.view_toast, null);
            final TextView messageText = (TextView) toastView.findViewById(R.id.toast_text);
            new Thread(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {

                            if (toast != null) {
                                messageText.setText(msg);
                                // The y offset of 200 is measured in pixels up from the bottom
                                // edge.
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
                                toast.setView(toastView);
                                toast.setDuration(duration);
                            } else {
                                // On this first call only the view, text and gravity are set, and
                                // the duration is left at the Toast default.
                                toast = new Toast(context);
                                messageText.setText(msg);
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
                                toast.setView(toastView);
                            }
                            toast.show();
                        }
                    });
                }

            }).start();

        }
    }

    public static void showWithDuration(final Context context, final String msg,
                                        final int duration) {

        if (context != null) {
            final View toastView = LayoutInflater.from(context).inflate(
                    R.layout.view_toast, null);
            final TextView messageText = (TextView) toastView.findViewById(R.id.toast_text);
            new Thread(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {

                            if (toast != null) {
                                messageText.setText(msg);
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
                                toast.setView(toastView);
                                // The duration is applied in both branches, so every call to this
                                // method honours its own duration argument.
                                toast.setDuration(duration);
                            } else {
                                toast = new Toast(context);
                                messageText.setText(msg);
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
                                toast.setView(toastView);
                                toast.setDuration(duration);
                            }
                            toast.show();
                        }
                    });
                }

            }).start();

        }
    }

}
