/*
 * Drives LoginActivity against the TradingServer. Each test opens the screen once its captcha has
 * loaded, fills the fields and waits for the session or a toast. One test covers a good login, the
 * remember-account setting and the next screen. The other covers the order of the field checks and
 * the server's refusals.
 */
package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvirio.stock.bean.User;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.ui.MainActivity;
import com.evvirio.stock.ui.account.LoginActivity;
import com.evvirio.stock.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: logging in through LoginActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void loginStoresUserRemembersAccountAndOpensMain() {
        LoginActivity login = openLogin();
        SharedPrefs prefs = SharedPrefs.getInstance(login);

        // Turning remember on before login stores the setting at once and swaps the icon to
        // select.
        click(login, R.id.is_select);
        assertTrue(prefs.getBoolean("remmenber_setting", false));
        assertEquals(R.mipmap.select, iconRes(login));
        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_userpwd, "abc123");
        type(login, R.id.img_code, server.lastCaptcha());
        click(login, R.id.btn_login);
        waitUntil("login", () -> "100001".equals(UserSession.getInstance().getUser().getKhh()));

        User user = UserSession.getInstance().getUser();
        assertEquals("张三", user.getKhxm());
        assertEquals("13800138000", user.getFID_MOBILE());
        assertEquals("zhangsan", prefs.getString("remmenber_account", ""));
        // Even with remember on, the account is kept but the stored password stays empty.
        assertEquals("", prefs.getString("remmenber_pwd", null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // A second login screen fills in the remembered account and leaves the password blank.
        // Turning remember off then writes false and shows un_select.
        LoginActivity again = openLogin();
        assertEquals("zhangsan", text(again, R.id.et_username));
        assertEquals("", text(again, R.id.et_userpwd));
        click(again, R.id.is_select);
        assertEquals(R.mipmap.un_select, iconRes(again));
        assertFalse(prefs.getBoolean("remmenber_setting", true));
        assertEquals("", prefs.getString("remmenber_pwd", null));
    }

    @Test
    public void loginChecksFieldsAndShowsRefusals() {
        LoginActivity login = openLogin();
        // The field checks run in this order: user name, captcha, then password.
        click(login, R.id.btn_login);
        waitForToast("请输入用户名");
        type(login, R.id.et_username, "zhangsan");
        click(login, R.id.btn_login);
        waitForToast("请输入验证码");
        type(login, R.id.img_code, server.lastCaptcha());
        click(login, R.id.btn_login);
        waitForToast("请输入密码");

        // The session id that belongs to the current captcha is kept, so the test can tell when a
        // new one is fetched.
        String session = UserSession.getInstance().getUser().getSessionId();
        type(login, R.id.et_userpwd, "abc123");
        type(login, R.id.img_code, "x1");
        click(login, R.id.btn_login);
        waitForToast("您输入的验证码有误");
        // A wrong captcha brings a new captcha and session. Waiting for that makes lastCaptcha
        // match the screen before the next try.
        waitUntil("new captcha", () -> !session.equals(UserSession.getInstance().getUser().getSessionId()));

        type(login, R.id.et_userpwd, "abc124");
        type(login, R.id.img_code, server.lastCaptcha());
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        // khh stays at -1 when the password is refused, and the screen stays open.
        assertEquals("-1", UserSession.getInstance().getUser().getKhh());
        assertFalse(login.isFinishing());
    }

    /**
     * Returns the id of the resource that the is_image background was built from, read through its
     * shadow.
     */
    private static int iconRes(LoginActivity login) {
        return shadowOf(login.findViewById(R.id.is_image).getBackground()).getCreatedFromResId();
    }
}
