// Stand-in for EasyBLE (cn.wandersnail.ble): receives scan events, written from the callers.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Device;

/** Called on the main thread. Each result is passed to both onScanResult forms. */
public interface ScanListener {
    /** Location permission missing (before Android 12). */
    int ERROR_LACK_LOCATION_PERMISSION = 0;
    /** Location service is off (needed for scanning before Android 12). */
    int ERROR_LOCATION_SERVICE_CLOSED = 1;
    /** The scan could not be started or the system reported a failure. */
    int ERROR_SCAN_FAILED = 2;
    /** BLUETOOTH_SCAN permission missing (Android 12+). */
    int ERROR_LACK_SCAN_PERMISSION = 3;
    /** Bluetooth is off or the library is not initialized. */
    int ERROR_BLUETOOTH_OFF = 4;

    default void onScanStart() {
    }

    default void onScanStop() {
    }

    default void onScanResult(Device device) {
    }

    /**
     * @param isConnectedBySys true for devices reported because they are already connected to the system
     */
    default void onScanResult(Device device, boolean isConnectedBySys) {
    }

    default void onScanError(int errorCode, String errorMsg) {
    }
}
