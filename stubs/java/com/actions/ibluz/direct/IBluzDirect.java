// Stand-in for the Actions OTA SDK (com.actions.ibluz.direct.IBluzDirect): raw data access to a
// connected Bluz device, as BluzDirect implements it.
package com.actions.ibluz.direct;

public interface IBluzDirect {
    /**
     * Reads up to inSize bytes into indata; returns the number of bytes read (0 on failure).
     */
    int fetch(byte[] indata, int inSize);

    /**
     * Sends the bytes to the device.
     */
    void send(byte[] outdata);
}
