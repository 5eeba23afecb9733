/*
 * Wraps Baidu location and map calls: locate runs a one-shot position fix, and openWebMap opens a
 * Baidu web route page through an ACTION_VIEW intent. Each successful fix is cached in two static
 * fields. The four-argument openWebMap uses that cache as the start point, or runs locate first
 * when nothing is cached. The singleton holds the most recent client, option and listener, which
 * each fix clears once it finishes.
 */
package velbelix.jshx.com.velbelix.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.navi.BaiduMapNavigation;

import velbelix.jshx.com.velbelix.utils.OpenLocalMapUtil;

/**
 * 百度地图定位相关的类
 */

public class LocationHelper {

    /**
     * These instance fields track only the most recent locate call. Each call creates new ones and
     * replaces the old.
     */
    private BDLocationListener mBDLocationListener;

    private static LocationHelper instance;
    private LocationClient mLocationClient;
    private LocationClientOption mLocationClientOption;
    /**
     * Static cache of the last successful fix, in the bd09ll system. Both are null until the first
     * success, only a successful fix writes them, and nothing here clears them, so later map calls
     * reuse an old fix.
     */
    private static Double longitude;//经度
    private static Double latitude;//纬度

    /**
     * Created lazily on first call; later calls return the same object.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * 定位
     */
    public void locate(Context context, final LocationListener locationListener) {
        // A new client is created on every call. The listener stops this local client, not the
        // field, so an overlapping call cannot make it stop the wrong one.
        final LocationClient client = new LocationClient(context);
        mLocationClientOption = new LocationClientOption();
        //包含地址信息
        mLocationClientOption.setIsNeedAddress(true);
        //开启GPS
        mLocationClientOption.setOpenGps(true);
        //设置BD09 坐标系
        mLocationClientOption.setCoorType("bd09ll");//设置返回定位结果是百度经纬度，默认值gcj02
        //设置定位间隔
        mLocationClientOption.setScanSpan(60 * 1000);
        mBDLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation bdLocation) {
                /**
                 * 61 ： GPS定位结果，GPS定位成功
                 * 161： 网络定位结果，网络定位成功
                 */
                if (bdLocation == null)
                    return;
                // Codes 61, 161 and 66 count as success and update the static cache before the
                // listener runs. Any other code passes null to the listener and leaves the cache
                // as it was.
                if (61 == bdLocation.getLocType()
                        || 161 == bdLocation.getLocType()
                        || 66 == bdLocation.getLocType()
                ) {  //BD09
                    longitude = bdLocation.getLongitude();
                    latitude = bdLocation.getLatitude();
                    if (locationListener != null)
                        locationListener.onGetLocation(bdLocation);
                } else {
                    if (locationListener != null)
                        locationListener.onGetLocation(null);
                }
                //停止定位
                client.stop();
                client.unRegisterLocationListener(this);
                // Another locate call may have replaced the fields in the meantime. The identity
                // checks clear them only if they still belong to this call, so a newer client and
                // listener are left in place.
                if (mLocationClient == client)
                    mLocationClient = null;
                if (mBDLocationListener == this)
                    mBDLocationListener = null;
                mLocationClientOption.setOpenGps(false);
            }
        };
        mLocationClient = client;
        mLocationClient.registerLocationListener(mBDLocationListener);
        //设置定位参数
        mLocationClient.setLocOption(mLocationClientOption);
        //开始定位
        mLocationClient.start();
    }


    /**
     * 打开百度地图网页版
     */
    public static void openWebMap(Context context, double longitude, double latitude,
                                  String address, double startX, double startY, String startAddress,
                                  String scoure) {

        BaiduMapNavigation.setSupportWebNavi(true);//可以通过网页，app浏览器调起

        Uri uri = Uri.parse(OpenLocalMapUtil.getWebBaiduMapUri(String.valueOf(longitude),
                String.valueOf(latitude),
                address,
                String.valueOf(startX),
                String.valueOf(startY),
                startAddress,
                scoure,
                "连云港智慧旅游"));

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);//web网页调起

        // No new-task flag is added to the intent, so the context passed in must be able to start
        // an activity directly, such as an Activity.
        context.startActivity(intent);
    }

    /**
     * 我的位置->目的地
     */
    public static void openWebMap(final Context context, final double toLongitude, final double toLatitude,
                                  final String toAddress) {

        BaiduMapNavigation.setSupportWebNavi(true);//可以通过网页，app浏览器调起

        // When a fix is already cached, the page opens at once. Otherwise a fresh locate runs
        // first, and the page opens from its callback.
        if (longitude != null && latitude != null) {
            Uri uri = Uri.parse(OpenLocalMapUtil.getWebBaiduMapUri(String.valueOf(latitude),
                    String.valueOf(longitude),
                    "我的位置",
                    String.valueOf(toLatitude),
                    String.valueOf(toLongitude),
                    toAddress,
                    "连云港",
                    "连云港智慧旅游"));

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);//web网页调起

            context.startActivity(intent);
        } else {

            getInstance().locate(context,
                    new LocationHelper.LocationListener() {
                        @Override
                        public void onGetLocation(BDLocation bdLocation) {
                            // This checks the static cache rather than the argument. On a failed
                            // fix the cache is still null here, so the method returns and no page
                            // opens.
                            if (latitude == null || longitude == null)
                                return;

                            Uri uri = Uri.parse(OpenLocalMapUtil.getWebBaiduMapUri(String.valueOf(latitude),
                                    String.valueOf(longitude),
                                    "我的位置",
                                    String.valueOf(toLatitude),
                                    String.valueOf(toLongitude),
                                    toAddress,
                                    "连云港",
                                    "连云港智慧旅游"));

                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);//web网页调起

                            context.startActivity(intent);
                        }
                    });
        }
    }


    /**
     * 接口
     */
    public interface LocationListener {
        /**
         * Called once per locate call, with the BDLocation on success or null on failure.
         */
        void onGetLocation(BDLocation bdLocation);
    }
}
