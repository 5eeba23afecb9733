package velbelix.jshx.com.velbelix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 调起百度地图（网页版）的路线规划地址
 */
public class OpenLocalMapUtil {
    private static final String WEB_BAIDU_MAP_DIRECTION = "http://api.map.baidu.com/direction";

    /**
     * 网页版百度地图从起点到终点的驾车路线地址，用 ACTION_VIEW 打开
     *
     * @param originLat   起点纬度
     * @param originLng   起点经度
     * @param originName  起点名称
     * @param destLat     终点纬度
     * @param destLng     终点经度
     * @param destName    终点名称
     * @param region      城市
     * @param appName     调用方的应用名
     */
    public static String getWebBaiduMapUri(String originLat, String originLng, String originName,
                                           String destLat, String destLng, String destName,
                                           String region, String appName) {
        return WEB_BAIDU_MAP_DIRECTION
                + "?origin=latlng:" + originLat + "," + originLng + "|name:" + encode(originName)
                + "&destination=latlng:" + destLat + "," + destLng + "|name:" + encode(destName)
                + "&mode=driving"
                + "&region=" + encode(region)
                + "&output=html"
                + "&src=" + encode(appName);
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
