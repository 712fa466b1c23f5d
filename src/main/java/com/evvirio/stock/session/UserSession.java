/*
 * Keeps the current User in one lazily created shared instance; getUser never returns null, and
 * logout opens LoginActivity and then clears the stored user.
 */
package com.evvirio.stock.session;

import android.content.Context;
import android.content.Intent;

import com.evvirio.stock.bean.User;
import com.evvirio.stock.ui.account.LoginActivity;

public class UserSession {

    private static UserSession instance;
    private User user;

    private UserSession() {

    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * The context argument is not used; only the user reference is stored, and null is accepted.
     */
    public void setUser(Context context, User user) {
        this.user = user;
    }

    /**
     * After this call, the next getUser builds a fresh placeholder with khh "-1".
     */
    public static void logout(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
        User u = new User();
        u.setKhh("-1");
        u.setSessionId(null);
        u.setKhxm(null);
        u.setYyb(null);
        u.setUsername(null);
        u.setKhqz(null);
        u.setFXDJ_ZDF(null);
        u.setFXDJ_ID(null);
        u.setFXDJ_DJMC(null);
        u.setFID_MOBILE(null);
        u.setFID_JGBZ(null);
        UserSession.getInstance().setUser(context, null);
    }

    /**
     * Returns the current user, or a new user with khh "-1" when none is set.
     */
    public User getUser() {
        // The placeholder is stored, so later calls return the same object until setUser replaces
        // it.
        if (user == null) {
            user = new User();
            user.setKhh("-1");
        }
        return user;
    }
}
