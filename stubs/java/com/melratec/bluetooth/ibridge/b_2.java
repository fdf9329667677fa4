// Stand-in for the melratec iBridge SDK (com.melratec.bluetooth.ibridge.b_2, an obfuscated name): the OTA
// manager BaiRuiUpdater uses. a(context) gives the shared manager (a(null) only returns the existing one),
// a(device, data, callback) starts an i_2 GATT OTA session, v() stops it, m() releases the manager.
package com.melratec.bluetooth.ibridge;

import android.content.Context;

public class b_2 {
    private static b_2 instance;
    private final Context context;
    private i_2 session;

    private b_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * With a context: the shared manager, created on first use. With null: the existing manager, or
     * null when there is none.
     */
    public static synchronized b_2 a(Context context) {
        if (instance == null && context != null) {
            instance = new b_2(context);
        }
        return instance;
    }

    /**
     * Starts the OTA of data to the device; the outcome arrives through the callback. A running session
     * is stopped first.
     */
    public synchronized void a(BluetoothIBridgeDevice device, byte[] data, i_2.b_2 callback) {
        v();
        session = new i_2(context, device == null ? null : device.getBluetoothDevice(), data, callback);
        session.start();
    }

    /**
     * Stops the running session without a callback.
     */
    public synchronized void v() {
        if (session != null) {
            session.stop();
            session = null;
        }
    }

    /**
     * Stops the session and drops the shared manager.
     */
    public void m() {
        v();
        synchronized (b_2.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
