// Stand-in for EasyBLE (cn.wandersnail.ble): the BLE scan behind EasyBLE.startScan/stopScan, written from the callers.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import cn.wandersnail.ble.callback.ScanListener;
import cn.wandersnail.ble.util.Logger;

/** Listener calls are made on the main thread (directly when already on it). */
final class Scanner {
    private final EasyBLE ble;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable stopTask = () -> stop(false);
    private boolean scanning;
    private BluetoothLeScanner leScanner;
    private ScanCallback callback;

    Scanner(EasyBLE ble) {
        this.ble = ble;
    }

    synchronized boolean isScanning() {
        return scanning;
    }

    void start() {
        BluetoothLeScanner s;
        ScanCallback cb;
        synchronized (this) {
            if (scanning) {
                return;
            }
            if (!ble.isInitialized() || !ble.isBluetoothOn()) {
                error(ScanListener.ERROR_BLUETOOTH_OFF, "Bluetooth is off or EasyBLE is not initialized");
                return;
            }
            BluetoothAdapter adapter = ble.getBluetoothAdapter();
            s = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (s == null) {
                error(ScanListener.ERROR_SCAN_FAILED, "no BluetoothLeScanner");
                return;
            }
            cb = new Callback();
            scanning = true;
            leScanner = s;
            callback = cb;
        }
        ble.log(Log.DEBUG, Logger.TYPE_SCAN_STATE, "scan start");
        onMain(() -> {
            for (ScanListener listener : ble.getScanListeners()) {
                listener.onScanStart();
            }
        });
        ScanConfiguration config = ble.getScanConfiguration();
        if (config.getAcceptSysConnectedDevice()) {
            reportSystemConnectedDevices(config);
        }
        ScanSettings settings = config.getScanSettings() != null ? config.getScanSettings()
                : new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        try {
            s.startScan(null, settings, cb);
        } catch (SecurityException e) {
            abort(cb, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? ScanListener.ERROR_LACK_SCAN_PERMISSION
                    : ScanListener.ERROR_LACK_LOCATION_PERMISSION, "no permission to scan: " + e.getMessage());
            return;
        } catch (RuntimeException e) {
            abort(cb, ScanListener.ERROR_SCAN_FAILED, "startScan failed: " + e);
            return;
        }
        int period = config.getScanPeriodMillis();
        if (period > 0) {
            synchronized (this) {
                if (callback == cb) {
                    mainHandler.postDelayed(stopTask, period);
                }
            }
        }
    }

    void stop(boolean quietly) {
        BluetoothLeScanner s;
        ScanCallback cb;
        synchronized (this) {
            if (!scanning) {
                return;
            }
            scanning = false;
            s = leScanner;
            cb = callback;
            leScanner = null;
            callback = null;
        }
        mainHandler.removeCallbacks(stopTask);
        try {
            if (s != null && cb != null && ble.isBluetoothOn()) {
                s.stopScan(cb);
            }
        } catch (RuntimeException ignored) {
        }
        ble.log(Log.DEBUG, Logger.TYPE_SCAN_STATE, "scan stop");
        if (!quietly) {
            onMain(() -> {
                for (ScanListener listener : ble.getScanListeners()) {
                    listener.onScanStop();
                }
            });
        }
    }

    /** The adapter is going off: the scan ends (reported as stopped). */
    void onBluetoothOff() {
        synchronized (this) {
            if (!scanning) {
                return;
            }
            // The system scanner is gone with the adapter; only the state is reset.
            leScanner = null;
        }
        stop(false);
    }

    private void abort(ScanCallback cb, int code, String msg) {
        synchronized (this) {
            if (callback != cb) {
                return;
            }
            scanning = false;
            leScanner = null;
            callback = null;
        }
        mainHandler.removeCallbacks(stopTask);
        error(code, msg);
    }

    private void error(int code, String msg) {
        ble.log(Log.ERROR, Logger.TYPE_SCAN_STATE, "scan error " + code + ": " + msg);
        onMain(() -> {
            for (ScanListener listener : ble.getScanListeners()) {
                listener.onScanError(code, msg);
            }
        });
    }

    private void reportSystemConnectedDevices(ScanConfiguration config) {
        BluetoothManager manager = ble.getBluetoothManager();
        if (manager == null) {
            return;
        }
        List<BluetoothDevice> devices;
        try {
            devices = manager.getConnectedDevices(BluetoothProfile.GATT);
        } catch (RuntimeException e) {
            return;
        }
        if (devices == null) {
            return;
        }
        for (BluetoothDevice bluetoothDevice : devices) {
            if (config.isOnlyAcceptBleDevice() && isClassicOnly(bluetoothDevice)) {
                continue;
            }
            Device device = create(bluetoothDevice, null);
            if (device != null) {
                deliver(device, true);
            }
        }
    }

    private void onResult(ScanCallback cb, ScanResult result) {
        synchronized (this) {
            if (!scanning || callback != cb) {
                return;
            }
        }
        BluetoothDevice bluetoothDevice = result == null ? null : result.getDevice();
        if (bluetoothDevice == null) {
            return;
        }
        ScanConfiguration config = ble.getScanConfiguration();
        if (result.getRssi() < config.getRssiLowLimit()) {
            return;
        }
        if (config.isOnlyAcceptBleDevice() && isClassicOnly(bluetoothDevice)) {
            return;
        }
        Device device = create(bluetoothDevice, result);
        if (device == null) {
            return;
        }
        device.setRssi(result.getRssi());
        if (device.getName().isEmpty()) {
            ScanRecord record = result.getScanRecord();
            if (record != null && record.getDeviceName() != null) {
                device.setName(record.getDeviceName());
            }
        }
        deliver(device, false);
    }

    private Device create(BluetoothDevice bluetoothDevice, ScanResult result) {
        DeviceCreator creator = ble.getDeviceCreator();
        Device device = creator == null ? new Device(bluetoothDevice) : creator.create(bluetoothDevice, result);
        if (device != null) {
            Connection connection = ble.getConnection(device);
            if (connection != null) {
                device.setConnectionState(connection.getConnectionState());
            }
        }
        return device;
    }

    private void deliver(Device device, boolean isConnectedBySys) {
        onMain(() -> {
            for (ScanListener listener : ble.getScanListeners()) {
                listener.onScanResult(device, isConnectedBySys);
                listener.onScanResult(device);
            }
        });
    }

    private static boolean isClassicOnly(BluetoothDevice device) {
        try {
            return device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private final class Callback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onResult(this, result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                for (ScanResult result : results) {
                    onResult(this, result);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            abort(this, ScanListener.ERROR_SCAN_FAILED, "scan failed, errorCode " + errorCode);
        }
    }
}
