// Stand-in for the BaiRui (iBridge) OTA SDK re-packaged in com.telnevia.lib.gimbal.ble.ota.bairui:
// BleBaseAdapter, the entry point that runs one BluetoothIBridgeOTA session at a time.
package com.telnevia.lib.gimbal.ble.ota.bairui;

import android.content.Context;

public class BleBaseAdapter {
    private static BleBaseAdapter instance;
    private final Context context;
    private BluetoothIBridgeOTA session;

    private BleBaseAdapter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * With a context: the shared adapter, created on first use. With null: the existing adapter, or null
     * when there is none.
     */
    public static synchronized BleBaseAdapter create(Context context) {
        if (instance == null && context != null) {
            instance = new BleBaseAdapter(context);
        }
        return instance;
    }

    /**
     * Starts the update of data to the device; the outcome arrives through the callback. Only
     * {@link MyBluetoothDevice#OTA_CONNECT_MODE} is supported: another mode fails at once with
     * {@link BluetoothIBridgeOTA#ERROR_UNSUPPORTED_MODE}. A running session is closed first.
     */
    public synchronized void startUpdate(MyBluetoothDevice device, byte[] data, BluetoothIBridgeOTA.Callback callback) {
        close();
        session = new BluetoothIBridgeOTA(context, device.getDevice(), data, callback);
        if (device.getMode() != MyBluetoothDevice.OTA_CONNECT_MODE) {
            session.fail(BluetoothIBridgeOTA.ERROR_UNSUPPORTED_MODE);
            return;
        }
        session.start();
    }

    /**
     * Ends the running session (GATT disconnected and closed) without a callback.
     */
    public synchronized void close() {
        if (session != null) {
            session.stop();
            session = null;
        }
    }

    /**
     * Closes the session and drops the shared adapter.
     */
    public void release() {
        close();
        synchronized (BleBaseAdapter.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
