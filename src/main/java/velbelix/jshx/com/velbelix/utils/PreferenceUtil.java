/*
 * Lazy singleton around one private SharedPreferences file named by PREFERENCE_NAME. init must run
 * before any getter or put, since sp stays null until then. The put methods return an uncommitted
 * Editor, so nothing is stored until the caller commits or applies it.
 */
package velbelix.jshx.com.velbelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类（单例），在 LYGApplication 中初始化
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "velbelix";
    private static PreferenceUtil mInstance;
    private SharedPreferences sp;

    private PreferenceUtil() {
    }

    /**
     * Synchronized so two threads racing on the first call cannot create two instances; it does
     * not call init.
     */
    public static synchronized PreferenceUtil getmInstance() {
        if (mInstance == null) {
            mInstance = new PreferenceUtil();
        }
        return mInstance;
    }

    public void init(Context context) {
        // Uses the application context so the stored preferences do not hold on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBooleanValueByKey(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    //返回 Editor，可链式调用，最后 commit()
    public SharedPreferences.Editor putString(String key, String value) {
        // Each call opens a new Editor, so chained puts must continue on the returned Editor. Two
        // separate putString calls on this object are two edits, each needing its own commit.
        return sp.edit().putString(key, value);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return sp.edit().putBoolean(key, value);
    }
}
