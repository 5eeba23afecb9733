package velbelix.jshx.com.velbelix.utils;

/**
 * 字符串判断
 */
public class StringUtil {

    /**
     * 为 null 或 ""
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotNullAndNotEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    /**
     * 其中有一个为 null 或 "" 就返回 true
     */
    public static boolean haveNullOrEmpty(String... strs) {
        for (String str : strs) {
            if (isNullOrEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 全部不为 null 且不为 "" 时返回 true
     */
    public static boolean haveNotNullAndNotEmpty(String... strs) {
        return !haveNullOrEmpty(strs);
    }
}
