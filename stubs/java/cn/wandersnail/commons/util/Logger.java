// Stand-in for cn.wandersnail commons-android (not served): android.util.Log wrapper with a print-level bitmask and a filter,
// written from the app's calls.
package cn.wandersnail.commons.util;

import android.util.Log;

public final class Logger {
    /** Level bits: VERBOSE=2, DEBUG=4, INFO=8, WARN=16, ERROR=32 (62 = all); i.e. 1 << (Log priority - 1). */
    private static final int DEBUG = 1 << (Log.DEBUG - 1);
    private static final int INFO = 1 << (Log.INFO - 1);
    private static final int WARN = 1 << (Log.WARN - 1);
    private static final int ERROR = 1 << (Log.ERROR - 1);
    private static volatile int printLevel = 0;
    private static volatile Filter filter;

    /** Decides whether a message passing the level check is printed. */
    public interface Filter {
        boolean accept(String tag, String msg);
    }

    private Logger() {
    }

    /** Bitmask of the levels to print; 0 (the default) prints nothing. */
    public static void setPrintLevel(int level) {
        printLevel = level;
    }

    /** null accepts everything. */
    public static void setFilter(Filter f) {
        filter = f;
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        print(Log.DEBUG, DEBUG, tag, msg, t);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        print(Log.WARN, WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Log.ERROR, ERROR, tag, msg, t);
    }

    private static void print(int priority, int bit, String tag, String msg, Throwable t) {
        if ((printLevel & bit) == 0) {
            return;
        }
        Filter f = filter;
        if (f != null && !f.accept(tag, msg)) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (t != null) {
            text = text + "\n" + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, text);
    }
}
