package com.telnevia.edit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the album and the names of exported files.
 */
public class ViTimeUtils {

    /**
     * The stem of an exported file's name: digits only.
     */
    public static String getWorkTime(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * The date the viewer's top bar shows for a file added at addDate (milliseconds, as text).
     */
    public static String getWorkTime(String addDate) {
        if (addDate == null) return "";
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(Long.parseLong(addDate)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The day-header text of the album grids.
     */
    public static String getFormateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * A duration in seconds as "mm:ss".
     */
    public static String formattingTime(String seconds) {
        return TimeFormatter.format(seconds);
    }

    public static String getStrTime(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(new Date(millis));
    }
}
