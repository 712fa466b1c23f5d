/*
 * Opens the login screen under Robolectric and prints its visible text to standard output, walking
 * the view tree depth-first. An empty EditText prints its hint in brackets, and the captcha
 * ImageView prints a placeholder line.
 */
package com.evvirio.stock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.ui.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the stand-in server and the launcher activity under Robolectric;
 * prints the login screen once its captcha has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        LoginActivity login = openLogin();
        System.out.println("== " + login.getClass().getSimpleName() + " (captcha loaded, session set)");
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning before the child loop skips a hidden view's whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Non-empty text prints as it is; an empty TextView that is not an EditText yields an
            // empty string, which the next check drops, while an empty EditText shows its hint in
            // brackets.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "[" + text.getHint() + "]";
            if (shown.length() > 0) {
                System.out.println(shown);
            }
        } else if (view instanceof ImageView && view.getId() == R.id.img_vcode) {
            System.out.println("[验证码图片]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
