/*
 * Returns the device model string reported by Build.MODEL.
 */
package velbelix.jshx.com.velbelix.utils;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
