// Stand-in for EasyBLE (cn.wandersnail.ble): Logger printing to android.util.Log, written from the callers.
package cn.wandersnail.ble.util;

import android.util.Log;

/** Prints with the given tag while enabled; starts disabled. */
public class DefaultLogger implements Logger {
    private final String tag;
    private volatile boolean enabled;

    public DefaultLogger(String tag) {
        this.tag = tag == null ? "EasyBLE" : tag;
    }

    @Override
    public void log(int priority, int type, String msg) {
        if (enabled && msg != null) {
            Log.println(priority, tag, msg);
        }
    }

    @Override
    public void log(int priority, int type, String msg, Throwable th) {
        if (enabled) {
            Log.println(priority, tag, (msg == null ? "" : msg) + (th == null ? "" : "\n" + Log.getStackTraceString(th)));
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
