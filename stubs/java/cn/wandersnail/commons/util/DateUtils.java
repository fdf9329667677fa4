// Stand-in for cn.wandersnail commons-android (not served): date helpers, written from the app's calls.
package cn.wandersnail.commons.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private static final int[] ORDER = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

    private DateUtils() {
    }

    /**
     * Whether two times fall in the same unit given by a Calendar field, e.g. Calendar.DAY_OF_MONTH
     * means same year, month and day (local time zone).
     */
    public static boolean isSame(int field, long time1, long time2) {
        int unit;
        switch (field) {
            case Calendar.DAY_OF_YEAR:
            case Calendar.DAY_OF_WEEK:
            case Calendar.DAY_OF_MONTH:
                unit = Calendar.DAY_OF_MONTH;
                break;
            case Calendar.HOUR:
                unit = Calendar.HOUR_OF_DAY;
                break;
            default:
                unit = field;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        for (int f : ORDER) {
            if (c1.get(f) != c2.get(f)) {
                return false;
            }
            if (f == unit) {
                return true;
            }
        }
        throw new IllegalArgumentException("unsupported field: " + field);
    }

    /** Formats millis with a SimpleDateFormat pattern in the default locale. */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
