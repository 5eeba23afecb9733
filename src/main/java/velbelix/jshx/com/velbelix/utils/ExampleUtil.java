/*
 * Checks used for push handling. One tells whether a string is null or blank; the other tells
 * whether the app process is in the foreground with a top activity that is not in a given
 * exclusion list.
 */
package velbelix.jshx.com.velbelix.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 推送处理用到的判断
 */
public class ExampleUtil {

    public static boolean isStringEmpty(String str) {
        // Whitespace-only strings such as "  " count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 应用是否在前台，且最上面的页面不是 classNames 中的页面（如欢迎页）
     */
    public static boolean isAppOnForeground(Context context, List<String> classNames) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        boolean foreground = false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                foreground = true;
                break;
            }
        }
        if (!foreground) {
            return false;
        }
        // 本应用自己的任务栈顶页面
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Only the single top task is read. When it or its top activity is unavailable, the app
        // still counts as foreground.
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return !classNames.contains(tasks.get(0).topActivity.getClassName());
        }
        return true;
    }
}
