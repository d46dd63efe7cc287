package app.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Day boundaries for the DVB EPG query: the day that is dayOffset days after the day of now.
 * With utc set the day is counted in UTC (the DVB clock), else in the default time zone. All
 * times are in milliseconds.
 */
public class DayTimeUtils {

    /**
     * 00:00:00.000 of the day.
     */
    public static long getDayBegin(boolean utc, long now, int dayOffset) {
        Calendar calendar = dayOf(utc, now, dayOffset);
        return calendar.getTimeInMillis();
    }

    /**
     * 23:59:59.999 of the day.
     */
    public static long getDayEnd(boolean utc, long now, int dayOffset) {
        Calendar calendar = dayOf(utc, now, dayOffset + 1);
        return calendar.getTimeInMillis() - 1;
    }

    private static Calendar dayOf(boolean utc, long now, int dayOffset) {
        Calendar calendar = utc ? Calendar.getInstance(TimeZone.getTimeZone("UTC")) : Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar;
    }
}
