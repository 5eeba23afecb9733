/*
 * Shows one night market: its name, description, address and an auto-rotating image banner with
 * position dots, and can open a web map route from the user's position to the market. initActivity
 * starts a location lookup and requests the market by the id in the extras. The reply reaches
 * handler, which stores nightMarket and fills the views and the banner. Between onStart and onStop
 * a background scheduler advances currentItem every six seconds and posts to handler2, which moves
 * the pager on the main thread. Page swipes write currentItem back under the same lock, so both
 * paths share one position.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.NightMarket;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.ui.adapter.ViewPagerAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.utils.StringUtil;
import velbelix.jshx.com.velbelix.view.HorizontalListView;
import velbelix.jshx.com.velbelix.view.InsideViewPager;

/**
 * 夜市详情主界面
 */

public class NightMarketDetailActivity extends BaseActivity {

    private ImageView backIcon;
    private CommonUtil commonUtil;
    private TextView titleTv;
    private InsideViewPager bannerVp;// 广告轮播控件
    private LinearLayout dotLlyt;// 放圆点的容器
    private List<ImageView> dotList;
    private TextView longDesTv;
    private TextView addressTv;
    private HorizontalListView nightMarketHorizontalListView;
    private List<Image> bannerList = new ArrayList<Image>();
    private NightMarket nightMarket;
    private String nightMarketId;
    /**
     * Set only by the location callback; until then lat1 and lng1 stay 0 and the address click
     * refuses to route.
     */
    private boolean locateSuccessed = false;

    /**
     * 请求返回的handler
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 201 is handled; its obj is cast to NightMarket before the views are
                // filled.
                case 201:
                    nightMarket = (NightMarket) msg.obj;
                    fillDate();
                    break;
                default:
                    break;
            }
        }
    };

    private double lng1;
    private double lat1;
    private LocationClient mLocClient;

    private static final int UPDATE_BANNER = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_night_market_detail);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);
        backIcon = (ImageView) findViewById(R.id.head_back);
        backIcon.setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.head_title);
        longDesTv = (TextView) findViewById(R.id.night_market_description_long);

        addressTv = (TextView) findViewById(R.id.raider_address_tv);
        findViewById(R.id.address_container).setOnClickListener(this);

        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The fix arrives asynchronously and may come after the detail data or not at all, so the
        // address click checks locateSuccessed rather than the coordinates.
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                lng1 = bdLocation.getLongitude();
                lat1 = bdLocation.getLatitude();
                locateSuccessed = true;
            }
        });

        Bundle b = getIntent().getExtras();
        // Missing extras give an empty id, while a bundle without the key gives null.
        nightMarketId = (null == b ? "" : b.getString("id"));

        // commonUtil must already exist here, so initViews has to run before this method.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            commonUtil.showProgressDialog("正在加载...");
            HttpUtils.postBean(NightMarket.class,
                    LYGApiUri.URL_NIGHT_MARKET_DETAIL,
                    nightMarketId,
                    handler,
                    commonUtil);
        } else {
            NetUtil.setNetwork(mContext);
        }
    }

    protected void fillDate() {
        titleTv.setText(nightMarket.getName());
        // An empty description leaves the layout's own text in place.
        if (StringUtil.isNotNullAndNotEmpty(nightMarket.getDescription())) {
            longDesTv.setText(nightMarket.getDescription());
        }
        addressTv.setText(nightMarket.getAddress());
        // The banner list is replaced as a whole, so fillBanner sizes its dots to the new images.
        bannerList = nightMarket.getImgList();
        fillBanner();
    }

    /**
     * 填充banner
     */
    private void fillBanner() {
        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
        // A new dot list is built on each fill. ScrollTask and onPageSelected both read it, and it
        // stays null until the first response.
        dotList = new ArrayList<ImageView>();

        // 清空容器中的View
        dotLlyt.removeAllViews();

        // 添加广告圆点
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // 设置各个参数
            params.setMargins(5, 5, 5, 5);
            // 给新的Imageview添加参数
            dot.setLayoutParams(params);
            // 给圆点设置背景选择器
            dot.setBackgroundResource(R.drawable.banner_dot_selector);
            // 判断i位置是否是第一个
            if (i == 0) {
                // Preselecting the first dot matches the pager's starting page, 0.
                dot.setSelected(true);
            }
            // 将dot添加到容器中
            dotLlyt.addView(dot);
            // 把圆点装入集合中
            dotList.add(dot);
        }
    }

    private ScheduledExecutorService scheduledExecutorService;
    private ViewPagerAdapter vpa;
    /**
     * Page index shared by the scroller thread and the page listener; both change it only while
     * holding the bannerVp lock.
     */
    private int currentItem = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_BANNER:
                    // Runs on the main thread, because the handler was created there, and the
                    // pager has to be changed on that thread; the executor thread only posts the
                    // message.
                    bannerVp.setCurrentItem(currentItem);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onStart() {
        // A new executor is made on every start, because onStop shuts the previous one down and a
        // shut-down executor accepts no more tasks. The first tick comes one second after start.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔6s切换一张图片
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
                TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops the rotation while the screen is not visible.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (bannerVp) {
                // Before data arrives, or when there are no images, there are no dots and the tick
                // does nothing.
                if (dotList == null || dotList.size() == 0) {
                    return;
                }
                // Wraps back to the first image: with 3 images, index 2 becomes (2+1)%3 = 0.
                currentItem = (currentItem + 1) % dotList.size();
                handler2.sendEmptyMessage(UPDATE_BANNER);
            }

        }

    }

    private class HomePageADChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            synchronized (bannerVp) {
                // Recording the swiped page here makes the next automatic tick continue from it
                // instead of from the old position.
                currentItem = arg0;
            }
            // 更新圆点的选中状态
            for (int i = 0; i < dotList.size(); i++) {
                if (i == arg0) {
                    dotList.get(i).setSelected(true);
                } else {
                    dotList.get(i).setSelected(false);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address_container:
                if (nightMarket == null) {
                    return;
                }
                String _latitude = nightMarket.getLatitude();
                String _longitude = nightMarket.getLongitude();
                // A market without coordinates does nothing; both strings must parse as numbers
                // for the route below.
                if (TextUtils.isEmpty(_latitude) || TextUtils.isEmpty(_longitude)) {
                    return;
                }
                // Without a location fix, lat1 and lng1 would still be 0, so the user is told
                // instead.
                if (!locateSuccessed) {
                    commonUtil.shortToast("定位失败");
                    return;
                }
                LocationHelper.openWebMap(this,
                        lat1, lng1,
                        "我的位置",
                        Double.parseDouble(_latitude),
                        Double.parseDouble(_longitude),
                        nightMarket.getName(), "南京");
                break;
            case R.id.head_back:
                finish();
                break;
        }
    }
}
