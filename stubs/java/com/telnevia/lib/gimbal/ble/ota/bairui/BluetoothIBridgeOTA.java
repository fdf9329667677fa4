// Stand-in for the BaiRui (iBridge) OTA SDK re-packaged in com.telnevia.lib.gimbal.ble.ota.bairui:
// BluetoothIBridgeOTA, one BLE OTA session over android.bluetooth GATT plus its Callback. It connects,
// negotiates the MTU, looks for the OTA service 0000ff10-..., enables notifications where the service
// offers them (forwarded raw), and writes the firmware to the service's writable characteristic one
// acknowledged GATT write at a time. Without such a device it reports the failure (connect
// failure/timeout, no OTA service, write failure, link lost).
package com.telnevia.lib.gimbal.ble.ota.bairui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class BluetoothIBridgeOTA {
    /**
     * Session events; all calls arrive on the main thread. After onOTAFail or onOTASuccess nothing more
     * follows.
     */
    public interface Callback {
        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        void onConnect();

        void onDisconnect();

        /** See the ERROR_* codes. */
        void onOTAFail(int code);

        /** 0..100 */
        void onOTAProgress(int progress);

        void onOTASuccess();

        void onServiceDiscover();
    }

    public static final UUID OTA_SERVICE_UUID = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int ERROR_NO_DATA = 1;
    public static final int ERROR_CONNECT = 2;
    public static final int ERROR_NO_OTA_SERVICE = 3;
    public static final int ERROR_WRITE = 4;
    public static final int ERROR_DISCONNECTED = 5;
    public static final int ERROR_UNSUPPORTED_MODE = 6;
    static final long CONNECT_TIMEOUT_MILLIS = 20000;
    private static final String TAG = "BluetoothIBridgeOTA";
    private static final int REQUESTED_MTU = 247;

    private final Context context;
    private final BluetoothDevice device;
    private final byte[] data;
    private final Callback callback;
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

    public BluetoothIBridgeOTA(Context context, BluetoothDevice device, byte[] data, Callback callback) {
        this.context = context;
        this.device = device;
        this.data = data;
        this.callback = callback;
    }

    public void start() {
        if (data == null || data.length == 0) {
            fail(ERROR_NO_DATA);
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
    public void stop() {
        finished = true;
        close();
    }

    void fail(final int code) {
        if (finished) {
            return;
        }
        finished = true;
        close();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onOTAFail(code);
            }
        });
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

    private void post(Runnable r) {
        if (!finished) {
            main.post(r);
        }
    }

    private void discover(BluetoothGatt g) {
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

    @SuppressWarnings("deprecation")
    private void writeNext(BluetoothGatt g) {
        if (offset >= data.length) {
            finished = true;
            close();
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onOTAProgress(100);
                    callback.onOTASuccess();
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

    /**
     * Turns on notifications of the first notifying characteristic of the service. Returns true when a
     * descriptor write was queued (the transfer then starts in onDescriptorWrite).
     */
    @SuppressWarnings("deprecation")
    private boolean enableNotification(BluetoothGatt g, BluetoothGattService service) {
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                continue;
            }
            BluetoothGattDescriptor ccc = c.getDescriptor(CCC_DESCRIPTOR);
            try {
                if (!g.setCharacteristicNotification(c, true) || ccc == null) {
                    return false;
                }
                ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return g.writeDescriptor(ccc);
            } catch (SecurityException e) {
                return false;
            }
        }
        return false;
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
                        callback.onConnect();
                    }
                });
                boolean asked;
                try {
                    asked = g.requestMtu(REQUESTED_MTU);
                } catch (SecurityException e) {
                    asked = false;
                }
                if (!asked) {
                    discover(g);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDisconnect();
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
            discover(g);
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
                    callback.onServiceDiscover();
                }
            });
            if (!enableNotification(g, service)) {
                writeNext(g);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (!finished && offset == 0) {
                writeNext(g);
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt g, final BluetoothGattCharacteristic c) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onCharacteristicChanged(g, c);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            if (finished || c != target) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onCharacteristicWrite(g, c, status);
                }
            });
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
                        callback.onOTAProgress(progress);
                    }
                });
            }
            writeNext(g);
        }
    };
}
