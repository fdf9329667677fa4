// Stand-in for the Actions OTA SDK (bluz.IoChannel): blocking byte I/O over the RFCOMM socket that
// IBluzDevice.getIO() hands out, written from BluzDirect's calls.
package bluz;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class IoChannel {
    private static final String TAG = "IoChannel";
    private final BluetoothSocket socket;

    /**
     * @param io the connected socket, or null when the device is not connected (every read then
     *           fails and every write is dropped)
     */
    public IoChannel(BluetoothSocket io) {
        this.socket = io;
    }

    /**
     * Blocks until exactly len bytes are read into buf (from index 0).
     *
     * @throws IOException when not connected, the link ends, or the read fails
     */
    public void read(byte[] buf, int len) throws IOException {
        if (socket == null || !socket.isConnected()) {
            throw new IOException("not connected");
        }
        InputStream in = socket.getInputStream();
        int read = 0;
        while (read < len) {
            int n = in.read(buf, read, len - read);
            if (n < 0) {
                throw new EOFException("link closed after " + read + " of " + len + " bytes");
            }
            read += n;
        }
    }

    /**
     * Writes the whole buffer. Returns false when not connected or the write failed.
     */
    public boolean write(byte[] buf) {
        if (socket == null || !socket.isConnected()) {
            Log.w(TAG, "write dropped: not connected");
            return false;
        }
        try {
            socket.getOutputStream().write(buf);
            socket.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write failed: " + e.getMessage());
            return false;
        }
    }
}
