// Stand-in for EasyBLE (cn.wandersnail.ble): log sink of the library, written from the callers.
package cn.wandersnail.ble.util;

public interface Logger {
    int TYPE_GENERAL = 0;
    int TYPE_SCAN_STATE = 1;
    int TYPE_CONNECTION_STATE = 2;
    int TYPE_CHARACTERISTIC_READ = 3;
    int TYPE_CHARACTERISTIC_CHANGED = 4;
    int TYPE_CHARACTERISTIC_WRITE = 5;
    int TYPE_NOTIFICATION_CHANGED = 6;
    int TYPE_MTU_CHANGED = 7;
    int TYPE_REQUEST_FAILED = 8;

    /**
     * @param priority android.util.Log priority (Log.DEBUG, Log.ERROR, ...)
     * @param type     one of the TYPE_* constants
     */
    void log(int priority, int type, String msg);

    void log(int priority, int type, String msg, Throwable th);

    void setEnabled(boolean isEnabled);

    boolean isEnabled();
}
