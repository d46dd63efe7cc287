/*
 * Static helpers that format millisecond timestamps and second counts as text, build lists of day
 * strings around today, parse day strings back to milliseconds and map offset codes to
 * milliseconds. Helpers that need the current time read PlayerManager's clock, except
 * getMonthAbbrev, which reads the system clock. getWeekDatesCompact, indexOfDate and
 * getWeekdayName share the yyyyMM-dd form, so a list from the first can be searched by the second
 * and named by the third. Formatters use the default locale and time zone unless one is given.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.player.PlayerManager;

public class DateUtil {
    /**
     * Per-thread formatter, created by initialValue on the first get() in each thread, because a
     * SimpleDateFormat holds mutable state and cannot be shared between threads.
     */
    private static ThreadLocal<SimpleDateFormat> sdf = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    public static String formatHourMinute(long timestamp) {
        return new SimpleDateFormat("HH:mm").format(timestamp);
    }

    public static String formatDateTime(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp);
    }

    public static String formatMonthDayTime(long timestamp) {
        return new SimpleDateFormat("dd-MM HH:mm:ss").format(timestamp);
    }

    /**
     * The argument is taken as seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, printed
     * "01:02:05". Hours do not wrap at 24, and the int cast keeps only the low 32 bits.
     */
    public static String formatDuration(long duration) {
        int seconds = (int) (duration);
        int minutes = (seconds / 60);
        int hours = (minutes / 60);
        seconds %= 60;
        minutes %= 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    // 毫秒转成 HH:mm:ss
    public static String formatMillisToTime(long millis) {
        // The sub-second remainder is dropped first: 3,725,400 ms becomes 3725 s and prints
        // "01:02:05". Hours of 100 or more print in full.
        int totalSeconds = (int) (millis / 1000L);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        String secondStr = seconds >= 10 ? "" + seconds : "0" + seconds;
        String minuteStr = minutes >= 10 ? minutes + ":" : "0" + minutes + ":";
        return (hours >= 10 ? hours + ":" : "0" + hours + ":") + minuteStr + secondStr;
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(PlayerManager.getInstance().getCurrentTime()));
    }

    public static long getCurrentTimeMillis() {
        return PlayerManager.getInstance().getCurrentTime();
    }

    /**
     * 格式化成yyyy年M月d日H时m分s秒
     */
    public static String formatChinese(long timestamp) {
        // Calendar months are zero-based, hence the +1. No field is zero-padded, so a time of
        // 9:05:07 prints its time part as 9时5分7秒.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int dayofMonth = cal.get(Calendar.DAY_OF_MONTH);
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        return year + "年" + month + "月" + dayofMonth + "日" + hours + "时" + minutes + "分" + sec + "秒";
    }

    // 时间偏移量毫秒,0=30分钟，1=1小时，2=2小时，3=3小时，4=4小时
    public static long getTimeOffsetMillis(int timeOffsetState) {
        // Codes outside 0 to 4 return 0; code 2 gives 7,200,000 ms and code 0 gives 1,800,000 ms.
        long timeOffset = 0;
        if (timeOffsetState == 4) {
            timeOffset = 4 * 60 * 60 * 1000;
        } else if (timeOffsetState == 3) {
            timeOffset = 3 * 60 * 60 * 1000;
        } else if (timeOffsetState == 2) {
            timeOffset = 2 * 60 * 60 * 1000;
        } else if (timeOffsetState == 1) {
            timeOffset = 1 * 60 * 60 * 1000;
        } else if (timeOffsetState == 0) {
            timeOffset = 30 * 60 * 1000;
        }
        return timeOffset;
    }


    // 返回前7天到后6天的日期字符串（yyyy-MM-dd）
    public static ArrayList<String> getWeekDates() {
        ArrayList<String> list = new ArrayList<>();
        long startTime = getCurrentTimeMillis();
        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd");
        list.clear();
        // Adds the seven days before today, oldest first. j == 0 is skipped because the next loop
        // starts with today, giving 14 entries with today at index 7.
        for (int j = 7; j >= 0; j--) {
            if (j != 0) {
                // Steps are fixed 86,400,000 ms blocks from the current instant rather than
                // calendar days; with j at most 7 the int product stays below the int limit.
                String year = timeSdf.format(new Date(startTime - j * 24 * 60 * 60 * 1000));
                list.add(year);
            }
        }
        for (int j = 0; j < 7; j++) {
            String year = timeSdf.format(new Date(startTime + j * 24 * 60 * 60 * 1000));
            list.add(year);
        }
        return list;
    }

    public static ArrayList<String> getNextWeekDays() {
        ArrayList<String> list = new ArrayList<>();
        long startTime = getCurrentTimeMillis();
        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyyMM-dd");
        list.clear();

        for (int j = 0; j < 7; j++) {
            String year = timeSdf.format(new Date(startTime + j * 24 * 60 * 60 * 1000));
            list.add(year);
        }
        return list;
    }


    // 返回前7天到后6天的日期字符串（yyyyMM-dd）
    public static ArrayList<String> getWeekDatesCompact() {
        ArrayList<String> list = new ArrayList<>();
        long startTime = getCurrentTimeMillis();
        // This list can be passed to indexOfDate and getWeekdayName, which both read yyyyMM-dd.
        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyyMM-dd");
        list.clear();
        for (int j = 7; j >= 0; j--) {
            if (j != 0) {
                String year = timeSdf.format(new Date(startTime - j * 24 * 60 * 60 * 1000));
                list.add(year);
            }
        }
        for (int j = 0; j < 7; j++) {
            String year = timeSdf.format(new Date(startTime + j * 24 * 60 * 60 * 1000));
            list.add(year);
        }
        return list;
    }

    public static String getMonthAbbrev() {
        try {
            // Locale.ENGLISH keeps the abbreviation in English whatever the device language; the
            // month comes from new Date(), the system clock.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.ENGLISH);
            Date date = new Date();
            String dateStr = sdf.format(date);
            return dateStr;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * getWeekdayName 返回周几的英文名称
     *
     * @param dateTime yyyyMM-dd 格式的日期
     * @return String 返回周几的英文名称
     */
    public static String getWeekdayName(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM-dd");
        // Indexed by DAY_OF_WEEK minus one; Calendar.SUNDAY is 1, so Sunday lands on index 0.
        String[] sChinaWeek = new String[]{"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
        int nWeek;
        Calendar calString = Calendar.getInstance();
        try {
            // On a parse failure the trace is printed and the calendar keeps the current time, so
            // today's weekday name is returned.
            calString.setTime(format.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        nWeek = calString.get(Calendar.DAY_OF_WEEK) - 1;
        if (nWeek < 0) {
            nWeek = 0;
        }
        return sChinaWeek[nWeek];
    }

    /**
     * 获取时区偏移的小时数
     */
    public static int getTimezoneOffsetHours() {
        Calendar cal = Calendar.getInstance(); // Get the Calendar instance for the default timezone.
        // Offset at the player's current instant, so any daylight saving then in force counts; the
        // divisions truncate, so +5:30 (19,800,000 ms) yields 5.
        int offset = cal.getTimeZone().getOffset(PlayerManager.getInstance().getCurrentTime()); // timezone offset in milliseconds
        int offsetHrs = offset / 1000 / 60 / 60; // convert from milliseconds, to seconds, to minutes, to hours.
        return offsetHrs;
    }

    public static int indexOfDate(ArrayList<String> dates) {
        // 0 is returned for a match at the first entry and also when today is absent or the list
        // is null; for getWeekDatesCompact output today sits at index 7.
        int index = 0;
        Date currentDate = new Date(getCurrentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM-dd");
        String dateString = format.format(currentDate);
        if (dateString == null || dates == null)
            return index;
        for (int i = 0; i < dates.size(); i++) {
            if (dateString.equals(dates.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static String parseDateToMillis(String dateStr) {
        Logger.info("DateUtil", "getMillisecond:" + dateStr);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parses in the default time zone, so the value is that zone's midnight; a string that
            // fails to parse gives "" after the trace.
            long timeStr = format.parse(dateStr).getTime();
            Logger.info("DateUtil", "getMillisecond=>" + timeStr);
            return timeStr + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 日期计算
     */
    public static String addDaysFormatted(long millis, int days) {
        try {
            // ---Add Days to Date
            Calendar calender = Calendar.getInstance();
            // Calendar.add carries into the next month or year as needed; any exception returns
            // null.
            calender.setTimeInMillis(millis);
            Logger.error("DateUtil", "days is " + days);
            calender.add(Calendar.DAY_OF_MONTH, days);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String dateString = dateFormat.format(calender.getTime());
            Logger.error("DateUtil", "this time add 10 days = " + dateString);
            return dateString;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A "yyyy-MM-dd" day as its local midnight in ms (parseDateToMillis).
     */
    public static String formatDateTime(String day) {
        return parseDateToMillis(day);
    }
}
