/*
 * Opens MainActivity, switches to the More tab and checks the version text, the messages and about
 * entries, the update check with and without a newer version, and logout. openMain stores today's
 * date under everyday_notice before the screen starts. When no user is logged in, it also absorbs
 * the timeout toast from the market tab. morePage waits for the MoreFragment view before clicking
 * the tab. Logout is checked both on screen and through the session it leaves behind.
 */
package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evvirio.stock.bean.User;
import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.ui.MainActivity;
import com.evvirio.stock.ui.MoreFragment;
import com.evvirio.stock.ui.account.AccountSafeActivity;
import com.evvirio.stock.ui.account.LoginActivity;
import com.evvirio.stock.ui.more.AboutUsActivity;
import com.evvirio.stock.util.DateUtils;
import com.evvirio.stock.util.SharedPrefs;
import com.evvirio.stock.view.TwoButtonDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the More page — version, messages, update check, about, logout. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTestSupport {

    @Test
    public void morePageShowsVersionMessagesAndAbout() {
        MainActivity main = openMain(null);
        View more = morePage(main);
        // The version shown is 1.0, the same value the about screen must show below.
        assertEquals("1.0", ((TextView) more.findViewById(R.id.v_code)).getText().toString());

        // Messages are not open yet, so the click only toasts.
        assertTrue(more.findViewById(R.id.news_layout).performClick());
        waitForToast("暂未开通");
        assertTrue(more.findViewById(R.id.about_layout).performClick());
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) aboutUs.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void updateCheckSaysUpToDateOrOffersTheNewerDownload() {
        MainActivity main = openMain(null);
        View more = morePage(main);
        // With the server's latest version unchanged, the check reports that the app is up to
        // date.
        assertTrue(more.findViewById(R.id.update_layout).performClick());
        waitForToast("已是最新版本");

        // Raising the latest version to 1.1 makes the next check show a TwoButtonDialog. Its
        // single button closes it and starts an ACTION_VIEW intent for the APK download.
        server.setLatestVersion("1.1");
        assertTrue(more.findViewById(R.id.update_layout).performClick());
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        touch(dialog, R.id.btnSingle);
        assertFalse(dialog.isShowing());
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.trading.example/APP/download/stock.apk", download.getDataString());
    }

    @Test
    public void logoutHiddenWithoutUserElseEndsSessionAndOpensLogin() {
        // Without a logged-in user, the logout row is GONE.
        View hidden = morePage(openMain(null)).findViewById(R.id.loginout);
        assertEquals(View.GONE, hidden.getVisibility());

        loggedIn();
        // Once logged in, openMain gets an intent, so it skips the wait for the timeout toast.
        MainActivity main = openMain(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View logout = morePage(main).findViewById(R.id.loginout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        User user = UserSession.getInstance().getUser();
        assertTrue(logout.performClick());
        Intent[] next = new Intent[1];
        waitUntil("login screen", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // After logout, the session user has khh "-1".
        assertEquals("-1", UserSession.getInstance().getUser().getKhh());

        // The pre-logout user is put back and the account screen is opened; the test expects the
        // timeout snackbar, so logout must have ended the session itself and not just cleared the
        // local user.
        UserSession.getInstance().setUser(null, user);
        View stale = Robolectric.buildActivity(AccountSafeActivity.class).setup().get().getWindow().getDecorView();
        waitForSnackbar(stale, "登录已超时，请重新登录");
    }

    private static MainActivity openMain(Intent intent) {
        // Written before setup, so MainActivity already finds today's date stored when it starts.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("everyday_notice", DateUtils.getCurrentDate());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        if (intent == null) { // not logged in: the market tab's refused load toasts, and would hide a later toast
            waitForToast("登录已超时，请重新登录");
        }
        return main;
    }

    private static View morePage(MainActivity main) {
        // Both the fragment and its view must exist before rb_more is clicked and the view is
        // returned.
        waitUntil("more page", () -> moreFragment(main) != null && moreFragment(main).getView() != null);
        main.findViewById(R.id.rb_more).performClick();
        return moreFragment(main).getView();
    }

    private static Fragment moreFragment(MainActivity main) {
        // Returns the first MoreFragment among the activity's fragments, or null while none is
        // attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) {
                return f;
            }
        }
        return null;
    }
}
