/*
 * Wraps Log.i and Log.d, turning the tag into a string and a null message into "null".
 */
package velbelix.jshx.com.velbelix.utils;

import android.util.Log;

/**
 * 日志输出：tag 可以是字符串、类或对象（取类名）
 */
public class LogUtil {
    public static void i(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void d(Object tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        // Any other object uses its class's simple name, so the tag must not be null.
        return tag.getClass().getSimpleName();
    }
}
