// Stand-in for the Actions OTA SDK (com.actions.ibluz.manager.BluzManager): the command channel on a
// connected IBluzDevice link, written from ActionsOtaActivity's calls. It frames its messages itself
// (see below) over the device's RFCOMM socket; without a connected link it never becomes ready and
// sends nothing.
package com.actions.ibluz.manager;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.actions.ibluz.factory.IBluzDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Frame on the link: {@code 0xA5 | type | length(2, little-endian) | payload[length]}. Types:
 * {@link #TYPE_CUSTOM_DATA} (payload handed to/from the custom-data listeners),
 * {@link #TYPE_SYSTEM_TIME} (epoch seconds (4) + UTC offset in minutes (2, signed)),
 * {@link #TYPE_FOREGROUND} (1 = app in foreground, 0 = background). Listener and ready callbacks run on
 * the main thread.
 */
public class BluzManager {
    private static final String TAG = "BluzManager";
    public static final int FRAME_HEAD = 0xA5;
    public static final int TYPE_CUSTOM_DATA = 0x01;
    public static final int TYPE_SYSTEM_TIME = 0x02;
    public static final int TYPE_FOREGROUND = 0x03;

    public interface OnManagerReadyListener {
        void onReady();
    }

    public interface OnCustomDataListener {
        void onReceive(byte[] data);
    }

    private final IBluzDevice device;
    private final BluetoothSocket socket;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<OnCustomDataListener> customDataListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile boolean released;

    public BluzManager(Context context, IBluzDevice device, final OnManagerReadyListener readyListener) {
        this.device = device;
        BluetoothSocket s = device.getIO();
        this.socket = s != null && s.isConnected() ? s : null;
        if (socket == null) {
            Log.w(TAG, "device not connected: manager stays not ready");
            return;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "BluzManager-reader");
        reader.setDaemon(true);
        reader.start();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && readyListener != null) {
                    readyListener.onReady();
                }
            }
        });
    }

    public boolean isReady() {
        return socket != null && !released;
    }

    public void setSystemTime() {
        long now = System.currentTimeMillis();
        int offsetMinutes = TimeZone.getDefault().getOffset(now) / 60000;
        long seconds = now / 1000;
        send(TYPE_SYSTEM_TIME, new byte[]{(byte) seconds, (byte) (seconds >> 8), (byte) (seconds >> 16),
                (byte) (seconds >> 24), (byte) offsetMinutes, (byte) (offsetMinutes >> 8)});
    }

    public void setForeground(boolean foreground) {
        send(TYPE_FOREGROUND, new byte[]{(byte) (foreground ? 1 : 0)});
    }

    public void sendCustomData(byte[] data) {
        send(TYPE_CUSTOM_DATA, data);
    }

    public void addOnCustomDataListener(OnCustomDataListener listener) {
        if (listener != null) {
            customDataListeners.addIfAbsent(listener);
        }
    }

    public void removeOnCustomDataListener(OnCustomDataListener listener) {
        customDataListeners.remove(listener);
    }

    /**
     * Stops reading and sending. The link itself belongs to the IBluzDevice and stays open.
     */
    public void release() {
        released = true;
        customDataListeners.clear();
        writer.shutdownNow();
    }

    private void send(int type, byte[] payload) {
        if (socket == null || released) {
            Log.w(TAG, "not ready: frame type " + type + " dropped");
            return;
        }
        final byte[] frame = new byte[4 + payload.length];
        frame[0] = (byte) FRAME_HEAD;
        frame[1] = (byte) type;
        frame[2] = (byte) payload.length;
        frame[3] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 4, payload.length);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(frame);
                    out.flush();
                } catch (IOException e) {
                    onLinkBroken(e);
                }
            }
        });
    }

    private void readLoop() {
        try {
            InputStream in = socket.getInputStream();
            while (!released) {
                int head = in.read();
                if (head < 0) {
                    throw new IOException("link closed");
                }
                if (head != FRAME_HEAD) {
                    continue; // resynchronise on the next frame head
                }
                int type = readByte(in);
                int length = readByte(in) | (readByte(in) << 8);
                final byte[] payload = new byte[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(payload, read, length - read);
                    if (n < 0) {
                        throw new IOException("link closed");
                    }
                    read += n;
                }
                if (type == TYPE_CUSTOM_DATA) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnCustomDataListener l : customDataListeners) {
                                l.onReceive(payload);
                            }
                        }
                    });
                }
            }
        } catch (IOException e) {
            onLinkBroken(e);
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("link closed");
        }
        return b;
    }

    private void onLinkBroken(IOException e) {
        if (released) {
            return;
        }
        Log.w(TAG, "link lost: " + e.getMessage());
        released = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Lets the device report the disconnect to its connection listener.
                device.disconnect();
            }
        });
    }
}
