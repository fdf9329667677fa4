// Stand-in for the melratec iBridge SDK (com.melratec.bluetooth.ibridge.ProfileManager): which phone apps
// (by notification action) may forward notifications to the iBridge device, kept in SharedPreferences.
package com.melratec.bluetooth.ibridge;

import android.content.Context;
import android.content.SharedPreferences;

public class ProfileManager {
    private static final String PREFS = "ibridge_profile";
    private static ProfileManager instance;
    private final SharedPreferences prefs;

    private ProfileManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * With a context: the shared manager, created on first use. With null: the existing manager, or
     * null when none was created yet.
     */
    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null && context != null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new ProfileManager(app);
        }
        return instance;
    }

    /**
     * False unless enabled with {@link #setAppEnabled}.
     */
    public boolean isAppEnabled(String action) {
        return action != null && prefs.getBoolean(action, false);
    }

    public void setAppEnabled(String action, boolean enabled) {
        prefs.edit().putBoolean(action, enabled).apply();
    }
}
