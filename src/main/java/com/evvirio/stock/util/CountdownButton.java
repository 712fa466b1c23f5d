/*
 * Drives a send-code button through a 120-second countdown. start disables the button, and a Timer
 * thread then posts a message each second to a Handler, which decrements the count and rewrites
 * the label. When the count reaches zero, or when reset is called, the timer is torn down and the
 * button is re-enabled showing the full count. remainingSeconds is read and written only on the
 * Handler's thread.
 */
package com.evvirio.stock.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.evvirio.stock.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证按钮倒计时
 */
public class CountdownButton {
    // 按钮
    private Button button;
    private Context context;
    // 倒计时最大秒数
    private final int totalSeconds = 120;
    // 剩余秒数
    private int remainingSeconds = totalSeconds;

    private Timer timer;
    private TimerTask timerTask;
    // 倒计时的初始延迟和运行周期
    private static int initialDelay = 1000;
    private static int period = 1000;

    /**
     * Must be constructed on a thread that has a Looper, normally the main thread, because the
     * handler field binds to the constructing thread's Looper.
     */
    public CountdownButton(Button button, Context context) {
        timer = null;
        timerTask = null;
        this.button = button;
        this.context = context;
        this.button.setBackgroundResource(R.drawable.shape_btn_captch);
        this.button.setText(String.format(context.getResources().getString(R.string.sms_timer), totalSeconds));

    }

    // 计时线程与主线程之间的通信，用于更新按钮文字
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 秒数只在主线程中修改和读取
                    remainingSeconds--;
                    updateButtonText();
                    break;
            }
        }
    };

    /**
     * 更新按钮文字
     */
    private void updateButtonText() {
        // After 120 ticks the count reaches zero and reset re-enables the button. Values from 1 to
        // 9 are zero-padded, so 9 shows as "09".
        if (remainingSeconds == 0) {
            this.reset();
        } else if (remainingSeconds < 10) {
            // The sms_timer format receives a String here but an int elsewhere, so its placeholder
            // has to accept both types.
            button.setText(String.format(context.getResources().getString(R.string.sms_timer), "0" + String.valueOf(remainingSeconds)));
        } else {
            button.setText(String.format(context.getResources().getString(R.string.sms_timer), remainingSeconds));
        }
    }

    public void start() {
        // Calling reset first cancels any countdown already running, so a second start restarts
        // from 120 instead of ticking twice per second.
        this.reset();
        button.setEnabled(false);
        button.setBackgroundResource(R.drawable.shape_btn_captch_press);
        if (timer == null) {
            // A cancelled Timer or TimerTask cannot be scheduled again, so reset discards both and
            // fresh ones are created here.
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 每秒发送消息，更新倒计时秒数
                    handler.sendEmptyMessage(1);
                }
            };
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, initialDelay, period);
        }
    }

    /**
     * 恢复验证按钮
     */
    public void reset() {
        button.setEnabled(true);
        button.setBackgroundResource(R.drawable.shape_btn_captch);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // 丢弃已取消的计时器留下的消息
        handler.removeMessages(1);
        // 恢复初始秒数
        remainingSeconds = totalSeconds;
        button.setText(String.format(context.getResources().getString(R.string.sms_timer), remainingSeconds));
    }
}
