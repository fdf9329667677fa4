// Stand-in for EasyBLE (cn.wandersnail.ble): scan options, written from the callers.
package cn.wandersnail.ble;

import android.bluetooth.le.ScanSettings;

/**
 * Defaults: scanSettings null (low-latency settings are used), scanPeriodMillis 10000 (the scan stops by
 * itself after this time), rssiLowLimit -120 (weaker results are dropped), acceptSysConnectedDevice false
 * (when true, devices already connected to the system are reported at scan start), onlyAcceptBleDevice
 * false (when true, classic-only devices are dropped).
 */
public class ScanConfiguration {
    private ScanSettings scanSettings;
    private int scanPeriodMillis = 10000;
    private int rssiLowLimit = -120;
    private boolean acceptSysConnectedDevice;
    private boolean onlyAcceptBleDevice;

    public ScanSettings getScanSettings() {
        return scanSettings;
    }

    public void setScanSettings(ScanSettings scanSettings) {
        this.scanSettings = scanSettings;
    }

    public int getScanPeriodMillis() {
        return scanPeriodMillis;
    }

    public void setScanPeriodMillis(int scanPeriodMillis) {
        this.scanPeriodMillis = scanPeriodMillis;
    }

    public int getRssiLowLimit() {
        return rssiLowLimit;
    }

    public void setRssiLowLimit(int rssiLowLimit) {
        this.rssiLowLimit = rssiLowLimit;
    }

    public boolean getAcceptSysConnectedDevice() {
        return acceptSysConnectedDevice;
    }

    public void setAcceptSysConnectedDevice(boolean acceptSysConnectedDevice) {
        this.acceptSysConnectedDevice = acceptSysConnectedDevice;
    }

    public boolean isOnlyAcceptBleDevice() {
        return onlyAcceptBleDevice;
    }

    public void setOnlyAcceptBleDevice(boolean onlyAcceptBleDevice) {
        this.onlyAcceptBleDevice = onlyAcceptBleDevice;
    }
}
