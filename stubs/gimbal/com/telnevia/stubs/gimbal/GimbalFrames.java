// Stand-in for a gimbal: the stand-in's own codec for the gimbal's AK frame
// (A5 5A | src | dest | cmdId | cmdType | len(2 LE) | data | crc(2 LE), CRC-16/XModem over src..data),
// plus a reassembling splitter and a builder for send-file firmware files.
package com.telnevia.stubs.gimbal;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GimbalFrames {
    public static final int HEADER_0 = 0xA5;
    public static final int HEADER_1 = 0x5A;
    /** Bytes before the payload: header(2) src dest cmdId cmdType len(2). */
    public static final int PREFIX = 8;
    /** Payloads longer than this are treated as garbage by the splitter. */
    public static final int MAX_PAYLOAD = 4096;

    public static final int TYPE_PUSH = 0;
    public static final int TYPE_SET = 1;
    public static final int TYPE_GET = 2;
    public static final int TYPE_RESPONSE_SET = 3;
    public static final int TYPE_RESPONSE_GET = 4;

    public static final int ADDR_GIMBAL = 0;
    public static final int ADDR_APP = 3;
    public static final int ADDR_KEYBOARD = 4;
    public static final int ADDR_BLUETOOTH = 6;
    public static final int ADDR_BROADCAST = 0xFF;

    private GimbalFrames() {
    }

    /** One decoded frame. */
    public static final class Frame {
        public final int src;
        public final int dest;
        public final int cmdId;
        public final int cmdType;
        public final byte[] data;
        /** The whole frame as it was on the wire. */
        public final byte[] raw;

        Frame(int src, int dest, int cmdId, int cmdType, byte[] data, byte[] raw) {
            this.src = src;
            this.dest = dest;
            this.cmdId = cmdId;
            this.cmdType = cmdType;
            this.data = data;
            this.raw = raw;
        }

        /** Payload byte i read unsigned, or -1 when the payload is shorter. */
        public int u8(int i) {
            return i < data.length ? data[i] & 0xFF : -1;
        }

        @Override
        public String toString() {
            return String.format("Frame[src=%d dest=%d cmd=0x%02X type=%d data=%s]",
                    src, dest, cmdId, cmdType, hex(data));
        }
    }

    /** CRC-16/CCITT-XModem: poly 0x1021, init 0, no reflection, no final xor. */
    public static int crc16Xmodem(byte[] bytes, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xFFFF;
            }
        }
        return crc;
    }

    public static byte[] encode(int src, int dest, int cmdId, int cmdType, byte[] data) {
        byte[] payload = data == null ? new byte[0] : data;
        byte[] out = new byte[PREFIX + payload.length + 2];
        out[0] = (byte) HEADER_0;
        out[1] = (byte) HEADER_1;
        out[2] = (byte) src;
        out[3] = (byte) dest;
        out[4] = (byte) cmdId;
        out[5] = (byte) cmdType;
        out[6] = (byte) payload.length;
        out[7] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, out, PREFIX, payload.length);
        int crc = crc16Xmodem(out, 2, PREFIX - 2 + payload.length);
        out[out.length - 2] = (byte) crc;
        out[out.length - 1] = (byte) (crc >> 8);
        return out;
    }

    /** Decodes exactly one complete frame, or returns null when it is not one. */
    public static Frame decode(byte[] raw) {
        Splitter splitter = new Splitter();
        List<Frame> frames = splitter.feed(raw);
        return frames.size() == 1 && frames.get(0).raw.length == raw.length ? frames.get(0) : null;
    }

    /**
     * Reassembles frames from chunks of any size (GATT packets). Bytes before a header, and frames
     * whose CRC does not match, are skipped one byte at a time so the next header is found.
     */
    public static final class Splitter {
        private byte[] buffer = new byte[0];
        private int crcErrors;

        public synchronized List<Frame> feed(byte[] chunk) {
            List<Frame> frames = new ArrayList<>();
            if (chunk == null || chunk.length == 0) {
                return frames;
            }
            byte[] joined = Arrays.copyOf(buffer, buffer.length + chunk.length);
            System.arraycopy(chunk, 0, joined, buffer.length, chunk.length);
            int pos = 0;
            while (true) {
                // Find the next header.
                while (pos < joined.length && !(
                        (joined[pos] & 0xFF) == HEADER_0
                        && (pos + 1 >= joined.length || (joined[pos + 1] & 0xFF) == HEADER_1))) {
                    pos++;
                }
                if (joined.length - pos < PREFIX) {
                    break;
                }
                int len = (joined[pos + 6] & 0xFF) | (joined[pos + 7] & 0xFF) << 8;
                if (len > MAX_PAYLOAD) {
                    pos++;
                    continue;
                }
                int total = PREFIX + len + 2;
                if (joined.length - pos < total) {
                    break;
                }
                int crc = crc16Xmodem(joined, pos + 2, PREFIX - 2 + len);
                int got = (joined[pos + total - 2] & 0xFF) | (joined[pos + total - 1] & 0xFF) << 8;
                if (crc != got) {
                    crcErrors++;
                    pos++;
                    continue;
                }
                byte[] raw = Arrays.copyOfRange(joined, pos, pos + total);
                byte[] data = Arrays.copyOfRange(raw, PREFIX, PREFIX + len);
                frames.add(new Frame(raw[2] & 0xFF, raw[3] & 0xFF, raw[4] & 0xFF, raw[5] & 0xFF, data, raw));
                pos += total;
            }
            buffer = Arrays.copyOfRange(joined, pos, joined.length);
            return frames;
        }

        public synchronized int crcErrors() {
            return crcErrors;
        }

        public synchronized void clear() {
            buffer = new byte[0];
        }
    }

    /**
     * Builds a send-file firmware file of header version 0xF1 holding one sub-firmware:
     * type, 0xF1, CRC16-XModem (LE) of bytes 4.., count 1, pages (2 LE), then the body padded
     * with 0xFF to whole 1024-byte pages.
     */
    public static byte[] firmwareFile(int typeValue, byte[] body) {
        int pages = Math.max(1, (body.length + 1023) / 1024);
        byte[] padded = new byte[pages * 1024];
        Arrays.fill(padded, (byte) 0xFF);
        System.arraycopy(body, 0, padded, 0, body.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(typeValue);
        out.write(0xF1);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(pages & 0xFF);
        out.write(pages >> 8 & 0xFF);
        out.write(padded, 0, padded.length);
        byte[] file = out.toByteArray();
        int crc = crc16Xmodem(file, 4, file.length - 4);
        file[2] = (byte) crc;
        file[3] = (byte) (crc >> 8);
        return file;
    }

    public static byte[] le16(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** Little-endian signed value of bytes [from, to) (at most 4 bytes). */
    public static int leSigned(byte[] bytes, int from, int to) {
        int n = Math.min(to, bytes.length) - from;
        if (n <= 0) {
            return 0;
        }
        n = Math.min(n, 4);
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = v << 8 | (bytes[from + i] & 0xFF);
        }
        int shift = 32 - 8 * n;
        return v << shift >> shift;
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
