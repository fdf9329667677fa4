// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): the SDK's log helper
// used by com.kwai.auth.utils.KwaiSignature, written from its calls.
package com.kwai.auth.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
