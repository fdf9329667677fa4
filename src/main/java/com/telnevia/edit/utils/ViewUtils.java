package com.telnevia.edit.utils;

import android.os.SystemClock;

/**
 * Debounce for buttons that start long work.
 */
public class ViewUtils {

    private static final long CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * False when called again within CLICK_INTERVAL ms of the last accepted call.
     */
    public static boolean clickableDelay() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
