// Stand-in for the Actions OTA SDK (com.actions.ibluz.ota.updater.OTAUpdater): drives a firmware update
// as a request/acknowledge exchange over the transport the caller provides (OnSendOtaDataListener out,
// onReceive in), written from ActionsOtaActivity's calls. Every step waits for the device's answer;
// without a device the steps time out and are reported as errors.
package com.actions.ibluz.ota.updater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

/**
 * Messages (multi-byte numbers little-endian). App to device:
 * <pre>
 * 0x01 QUERY_VERSION
 * 0x02 START    partId(1) totalSize(4) version(4 ASCII digits)
 * 0x03 DATA     offset(4) bytes[..BLOCK_SIZE]
 * 0x04 END
 * 0x05 RESET    (drop partial update data)
 * 0x06 REBOOT   (apply the update)
 * 0x07 SUSPEND  (stop the running update)
 * </pre>
 * Device to app: the request's command with bit 7 set, then status(1) (0 = ok, else an error code that
 * is passed to the listener): 0x81 adds version(ASCII) 0x00 module(ASCII); 0x83 adds the acknowledged
 * offset(4). Each request waits {@link #RESPONSE_TIMEOUT_MILLIS} for its answer. Callbacks run on the
 * main thread.
 */
public class OTAUpdater {
    public static final int ERROR_FILE_TOO_BIG = 1;
    public static final int ERROR_RESET_REQUIRED = 2;
    public static final int ERROR_VERSION_FORMAT = 3;
    public static final int ERROR_DATA_MISMATCH = 4;
    public static final int ERROR_UNKNOWN = 153;
    /**
     * The device did not answer in time.
     */
    public static final int ERROR_NO_RESPONSE = ERROR_UNKNOWN;

    public static final int CMD_QUERY_VERSION = 0x01;
    public static final int CMD_START = 0x02;
    public static final int CMD_DATA = 0x03;
    public static final int CMD_END = 0x04;
    public static final int CMD_RESET = 0x05;
    public static final int CMD_REBOOT = 0x06;
    public static final int CMD_SUSPEND = 0x07;
    public static final int RESPONSE_FLAG = 0x80;

    public static final int BLOCK_SIZE = 512;
    public static final long RESPONSE_TIMEOUT_MILLIS = 5000;

    private final OnSendOtaDataListener sender;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCheckFirmwareListener checkListener;
    private Update update;
    private int sentOffset;
    private int awaitedCmd = -1;
    private boolean released;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            int cmd = awaitedCmd;
            awaitedCmd = -1;
            if (cmd == CMD_QUERY_VERSION) {
                finishCheck(false, ERROR_NO_RESPONSE, null, null);
            } else if (cmd > 0) {
                failUpdate(ERROR_NO_RESPONSE);
            }
        }
    };

    public OTAUpdater(Context context, OnSendOtaDataListener sender) {
        this.sender = sender;
    }

    public void getFirmWareVersion(OnCheckFirmwareListener listener) {
        checkListener = listener;
        request(CMD_QUERY_VERSION, new byte[0]);
    }

    public void startUpdate(Update update) {
        final OnUpdateListener listener = update.getListener();
        String version = update.getFileVersion();
        if (version.length() != 4) {
            post(listener, ERROR_VERSION_FORMAT);
            return;
        }
        int size = update.getData().length;
        UpdatePartConfig config = update.getPartConfig();
        if (config != null && update.getPartId() != 0 && !config.isValidFilePartSize(update.getPartId(), size)) {
            post(listener, ERROR_FILE_TOO_BIG);
            return;
        }
        this.update = update;
        sentOffset = 0;
        byte[] payload = new byte[9];
        payload[0] = (byte) update.getPartId();
        putInt(payload, 1, size);
        System.arraycopy(version.getBytes(StandardCharsets.US_ASCII), 0, payload, 5, 4);
        request(CMD_START, payload);
    }

    /**
     * Feed every message received from the device here.
     */
    public void onReceive(final byte[] data) {
        if (data == null || data.length < 2) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(data);
            }
        });
    }

    public void resetMachineData() {
        send(CMD_RESET, new byte[0]);
    }

    public void confirmUpdateAndReboot() {
        send(CMD_REBOOT, new byte[0]);
    }

    /**
     * Stops the running update; no further callbacks for it.
     */
    public void suspendUpdate() {
        if (update != null) {
            update = null;
            awaitedCmd = -1;
            handler.removeCallbacks(timeout);
            send(CMD_SUSPEND, new byte[0]);
        }
    }

    public void release() {
        update = null;
        checkListener = null;
        awaitedCmd = -1;
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void handleResponse(byte[] data) {
        int cmd = (data[0] & 0xFF) & ~RESPONSE_FLAG;
        if ((data[0] & RESPONSE_FLAG) == 0 || cmd != awaitedCmd) {
            return;
        }
        awaitedCmd = -1;
        handler.removeCallbacks(timeout);
        int status = data[1] & 0xFF;
        if (cmd == CMD_QUERY_VERSION) {
            if (status != 0) {
                finishCheck(false, status, null, null);
                return;
            }
            int sep = 2;
            while (sep < data.length && data[sep] != 0) {
                sep++;
            }
            String version = new String(data, 2, sep - 2, StandardCharsets.US_ASCII);
            String module = sep + 1 < data.length
                    ? new String(data, sep + 1, data.length - sep - 1, StandardCharsets.US_ASCII) : "";
            finishCheck(true, 0, version, module);
            return;
        }
        Update current = update;
        if (current == null) {
            return;
        }
        if (status != 0) {
            failUpdate(status);
            return;
        }
        int total = current.getData().length;
        switch (cmd) {
            case CMD_START:
                sendNextBlock();
                break;
            case CMD_DATA:
                int acked = data.length >= 6 ? getInt(data, 2) : -1;
                if (acked != sentOffset) {
                    failUpdate(ERROR_DATA_MISMATCH);
                    return;
                }
                sentOffset = Math.min(total, sentOffset + BLOCK_SIZE);
                if (current.getListener() != null) {
                    current.getListener().onUpdateProgress(sentOffset, total, current.getPartId());
                }
                if (sentOffset >= total) {
                    request(CMD_END, new byte[0]);
                } else {
                    sendNextBlock();
                }
                break;
            case CMD_END:
                update = null;
                if (current.getListener() != null) {
                    current.getListener().onUpdateComplete();
                }
                break;
            default:
                break;
        }
    }

    private void sendNextBlock() {
        byte[] all = update.getData();
        int len = Math.min(BLOCK_SIZE, all.length - sentOffset);
        byte[] payload = new byte[4 + len];
        putInt(payload, 0, sentOffset);
        System.arraycopy(all, sentOffset, payload, 4, len);
        request(CMD_DATA, payload);
    }

    private void request(int cmd, byte[] payload) {
        if (released) {
            return;
        }
        awaitedCmd = cmd;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, RESPONSE_TIMEOUT_MILLIS);
        send(cmd, payload);
    }

    private void send(int cmd, byte[] payload) {
        if (released || sender == null) {
            return;
        }
        byte[] msg = new byte[1 + payload.length];
        msg[0] = (byte) cmd;
        System.arraycopy(payload, 0, msg, 1, payload.length);
        sender.onSend(msg);
    }

    private void finishCheck(boolean success, int code, String version, String module) {
        OnCheckFirmwareListener l = checkListener;
        checkListener = null;
        if (l == null) {
            return;
        }
        if (success) {
            l.onCheckFWVersionSuccess(version, module);
        } else {
            l.onCheckFWVersionError(code);
        }
    }

    private void failUpdate(int code) {
        Update current = update;
        update = null;
        if (current != null && current.getListener() != null) {
            current.getListener().onUpdateError(code);
        }
    }

    private void post(final OnUpdateListener listener, final int code) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateError(code);
            }
        });
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static int getInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }
}
