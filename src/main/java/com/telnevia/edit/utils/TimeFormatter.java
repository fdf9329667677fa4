package com.telnevia.edit.utils;

import java.util.Locale;

/**
 * A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on; the video badge of the album grid.
 */
public class TimeFormatter {

    public static String format(String seconds) {
        long total;
        try {
            total = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            total = 0;
        }
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }
}
