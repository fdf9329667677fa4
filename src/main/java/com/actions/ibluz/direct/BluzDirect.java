/*
 * Adapts a device's IO object to the IBluzDirect interface, sending bytes straight through an
 * IoChannel and reading a bounded amount into a caller buffer.
 */
package com.actions.ibluz.direct;

import android.content.Context;
import android.util.Log;

import bluz.IoChannel;

import com.actions.ibluz.factory.IBluzDevice;

public class BluzDirect implements IBluzDirect {

    private IoChannel ioChannel;

    public BluzDirect(Context context, IBluzDevice device) {
        Log.v("BluzDirect", "create");
        ioChannel = new IoChannel(device.getIO());
    }

    @Override
    public int fetch(byte[] indata, int inSize) {
        // Caps the read at the buffer length, so inSize 64 with a 32-byte array reads 32; any read
        // failure reports 0 bytes.
        int dataLen = indata.length > inSize ? inSize : indata.length;

        try {
            ioChannel.read(indata, dataLen);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return dataLen;
    }

    @Override
    public void send(byte[] outdata) {
        ioChannel.write(outdata);
    }

}
