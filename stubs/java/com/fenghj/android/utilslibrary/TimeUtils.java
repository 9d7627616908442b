// Stand-in for com.fenghj.android.utilslibrary.TimeUtils (fenghj utilslibrary, served by no registry): display time formats.
package com.fenghj.android.utilslibrary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private TimeUtils() {
    }

    /** "刚刚", "N分钟前", "N小时前", "昨天", otherwise yyyy-MM-dd (also for times in the future). */
    public static String formatDate1(long millis) {
        long now = System.currentTimeMillis();
        long delta = now - millis;
        if (delta >= 0 && delta < MINUTE) {
            return "刚刚";
        }
        if (delta >= 0 && delta < HOUR) {
            return delta / MINUTE + "分钟前";
        }
        if (delta >= 0 && delta < 24 * HOUR) {
            return delta / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        return formatDate2(millis);
    }

    /** yyyy-MM-dd. */
    public static String formatDate2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
