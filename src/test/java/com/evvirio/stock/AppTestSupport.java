package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.session.UserSession;
import com.evvirio.stock.stub.TradingServer;
import com.evvirio.stock.ui.Stock.StockDealActivity;
import com.evvirio.stock.ui.StockTabFragment;
import com.evvirio.stock.ui.account.LoginActivity;
import com.evvirio.stock.util.SharedPrefs;
import com.evvirio.stock.util.ToastUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Starts the trading server's stand-in (fresh state) for each test and helps drive the real screens. */
public abstract class AppTestSupport {

    /**
     * Replaced by restartServer, so read it afresh after a restart.
     */
    protected TradingServer server;

    @Before
    public void startServer() throws Exception {
        // the app's singletons outlive Robolectric's application between tests
        setStatic(SharedPrefs.class, "instance", null);
        setStatic(UserSession.class, "instance", null);
        setStatic(ToastUtils.class, "toast", null);
        // BuyFragments left by earlier tests keep a refresh timer that reloads while this flag is set
        StockTabFragment.visible = false;
        // Listens on 443, the HTTPS port. A missing stub.password system property fails here with
        // NullPointerException before the server starts.
        server = TradingServer.start(443, System.getProperty("stub.keystore"),
                System.getProperty("stub.password").toCharArray());
    }

    @After
    public void stopServer() {
        server.stop();
        // The test's screens stay open and their timers go on ticking: detached from their windows,
        // they lay nothing out while the next test sets up.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Passing true removes each root view at once rather than on a later turn of the looper.
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Restarts the stand-in on a changed copy of its data file. */
    protected void restartServer(Consumer<JsonObject> change) throws Exception {
        // Starts from stubs/data.json, relative to the working directory, on every call, so
        // changes from earlier calls do not stack.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        File file = File.createTempFile("data", ".json");
        // Removed only when the JVM exits, not after the test.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        setStatic(UserSession.class, "instance", null); // its session ends with the stand-in
        System.setProperty("stub.data", file.getPath());
        try {
            server = TradingServer.start(443, System.getProperty("stub.keystore"),
                    System.getProperty("stub.password").toCharArray());
        } finally {
            System.clearProperty("stub.data");
        }
    }

    /**
     * Finds only fields declared by cls itself, not inherited ones; the field is static, so the
     * target is null.
     */
    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (results come back from worker threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The condition is checked before the looper runs, so one that already holds returns at
        // once. Gives up after 20 seconds.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Runs tasks that worker callbacks posted to the main looper; the sleep leaves the
            // worker threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the newest toast (ToastUtils shows a custom view). */
    public static String lastToast() {
        // Null when no toast was shown or the newest one has no custom view.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(final String text) {
        // Only the newest toast counts: if it already has this text from an earlier step, the wait
        // ends at once.
        waitUntil("toast " + text, () -> text.equals(lastToast()));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The app's TwoButtonDialog and SingleButtonDialog buttons act on a touch's ACTION_UP. */
    public static void touch(Dialog dialog, int id) {
        // Sends a lone ACTION_UP at (0,0), with no ACTION_DOWN before it.
        dialog.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The intent opens the trade screen for this stock, to buy or to sell, with the extras it reads. */
    public static void assertTradeScreen(Intent intent, String code, String name, String type) {
        assertEquals(StockDealActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra("FID_GQDM"));
        assertEquals(name, intent.getStringExtra("FID_GQMC"));
        assertEquals(type, intent.getStringExtra("type"));
    }

    /** Moves the clock on too: a Snackbar left by an earlier test is dismissed by a delayed animation first. */
    public static void waitForSnackbar(View root, String text) {
        waitUntil("snackbar " + text, () -> {
            // Each round moves the clock 500 ms, so a delayed dismissal runs and a newer Snackbar
            // can show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shows(root, text);
        });
    }

    /**
     * Searches the tree depth-first for a TextView with exactly this text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // A view that is not a ViewGroup has no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // performClick is false when no click listener is set, so a button wired up some other way
        // fails here.
        assertTrue(v.performClick());
    }

    /** A LoginActivity whose captcha has loaded from the stand-in and shows as a bitmap of non-zero size. */
    protected LoginActivity openLogin() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil("captcha", () -> server.lastCaptcha() != null
                && UserSession.getInstance().getUser().getSessionId() != null && showsBitmap(login, R.id.img_vcode));
        return login;
    }

    private static boolean showsBitmap(Activity activity, int id) {
        Drawable shown = ((ImageView) activity.findViewById(id)).getDrawable();
        Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        // A bitmap of zero size counts as not yet loaded.
        return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /** Logs in through the login screen as the stand-in's customer. */
    protected LoginActivity login(String password) {
        LoginActivity login = openLogin();
        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_userpwd, password);
        type(login, R.id.img_code, server.lastCaptcha());
        click(login, R.id.btn_login);
        return login;
    }

    /** Logs in and waits until the session holds the user. */
    protected void loggedIn() {
        login("abc123");
        // The customer number stays "-1" until a login succeeds.
        waitUntil("login", () -> !"-1".equals(UserSession.getInstance().getUser().getKhh()));
    }
}
