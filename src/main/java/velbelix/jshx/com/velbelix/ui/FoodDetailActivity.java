/*
 * Shows one food item's details and cycles its banner images, while also keeping the device
 * location updated. initViews starts location updates and shows a progress dialog. initActivity
 * then requests the food record for the id passed in the intent; it needs initViews to have run
 * first, because commonUtil is created there. The handler stores the returned Food, and fillDate
 * puts the name, description and image banner on screen, with one dot per image. Between onStart
 * and onStop, a background task advances the shared currentItem index every six seconds and posts
 * to handler2, which turns the pager; onStop shuts that task down and stops location updates.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Food;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.adapter.ViewPagerAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.utils.OpenLocalMapUtil;
import velbelix.jshx.com.velbelix.utils.StringUtil;
import velbelix.jshx.com.velbelix.view.HorizontalListView;
import velbelix.jshx.com.velbelix.view.InsideViewPager;

/**
 * 美食详情
 */
public class FoodDetailActivity extends BaseActivity {

	/**
	 * Set only by the handler when a 201 message arrives, so it stays null until the detail
	 * request answers.
	 */
	private Food food;
	private CommonUtil commonUtil;

	private TextView titleTv;
	// 顶部返回
	private ImageView topBack;

	// 商品描述
	private TextView longDesTv;

	// 商品列表小美味
	private HorizontalListView foodHorizontalListView;

	// 补供饭店
	private LinearLayout supperLl;
	private TextView supperTv;


	/**
	 * Replaced by the Food's image list in fillDate; the banner is built only when that list is
	 * non-empty.
	 */
	private List<Image> bannerList=new ArrayList<>();
	// 头图view
	private  InsideViewPager bannerVp;

	// 小圆点集合
	private List<ImageView> dotList;

	// 小圆点布局对象
	private LinearLayout dotLlyt;

	private String foodId;
	private String type="";
	
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_food_detail);

	}

	@Override
	protected void initViews() {
		// Location updates start here, before the views are looked up, and keep running until
		// onStop.
		locationClient();
		commonUtil = new CommonUtil(mContext);
		// The dialog is dismissed directly when there is no network; otherwise commonUtil is
		// handed to the request.
		commonUtil.showProgressDialog("正在加载...");
		topBack = (ImageView) findViewById(R.id.head_back);
		topBack.setVisibility(View.VISIBLE);

		titleTv = (TextView) findViewById(R.id.head_title);

		longDesTv = (TextView) findViewById(R.id.food_description_long);

		bannerVp = (InsideViewPager) findViewById(R.id.vp);

		dotLlyt = (LinearLayout) this.findViewById(R.id.banner_dot);

		topBack.setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		new UserSession(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras the id is the empty string; with extras but no "id" key, getString yields
		// null.
		foodId=bundle==null? "":bundle.getString("id");

		if (NetUtil.checkNetWorkStatus(mContext)) {
			HttpUtils.postBean(Food.class, LYGApiUri.URL_FOOD_DETAIL, foodId, handler, commonUtil);
		} else {
			commonUtil.dismiss();
			NetUtil.setNetwork(mContext);
		}
	}
	BDLocationListener locationListener;
	/**
	 * Latitude and longitude of the last successful fix, in the bd09ll coordinate type set on the
	 * client options.
	 */
	private double lat1;
	private double lng1;
	private boolean locateSuccessed;
	private LocationClient mLocClient;
	private void locationClient() {
		locationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null)
					return;
				// Only GPS, network and offline results count as fixes; any other type leaves the
				// previous coordinates and flag unchanged.
				if (BDLocation.TypeGpsLocation == location.getLocType() // gps定位结果
						|| BDLocation.TypeNetWorkLocation == location.getLocType() // 网络定位结果
						|| BDLocation.TypeOffLineLocation == location.getLocType()) // 离线定位结果
				{
					lat1 = location.getLatitude();
					lng1 = location.getLongitude();
					locateSuccessed = true;
				}
			}
		};
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new location every 500 ms while the client is started.
		option.setScanSpan(500);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message other than 201 is ignored, and the screen keeps its layout defaults.
			if (msg.what == 201) {
				food = (Food) msg.obj;
				fillDate();
			}
		};
	};

	protected void fillDate() {
		// Empty or missing fields fall back to placeholder text, so the title and description
		// never show blank.
		String foodName = StringUtil.isNullOrEmpty(food.getName()) ? "暂无名称" : food.getName();
		String foodDecription = StringUtil.isNullOrEmpty(food.getBackup()) ? "暂无简介" : food.getBackup();
		titleTv.setText(foodName);
		longDesTv.setText(foodDecription);
		bannerList=food.getImgList();
		if (bannerList!=null && bannerList.size()>0) {
			fillBanner();
		}
	}
	//轮播图数据
	private ViewPagerAdapter vpa;
	private void fillBanner() {
		// 设置Adapter
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		// 设置监听，主要是设置点点的背景
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		// 把小圆点根据图片的个数 add进来
		dotList = new ArrayList<ImageView>();
		// Clears old dots first, so calling this again does not stack a second row of dots.
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView dotView = new ImageView(mContext);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lp2.setMargins(5, 5, 5, 5);
			dotView.setLayoutParams(lp2);
			dotView.setBackgroundResource(R.drawable.banner_dot_selector);
			// Only the first dot starts selected, matching the pager's initial page 0.
			if (i == 0) {
				dotView.setSelected(true);
			}
			dotLlyt.addView(dotView);
			dotList.add(dotView);
		}
	}

	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Selects exactly one dot: for page 2 of 4, dot 2 is selected and dots 0, 1 and 3 are
			// cleared.
			for (int i = 0; i < dotList.size(); i++) {
				if (i == arg0) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}
	private ScheduledExecutorService scheduledExecutorService;
	@Override
	public void onStart() {
		// A new executor is made on every start, because onStop shuts the old one down and a
		// shut-down executor takes no new tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每隔6秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6, TimeUnit.SECONDS);
		// Restarts location updates that onStop stopped.
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onStop();
	}
	/**
	 * Written by ScrollTask on the executor thread and read by handler2 on the main thread.
	 */
	private int currentItem = 0; 
	/**
	 * 轮播切换任务
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (bannerVp) {
				if (dotList ==null || dotList.size() == 0) {
					return;
				}
				// Wraps around the image count: with 3 images it goes 0→1→2→0. dotList being empty
				// or null returns early, which avoids a division by zero.
				currentItem = (currentItem + 1) % dotList.size();
				// The page change is posted to a handler so that the ViewPager is touched only on
				// the main thread.
				handler2.sendEmptyMessage(1);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				bannerVp.setCurrentItem(currentItem);
			}
		}
	};


	/**
	 * Builds a web map link from the start and destination coordinates, their names and the city,
	 * using OpenLocalMapUtil, and opens it with ACTION_VIEW.
	 */
	private void openWebMap(double slat, double slon, String sname, double dlat, double dlon, String dname, String city) {
		Uri mapUri = Uri.parse(OpenLocalMapUtil.getWebBaiduMapUri(String.valueOf(slat), String.valueOf(slon), sname,
				String.valueOf(dlat), String.valueOf(dlon), dname, city,"六合智慧旅游"));
		Intent loction = new Intent(Intent.ACTION_VIEW, mapUri);
		startActivity(loction);
	}
}
