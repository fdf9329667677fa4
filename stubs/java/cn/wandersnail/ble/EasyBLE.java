// Stand-in for EasyBLE (cn.wandersnail.ble): entry point — Bluetooth state, scanning and connections, written from the callers.
package cn.wandersnail.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wandersnail.ble.callback.ScanListener;
import cn.wandersnail.ble.util.Logger;
import cn.wandersnail.commons.observer.Observable;
import cn.wandersnail.commons.poster.MethodInfo;
import cn.wandersnail.commons.poster.PosterDispatcher;

/**
 * One instance per process: {@link #getInstance()}, or configured once through {@link #getBuilder()}. Call
 * {@link #initialize(Application)} before scanning or connecting; {@link #release()} undoes it (the instance
 * and its configuration stay and can be initialized again).
 *
 * <p>Global observers (the builder's Observable, or one made here with the main thread as default) get
 * {@code onBluetoothAdapterStateChanged(state)} and every connection's events.
 */
public final class EasyBLE {
    private static final String TAG = "EasyBLE";
    private static volatile EasyBLE instance;

    private final DeviceCreator deviceCreator;
    private final Logger logger;
    private final ScanConfiguration scanConfiguration;
    private final Observable observable;
    private final Scanner scanner;
    private final List<ScanListener> scanListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private volatile Application application;
    private volatile BluetoothManager bluetoothManager;
    private volatile BluetoothAdapter bluetoothAdapter;
    private volatile boolean initialized;
    private BroadcastReceiver stateReceiver;

    EasyBLE(EasyBLEBuilder builder) {
        deviceCreator = builder.deviceCreator;
        logger = builder.logger;
        scanConfiguration = builder.scanConfiguration == null ? new ScanConfiguration() : builder.scanConfiguration;
        observable = builder.observable == null ? EasyBLEBuilder.defaultObservable() : builder.observable;
        scanner = new Scanner(this);
    }

    public static EasyBLE getInstance() {
        EasyBLE ble = instance;
        if (ble == null) {
            synchronized (EasyBLE.class) {
                ble = instance;
                if (ble == null) {
                    ble = new EasyBLE(new EasyBLEBuilder());
                    instance = ble;
                }
            }
        }
        return ble;
    }

    public static EasyBLEBuilder getBuilder() {
        return new EasyBLEBuilder();
    }

    /**
     * Makes the builder's instance the singleton, unless an instance is already initialized: that one is
     * kept and returned (the builder's settings are then not applied). Scan listeners added to a replaced
     * instance are carried over.
     */
    static EasyBLE install(EasyBLEBuilder builder) {
        synchronized (EasyBLE.class) {
            EasyBLE old = instance;
            if (old != null && old.initialized) {
                Log.w(TAG, "EasyBLE is already initialized; the builder's settings are not applied");
                return old;
            }
            EasyBLE ble = new EasyBLE(builder);
            if (old != null) {
                ble.scanListeners.addAll(old.scanListeners);
            }
            instance = ble;
            return ble;
        }
    }

    // ------------------------------------------------------------------ lifecycle

    /**
     * Gets the Bluetooth adapter and listens to its state. Calling it again while initialized does nothing,
     * unless the Application is another one (e.g. a new test): then everything is released first.
     */
    public synchronized void initialize(Application application) {
        if (application == null) {
            return;
        }
        if (initialized) {
            if (application == this.application) {
                return;
            }
            release();
        }
        this.application = application;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothManager = manager;
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        if (bluetoothAdapter == null) {
            log(Log.ERROR, Logger.TYPE_GENERAL, "no Bluetooth adapter");
        }
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    onAdapterStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(stateReceiver, filter);
        }
        initialized = true;
        log(Log.DEBUG, Logger.TYPE_GENERAL, "initialized");
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Stops scanning, releases every connection and stops listening to the adapter. */
    public synchronized void release() {
        if (!initialized) {
            return;
        }
        scanner.stop(true);
        releaseAllConnections();
        try {
            application.unregisterReceiver(stateReceiver);
        } catch (RuntimeException ignored) {
        }
        stateReceiver = null;
        initialized = false;
        log(Log.DEBUG, Logger.TYPE_GENERAL, "released");
    }

    /** The Application given to initialize, null before. */
    public Context getContext() {
        return application;
    }

    /** The adapter (the default adapter before initialize); null on devices without Bluetooth. */
    @SuppressWarnings("deprecation")
    public BluetoothAdapter getBluetoothAdapter() {
        BluetoothAdapter adapter = bluetoothAdapter;
        return adapter != null ? adapter : BluetoothAdapter.getDefaultAdapter();
    }

    BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }

    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    public Observable getObservable() {
        return observable;
    }

    public PosterDispatcher getPosterDispatcher() {
        return observable.getPosterDispatcher();
    }

    public Logger getLogger() {
        return logger;
    }

    DeviceCreator getDeviceCreator() {
        return deviceCreator;
    }

    // ------------------------------------------------------------------ observers

    public void registerObserver(EventObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(EventObserver observer) {
        observable.unregisterObserver(observer);
    }

    public boolean isObserverRegistered(EventObserver observer) {
        return observable.isRegistered(observer);
    }

    /** Sends an event to the global observers. */
    public void notifyObservers(MethodInfo info) {
        observable.notifyObservers(info);
    }

    private void onAdapterStateChanged(int state) {
        log(Log.DEBUG, Logger.TYPE_GENERAL, "adapter state " + state);
        notifyObservers(new MethodInfo("onBluetoothAdapterStateChanged", new MethodInfo.Parameter(int.class, state)));
        if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
            scanner.onBluetoothOff();
            for (Connection connection : getConnections()) {
                connection.onBluetoothOff();
            }
        } else if (state == BluetoothAdapter.STATE_ON) {
            for (Connection connection : getConnections()) {
                connection.onBluetoothOn();
            }
        }
    }

    // ------------------------------------------------------------------ scanning

    public void addScanListener(ScanListener listener) {
        if (listener != null && !scanListeners.contains(listener)) {
            scanListeners.add(listener);
        }
    }

    public void removeScanListener(ScanListener listener) {
        scanListeners.remove(listener);
    }

    List<ScanListener> getScanListeners() {
        return scanListeners;
    }

    public boolean isScanning() {
        return scanner.isScanning();
    }

    /**
     * Starts a BLE scan (no filters, the configuration's ScanSettings) that stops by itself after
     * scanPeriodMillis. Results pass the DeviceCreator (null = left out) and go to the scan listeners on the
     * main thread. Does nothing while already scanning.
     */
    public void startScan() {
        scanner.start();
    }

    /** Stops scanning and reports onScanStop. */
    public void stopScan() {
        scanner.stop(false);
    }

    /** Stops scanning without reporting onScanStop. */
    public void stopScanQuietly() {
        scanner.stop(true);
    }

    // ------------------------------------------------------------------ connections

    /**
     * Connects to the device. If a connection to its address exists, that connection is kept (given this
     * device, configuration and observer, and reconnected if it is disconnected) and returned.
     *
     * @param configuration null for the defaults
     * @param observer      receives this connection's events (besides the global observers); may be null
     * @return the connection, or null if not initialized, without an adapter or for a device without a
     * BluetoothDevice
     */
    public Connection connect(Device device, ConnectionConfiguration configuration, EventObserver observer) {
        if (device == null || device.getOriginDevice() == null) {
            return null;
        }
        if (!initialized || bluetoothAdapter == null) {
            log(Log.ERROR, Logger.TYPE_CONNECTION_STATE, "connect: EasyBLE not initialized or no adapter");
            return null;
        }
        ConnectionConfiguration config = configuration == null ? new ConnectionConfiguration() : configuration;
        Connection connection;
        boolean created = false;
        synchronized (connections) {
            connection = connections.get(device.getAddress());
            if (connection == null) {
                connection = new Connection(this, application, device, config, observer);
                connections.put(device.getAddress(), connection);
                created = true;
            }
        }
        if (created) {
            connection.start();
        } else {
            connection.update(device, config, observer);
        }
        return connection;
    }

    /** The connection to this device's address, or null. */
    public Connection getConnection(Device device) {
        if (device == null) {
            return null;
        }
        synchronized (connections) {
            return connections.get(device.getAddress());
        }
    }

    /** All connections not released, in creation order. */
    public List<Connection> getConnections() {
        synchronized (connections) {
            return new ArrayList<>(connections.values());
        }
    }

    /** Releases the connection to this device's address, if any. */
    public void releaseConnection(Device device) {
        Connection connection = getConnection(device);
        if (connection != null) {
            connection.release();
        }
    }

    public void releaseAllConnections() {
        for (Connection connection : getConnections()) {
            connection.release();
        }
    }

    void onConnectionReleased(Connection connection) {
        synchronized (connections) {
            String address = connection.getDevice().getAddress();
            if (connections.get(address) == connection) {
                connections.remove(address);
            }
        }
    }

    /** Removes the system pairing with the device at this address (hidden BluetoothDevice.removeBond). */
    public boolean removeBond(String address) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null || address == null) {
            return false;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            Method method = device.getClass().getMethod("removeBond");
            Object result = method.invoke(device);
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            log(Log.ERROR, Logger.TYPE_GENERAL, "removeBond: " + e);
            return false;
        }
    }

    void log(int priority, int type, String msg) {
        Logger l = logger;
        if (l != null && l.isEnabled()) {
            l.log(priority, type, msg);
        }
    }
}
