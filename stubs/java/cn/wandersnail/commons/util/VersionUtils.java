// Stand-in for cn.wandersnail commons-android (not served): version string comparison, written from the
// app's calls.
package cn.wandersnail.commons.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public final class VersionUtils {
    private VersionUtils() {
    }

    /**
     * Compares two version strings such as "1.2.10" and "1.2.9" part by part. Parts are separated by
     * any character that is neither a letter nor a digit; numeric parts compare by value, other parts as
     * text; missing parts count as 0, so "1.0" equals "1.0.0". A leading "v"/"V" is ignored. Null counts
     * as an empty string.
     *
     * @param ignoreCase whether letters in non-numeric parts are compared ignoring case
     * @return negative if {@code v1} is lower, 0 if equal, positive if higher
     */
    public static int compare(String v1, String v2, boolean ignoreCase) {
        List<String> a = split(v1);
        List<String> b = split(v2);
        int n = Math.max(a.size(), b.size());
        for (int i = 0; i < n; i++) {
            String x = i < a.size() ? a.get(i) : "0";
            String y = i < b.size() ? b.get(i) : "0";
            int c;
            if (isNumber(x) && isNumber(y)) {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                c = ignoreCase ? x.compareToIgnoreCase(y) : x.compareTo(y);
            }
            if (c != 0) {
                return c < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    /** Case-sensitive {@link #compare(String, String, boolean)}. */
    public static int compare(String v1, String v2) {
        return compare(v1, v2, false);
    }

    private static List<String> split(String version) {
        List<String> parts = new ArrayList<>();
        String s = version == null ? "" : version.trim();
        if (s.length() > 1 && (s.charAt(0) == 'v' || s.charAt(0) == 'V') && Character.isDigit(s.charAt(1))) {
            s = s.substring(1);
        }
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isLetterOrDigit(ch)) {
                part.append(ch);
            } else if (part.length() > 0) {
                parts.add(part.toString());
                part.setLength(0);
            }
        }
        if (part.length() > 0) {
            parts.add(part.toString());
        }
        return parts;
    }

    private static boolean isNumber(String s) {
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
