/*
 * Writes a boolean into the private "config" preferences file, which is a different file from the
 * one PreferenceUtil reads.
 */
package velbelix.jshx.com.velbelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具
 */
public class SPUtils {
    private static final String SP_NAME = "config";

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously instead of blocking like commit().
        sp.edit().putBoolean(key, value).apply();
    }
}
