// Stand-in for the Actions OTA SDK (com.actions.ibluz.factory.IBluzDevice): a classic-Bluetooth
// (RFCOMM/SPP) link to an Actions audio device, written from ActionsOtaActivity's and BluzDirect's calls.
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

public interface IBluzDevice {
    int STATE_DISCONNECTED = 0;
    int STATE_CONNECTING = 10;
    int STATE_CONNECTED = 11;

    void setOnConnectionListener(OnConnectionListener listener);

    void setOnDiscoveryListener(OnDiscoveryListener listener);

    /**
     * Starts a classic Bluetooth inquiry; results arrive through {@link OnDiscoveryListener}.
     */
    void startDiscovery();

    void cancelDiscovery();

    /**
     * Opens the data link to the device (asynchronously). Discovery is cancelled first.
     */
    void connect(BluetoothDevice device);

    void disconnect();

    /**
     * Device of the open data link, or null.
     */
    BluetoothDevice getConnectedDevice();

    /**
     * First device the system A2DP profile reports as connected, or null.
     */
    BluetoothDevice getConnectedA2dpDevice();

    /**
     * Socket of the open data link, or null when not connected.
     */
    BluetoothSocket getIO();

    /**
     * Stops discovery, closes the link and drops the listeners' system registrations.
     */
    void release();

    interface OnDiscoveryListener {
        void onDiscoveryStarted();

        void onFound(BluetoothDevice device);

        void onDiscoveryFinished();

        /**
         * @param state {@link #STATE_DISCONNECTED}, {@link #STATE_CONNECTING} or {@link #STATE_CONNECTED}
         */
        void onConnectionStateChanged(BluetoothDevice device, int state);
    }

    interface OnConnectionListener {
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);
    }
}
