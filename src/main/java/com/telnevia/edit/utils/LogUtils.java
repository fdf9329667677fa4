/*
 * Thin wrappers over android.util.Log that pass the caller's tag through: debug logs at debug
 * level, log at info level.
 */
package com.telnevia.edit.utils;

import android.util.Log;

/**
 * The editor module's debug log.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
