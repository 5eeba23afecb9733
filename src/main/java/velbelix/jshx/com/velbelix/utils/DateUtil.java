/*
 * Date helpers built on SimpleDateFormat and Calendar with the Chinese locale. They format the
 * current time or a date, parse a string to a Date, shift a date by a calendar field, count whole
 * days between two millisecond times and compare two yyyy-MM-dd strings. Each call creates its own
 * formatter.
 */
package velbelix.jshx.com.velbelix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理工具
 */
public class DateUtil {
    /**
     * 默认的时间格式
     */
    private static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * 只有日期的格式
     */
    private static final String dateFormatYMD = "yyyy-MM-dd";
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000, computed in long arithmetic because
     * of the L suffix.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate() {
        return getCurrentDate(dateFormatYMDHMS);
    }

    /**
     * 按给定格式取当前时间
     */
    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    /**
     * 把字符串按格式转成日期，不能解析时返回 null（"2016-3-5" 也能按 yyyy-MM-dd 解析）
     */
    public static Date getDateByFormat(String strDate, String format) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        try {
            // A parse failure is caught here and turned into null, which lets compareDate treat an
            // unparsable string as false.
            return mSimpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把日期按格式转成字符串
     */
    public static String getStringByFormat(Date date, String format) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 日期偏移：calendarField 为 Calendar.DATE 等字段，offset 可为负
     */
    public static Date getDateByOffset(Date date, int calendarField, int offset) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(date);
        // Calendar.add carries overflow into larger fields, so adding 3 days to the 30th of a
        // 31-day month lands on the 2nd of the next month.
        c.add(calendarField, offset);
        return c.getTime();
    }

    /**
     * 两个时间（毫秒）相差的天数：date1 - date2，不足一天的部分舍去
     * 如 2016-2-5 与 2016-2-3 的零点相差 2 天
     */
    public static int getOffectDay(long date1, long date2) {
        // Integer division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1.
        return (int) ((date1 - date2) / ONE_DAY);
    }

    /**
     * 比较两个日期（yyyy-MM-dd）：date1 晚于 date2 时返回 true，相同、更早或不能解析时返回 false
     */
    public static boolean compareDate(String date1, String date2) {
        Date d1 = getDateByFormat(date1, dateFormatYMD);
        Date d2 = getDateByFormat(date2, dateFormatYMD);
        if (d1 == null || d2 == null) {
            return false;
        }
        // Equal dates give false, so two identical strings never count as later.
        return d1.getTime() > d2.getTime();
    }

    /**
     * 列表刷新时间的描述：当前的月日时分，如"03-05 14:05"
     */
    public static String getTimeDescription() {
        return getCurrentDate("MM-dd HH:mm");
    }
}
