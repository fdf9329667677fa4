// Stand-in for the melratec iBridge SDK (com.melratec.bluetooth.ibridge.i_2, an obfuscated name): one BLE
// OTA session over android.bluetooth GATT, with the nested callback i_2.b_2 that BaiRuiUpdater implements.
// It connects, negotiates the MTU, looks for the OTA service 0000ff10-... and writes the firmware to that
// service's writable characteristic, one acknowledged GATT write at a time. Without such a device it
// reports the failure (no adapter, connect failure/timeout, no OTA service, write failure, link lost).
package com.melratec.bluetooth.ibridge;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class i_2 {
    /**
     * OTA callback. All calls arrive on the main thread; after a() failure or d() success nothing more
     * follows.
     */
    public interface b_2 {
        /** Connected to the device. */
        void a();

        /** Disconnected from the device. */
        void b();

        /** The OTA service was found. */
        void c();

        /** All firmware data were written and acknowledged. */
        void d();

        /** Failed; see the ERROR_* codes of i_2. */
        void a(int errorCode);

        /** Progress 0..100. */
        void b(int progress);
    }

    public static final UUID OTA_SERVICE_UUID = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    public static final int ERROR_BLUETOOTH_UNAVAILABLE = 1;
    public static final int ERROR_CONNECT = 2;
    public static final int ERROR_NO_OTA_SERVICE = 3;
    public static final int ERROR_WRITE = 4;
    public static final int ERROR_DISCONNECTED = 5;
    public static final int ERROR_NO_DATA = 6;
    static final long CONNECT_TIMEOUT_MILLIS = 20000;
    private static final String TAG = "iBridgeOta";
    private static final int REQUESTED_MTU = 247;

    private final Context context;
    private final BluetoothDevice device;
    private final byte[] data;
    private final b_2 callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic target;
    private int chunkSize = 20;
    private int offset;
    private int lastProgress = -1;
    private boolean finished;

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            fail(ERROR_CONNECT);
        }
    };

    i_2(Context context, BluetoothDevice device, byte[] data, b_2 callback) {
        this.context = context;
        this.device = device;
        this.data = data;
        this.callback = callback;
    }

    void start() {
        if (data == null || data.length == 0) {
            fail(ERROR_NO_DATA);
            return;
        }
        if (context == null || device == null) {
            fail(ERROR_BLUETOOTH_UNAVAILABLE);
            return;
        }
        main.postDelayed(connectTimeout, CONNECT_TIMEOUT_MILLIS);
        try {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            Log.w(TAG, "connect not permitted: " + e.getMessage());
            gatt = null;
        }
        if (gatt == null) {
            fail(ERROR_CONNECT);
        }
    }

    /**
     * Ends the session without a callback.
     */
    void stop() {
        finished = true;
        close();
    }

    private void close() {
        main.removeCallbacks(connectTimeout);
        BluetoothGatt g = gatt;
        gatt = null;
        if (g != null) {
            try {
                g.disconnect();
                g.close();
            } catch (SecurityException ignore) {
            }
        }
    }

    private void fail(final int code) {
        if (finished) {
            return;
        }
        finished = true;
        close();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.a(code);
            }
        });
    }

    private void post(Runnable r) {
        if (!finished) {
            main.post(r);
        }
    }

    @SuppressWarnings("deprecation")
    private void writeNext(BluetoothGatt g) {
        if (offset >= data.length) {
            finished = true;
            close();
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.b(100);
                    callback.d();
                }
            });
            return;
        }
        int len = Math.min(chunkSize, data.length - offset);
        byte[] chunk = new byte[len];
        System.arraycopy(data, offset, chunk, 0, len);
        target.setValue(chunk);
        boolean queued;
        try {
            queued = g.writeCharacteristic(target);
        } catch (SecurityException e) {
            queued = false;
        }
        if (!queued) {
            fail(ERROR_WRITE);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (finished) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a();
                    }
                });
                boolean asked;
                try {
                    asked = g.requestMtu(REQUESTED_MTU) || g.discoverServices();
                } catch (SecurityException e) {
                    asked = false;
                }
                if (!asked) {
                    fail(ERROR_CONNECT);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.b();
                    }
                });
                fail(target == null ? ERROR_CONNECT : ERROR_DISCONNECTED);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (finished) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && mtu > 23) {
                chunkSize = mtu - 3;
            }
            boolean asked;
            try {
                asked = g.discoverServices();
            } catch (SecurityException e) {
                asked = false;
            }
            if (!asked) {
                fail(ERROR_CONNECT);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (finished) {
                return;
            }
            main.removeCallbacks(connectTimeout);
            BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? g.getService(OTA_SERVICE_UUID) : null;
            if (service != null) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if ((p & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        target = c;
                        break;
                    }
                    if ((p & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0 && target == null) {
                        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        target = c;
                    }
                }
            }
            if (target == null) {
                fail(ERROR_NO_OTA_SERVICE);
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.c();
                }
            });
            writeNext(g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (finished || c != target) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(ERROR_WRITE);
                return;
            }
            offset += Math.min(chunkSize, data.length - offset);
            final int progress = (int) (offset * 100L / data.length);
            if (progress != lastProgress && offset < data.length) {
                lastProgress = progress;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.b(progress);
                    }
                });
            }
            writeNext(g);
        }
    };
}
