// Stand-in for cn.wandersnail commons-android (not served): string helpers, written from the app's calls.
package cn.wandersnail.commons.util;

import java.util.UUID;

public final class StringUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private StringUtils() {
    }

    /** Upper-case hex of the bytes, two digits each, separated by a space, e.g. "A5 5A 03"; "" for null. */
    public static String toHex(byte[] bytes) {
        return toHex(bytes, " ");
    }

    /** Upper-case hex of the bytes, two digits each, joined with {@code separator} (none if null). */
    public static String toHex(byte[] bytes, String separator) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        String sep = separator == null ? "" : separator;
        StringBuilder sb = new StringBuilder(bytes.length * (2 + sep.length()));
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** Upper-case hex of the number, padded with a leading 0 to an even digit count, e.g. 0x1A2 -> "01A2". */
    public static String toHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase(java.util.Locale.ENGLISH);
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /** A new random UUID string, e.g. for unique file names. */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
}
