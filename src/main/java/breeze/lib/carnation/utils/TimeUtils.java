/*
 * Formats millisecond timestamps with SimpleDateFormat patterns and reads the current time.
 */
package breeze.lib.carnation.utils;

import java.text.SimpleDateFormat;

/***
 * 时间管理器
 */
public class TimeUtils {
    // 默认时间格式
    public static final String DEFAULT_SIMPLE_FORMAT = "yyyy-MM-dd";
    // 精准时间格式
    public static final String DEFAULT_SPECIFIC_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // 格式化时间戳
    public static String formatTime(String format, long currentTime) {
        // A new formatter on each call means no instance is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // The long is formatted as epoch milliseconds in the default time zone; with
        // DEFAULT_SIMPLE_FORMAT it yields a string such as 2020-01-31.
        return formatter.format(currentTime);
    }

    // 获取当前时间戳
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
