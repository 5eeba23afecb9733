/*
 * Stand-in for the Baidu map SDK's initializer: there is no native engine or key check to start; it
 * keeps the application context, from which BitmapDescriptorFactory reads resources.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
