// Stand-in for cn.wandersnail commons-android (not served): stream helpers, written from the app's calls.
package cn.wandersnail.commons.util;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    /** Same as {@link #closeQuietly(Closeable...)}: closes each non-null closeable, ignoring errors. */
    public static void close(Closeable... closeables) {
        closeQuietly(closeables);
    }

    /** Closes each non-null closeable, ignoring errors. */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
