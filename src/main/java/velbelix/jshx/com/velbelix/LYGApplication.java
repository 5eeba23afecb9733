/*
 * Sets up shared services once when the app process starts: opens the database held by DBManager,
 * records the running Application in a static field, and initializes the image loader, location
 * client, preference store, map SDK, toast style, analytics, WeChat pay and push. Other code
 * reaches these through the static getInstance and the two getters.
 */
package velbelix.jshx.com.velbelix;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.hjq.toast.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import velbelix.jshx.com.velbelix.utils.PreferenceUtil;
import velbelix.jshx.com.velbelix.utils.ToastBlackStyle;
import velbelix.jshx.com.velbelix.view.pickeraddress.dao.DBManager;

public class LYGApplication extends Application {

    private static LYGApplication instance;
    private LocationClient locationClient;
    private ImageLoader imageLoader;

    DBManager dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        //调用数据库辅助类
        dbHelper = new DBManager(this);
        //获得数据库
        dbHelper.openDatabase();

        // getInstance throws until this assignment, so anything DBManager does above cannot use
        // it.
        instance = this;

        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, and it must be initialized before any image is
        // displayed through it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(instance));

        locationClient = new LocationClient(instance);

        PreferenceUtil.getmInstance().init(this);

        SDKInitializer.initialize(instance);
        ToastUtils.init(this);
        ToastUtils.initStyle(new ToastBlackStyle());
        UMConfigure.init(this, 1, "YOUR_UMENG_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        CCBWXPayAPI.getInstance().init(this, "YOUR_WECHAT_APP_ID");
        JPushInterface.init(this);
    }

    /**
     * Fails fast with IllegalStateException if called before onCreate has run, or after
     * setInstance(null).
     */
    public static LYGApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not yet initialized");
        }
        return instance;
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    /**
     * Replaces the shared instance without checks, and passing null makes getInstance throw again.
     */
    public static void setInstance(LYGApplication instance) {
        LYGApplication.instance = instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
