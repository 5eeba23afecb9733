/*
 * Stand-in for the Umeng share SDK: keeps the WeChat app id and secret. No share platform is
 * reached through them (see ShareAction).
 */
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
