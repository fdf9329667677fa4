// Stand-in for EasyBLE (cn.wandersnail.ble): one GATT connection with its request queue, written from the callers.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.wandersnail.ble.callback.IndicationChangeCallback;
import cn.wandersnail.ble.callback.MtuChangeCallback;
import cn.wandersnail.ble.callback.NotificationChangeCallback;
import cn.wandersnail.ble.callback.ReadCharacteristicCallback;
import cn.wandersnail.ble.callback.RequestCallback;
import cn.wandersnail.ble.callback.WriteCharacteristicCallback;
import cn.wandersnail.ble.util.Logger;
import cn.wandersnail.commons.poster.MethodInfo;
import cn.wandersnail.commons.poster.PosterDispatcher;
import cn.wandersnail.commons.poster.SerialExecutor;
import cn.wandersnail.commons.poster.ThreadMode;

/**
 * A GATT connection made by {@link EasyBLE#connect}.
 *
 * <p>Connecting: {@code connectGatt(context, useAutoConnect, callback, transport)} → CONNECTING; GATT
 * connected → CONNECTED; service discovery is then started (after discoverServicesDelayMillis) →
 * SERVICE_DISCOVERING → SERVICE_DISCOVERED. The connection-state and service-discovery callbacks of the GATT
 * are handled on the main thread (posted), so each state lasts at least until the main Looper's next task.
 * Every state change is reported as {@code onConnectionStateChanged(device)} to the connection's own observer
 * and to the global observers; the own observer's events (and request callbacks) run in order, and a state
 * event it would receive while the device's state equals the state it was last given is dropped. If
 * services are not discovered within connectTimeoutMillis, {@code onConnectTimeout(device, type)} is
 * reported and the attempt is dropped. A lost or failed connection goes to DISCONNECTED and, with
 * autoReconnect, is retried (reconnectImmediatelyMaxTimes retries at once, then every
 * reconnectIntervalMillis) until {@link #disconnect()}, {@link #release()} or autoReconnect is turned off; a
 * failed attempt that is not retried is reported as {@code onConnectFailed(device, failType)}.
 *
 * <p>Requests: queued FIFO (higher priority first) and run one GATT operation at a time once services are
 * discovered; the next operation starts when the GATT callback of the previous one arrives (the callback
 * may come from inside the GATT call itself). Requests executed while disconnected, and requests still
 * queued when the connection drops, fail. Writes are split into WriteOptions.packageSize chunks sent in order
 * with packageWriteDelayMillis between them and reported once, after the last chunk. Results go to the
 * request's callback if it has one, else to the observers.
 */
public final class Connection {
    /** The GATT call returned false / an error status, or threw. */
    public static final int REQUEST_FAIL_TYPE_REQUEST_FAILED = 0;
    /** The characteristic is not in the service. */
    public static final int REQUEST_FAIL_TYPE_CHARACTERISTIC_NOT_EXIST = 1;
    /** The service is not on the device. */
    public static final int REQUEST_FAIL_TYPE_SERVICE_NOT_EXIST = 2;
    /** The GATT callback reported a non-success status (passed as gattStatus). */
    public static final int REQUEST_FAIL_TYPE_GATT_STATUS_FAILED = 3;
    /** The connection was lost, or was not connected when the request was executed. */
    public static final int REQUEST_FAIL_TYPE_CONNECTION_DISCONNECTED = 4;
    /** The connection was released. */
    public static final int REQUEST_FAIL_TYPE_CONNECTION_RELEASED = 5;
    /** The GATT callback did not arrive within requestTimeoutMillis. */
    public static final int REQUEST_FAIL_TYPE_REQUEST_TIMEOUT = 6;
    /** A write request without data. */
    public static final int REQUEST_FAIL_TYPE_VALUE_IS_NULL_OR_EMPTY = 7;

    /** The attempt failed and no retry follows (autoReconnect off). */
    public static final int CONNECT_FAIL_TYPE_MAXIMUM_RECONNECTION = 1;
    /** connectGatt returned null. */
    public static final int CONNECT_FAIL_TYPE_CONNECTION_IS_UNSUPPORTED = 2;
    /** connectGatt threw SecurityException (BLUETOOTH_CONNECT missing). */
    public static final int CONNECT_FAIL_TYPE_LACK_CONNECT_PERMISSION = 3;
    /** Bluetooth is off; with autoReconnect the connection is retried once it is on. */
    public static final int CONNECT_FAIL_TYPE_BLUETOOTH_OFF = 4;

    /** No GATT connection within connectTimeoutMillis. */
    public static final int TIMEOUT_TYPE_CANNOT_CONNECT = 1;
    /** Connected, but services were not discovered within connectTimeoutMillis. */
    public static final int TIMEOUT_TYPE_CANNOT_DISCOVER_SERVICES = 2;

    /**
     * Connection is a final class in this stub, while EasyBLE declares Connection as an interface
     * and implements it in a separate class.
     */
    private static final String TAG = "EasyBLE.Connection";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int ANY = -1;

    private final EasyBLE easyBle;
    private final Context context;
    private final BluetoothDevice bluetoothDevice;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Token of every timer of this connection, so they can be removed together. */
    private final Object timerToken = new Object();
    private final SerialExecutor callbackExecutor;
    private final Object lock = new Object();
    private volatile Device device;
    private volatile ConnectionConfiguration configuration;
    private volatile EventObserver ownObserver;
    /** The state last passed to the own observer (touched only by its delivery thread). */
    private volatile ConnectionState lastOwnState;
    private Runnable connectTimeoutTask;
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;
    private volatile int mtu = 23;

    // Guarded by lock.
    private final ArrayList<Op> queue = new ArrayList<>();
    private BluetoothGatt gatt;
    /** Incremented whenever an attempt ends; callbacks and timers of older attempts are ignored. */
    private int generation;
    private boolean released;
    private boolean disconnectedByUser;
    private int reconnectCount;
    private Op current;
    private boolean pumping;
    private boolean requestGap;

    Connection(EasyBLE easyBle, Context context, Device device, ConnectionConfiguration configuration, EventObserver observer) {
        this.easyBle = easyBle;
        this.context = context;
        this.device = device;
        this.bluetoothDevice = device.getOriginDevice();
        this.configuration = configuration;
        this.callbackExecutor = new SerialExecutor(easyBle.getPosterDispatcher().getExecutorService());
        setObserver(observer);
        device.setConnectionState(state);
    }

    // ------------------------------------------------------------------ public API

    public Device getDevice() {
        return device;
    }

    public ConnectionState getConnectionState() {
        return state;
    }

    public ConnectionConfiguration getConnectionConfiguration() {
        return configuration;
    }

    /** The current BluetoothGatt, null while not connecting/connected. */
    public BluetoothGatt getGatt() {
        synchronized (lock) {
            return gatt;
        }
    }

    /** The negotiated ATT MTU (23 until changed). */
    public int getMtu() {
        return mtu;
    }

    /** A discovered service of the device, or null. */
    public BluetoothGattService getService(UUID service) {
        BluetoothGatt g = getGatt();
        return g == null || service == null ? null : g.getService(service);
    }

    public boolean isReleased() {
        synchronized (lock) {
            return released;
        }
    }

    /** Queues the request; it fails at once if the connection is released or disconnected. */
    public void execute(Request request) {
        if (request == null) {
            return;
        }
        request.setDevice(device);
        Op op = new Op(request);
        int failType = -1;
        synchronized (lock) {
            if (released) {
                failType = REQUEST_FAIL_TYPE_CONNECTION_RELEASED;
            } else if (state == ConnectionState.DISCONNECTED || state == ConnectionState.SCANNING_FOR_RECONNECTION) {
                failType = REQUEST_FAIL_TYPE_CONNECTION_DISCONNECTED;
            } else {
                int index = queue.size();
                for (int i = 0; i < queue.size(); i++) {
                    if (queue.get(i).request.getPriority() < request.getPriority()) {
                        index = i;
                        break;
                    }
                }
                queue.add(index, op);
            }
        }
        if (failType >= 0) {
            deliverFailure(op, failType, 0);
        } else {
            pump();
        }
    }

    /** Disconnects on purpose: no auto-reconnect until {@link #reconnect()}. */
    public void disconnect() {
        synchronized (lock) {
            if (released) {
                return;
            }
            disconnectedByUser = true;
        }
        endAttempt(ANY, REQUEST_FAIL_TYPE_CONNECTION_DISCONNECTED);
        if (state != ConnectionState.DISCONNECTED) {
            setState(ConnectionState.DISCONNECTED);
        }
    }

    /** Drops the current link, if any, and connects again. */
    public void reconnect() {
        synchronized (lock) {
            if (released) {
                return;
            }
            disconnectedByUser = false;
            reconnectCount = 0;
        }
        endAttempt(ANY, REQUEST_FAIL_TYPE_CONNECTION_DISCONNECTED);
        startAttempt();
    }

    /** Disconnects for good, reports RELEASED and removes the connection from EasyBLE. */
    public void release() {
        synchronized (lock) {
            if (released) {
                return;
            }
            released = true;
        }
        endAttempt(ANY, REQUEST_FAIL_TYPE_CONNECTION_RELEASED);
        setState(ConnectionState.RELEASED);
        easyBle.onConnectionReleased(this);
    }

    // ------------------------------------------------------------------ used by EasyBLE

    void update(Device newDevice, ConnectionConfiguration newConfiguration, EventObserver observer) {
        if (newDevice != null && newDevice != device) {
            newDevice.setConnectionState(state);
            device = newDevice;
        }
        if (newConfiguration != null) {
            configuration = newConfiguration;
        }
        setObserver(observer);
        if (state == ConnectionState.DISCONNECTED) {
            reconnect();
        }
    }

    void start() {
        startAttempt();
    }

    void onBluetoothOff() {
        endAttempt(ANY, REQUEST_FAIL_TYPE_CONNECTION_DISCONNECTED);
        ConnectionState s = state;
        if (s != ConnectionState.DISCONNECTED && s != ConnectionState.RELEASED) {
            setState(ConnectionState.DISCONNECTED);
        }
    }

    void onBluetoothOn() {
        synchronized (lock) {
            if (released || disconnectedByUser || !configuration.isAutoReconnect() || state != ConnectionState.DISCONNECTED) {
                return;
            }
            reconnectCount = 0;
        }
        startAttempt();
    }

    // ------------------------------------------------------------------ connection state machine

    private void setObserver(EventObserver observer) {
        if (observer != ownObserver) {
            lastOwnState = null;
            ownObserver = observer;
        }
    }

    private void setState(ConnectionState newState) {
        state = newState;
        Device d = device;
        d.setConnectionState(newState);
        log(Log.DEBUG, Logger.TYPE_CONNECTION_STATE, "connection state: " + newState + ", " + d.getAddress());
        notifyEvent(new MethodInfo("onConnectionStateChanged", new MethodInfo.Parameter(Device.class, d)), o -> {
            Device current = device;
            ConnectionState s = current.getConnectionState();
            if (s != lastOwnState) {
                lastOwnState = s;
                o.onConnectionStateChanged(current);
            }
        });
    }

    private void startAttempt() {
        int gen;
        synchronized (lock) {
            if (released) {
                return;
            }
            gen = generation;
        }
        if (!easyBle.isBluetoothOn()) {
            if (state != ConnectionState.DISCONNECTED) {
                setState(ConnectionState.DISCONNECTED);
            }
            notifyConnectFailed(CONNECT_FAIL_TYPE_BLUETOOTH_OFF);
            return;
        }
        setState(ConnectionState.CONNECTING);
        ConnectionConfiguration config = configuration;
        Runnable timeoutTask = () -> onConnectTimeout(gen);
        synchronized (lock) {
            connectTimeoutTask = timeoutTask;
        }
        postTimer(timeoutTask, config.getConnectTimeoutMillis());
        GattCallback callback = new GattCallback(gen);
        BluetoothGatt g;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                g = bluetoothDevice.connectGatt(context, config.isUseAutoConnect(), callback, config.getTransport());
            } else {
                g = bluetoothDevice.connectGatt(context, config.isUseAutoConnect(), callback);
            }
        } catch (SecurityException e) {
            log(Log.ERROR, Logger.TYPE_CONNECTION_STATE, "connectGatt: " + e.getMessage());
            if (endAttempt(gen, REQUEST_FAIL_TYPE_CONNECTION_DISCONNECTED)) {
                setState(ConnectionState.DISCONNECTED);
                notifyConnectFailed(CONNECT_FAIL_TYPE_LACK_CONNECT_PERMISSION);
            }
            return;
        }
        boolean stale;
        synchronized (lock) {
            stale = gen != generation;
            if (!stale && gatt == null) {
                gatt = g;
            }
        }
        if (stale) {
            // The attempt ended while connectGatt ran (its callback may already have come).
            closeGatt(g);
            return;
        }
        if (g == null && endAttempt(gen, REQUEST_FAIL_TYPE_CONNECTION_DISCONNECTED)) {
            setState(ConnectionState.DISCONNECTED);
            notifyConnectFailed(CONNECT_FAIL_TYPE_CONNECTION_IS_UNSUPPORTED);
        }
    }

    /**
     * Ends the attempt {@code gen} (or any with {@link #ANY}): later callbacks and timers of it are ignored,
     * the GATT is closed and the queued requests fail with {@code failType}.
     *
     * @return false if {@code gen} was already ended
     */
    private boolean endAttempt(int gen, int failType) {
        BluetoothGatt g;
        List<Op> dropped = new ArrayList<>();
        synchronized (lock) {
            if (gen != ANY && gen != generation) {
                return false;
            }
            generation++;
            g = gatt;
            gatt = null;
            if (current != null) {
                dropped.add(current);
                current = null;
            }
            dropped.addAll(queue);
            queue.clear();
            requestGap = false;
        }
        handler.removeCallbacksAndMessages(timerToken);
        closeGatt(g);
        for (Op op : dropped) {
            deliverFailure(op, failType, 0);
        }
        return true;
    }

    private void closeGatt(BluetoothGatt g) {
        if (g == null) {
            return;
        }
        try {
            g.disconnect();
        } catch (RuntimeException ignored) {
        }
        try {
            g.close();
        } catch (RuntimeException ignored) {
        }
    }

    private boolean isCurrent(int gen) {
        synchronized (lock) {
            return gen == generation && !released;
        }
    }

    private void onGattConnected(int gen) {
        if (!isCurrent(gen) || state != ConnectionState.CONNECTING) {
            return;
        }
        setState(ConnectionState.CONNECTED);
        postTimer(() -> discoverServices(gen), configuration.getDiscoverServicesDelayMillis());
    }

    private void discoverServices(int gen) {
        BluetoothGatt g;
        synchronized (lock) {
            if (gen != generation || state != ConnectionState.CONNECTED || gatt == null) {
                return;
            }
            g = gatt;
        }
        setState(ConnectionState.SERVICE_DISCOVERING);
        boolean started;
        try {
            started = g.discoverServices();
        } catch (RuntimeException e) {
            started = false;
        }
        if (!started) {
            log(Log.ERROR, Logger.TYPE_CONNECTION_STATE, "discoverServices failed: " + device.getAddress());
            connectionLost(gen);
        }
    }

    private void onServicesDiscovered(int gen, int status) {
        if (!isCurrent(gen)) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            connectionLost(gen);
            return;
        }
        if (state == ConnectionState.SERVICE_DISCOVERED) {
            return;
        }
        Runnable timeoutTask;
        synchronized (lock) {
            reconnectCount = 0;
            timeoutTask = connectTimeoutTask;
            connectTimeoutTask = null;
        }
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask, timerToken);
        }
        setState(ConnectionState.SERVICE_DISCOVERED);
        pump();
    }

    /** The GATT link of attempt {@code gen} is gone (or failed): DISCONNECTED, then maybe a retry. */
    private void connectionLost(int gen) {
        boolean established = state == ConnectionState.SERVICE_DISCOVERED;
        if (!endAttempt(gen, REQUEST_FAIL_TYPE_CONNECTION_DISCONNECTED)) {
            return;
        }
        setState(ConnectionState.DISCONNECTED);
        afterLoss(established, true);
    }

    private void onConnectTimeout(int gen) {
        if (!isCurrent(gen)) {
            return;
        }
        ConnectionState s = state;
        if (s == ConnectionState.SERVICE_DISCOVERED) {
            return;
        }
        int type = s == ConnectionState.CONNECTING ? TIMEOUT_TYPE_CANNOT_CONNECT : TIMEOUT_TYPE_CANNOT_DISCOVER_SERVICES;
        log(Log.ERROR, Logger.TYPE_CONNECTION_STATE, "connect timeout, type " + type + ": " + device.getAddress());
        Device d = device;
        notifyEvent(new MethodInfo("onConnectTimeout", new MethodInfo.Parameter(Device.class, d),
                new MethodInfo.Parameter(int.class, type)), o -> o.onConnectTimeout(d, type));
        if (endAttempt(gen, REQUEST_FAIL_TYPE_CONNECTION_DISCONNECTED)) {
            setState(ConnectionState.DISCONNECTED);
            afterLoss(false, false);
        }
    }

    private void afterLoss(boolean wasEstablished, boolean reportFailure) {
        int delay;
        int gen;
        synchronized (lock) {
            if (released || disconnectedByUser) {
                return;
            }
            if (!configuration.isAutoReconnect() || !easyBle.isBluetoothOn()) {
                delay = -1;
            } else {
                delay = reconnectCount < configuration.getReconnectImmediatelyMaxTimes() ? 0 : configuration.getReconnectIntervalMillis();
                reconnectCount++;
            }
            gen = generation;
        }
        if (delay >= 0) {
            postTimer(() -> {
                synchronized (lock) {
                    if (gen != generation || released || disconnectedByUser || !configuration.isAutoReconnect()) {
                        return;
                    }
                }
                if (state == ConnectionState.DISCONNECTED) {
                    startAttempt();
                }
            }, delay);
        } else if (!wasEstablished && reportFailure) {
            notifyConnectFailed(CONNECT_FAIL_TYPE_MAXIMUM_RECONNECTION);
        }
    }

    private void notifyConnectFailed(int failType) {
        log(Log.ERROR, Logger.TYPE_CONNECTION_STATE, "connect failed, type " + failType + ": " + device.getAddress());
        Device d = device;
        notifyEvent(new MethodInfo("onConnectFailed", new MethodInfo.Parameter(Device.class, d),
                new MethodInfo.Parameter(int.class, failType)), o -> o.onConnectFailed(d, failType));
    }

    private void postTimer(Runnable runnable, long delayMillis) {
        handler.postAtTime(runnable, timerToken, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    // ------------------------------------------------------------------ request queue

    /** State of one executed request. Fields guarded by {@link #lock}. */
    private static final class Op {
        final Request request;
        BluetoothGattCharacteristic characteristic;
        WriteOptions options;
        byte[][] chunks;
        int writeType;
        int next;
        boolean awaiting;
        boolean paused;
        int token;
        Runnable timeout;

        Op(Request request) {
            this.request = request;
        }
    }

    /**
     * Runs queued operations until one waits for its GATT callback. A call made while this thread or another
     * one is already in the loop returns at once; the running loop picks up the new state.
     */
    private void pump() {
        synchronized (lock) {
            if (pumping) {
                return;
            }
            pumping = true;
        }
        boolean done = false;
        try {
            while (true) {
                Runnable step;
                synchronized (lock) {
                    step = nextStep();
                    if (step == null) {
                        pumping = false;
                        done = true;
                        return;
                    }
                }
                step.run();
            }
        } finally {
            if (!done) {
                synchronized (lock) {
                    pumping = false;
                }
            }
        }
    }

    /** Under lock: the next thing to do, or null if nothing can run now. */
    private Runnable nextStep() {
        if (released || gatt == null || state != ConnectionState.SERVICE_DISCOVERED) {
            return null;
        }
        if (current == null) {
            if (requestGap || queue.isEmpty()) {
                return null;
            }
            Op op = queue.remove(0);
            int failType = prepare(op);
            if (failType >= 0) {
                return () -> deliverFailure(op, failType, 0);
            }
            current = op;
        }
        Op op = current;
        if (op.awaiting || op.paused) {
            return null;
        }
        op.awaiting = true;
        int token = ++op.token;
        BluetoothGatt g = gatt;
        op.timeout = () -> onRequestTimeout(op, token);
        postTimer(op.timeout, configuration.getRequestTimeoutMillis());
        return () -> issue(g, op, token);
    }

    /** Under lock: resolves the characteristic and splits write data; returns a fail type or -1. */
    private int prepare(Op op) {
        Request request = op.request;
        if (request.getType() == RequestType.CHANGE_MTU) {
            return -1;
        }
        BluetoothGattService service = request.getService() == null ? null : gatt.getService(request.getService());
        if (service == null) {
            return REQUEST_FAIL_TYPE_SERVICE_NOT_EXIST;
        }
        BluetoothGattCharacteristic characteristic = request.getCharacteristic() == null ? null
                : service.getCharacteristic(request.getCharacteristic());
        if (characteristic == null) {
            return REQUEST_FAIL_TYPE_CHARACTERISTIC_NOT_EXIST;
        }
        op.characteristic = characteristic;
        if (request.getType() == RequestType.WRITE_CHARACTERISTIC) {
            byte[] value = request.getValue();
            if (value == null || value.length == 0) {
                return REQUEST_FAIL_TYPE_VALUE_IS_NULL_OR_EMPTY;
            }
            WriteOptions options = request.getWriteOptions() == null ? new WriteOptions.Builder().build() : request.getWriteOptions();
            op.options = options;
            int size = Math.max(1, options.getPackageSize());
            int count = (value.length + size - 1) / size;
            op.chunks = new byte[count][];
            for (int i = 0; i < count; i++) {
                int from = i * size;
                op.chunks[i] = java.util.Arrays.copyOfRange(value, from, Math.min(value.length, from + size));
            }
            int writeType = options.getWriteType();
            if (writeType <= 0) {
                int props = characteristic.getProperties();
                writeType = (props & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0
                        && (props & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                        ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
            }
            op.writeType = writeType;
        }
        return -1;
    }

    /** Starts the GATT operation of {@code op} (outside the lock; its callback may run inside). */
    @SuppressWarnings("deprecation")
    private void issue(BluetoothGatt g, Op op, int token) {
        boolean started;
        try {
            switch (op.request.getType()) {
                case WRITE_CHARACTERISTIC: {
                    byte[] chunk;
                    synchronized (lock) {
                        chunk = op.chunks[op.next];
                    }
                    if (Build.VERSION.SDK_INT >= 33) {
                        started = g.writeCharacteristic(op.characteristic, chunk, op.writeType) == BluetoothStatusCodes.SUCCESS;
                    } else {
                        op.characteristic.setValue(chunk);
                        op.characteristic.setWriteType(op.writeType);
                        started = g.writeCharacteristic(op.characteristic);
                    }
                    if (started && !op.options.isWaitWriteResult()) {
                        onOperationDone(op, token, BluetoothGatt.GATT_SUCCESS, null);
                    }
                    break;
                }
                case READ_CHARACTERISTIC:
                    started = g.readCharacteristic(op.characteristic);
                    break;
                case SET_NOTIFICATION:
                case SET_INDICATION: {
                    boolean enable = op.request.isEnable();
                    started = g.setCharacteristicNotification(op.characteristic, enable);
                    if (!started) {
                        break;
                    }
                    BluetoothGattDescriptor cccd = op.characteristic.getDescriptor(CCCD);
                    if (cccd == null) {
                        // Nothing to configure on the device side.
                        onOperationDone(op, token, BluetoothGatt.GATT_SUCCESS, null);
                        break;
                    }
                    byte[] value = !enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                            : op.request.getType() == RequestType.SET_INDICATION ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                    if (Build.VERSION.SDK_INT >= 33) {
                        started = g.writeDescriptor(cccd, value) == BluetoothStatusCodes.SUCCESS;
                    } else {
                        cccd.setValue(value);
                        started = g.writeDescriptor(cccd);
                    }
                    break;
                }
                case CHANGE_MTU:
                    started = g.requestMtu(op.request.getMtu());
                    break;
                default:
                    started = false;
                    break;
            }
        } catch (RuntimeException e) {
            log(Log.ERROR, Logger.TYPE_REQUEST_FAILED, op.request + ": " + e);
            started = false;
        }
        if (!started) {
            boolean fail;
            synchronized (lock) {
                fail = current == op && op.awaiting && op.token == token;
                if (fail) {
                    op.awaiting = false;
                    current = null;
                }
            }
            if (fail) {
                cancelTimeout(op);
                deliverFailure(op, REQUEST_FAIL_TYPE_REQUEST_FAILED, 0);
            }
        }
    }

    /**
     * The GATT operation {@code token} of {@code op} finished with {@code status}; {@code result} is the read
     * value or the MTU. Advances to the next chunk or completes the request, then keeps the queue going.
     */
    private void onOperationDone(Op op, int token, int status, Object result) {
        boolean failed = false;
        boolean completed = false;
        long packageDelay = 0;
        long requestDelay = 0;
        synchronized (lock) {
            if (current != op || !op.awaiting || op.token != token) {
                return;
            }
            op.awaiting = false;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                current = null;
                failed = true;
            } else if (op.request.getType() == RequestType.WRITE_CHARACTERISTIC && ++op.next < op.chunks.length) {
                packageDelay = op.options.getPackageWriteDelayMillis();
                op.paused = packageDelay > 0;
            } else {
                current = null;
                completed = true;
                if (op.request.getType() == RequestType.WRITE_CHARACTERISTIC && op.options.getRequestWriteDelayMillis() > 0) {
                    requestDelay = op.options.getRequestWriteDelayMillis();
                    requestGap = true;
                }
            }
        }
        cancelTimeout(op);
        if (packageDelay > 0) {
            postTimer(() -> {
                synchronized (lock) {
                    if (current != op) {
                        return;
                    }
                    op.paused = false;
                }
                pump();
            }, packageDelay);
        }
        if (requestDelay > 0) {
            postTimer(() -> {
                synchronized (lock) {
                    requestGap = false;
                }
                pump();
            }, requestDelay);
        }
        if (failed) {
            deliverFailure(op, REQUEST_FAIL_TYPE_GATT_STATUS_FAILED, status);
        } else if (completed) {
            deliverSuccess(op, result);
        }
        pump();
    }

    private void onRequestTimeout(Op op, int token) {
        synchronized (lock) {
            if (current != op || !op.awaiting || op.token != token) {
                return;
            }
            op.awaiting = false;
            current = null;
        }
        deliverFailure(op, REQUEST_FAIL_TYPE_REQUEST_TIMEOUT, 0);
        pump();
    }

    private void cancelTimeout(Op op) {
        Runnable timeout = op.timeout;
        if (timeout != null) {
            handler.removeCallbacks(timeout, timerToken);
        }
    }

    /** The operation waiting for a callback of this type on this characteristic, with its token, or null. */
    private Object[] awaitingOp(RequestType type, UUID characteristic) {
        synchronized (lock) {
            Op op = current;
            if (op == null || !op.awaiting) {
                return null;
            }
            RequestType t = op.request.getType();
            boolean typeMatches = t == type || (type == RequestType.SET_NOTIFICATION && t == RequestType.SET_INDICATION);
            if (!typeMatches || (characteristic != null && (op.characteristic == null || !characteristic.equals(op.characteristic.getUuid())))) {
                return null;
            }
            return new Object[]{op, op.token};
        }
    }

    // ------------------------------------------------------------------ results

    private void deliverSuccess(Op op, Object result) {
        Request request = op.request;
        RequestCallback callback = request.getCallback();
        switch (request.getType()) {
            case WRITE_CHARACTERISTIC: {
                byte[] value = request.getValue().clone();
                log(Log.DEBUG, Logger.TYPE_CHARACTERISTIC_WRITE, "written: " + request);
                if (callback instanceof WriteCharacteristicCallback) {
                    callCallback(callback, "onCharacteristicWrite", new Class<?>[]{Request.class, byte[].class},
                            () -> ((WriteCharacteristicCallback) callback).onCharacteristicWrite(request, value));
                } else {
                    notifyEvent(new MethodInfo("onCharacteristicWrite", new MethodInfo.Parameter(Request.class, request),
                            new MethodInfo.Parameter(byte[].class, value)), o -> o.onCharacteristicWrite(request, value));
                }
                break;
            }
            case READ_CHARACTERISTIC: {
                byte[] value = result instanceof byte[] ? (byte[]) result : new byte[0];
                log(Log.DEBUG, Logger.TYPE_CHARACTERISTIC_READ, "read: " + request);
                if (callback instanceof ReadCharacteristicCallback) {
                    callCallback(callback, "onCharacteristicRead", new Class<?>[]{Request.class, byte[].class},
                            () -> ((ReadCharacteristicCallback) callback).onCharacteristicRead(request, value));
                } else {
                    notifyEvent(new MethodInfo("onCharacteristicRead", new MethodInfo.Parameter(Request.class, request),
                            new MethodInfo.Parameter(byte[].class, value)), o -> o.onCharacteristicRead(request, value));
                }
                break;
            }
            case SET_NOTIFICATION: {
                boolean enabled = request.isEnable();
                log(Log.DEBUG, Logger.TYPE_NOTIFICATION_CHANGED, "notification " + enabled + ": " + request);
                if (callback instanceof NotificationChangeCallback) {
                    callCallback(callback, "onNotificationChanged", new Class<?>[]{Request.class, boolean.class},
                            () -> ((NotificationChangeCallback) callback).onNotificationChanged(request, enabled));
                } else {
                    notifyEvent(new MethodInfo("onNotificationChanged", new MethodInfo.Parameter(Request.class, request),
                            new MethodInfo.Parameter(boolean.class, enabled)), o -> o.onNotificationChanged(request, enabled));
                }
                break;
            }
            case SET_INDICATION: {
                boolean enabled = request.isEnable();
                log(Log.DEBUG, Logger.TYPE_NOTIFICATION_CHANGED, "indication " + enabled + ": " + request);
                if (callback instanceof IndicationChangeCallback) {
                    callCallback(callback, "onIndicationChanged", new Class<?>[]{Request.class, boolean.class},
                            () -> ((IndicationChangeCallback) callback).onIndicationChanged(request, enabled));
                } else {
                    notifyEvent(new MethodInfo("onIndicationChanged", new MethodInfo.Parameter(Request.class, request),
                            new MethodInfo.Parameter(boolean.class, enabled)), o -> o.onIndicationChanged(request, enabled));
                }
                break;
            }
            case CHANGE_MTU: {
                int newMtu = result instanceof Integer ? (Integer) result : mtu;
                log(Log.DEBUG, Logger.TYPE_MTU_CHANGED, "mtu " + newMtu + ": " + device.getAddress());
                if (callback instanceof MtuChangeCallback) {
                    callCallback(callback, "onMtuChanged", new Class<?>[]{Request.class, int.class},
                            () -> ((MtuChangeCallback) callback).onMtuChanged(request, newMtu));
                } else {
                    notifyEvent(new MethodInfo("onMtuChanged", new MethodInfo.Parameter(Request.class, request),
                            new MethodInfo.Parameter(int.class, newMtu)), o -> o.onMtuChanged(request, newMtu));
                }
                break;
            }
            default:
                break;
        }
    }

    private void deliverFailure(Op op, int failType, int gattStatus) {
        Request request = op.request;
        RequestCallback callback = request.getCallback();
        byte[] raw = request.getValue();
        Object value = raw == null ? null : raw.clone();
        log(Log.ERROR, Logger.TYPE_REQUEST_FAILED, "request failed, type " + failType + ", gatt status " + gattStatus + ": " + request);
        if (callback != null) {
            callCallback(callback, "onRequestFailed", new Class<?>[]{Request.class, int.class, int.class, Object.class},
                    () -> callback.onRequestFailed(request, failType, gattStatus, value));
        } else {
            notifyEvent(new MethodInfo("onRequestFailed", new MethodInfo.Parameter(Request.class, request),
                    new MethodInfo.Parameter(int.class, failType), new MethodInfo.Parameter(Object.class, value)),
                    o -> o.onRequestFailed(request, failType, value));
        }
    }

    /** Runs a request callback or own-observer method on the thread its implementing method's RunOn chooses. */
    private void callCallback(Object callback, String name, Class<?>[] types, Runnable call) {
        Method method = null;
        try {
            method = callback.getClass().getMethod(name, types);
        } catch (NoSuchMethodException | SecurityException ignored) {
        }
        PosterDispatcher dispatcher = easyBle.getPosterDispatcher();
        ThreadMode mode = dispatcher.getThreadMode(method);
        if (mode == ThreadMode.BACKGROUND) {
            callbackExecutor.execute(call);
        } else if (mode == ThreadMode.MAIN) {
            dispatcher.post(ThreadMode.MAIN, call);
        } else {
            try {
                call.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "request callback failed", e);
            }
        }
    }

    /** Calls the own observer (through {@code ownCall}) and the global observers (through {@code info}). */
    private void notifyEvent(MethodInfo info, OwnCall ownCall) {
        EventObserver own = ownObserver;
        if (own != null) {
            callCallback(own, info.getName(), info.getParameterTypes(), () -> ownCall.call(own));
        }
        easyBle.notifyObservers(info);
    }

    private interface OwnCall {
        void call(EventObserver observer);
    }

    private void log(int priority, int type, String msg) {
        easyBle.log(priority, type, msg);
    }

    // ------------------------------------------------------------------ GATT callback

    /** Callback of one connection attempt; ignores everything once that attempt has ended. */
    private final class GattCallback extends BluetoothGattCallback {
        private final int gen;

        GattCallback(int gen) {
            this.gen = gen;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            postTimer(() -> handleConnectionStateChange(g, status, newState), 0);
        }

        private void handleConnectionStateChange(BluetoothGatt g, int status, int newState) {
            synchronized (lock) {
                if (gen != generation || released) {
                    return;
                }
                if (gatt == null) {
                    // Reported from inside connectGatt, before it returned.
                    gatt = g;
                }
            }
            log(Log.DEBUG, Logger.TYPE_CONNECTION_STATE, "gatt status " + status + ", newState " + newState + ": " + device.getAddress());
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                onGattConnected(gen);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                connectionLost(gen);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            postTimer(() -> Connection.this.onServicesDiscovered(gen, status), 0);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (!isCurrent(gen) || characteristic == null) {
                return;
            }
            Object[] match = awaitingOp(RequestType.WRITE_CHARACTERISTIC, characteristic.getUuid());
            if (match != null) {
                onOperationDone((Op) match[0], (Integer) match[1], status, null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            handleRead(characteristic, value, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handleRead(characteristic, characteristic == null ? null : characteristic.getValue(), status);
        }

        private void handleRead(BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            if (!isCurrent(gen) || characteristic == null) {
                return;
            }
            Object[] match = awaitingOp(RequestType.READ_CHARACTERISTIC, characteristic.getUuid());
            if (match != null) {
                onOperationDone((Op) match[0], (Integer) match[1], status, value == null ? new byte[0] : value.clone());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (!isCurrent(gen) || descriptor == null || !CCCD.equals(descriptor.getUuid()) || descriptor.getCharacteristic() == null) {
                return;
            }
            Object[] match = awaitingOp(RequestType.SET_NOTIFICATION, descriptor.getCharacteristic().getUuid());
            if (match != null) {
                onOperationDone((Op) match[0], (Integer) match[1], status, null);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            if (!isCurrent(gen)) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtu = newMtu;
            }
            Object[] match = awaitingOp(RequestType.CHANGE_MTU, null);
            if (match != null) {
                onOperationDone((Op) match[0], (Integer) match[1], status, newMtu);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            handleChanged(characteristic, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            handleChanged(characteristic, characteristic == null ? null : characteristic.getValue());
        }

        private void handleChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
            if (!isCurrent(gen) || characteristic == null) {
                return;
            }
            BluetoothGattService service = characteristic.getService();
            byte[] copy = value == null ? new byte[0] : value.clone();
            log(Log.DEBUG, Logger.TYPE_CHARACTERISTIC_CHANGED, "changed " + characteristic.getUuid() + ": " + device.getAddress());
            Device d = device;
            UUID serviceUuid = service == null ? null : service.getUuid();
            UUID characteristicUuid = characteristic.getUuid();
            notifyEvent(new MethodInfo("onCharacteristicChanged", new MethodInfo.Parameter(Device.class, d),
                    new MethodInfo.Parameter(UUID.class, serviceUuid),
                    new MethodInfo.Parameter(UUID.class, characteristicUuid),
                    new MethodInfo.Parameter(byte[].class, copy)), o -> o.onCharacteristicChanged(d, serviceUuid, characteristicUuid, copy));
        }
    }
}
