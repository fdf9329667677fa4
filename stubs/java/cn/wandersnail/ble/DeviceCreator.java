// Stand-in for EasyBLE (cn.wandersnail.ble): turns a scanned BluetoothDevice into a Device, written from the callers.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

public interface DeviceCreator {
    /**
     * @param device     the scanned or system-connected device
     * @param scanResult the scan result, null for devices already connected to the system
     * @return the Device to report, or null to leave this device out of the scan results
     */
    Device create(BluetoothDevice device, ScanResult scanResult);
}
