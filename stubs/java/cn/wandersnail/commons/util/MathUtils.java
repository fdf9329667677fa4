// Stand-in for cn.wandersnail commons-android (not served): number/byte helpers and CRC, written from the
// library's calls.
package cn.wandersnail.commons.util;

public final class MathUtils {
    private MathUtils() {
    }

    /**
     * CRC-16/XMODEM (CCITT polynomial 0x1021, initial value 0, no reflection, no final xor) of all bytes.
     *
     * @return the CRC in the low 16 bits (0..0xFFFF)
     */
    public static int calcCRC_CCITT_XModem(byte[] data) {
        return data == null ? 0 : calcCRC_CCITT_XModem(data, 0, data.length);
    }

    /** CRC-16/XMODEM of {@code len} bytes starting at {@code offset}. */
    public static int calcCRC_CCITT_XModem(byte[] data, int offset, int len) {
        int crc = 0;
        if (data == null) {
            return crc;
        }
        int end = Math.min(data.length, offset + len);
        for (int i = Math.max(0, offset); i < end; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    /**
     * The low {@code len} bytes (1..8) of {@code value}.
     *
     * @param bigEndian true: most significant byte first; false: least significant byte first
     */
    public static byte[] numberToBytes(boolean bigEndian, long value, int len) {
        int n = Math.max(0, Math.min(len, 8));
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            byte b = (byte) (value >> (8 * i));
            bytes[bigEndian ? n - 1 - i : i] = b;
        }
        return bytes;
    }
}
