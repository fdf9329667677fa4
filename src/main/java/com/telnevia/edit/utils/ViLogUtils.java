package com.telnevia.edit.utils;

import android.util.Log;

/**
 * The album and editor log, under the tag "ViLog" where no tag is given.
 */
public class ViLogUtils {

    private static final String TAG = "ViLog";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
