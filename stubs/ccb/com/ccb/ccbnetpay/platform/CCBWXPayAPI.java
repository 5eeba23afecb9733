/*
 * Stand-in for the CCB (China Construction Bank) pay SDK's WeChat entry (billing: no bank or WeChat
 * app here). The app only initialises it with the WeChat app id, which is kept; it offers no way to
 * pay, so nothing is ever reported as paid.
 */
package com.ccb.ccbnetpay.platform;

import android.content.Context;

public class CCBWXPayAPI {

    private static CCBWXPayAPI instance;
    private Context context;
    private String appId;

    private CCBWXPayAPI() {
    }

    public static synchronized CCBWXPayAPI getInstance() {
        if (instance == null) {
            instance = new CCBWXPayAPI();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }
}
