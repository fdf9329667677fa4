// Stand-in for cn.wandersnail commons-android (not served): string helpers, written from the app's calls.
package cn.wandersnail.commons.util;

import java.util.UUID;

public final class StringUtils {
    private StringUtils() {
    }

    /** A new random UUID string, e.g. for unique file names. */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
}
