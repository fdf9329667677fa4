// Stand-in for the Actions OTA SDK (com.actions.ibluz.factory.BluzDeviceFactory): hands out the
// RFCOMM-based IBluzDevice over the phone's Bluetooth adapter.
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public final class BluzDeviceFactory {
    private BluzDeviceFactory() {
    }

    /**
     * Returns null when the phone has no Bluetooth adapter.
     */
    public static IBluzDevice getDevice(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null) {
            return null;
        }
        return new SppBluzDevice(app, adapter);
    }
}
