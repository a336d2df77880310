package apphelper.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text helpers. Times are milliseconds since the epoch, formatted in the device's
 * time zone.
 */
public class TimeUtils {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats the time with the pattern; an empty pattern gives "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateString(long time, String format) {
        if (TextUtils.isEmpty(format)) {
            format = DEFAULT_FORMAT;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /**
     * e.g. "2017年03月05日 14:30".
     */
    public static String getDateByLongCH(long time) {
        return getDateString(time, "yyyy年MM月dd日 HH:mm");
    }

    public static String getDateTimeByLong(long time) {
        return getDateString(time, DEFAULT_FORMAT);
    }

    public static String longtoString(long time) {
        return getDateString(time, DEFAULT_FORMAT);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", or plain milliseconds.
     * Returns 0 when the text is none of these.
     */
    public static long stringtoLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String text = time.trim();
        if (text.matches("-?\\d+")) {
            return Long.parseLong(text);
        }
        String[] formats = {DEFAULT_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String format : formats) {
            long value = stringtoLong(text, format);
            if (value != 0) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Returns 0 when the text does not match the pattern.
     */
    public static long stringtoLong(String time, String format) {
        Date date = stringToDate(time, format);
        return date != null ? date.getTime() : 0;
    }

    /**
     * Lenient parse: "2017-13" with "yyyy-MM" gives January 2018. Returns null when the text does
     * not match the pattern.
     */
    public static Date stringToDate(String time, String format) {
        if (time == null || TextUtils.isEmpty(format)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The current time formatted with the pattern.
     */
    public static String getSystemtime(String format) {
        return getDateString(System.currentTimeMillis(), format);
    }

    /**
     * Current month, 1 to 12.
     */
    public static String getSystemMoth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * Current day of the month, 1 to 31.
     */
    public static String getSystemDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A file name from the current time, e.g. "20170305_143012_345".
     */
    public static String file_name() {
        return getDateString(System.currentTimeMillis(), "yyyyMMdd_HHmmss_SSS");
    }
}
