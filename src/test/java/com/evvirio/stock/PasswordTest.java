/*
 * Checks the account security screen, changing the login password, changing the trade password,
 * and resetting it with an SMS code. Field checks run as tables of inputs, each paired with the
 * toast it must give. Each row clears the previous row's complaint and meets the next one.
 * Successful changes are followed through: a new login with the new password, or a trade-password
 * change that uses the reset password as the old one.
 */
package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.ui.account.AccountSafeActivity;
import com.evvirio.stock.ui.account.AlterDealPwdActivity;
import com.evvirio.stock.ui.account.AlterLoginPwdActivity;
import com.evvirio.stock.ui.account.DealResetActivity;
import com.evvirio.stock.ui.account.LoginActivity;
import com.evvirio.stock.util.SharedPrefs;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 4-6: account security, the login password, the trade password and its reset by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTestSupport {

    @Test
    public void accountSafeLoadsFlagsShowsTradePasswordAndOpensScreens() {
        loggedIn();
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Login itself sets these flags. Waiting for them and then clearing the common_data
        // preferences means any flags seen next must come from AccountSafeActivity's own load.
        waitUntil("flags from login", () -> prefs.getBoolean("remmenber_phone", false));
        RuntimeEnvironment.getApplication().getSharedPreferences("common_data", Context.MODE_PRIVATE).edit().clear().commit();

        ActivityController<AccountSafeActivity> controller = Robolectric.buildActivity(AccountSafeActivity.class).setup();
        AccountSafeActivity safe = controller.get();
        // Before its flags load, the trade password entry reads 立即设置.
        assertEquals("立即设置", text(safe, R.id.dealpwd2));
        waitUntil("flags", () -> prefs.getBoolean("remmenber_phone", false));
        assertTrue(prefs.getBoolean("remmenber_dealpwd", false));
        assertTrue(prefs.getBoolean("remmenber_bankcard", false));
        // The cert flag comes back false, so a default of true would fail here.
        assertFalse(prefs.getBoolean("remmenber_cert", true));
        // Turning one flag off and resuming shows that resume reloads the flags; the label now
        // reads 修改.
        prefs.putBoolean("remmenber_phone", false);
        controller.pause().resume();
        assertEquals("修改", text(safe, R.id.dealpwd2));
        waitUntil("flags again", () -> prefs.getBoolean("remmenber_phone", false));

        click(safe, R.id.mobliephone);
        waitForSnackbar(safe.getWindow().getDecorView(), "暂未开通");
        click(safe, R.id.login);
        assertEquals(AlterLoginPwdActivity.class.getName(), nextScreen());
        click(safe, R.id.dealpwd);
        assertEquals(AlterDealPwdActivity.class.getName(), nextScreen());
    }

    @Test
    public void alterLoginPwdChecksInOrder() {
        AlterLoginPwdActivity alter = Robolectric.buildActivity(AlterLoginPwdActivity.class).setup().get();
        // Each row holds old, new, confirm and the expected toast. This test never calls loggedIn;
        // the checks run in this order, with "abc123" the first old password to pass and "xyz789"
        // the first new one.
        String[][] steps = {
                {"", "", "", "请输入原登录密码"},
                {"abc", "", "", "原登录密码输入错误"},
                {"abc123", "", "", "请输入新密码"},
                {"abc123", "abcdef", "", "请输正确新密码"},
                {"abc123", "abc123", "", "新密码不能和旧密码相同"},
                {"abc123", "xyz789", "", "请输入确认密码"},
                {"abc123", "xyz789", "xyz788", "两次密码输入不一致"}};
        for (String[] s : steps) {
            type(alter, R.id.oldpwd, s[0]);
            type(alter, R.id.newpwd, s[1]);
            type(alter, R.id.againpwd, s[2]);
            click(alter, R.id.btn_reset);
            waitForToast(s[3]);
        }
    }

    @Test
    public void alterLoginPwdRefusesWrongOldThenChangesIt() {
        loggedIn();
        AlterLoginPwdActivity alter = Robolectric.buildActivity(AlterLoginPwdActivity.class).setup().get();
        // The new password is fixed at xyz789. A wrong old password is refused; the right one,
        // abc123, changes it, closes the screen and opens the login screen.
        submitLoginPwd(alter, "abc124");
        waitForToast("原登录密码错误");
        submitLoginPwd(alter, "abc123");
        waitForToast("登录密码修改成功");
        assertTrue(alter.isFinishing());
        Intent next = shadowOf(alter).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        String oldSession = UserSession.getInstance().getUser().getSessionId();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // LoginActivity's captcha load gives the session a new id; then the captcha the server
        // last issued is typed in.
        waitUntil("captcha", () -> !oldSession.equals(UserSession.getInstance().getUser().getSessionId()));
        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_userpwd, "abc123");
        type(login, R.id.img_code, server.lastCaptcha());
        click(login, R.id.btn_login);
        // The old password is now refused, and the new one logs in as khh 100001.
        waitForToast("用户名或密码错误");
        type(login, R.id.et_userpwd, "xyz789");
        click(login, R.id.btn_login);
        waitUntil("login with the new password", () -> "100001".equals(UserSession.getInstance().getUser().getKhh()));
    }

    @Test
    public void alterDealPwdChecksRefusesWrongOldChangesItAndLinksToReset() {
        loggedIn();
        AlterDealPwdActivity alter = Robolectric.buildActivity(AlterDealPwdActivity.class).setup().get();
        // After the field checks, 111111 reaches the server as the old trade password and is
        // refused; 123456 then changes it to 654321.
        String[][] steps = {
                {"", "", "", "请输入原交易密码"},
                {"123456", "", "", "请输入密码"},
                {"123456", "654321", "", "请输入确认密码"},
                {"123456", "654321", "654320", "两次密码输入不一致"},
                {"111111", "654321", "654321", "原交易密码错误"},
                {"123456", "654321", "654321", "交易密码修改成功"}};
        for (String[] s : steps) {
            submitDealPwd(alter, s[0], s[1], s[2]);
            waitForToast(s[3]);
        }
        assertTrue(alter.isFinishing());

        AlterDealPwdActivity again = Robolectric.buildActivity(AlterDealPwdActivity.class).setup().get();
        // 123456 is no longer the trade password, so the change is refused, and lost_dealpwd leads
        // to the reset screen.
        submitDealPwd(again, "123456", "111111", "111111");
        waitForToast("原交易密码错误");
        click(again, R.id.lost_dealpwd);
        assertEquals(DealResetActivity.class.getName(), nextScreen());
    }

    @Test
    public void dealResetSendsCodeOnlyWhenServerAgreesAndResetsWithIt() {
        DealResetActivity reset = Robolectric.buildActivity(DealResetActivity.class).setup().get();
        View codeButton = reset.findViewById(R.id.btn_code);
        // Without a login, the code request is refused with the timeout toast and the button stays
        // enabled.
        click(reset, R.id.btn_code);
        waitForToast("登录已超时，请重新登录");
        assertTrue(codeButton.isEnabled());

        loggedIn();
        click(reset, R.id.btn_code);
        // Once logged in, the code is sent to the masked phone number and the button is disabled.
        waitForToast("已向138****8000发送验证码！");
        assertFalse(codeButton.isEnabled());

        // server.lastSmsCode() is read here, after the code was sent, so the last row uses the
        // code just issued.
        String[][] steps = {
                {"", "", "", "请输入新的交易密码"},
                {"654321", "", "", "请输入确认密码"},
                {"654321", "654320", "", "两次密码输入不一致"},
                {"654321", "654321", "", "请输入验证码"},
                {"654321", "654321", "x", "验证码错误"},
                {"654321", "654321", server.lastSmsCode(), "恭喜您重置交易密码成功"}};
        for (String[] s : steps) {
            type(reset, R.id.et_deal, s[0]);
            type(reset, R.id.et_deal2, s[1]);
            type(reset, R.id.et_code, s[2]);
            click(reset, R.id.btn_submit);
            waitForToast(s[3]);
        }
        assertTrue(reset.isFinishing());
        click(reset, R.id.back);

        AlterDealPwdActivity alter = Robolectric.buildActivity(AlterDealPwdActivity.class).setup().get();
        // The reset password 654321 is now the old one and can be changed back to 123456.
        submitDealPwd(alter, "654321", "123456", "123456");
        waitForToast("交易密码修改成功");
    }

    private static void submitLoginPwd(AlterLoginPwdActivity alter, String old) {
        type(alter, R.id.oldpwd, old);
        type(alter, R.id.newpwd, "xyz789");
        type(alter, R.id.againpwd, "xyz789");
        click(alter, R.id.btn_reset);
    }

    private static void submitDealPwd(AlterDealPwdActivity alter, String old, String pwd, String again) {
        type(alter, R.id.reset_olddeal, old);
        type(alter, R.id.deal_pwd, pwd);
        type(alter, R.id.deal_againpwd, again);
        click(alter, R.id.btn_resetdeal);
    }

    private static String nextScreen() {
        // Reads the application's record of started activities, not one screen's record, and
        // returns the class name of the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
