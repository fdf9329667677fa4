// Stand-in for the Actions OTA SDK: the IBluzDevice implementation behind BluzDeviceFactory. Discovery
// goes through BluetoothAdapter.startDiscovery and its broadcasts, the data link is an RFCOMM socket on
// the Serial Port Profile UUID, and the A2DP device comes from the system A2DP profile proxy.
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

class SppBluzDevice implements IBluzDevice {
    private static final String TAG = "SppBluzDevice";
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnConnectionListener connectionListener;
    private volatile OnDiscoveryListener discoveryListener;
    private volatile BluetoothSocket socket;
    private BluetoothA2dp a2dp;
    private boolean receiverRegistered;
    private boolean released;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OnDiscoveryListener l = discoveryListener;
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    if (l != null) l.onDiscoveryStarted();
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    if (l != null) l.onDiscoveryFinished();
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    if (l != null) l.onFound((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    BluetoothDevice gone = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    BluetoothDevice linked = getConnectedDevice();
                    if (gone != null && linked != null && gone.getAddress().equals(linked.getAddress())) {
                        closeSocket(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    SppBluzDevice(Context context, BluetoothAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        try {
            adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    if (released) {
                        adapter.closeProfileProxy(profile, proxy);
                    } else {
                        a2dp = (BluetoothA2dp) proxy;
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    a2dp = null;
                }
            }, BluetoothProfile.A2DP);
        } catch (SecurityException e) {
            Log.w(TAG, "A2DP proxy not available: " + e.getMessage());
        }
    }

    @Override
    public void setOnConnectionListener(OnConnectionListener listener) {
        connectionListener = listener;
    }

    @Override
    public void setOnDiscoveryListener(OnDiscoveryListener listener) {
        discoveryListener = listener;
    }

    @Override
    public void startDiscovery() {
        registerReceiver();
        boolean started;
        try {
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            started = adapter.isEnabled() && adapter.startDiscovery();
        } catch (SecurityException e) {
            Log.w(TAG, "discovery not permitted: " + e.getMessage());
            started = false;
        }
        if (!started) {
            // Nothing will be found: report the end right away.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnDiscoveryListener l = discoveryListener;
                    if (l != null) {
                        l.onDiscoveryFinished();
                    }
                }
            });
        }
    }

    private void registerReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public void cancelDiscovery() {
        try {
            adapter.cancelDiscovery();
        } catch (SecurityException e) {
            Log.w(TAG, "cancelDiscovery not permitted: " + e.getMessage());
        }
    }

    @Override
    public void connect(final BluetoothDevice device) {
        if (device == null) {
            return;
        }
        cancelDiscovery();
        closeSocket(false);
        registerReceiver();
        notifyState(device, STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                } catch (IOException | SecurityException e) {
                    Log.w(TAG, "connect to " + device.getAddress() + " failed: " + e.getMessage());
                    closeQuietly(s);
                    notifyState(device, STATE_DISCONNECTED);
                    return;
                }
                if (released) {
                    closeQuietly(s);
                    return;
                }
                socket = s;
                notifyState(device, STATE_CONNECTED);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnConnectionListener l = connectionListener;
                        if (l != null) {
                            l.onConnected(device);
                        }
                    }
                });
            }
        }, "SppBluzDevice-connect").start();
    }

    @Override
    public void disconnect() {
        closeSocket(true);
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        BluetoothSocket s = socket;
        return s != null && s.isConnected() ? s.getRemoteDevice() : null;
    }

    @Override
    public BluetoothDevice getConnectedA2dpDevice() {
        BluetoothA2dp proxy = a2dp;
        if (proxy == null) {
            return null;
        }
        try {
            List<BluetoothDevice> devices = proxy.getConnectedDevices();
            return devices == null || devices.isEmpty() ? null : devices.get(0);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public BluetoothSocket getIO() {
        return socket;
    }

    @Override
    public void release() {
        released = true;
        cancelDiscovery();
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignore) {
            }
            receiverRegistered = false;
        }
        closeSocket(false);
        if (a2dp != null) {
            adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
            a2dp = null;
        }
    }

    /**
     * Closes the open link; with notify, the listeners hear about the disconnect.
     */
    private void closeSocket(boolean notify) {
        final BluetoothSocket s = socket;
        socket = null;
        if (s == null) {
            return;
        }
        final BluetoothDevice device = s.getRemoteDevice();
        closeQuietly(s);
        if (notify) {
            notifyState(device, STATE_DISCONNECTED);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnConnectionListener l = connectionListener;
                    if (l != null) {
                        l.onDisconnected(device);
                    }
                }
            });
        }
    }

    private void notifyState(final BluetoothDevice device, final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnDiscoveryListener l = discoveryListener;
                if (l != null) {
                    l.onConnectionStateChanged(device, state);
                }
            }
        });
    }

    private static void closeQuietly(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignore) {
            }
        }
    }
}
