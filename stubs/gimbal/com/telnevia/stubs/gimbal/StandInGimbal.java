// Stand-in for a gimbal: a BLE peripheral (model AK2000S unless another is given) that the app reaches through its own
// android.bluetooth path under Robolectric's Bluetooth shadows. It advertises through the shadow LE
// scanner, serves the GATT service of uuidType 1 of gimbal-ble-properties.json, reassembles the
// frames the app writes and answers with notifications; the protocol side is GimbalBehaviour.
package com.telnevia.stubs.gimbal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.telnevia.stubs.gimbal.GimbalFrames.Frame;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class StandInGimbal {
    public static final String MODEL = "AK2000S";
    public static final String DEFAULT_NAME = "AK2000S-1F2E";
    public static final String DEFAULT_ADDRESS = "F0:AB:20:00:1F:2E";
    public static final String DEFAULT_SN = "AK2S24110001";

    // uuidType 1 of src/main/assets/gimbal-ble-properties.json.
    public static final UUID SERVICE_UUID = UUID.fromString("7d2e0001-4b1a-4c8e-9f3a-2a6c5e1d0b01");
    public static final UUID WRITE_UUID = UUID.fromString("7d2e0002-4b1a-4c8e-9f3a-2a6c5e1d0b01");
    public static final UUID NOTIFY_UUID = UUID.fromString("7d2e0003-4b1a-4c8e-9f3a-2a6c5e1d0b01");
    /** The capability characteristic, in the same service. */
    public static final UUID CAPABILITY_UUID = UUID.fromString("347f7608-4b1a-4c8e-9f3a-2a6c5e1d0b01");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final String name;
    private final String address;
    private final String model;
    private final GimbalBehaviour behaviour;
    private volatile Connection current;
    private volatile boolean connectable = true;
    private volatile boolean installed = true;
    private volatile int connectCount;

    /** One GATT connection of the app (a new one for every connectGatt). */
    private static final class Connection {
        BluetoothGatt gatt;
        ShadowBluetoothGatt shadow;
        BluetoothGattCallback app;
        BluetoothGattCharacteristic write;
        BluetoothGattCharacteristic notify;
        BluetoothGattCharacteristic capability;
        volatile boolean connected;
        volatile boolean notifying;
        volatile int packetSize = 20;
    }

    private StandInGimbal(BluetoothDevice device, String model, String name, String address, String sn) {
        this.device = device;
        this.model = model;
        this.name = name;
        this.address = address;
        this.behaviour = new GimbalBehaviour(new GimbalBehaviour.Link() {
            @Override
            public void send(byte[] frame) {
                sendToApp(frame);
            }

            @Override
            public void versionsChanged() {
                Connection c = current;
                if (c != null) {
                    c.capability.setValue(behaviour.capability());
                }
            }
        }, model, sn);
    }

    public static StandInGimbal install(Context context) {
        return install(context, DEFAULT_NAME, DEFAULT_ADDRESS);
    }

    /**
     * Turns Bluetooth on (and grants the Bluetooth permissions), creates the device, stores its
     * advertisement in the shadow LE scanner (delivered to every later startScan whose filters
     * match) and takes over the device's future GATT connections.
     */
    public static StandInGimbal install(Context context, String name, String address) {
        return install(context, MODEL, name, address);
    }

    /**
     * A gimbal of another model (a file name of assets/config/devices without .json). The app knows
     * the model by the advertised name alone, so [name] must match that model's bleNameRegex in
     * gimbal-ble-properties.json, e.g. {@link #nameFor(String)}.
     */
    public static StandInGimbal install(Context context, String model, String name, String address) {
        Application app = (Application) context.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothManager manager = app.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);

        StandInGimbal gimbal = new StandInGimbal(device, model, name, address, DEFAULT_SN);
        ScanRecord record = ScanRecord.parseFromBytes(advertisement(name));
        ScanResult result = new ScanResult(device, record, -55, SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        shadowOf(device).setGattConnectionInterceptor(gimbal::onNewGatt);
        // The app may still hold the device object of an earlier install (one per test, while the
        // app's singletons live on): on a phone that is the same device, so it reaches this gimbal too.
        synchronized (EARLIER_DEVICES) {
            for (BluetoothDevice earlier : EARLIER_DEVICES) {
                if (earlier != device && earlier.getAddress().equals(address)) {
                    shadowOf(earlier).setName(name);
                    shadowOf(earlier).setGattConnectionInterceptor(gimbal::onNewGatt);
                }
            }
            EARLIER_DEVICES.add(device);
        }
        return gimbal;
    }

    private static final List<BluetoothDevice> EARLIER_DEVICES = new ArrayList<>();

    /** The name a gimbal of [model] advertises: the model and the last four digits of its address. */
    public static String nameFor(String model) {
        return model + DEFAULT_NAME.substring(MODEL.length());
    }

    /** Flags, complete local name and the 128-bit service UUID. */
    private static byte[] advertisement(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(SERVICE_UUID.getLeastSignificantBits()).putLong(SERVICE_UUID.getMostSignificantBits());
        out.write(17);
        out.write(0x07);
        out.write(uuid.array(), 0, 16);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ GATT side

    /** Called by the shadow from device.connectGatt(...), after it has stored the app's callback. */
    private void onNewGatt(BluetoothGatt gatt) {
        if (!installed) {
            return;
        }
        connectCount++;
        Connection previous = current;
        if (previous != null) {
            previous.connected = false;
            previous.notifying = false;
            behaviour.onLinkDown();
        }
        final Connection c = new Connection();
        c.gatt = gatt;
        c.shadow = shadowOf(gatt);
        c.app = c.shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        c.write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.notify = new BluetoothGattCharacteristic(NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.notify.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        c.capability = new BluetoothGattCharacteristic(CAPABILITY_UUID, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.capability.setValue(behaviour.capability());
        service.addCharacteristic(c.write);
        service.addCharacteristic(c.notify);
        service.addCharacteristic(c.capability);
        c.shadow.addDiscoverableService(service);
        c.shadow.allowCharacteristicNotification(c.notify);
        c.shadow.setGattCallback(new Wrapper(c));
        current = c;
        if (connectable) {
            main.post(() -> {
                if (current == c && installed) {
                    c.shadow.notifyConnection(address);
                }
            });
        }
        // Not connectable (powered off): the app's connect attempt is left to time out.
    }

    /** Sends raw bytes (a frame, a part of one, or garbage) to the app as notifications. */
    public void sendRaw(byte[] bytes) {
        sendToApp(bytes);
    }

    /** Splits a frame into notifications of the negotiated packet size, each posted to the main looper. */
    private void sendToApp(byte[] frame) {
        final Connection c = current;
        if (c == null || !c.notifying) {
            return;
        }
        int size = c.packetSize;
        for (int i = 0; i < frame.length; i += size) {
            final byte[] chunk = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + size));
            main.post(() -> {
                if (current == c && c.connected && c.notifying) {
                    c.notify.setValue(chunk);
                    c.app.onCharacteristicChanged(c.gatt, c.notify, chunk);
                }
            });
        }
    }

    /** Forwards every callback to the app's callback and watches the ones the peripheral needs. */
    private final class Wrapper extends BluetoothGattCallback {
        private final Connection c;

        Wrapper(Connection c) {
            this.c = c;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                c.connected = true;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                c.connected = false;
                c.notifying = false;
                if (current == c) {
                    behaviour.onLinkDown();
                }
            }
            c.app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            if (status == BluetoothGatt.GATT_SUCCESS && WRITE_UUID.equals(characteristic.getUuid())
                    && value != null && current == c && c.connected) {
                behaviour.onBytes(value.clone());
            }
            c.app.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && CCCD_UUID.equals(descriptor.getUuid())
                    && descriptor.getCharacteristic() != null
                    && NOTIFY_UUID.equals(descriptor.getCharacteristic().getUuid())) {
                byte[] v = descriptor.getValue();
                boolean on = Arrays.equals(v, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                        || Arrays.equals(v, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                c.notifying = on;
                if (current == c) {
                    if (on) {
                        behaviour.onLinkUp();
                    } else {
                        behaviour.onLinkDown();
                    }
                }
            }
            c.app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                c.packetSize = Math.max(20, mtu - 3);
            }
            c.app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            c.app.onServicesDiscovered(gatt, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            c.app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value,
                                         int status) {
            c.app.onCharacteristicRead(gatt, characteristic, value, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            c.app.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            c.app.onCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            c.app.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            c.app.onDescriptorRead(gatt, descriptor, status, value);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            c.app.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            c.app.onPhyRead(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            c.app.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            c.app.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt gatt) {
            c.app.onServiceChanged(gatt);
        }
    }

    // ------------------------------------------------------------------ API for tests

    public GimbalBehaviour behaviour() {
        return behaviour;
    }

    public BluetoothDevice device() {
        return device;
    }

    public String name() {
        return name;
    }

    public String address() {
        return address;
    }

    public String model() {
        return model;
    }

    public String serialNumber() {
        return behaviour.serialNumber();
    }

    /** The app's current GATT client object, or null before the first connectGatt. */
    public BluetoothGatt gatt() {
        Connection c = current;
        return c == null ? null : c.gatt;
    }

    public boolean isConnected() {
        Connection c = current;
        return c != null && c.connected;
    }

    /** Connected and the app has enabled notifications (the link the gimbal talks over). */
    public boolean isNotifying() {
        Connection c = current;
        return c != null && c.connected && c.notifying;
    }

    public int connectCount() {
        return connectCount;
    }

    /** Notification packet size (20, or MTU - 3 after an MTU exchange). */
    public int packetSize() {
        Connection c = current;
        return c == null ? 20 : c.packetSize;
    }

    public int followMode() {
        return behaviour.followMode();
    }

    public Integer userParam(int id) {
        return behaviour.userParam(id);
    }

    public double pitch() {
        return behaviour.pitch();
    }

    public double roll() {
        return behaviour.roll();
    }

    public double course() {
        return behaviour.course();
    }

    /** Version code of a Firmware.Type value (1 gimbal, 3 keyboard, 6 Bluetooth, ...). */
    public int version(int firmwareTypeValue) {
        return behaviour.version(firmwareTypeValue);
    }

    public void setVersion(int firmwareTypeValue, int version) {
        behaviour.setVersion(firmwareTypeValue, version);
    }

    public List<Frame> receivedFrames() {
        return behaviour.receivedFrames();
    }

    public Frame lastReceived(int cmdId) {
        return behaviour.lastReceived(cmdId);
    }

    public void setRefuseSets(boolean refuse) {
        behaviour.setRefuseSets(refuse);
    }

    public void setSilent(boolean silent) {
        behaviour.setSilent(silent);
    }

    /** The gimbal drops the link: the app gets onConnectionStateChange(gatt, 0, STATE_DISCONNECTED) (posted). */
    public void disconnect() {
        main.post(this::dropLink);
    }

    /** Switched off: drops the link and lets later connection attempts time out. */
    public void powerOff() {
        connectable = false;
        disconnect();
    }

    /** Switched on again: later connectGatt calls connect. */
    public void powerOn() {
        connectable = true;
    }

    /** Stops all timers, drops the link at once and stops taking connections. */
    public void uninstall() {
        installed = false;
        shadowOf(device).setGattConnectionInterceptor(null);
        dropLink();
        behaviour.onLinkDown();
        current = null;
    }

    private void dropLink() {
        Connection c = current;
        if (c != null && c.connected) {
            c.shadow.notifyDisconnection(address);
        }
    }
}
