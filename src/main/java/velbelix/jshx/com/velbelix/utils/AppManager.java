/*
 * Singleton registry of live activities in creation order. BaseActivity adds each one in onCreate
 * and removes it in onDestroy; getActivity finds the newest instance of a class, and
 * finishAllActivity closes everything for app exit.
 */
package velbelix.jshx.com.velbelix.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 管理：保存打开的 Activity，用于查找某个页面和退出应用（单例）
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            // The stack is created only together with the instance, so the instance methods always
            // find it set.
            activityStack = new Stack<Activity>();
        }
        return instance;
    }

    /**
     * 添加 Activity 到堆栈（页面创建时）
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除 Activity（页面销毁时）
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 获取堆栈中最后打开的该类 Activity，没有时返回 null
     */
    public Activity getActivity(Class<?> cls) {
        // Walks from the top of the stack down, so when two instances of a class are open the
        // later one is returned.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序：关闭所有页面
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
