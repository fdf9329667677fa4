// Stand-in for the BaiRui (iBridge) OTA SDK re-packaged in com.telnevia.lib.gimbal.ble.ota.bairui:
// MyBluetoothDevice, a remote device plus the connect mode the adapter should use for it.
package com.telnevia.lib.gimbal.ble.ota.bairui;

import android.bluetooth.BluetoothDevice;

public class MyBluetoothDevice {
    /** Plain data connection. */
    public static final int NORMAL_CONNECT_MODE = 0;
    /** Connection for a firmware update over the OTA service. */
    public static final int OTA_CONNECT_MODE = 1;

    private final BluetoothDevice device;
    private int mode = NORMAL_CONNECT_MODE;

    public MyBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
