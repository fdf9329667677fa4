// Stand-in for the melratec iBridge SDK (com.melratec.bluetooth.ibridge.Ancs.AncsMessage): one
// notification in the shape of Apple's ANCS (event id, flags, category, attributes), as SMSReceiver builds it.
package com.melratec.bluetooth.ibridge.Ancs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AncsMessage {
    public int eventId;
    public int eventFlags;
    public int categoryId;
    private final List<byte[]> attributes = new ArrayList<>();

    /**
     * Appends attribute id + value; a null value is stored as empty.
     */
    public void addAttribute(byte id, byte[] value) {
        byte[] v = value == null ? new byte[0] : value;
        int len = Math.min(v.length, 0xFFFF);
        byte[] entry = new byte[3 + len];
        entry[0] = id;
        entry[1] = (byte) len;
        entry[2] = (byte) (len >> 8);
        System.arraycopy(v, 0, entry, 3, len);
        attributes.add(entry);
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    /**
     * eventId(1) | eventFlags(1) | categoryId(1) | attributeCount(1) | { id(1) | length(2, LE) | value }...
     * (values longer than 65535 bytes are cut).
     */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(eventId);
        out.write(eventFlags);
        out.write(categoryId);
        out.write(attributes.size());
        for (byte[] a : attributes) {
            out.write(a, 0, a.length);
        }
        return out.toByteArray();
    }
}
