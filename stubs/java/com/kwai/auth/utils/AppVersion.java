// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): a dotted app version
// that compares part by part, used by com.kwai.auth.utils.KwaiSignature, written from its calls.
package com.kwai.auth.utils;

import java.util.Arrays;

/** "11.7.31" = [11, 7, 31]; a missing part counts as 0, so "11.7" equals "11.7.0". */
public final class AppVersion implements Comparable<AppVersion> {
    private final int[] parts;

    private AppVersion(int[] parts) {
        this.parts = parts;
    }

    /** The version in version, or null if it is empty or a part is not a number. */
    public static AppVersion of(String version) {
        if (version == null || version.trim().isEmpty()) {
            return null;
        }
        String[] items = version.trim().split("\\.");
        int[] parts = new int[items.length];
        try {
            for (int i = 0; i < items.length; i++) {
                parts[i] = Integer.parseInt(items[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new AppVersion(parts);
    }

    @Override
    public int compareTo(AppVersion other) {
        int n = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < n; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppVersion && compareTo((AppVersion) o) == 0;
    }

    @Override
    public int hashCode() {
        int n = parts.length;
        while (n > 0 && parts[n - 1] == 0) {
            n--;
        }
        return Arrays.hashCode(Arrays.copyOf(parts, n));
    }
}
