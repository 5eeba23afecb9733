/*
 * Stand-in for Umeng common's UMConfigure (an analytics client of Umeng's servers). The served jar
 * (com.umeng.umsdk:common:9.3.8) can't start here: its obfuscated bytecode fails verification once
 * Robolectric instruments it (VerifyError in UMConfigure). This one only keeps the app key.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private static String appKey;

    public static void init(Context context, int deviceType, String appKey) {
        UMConfigure.appKey = appKey;
    }
}
