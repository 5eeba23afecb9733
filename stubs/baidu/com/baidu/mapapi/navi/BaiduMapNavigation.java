/*
 * Stand-in for the Baidu map SDK's navigation entry: only the web-navigation switch that the app
 * sets before it opens the web map itself. It keeps the switch; it starts no navigation.
 */
package com.baidu.mapapi.navi;

public class BaiduMapNavigation {

    private static boolean supportWebNavi;

    public static void setSupportWebNavi(boolean support) {
        supportWebNavi = support;
    }
}
