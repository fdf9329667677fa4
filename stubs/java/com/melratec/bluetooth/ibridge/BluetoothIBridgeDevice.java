// Stand-in for the melratec iBridge SDK (com.melratec.bluetooth.ibridge.BluetoothIBridgeDevice): a remote
// device by address and link type, wrapping the BluetoothDevice of the default adapter.
package com.melratec.bluetooth.ibridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BluetoothIBridgeDevice {
    /** Classic (BR/EDR) device. */
    public static final int A = 0;
    /** Bluetooth Low Energy device. */
    public static final int B = 1;

    private final BluetoothDevice device;
    private final int type;

    private BluetoothIBridgeDevice(BluetoothDevice device, int type) {
        this.device = device;
        this.type = type;
    }

    /**
     * Null when there is no Bluetooth adapter or the address is not a valid MAC address.
     */
    @SuppressWarnings("deprecation")
    public static BluetoothIBridgeDevice a(String address, int type) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address.toUpperCase())) {
            return null;
        }
        return new BluetoothIBridgeDevice(adapter.getRemoteDevice(address.toUpperCase()), type);
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getType() {
        return type;
    }
}
