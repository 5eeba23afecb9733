/*
 * Builds the home screen: it finds the views, routes taps to other activities, and fills several
 * sections from HTTP list requests. HttpUtils delivers each result as a Message to a Handler
 * field, which passes the list to a fill method that binds an adapter or configures a carousel.
 * The views are looked up in initViews, and initActivity, onStart and the fill methods then
 * dereference those fields, so initViews has to have run first. The image carousel is loaded once;
 * the bargain pager is re-requested on every onResume. That refresh rebuilds its adapter, dots and
 * countdown, and page changes later retarget the countdown.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Bargain;
import velbelix.jshx.com.velbelix.modle.FoodSet;
import velbelix.jshx.com.velbelix.modle.Hotel;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.Scenic;
import velbelix.jshx.com.velbelix.modle.ShopMarket;
import velbelix.jshx.com.velbelix.tool.CommonAdapter2;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.AllSearchActivity;
import velbelix.jshx.com.velbelix.ui.EntertainmentActivity;
import velbelix.jshx.com.velbelix.ui.FoodActivity;
import velbelix.jshx.com.velbelix.ui.ForeignerActivity;
import velbelix.jshx.com.velbelix.ui.HightPersonalTourActivity;
import velbelix.jshx.com.velbelix.ui.HotelActivity;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.LocalTravelActivity;
import velbelix.jshx.com.velbelix.ui.LocalsActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicAllTicketActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicListActivity;
import velbelix.jshx.com.velbelix.ui.ShopActivity;
import velbelix.jshx.com.velbelix.ui.TemaiListActivity;
import velbelix.jshx.com.velbelix.ui.TourActivity;
import velbelix.jshx.com.velbelix.ui.TrafficActivity;
import velbelix.jshx.com.velbelix.ui.adapter.HomeViewPagerAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.DensityUtil;
import velbelix.jshx.com.velbelix.view.CountDown.CountdownView;
import velbelix.jshx.com.velbelix.view.HorizontalViewPager;
import velbelix.jshx.com.velbelix.view.NoScrollGridView;
import velbelix.jshx.com.velbelix.view.banner.Banner;
import velbelix.jshx.com.velbelix.view.banner.Transformer;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

/**
 * Taps on the views registered in initActivity go to onClick by view id; the other taps use
 * anonymous listeners set in initViews and the fill methods.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout llSearch;
    private LinearLayout mFLFood;
    private LinearLayout mFLHotel;
    private LinearLayout mFLtraffic;
    private LinearLayout mFLtour;
    private LinearLayout mFLshop;
    private LinearLayout mFLentertainment;
    private NoScrollGridView foodGv;
    private NoScrollGridView hotelGv;
    private NoScrollGridView scenicGv;


    private TextView mTVscenicName;
    private ImageView mIVscenicImg;

    private FoodAdapter foodAdapter;
    private HotelAdapter hotelAdapter;
    private ScenicAdapter scenicAdapter;


    private List<FoodSet> foods;
    private List<Hotel> hotels;
    private List<Scenic> scenics;
    private List<ShopMarket> shopMarkets;
    /**
     * Starts empty, and the carousel response in handler replaces the whole list; fillBanner turns
     * each entry into an image URL.
     */
    private List<Image> bannerList = new ArrayList<>();
    /**
     * Holds the bargain items. The pager adapter, the dots in dotList and the countdown all index
     * into it by the same position, which is why fillBanner2 rebuilds all three together.
     */
    private List<Bargain> bannerList2 = new ArrayList<>();
    private CountdownView mCvCountdownView;
    /**
     * 广告页指示圆点列表
     */
    private List<ImageView> dotList;
    /**
     * 广告页指示圆点布局
     */
    private LinearLayout dotLlyt;
    /**
     * 广告页适配器
     */
    private HomeViewPagerAdapter vpa;

    /**
     * 轮播
     */
    private HorizontalViewPager bannerVp;
    private Banner banner2;

    /**
     * 定义一个定时任务执行器
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Only looks up views and creates empty adapters; the adapters get data later in the fill
     * methods. Taps that need no shared dispatch are wired here with their own anonymous
     * listeners.
     */
    @Override
    protected void initViews() {
        //搜索框
        llSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);
        banner2 = (Banner) rootView.findViewById(R.id.banner2);
        //菜单九宫格
        mFLFood = (LinearLayout) rootView.findViewById(R.id.gl_fl_food);
        mFLHotel = (LinearLayout) rootView.findViewById(R.id.gl_fl_hotel);
        mFLtraffic = (LinearLayout) rootView.findViewById(R.id.gl_fl_traffic);
        mFLtour = (LinearLayout) rootView.findViewById(R.id.gl_fl_tour);
        mFLshop = (LinearLayout) rootView.findViewById(R.id.gl_fl_shop);
        mFLentertainment = (LinearLayout) rootView.findViewById(R.id.gl_fl_entertainment);

        //家乡特色
        mTVscenicName = (TextView) rootView.findViewById(R.id.scenic_name);


        //热门美食
        foodGv = (NoScrollGridView) rootView.findViewById(R.id.gv_food);
        // The food and hotel adapters use the same item layout, so both convert methods write to
        // the view ids item_home_name, item_home_price and item_home_img.
        foodAdapter = new FoodAdapter(context, R.layout.item_hom_food);

        //热门酒店
        hotelGv = (NoScrollGridView) rootView.findViewById(R.id.gv_hotel);
        hotelAdapter = new HotelAdapter(context, R.layout.item_hom_food);

        scenicGv = (NoScrollGridView) rootView.findViewById(R.id.gv_scenic);
        scenicAdapter = new ScenicAdapter(context, R.layout.item_hom_scenic);

        mIVscenicImg = (ImageView) rootView.findViewById(R.id.scenic_img);

        //轮播
        mCvCountdownView = (CountdownView) rootView.findViewById(R.id.cv_countdownViewTest1);
        bannerVp = (HorizontalViewPager) rootView.findViewById(R.id.vp);
        dotLlyt = (LinearLayout) rootView.findViewById(R.id.banner_dot);

        // Opens ScenicListActivity with no extras.
        rootView.findViewById(R.id.ll_yuyin).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                pageJumpResultActivity(context, ScenicListActivity.class, null);
            }
        });
        // This listener and the one on container_jq both open ScenicAllTicketActivity and differ
        // only in the "title" string they pass.
        rootView.findViewById(R.id.ll_dingpiao).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("title", "景区订票");
                pageJumpResultActivity(context, ScenicAllTicketActivity.class, data);
            }
        });
        rootView.findViewById(R.id.container_jq).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("title", "景区");
                pageJumpResultActivity(context, ScenicAllTicketActivity.class, data);
            }
        });
        rootView.findViewById(R.id.container_ms).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pageJumpResultActivity(context, FoodActivity.class, null);
            }
        });
        rootView.findViewById(R.id.container_jd).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pageJumpResultActivity(context, HotelActivity.class, null);
            }
        });

        rootView.findViewById(R.id.gl_yjgl).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pageJumpResultActivity(context, LocalTravelActivity.class, null);
            }
        });
        rootView.findViewById(R.id.gl_gddz).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pageJumpResultActivity(context, HightPersonalTourActivity.class, null);
            }
        });
        rootView.findViewById(R.id.ll_xstj).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pageJumpResultActivity(context, TemaiListActivity.class, null);
            }
        });
    }

    @Override
    protected void initActivity() {
        // The dialog is shown before any request is sent. The same commonUtil is handed to every
        // HttpUtils call in loadDatas and onResume.
        commonUtil.showProgressDialog("正在加载...");
        //加载数据
        loadDatas();
        //搜索
        llSearch.setOnClickListener(this);
        //菜单
        mFLFood.setOnClickListener(this);
        mFLHotel.setOnClickListener(this);
        mFLtraffic.setOnClickListener(this);
        mFLtour.setOnClickListener(this);
        mFLshop.setOnClickListener(this);
        mFLentertainment.setOnClickListener(this);

        // These two containers have no fields, so they are looked up again here; onClick handles
        // them by id.
        rootView.findViewById(R.id.container_xiaobai).setOnClickListener(this);
        rootView.findViewById(R.id.container_tuzhu).setOnClickListener(this);

        //家乡景点
        mTVscenicName.setClickable(false);
        mIVscenicImg.setOnClickListener(this);
    }


    /**
     * Sends independent requests for scenics, food, hotels and carousel images. Each response
     * reaches a different handler, or a different what code on the shared handler, and each fill
     * method touches only its own section, so the order of arrival does not matter.
     */
    private void loadDatas() {
        HttpUtils.newHelpRequestParams();

        //请求景点
        HttpUtils.HelpRequestParams params2 = HttpUtils.newHelpRequestParams();
        // The scenic request sets "row" to 4 and "isHome" to "true"; its result goes to
        // scenicHandler with what 201.
        params2.put("row", 4);
        params2.put("isHome", "true");
        HttpUtils.postList(Scenic.class, LYGApiUri.URL_SCENIC_LIST, params2, null, 201, scenicHandler, commonUtil, null);

        //请求查询热门酒店
        HttpUtils.HelpRequestParams params3 = HttpUtils.newHelpRequestParams();
        params3.put("row", 3);
        HttpUtils.HelpRequestParams params4 = HttpUtils.newHelpRequestParams();
        params4.put("row", 3);
        HttpUtils.HelpRequestParams params1 = HttpUtils.newHelpRequestParams();
        params1.put("row", 1);
        params1.put("productsType", "0");
        // Food uses postUnpagedList with no parameters; like the others, it replies with what 201,
        // here to foodHandler.
        HttpUtils.postUnpagedList(FoodSet.class, LYGApiUri.URL_HOME_FOOD_LIST, null, 201, foodHandler, commonUtil);
        // The hotel list is requested with params3 ("row" 3) and delivered to hotelHandler.
        HttpUtils.postList(Hotel.class, LYGApiUri.URL_HOTEL_LIST, params3, null, 201, hotelHandler, commonUtil, null);

        //请求广告
        HttpUtils.HelpRequestParams params6 = HttpUtils.newHelpRequestParams();
        params6.put("module", "1");
        // The carousel reply arrives on the shared handler with what 201, which is how
        // handleMessage tells it apart from the bargain list sent with what 1.
        HttpUtils.postList(Image.class, LYGApiUri.URL_CAROUSEL_IMAGE_LIST, params6, null, 201, handler, commonUtil, null);
    }



    /**
     * Turns each Image into a full URL by prefixing LYGApiUri.URL_IMAGE to its getImgList() value,
     * keeping the order; three images give three URLs. An empty list leaves the banner with no
     * pictures.
     */
    private void fillBanner() {
        List<String >  imgs = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            imgs.add(LYGApiUri.URL_IMAGE+bannerList.get(i).getImgList());
        }
        banner2.setBannerStyle(1);
        // MyLoader stretches each picture to the view bounds without rounding the corners.
        banner2.setImageLoader(new MyLoader());
        //设置图片集合
        banner2.setImages(imgs);
        //设置动画
        banner2.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        banner2.setDelayTime(4000);
        //设置是否自动轮播（不设置则没有轮播）
        banner2.isAutoPlay(true);
        //设置指示器的位置，小点点，左中右。
        banner2.setIndicatorGravity(6)
                //必须最后调用的方法，启动轮播图。
                .start();
    }

    /**
     * Runs on every bargain reply, which onResume requests each time, so it replaces the adapter
     * and clears the dot layout before adding dots. Without removeAllViews the dots would pile up
     * across resumes and no longer match bannerList2 one to one.
     */
    private void fillBanner2() {

        vpa = new HomeViewPagerAdapter(context, bannerList2);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
        dotList = new ArrayList<>();
        dotLlyt.removeAllViews();
        for (int i = 0; i < bannerList2.size(); i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so these 5-pixel gaps are not scaled by screen density.
            params.setMargins(5, 5, 5, 5);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.banner_dot_selector);
            // Only the first item gets its dot selected and the countdown started here; after
            // that, HomePageADChangeListener does the same for whichever page is selected.
            if (i == 0){
                Date d1 = DateUtil.getDateByFormat(DateUtil.getCurrentDate(), "yyyy-MM-dd HH:mm:ss");
                long d1L = d1.getTime();
                Date d2 = DateUtil.getDateByFormat(bannerList2.get(i).getEndtime(),"yyyy-MM-dd HH:mm:ss");
                long d2L = d2.getTime();
                // L is the number of milliseconds left until the bargain ends. For example, if it
                // is now 12:00:00 and the end time is 12:01:30 the same day, L is 90000. If the
                // end time has already passed, L is zero or negative and the countdown is started
                // at 0.
                long L = d2L - d1L;
                if(L > 0) {
                    mCvCountdownView.start(L);
                }else{
                    mCvCountdownView.start(0);
                }
                dot.setSelected(true);
            }
            dotLlyt.addView(dot);
            dotList.add(dot);
        }

    }
    /**
     * 界面适配填充景点
     * @param responseResult 景点列表
     */
    private void fillScenic(final List<Scenic> responseResult){
        this.scenics = responseResult;
        scenicAdapter.setmDatas(responseResult);
        scenicGv.setAdapter(scenicAdapter);





        scenicGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Bundle data = new Bundle();
                data.putString("scenicid", scenicAdapter.getmDatas().get(i).getId());
                // The "scenicid" and "type" "3" pair is the same pair onClick builds for
                // scenic_img, so both entry points open ScenicDetailActivity the same way.
                data.putString("type", "3");
                pageJumpResultActivity(context, ScenicDetailActivity.class, data);

            }
        });


    }

    /**
     * 界面适配填充热门美食
     * @param responseResult 美食套餐列表
     */
    private void fillFood(final List<FoodSet> responseResult){
        this.foods = responseResult;

        foodAdapter.setmDatas(responseResult);
        foodGv.setAdapter(foodAdapter);

        foodGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FoodSet food = foodAdapter.getmDatas().get(i);

                Bundle data = new Bundle();
                data.putString("id", food.getId());
                data.putString("name", food.getName());
                // A food tap opens RestaurantTicketDetailActivity with "type" "1".
                data.putString("type", "1");

                pageJumpResultActivity(context, RestaurantTicketDetailActivity.class, data);
            }
        });


    }

    /**
     * 界面适配填充热门酒店
     * @param responseResult 酒店列表
     */
    private void fillHotel(final List<Hotel> responseResult){
        hotelAdapter.setmDatas(responseResult);
        hotelGv.setAdapter(hotelAdapter);
        hotelGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Bundle data = new Bundle();
                //酒店ID
               data.putString("id", hotelAdapter.getmDatas().get(i).getId());
                pageJumpResultActivity(context, HotelDetailActivity.class, data);

            }
        });
        this.hotels = responseResult;
    }

    @Override
    public void onStart() {
        banner2.startAutoPlay();
        super.onStart();

    }

    @Override
    public void onStop() {

        banner2.stopAutoPlay();
        super.onStop();


    }

    @Override
    public void onResume() {
        super.onResume();

        HttpUtils.postSubjectTourList(Bargain.class, LYGApiUri.URL_XSTJ_LIST, null, 1, handler, commonUtil);
    }


    /**
     * 限时特价和滚动图片的消息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){

                case 1:
                    // The field is replaced before fillBanner2 runs because both that method and
                    // the page listener read bargains from it.
                    bannerList2 = (List<Bargain>) msg.obj;
                    fillBanner2();
                    break;
                case 201:
                    List<Image> responseResult = (List<Image>) msg.obj;
                    bannerList = responseResult;
                    fillBanner();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 家乡景点的消息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler scenicHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 201){
                List<Scenic> responseResult = (List<Scenic>)msg.obj;
                fillScenic(responseResult);
            }
        }

    };
    /**
     * 热门美食的消息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler foodHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 201){
                List<FoodSet> responseResult = (List<FoodSet>)msg.obj;
                fillFood(responseResult);
            }
        }
    };

    /**
     * 热门酒店的消息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler hotelHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 201){
                List<Hotel> responseResult = (List<Hotel>)msg.obj;
                fillHotel(responseResult);

            }
        }

    };

    /**
     * 热门购物场所的消息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler shopMarketHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 201){
                List<ShopMarket> responseResult = (List<ShopMarket>)msg.obj;
                HttpUtils.HelpRequestParams params6 = HttpUtils.newHelpRequestParams();
                params6.put("module", "1");

                HttpUtils.postList(Image.class, LYGApiUri.URL_CAROUSEL_IMAGE_LIST, params6, null, 201, handler, commonUtil, null);

            }
        }

    };

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch(v.getId()){
            //搜索
            case R.id.ll_search:
                pageJumpResultActivity(context, AllSearchActivity.class, null);
                break;
            case R.id.gl_fl_food:
                pageJumpResultActivity(context, FoodActivity.class, null);
                break;
            case R.id.gl_fl_hotel:
                pageJumpResultActivity(context, HotelActivity.class, null);
                break;
            case R.id.gl_fl_traffic:
                pageJumpResultActivity(context, TrafficActivity.class, null);
                break;
            case R.id.gl_fl_tour:
                pageJumpResultActivity(context, TourActivity.class, null);
                break;
            case R.id.gl_fl_shop:
                pageJumpResultActivity(context, ShopActivity.class, null);
                break;
            case R.id.gl_fl_entertainment:
                pageJumpResultActivity(context, EntertainmentActivity.class, null);
                break;
            case R.id.container_xiaobai:
                pageJumpResultActivity(context, ForeignerActivity.class, null);
                break;
            case R.id.container_tuzhu:
                pageJumpResultActivity(context, LocalsActivity.class, null);
                break;
            //家乡景点
            case R.id.scenic_img:
                // Before scenic data has arrived, or when the list is empty, the tap does nothing;
                // otherwise it opens the first scenic in the list.
                if (scenics != null && !scenics.isEmpty()) {
                    bundle.putString("scenicid", scenics.get(0).getId());
                    bundle.putString("type", "3");
                    pageJumpResultActivity(context, ScenicDetailActivity.class, bundle);
                }
                break;


           default:
               break;

        }
    }



    @Override
    protected int initUI() {
        return R.layout.fragment_home;
    }

    /**
     * Binds a scenic's area name, its minimum price with a fixed suffix, and its image. A null
     * text field skips that setText call, and a missing image falls back to the zwtp mipmap.
     */
    class ScenicAdapter extends CommonAdapter2<Scenic> {

        public ScenicAdapter(Context context, int layoutId){
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Scenic scenic, int position) {
            if(scenic.getScenicareaname() != null) {
                holder.setText(R.id.home_scenic_name, scenic.getScenicareaname() );
            }
            if(scenic.getMinPrice() != null) {
                holder.setText(R.id.home_scenic_price, "\uFFE5"+ scenic.getMinPrice()+"起" );
            }
            if(scenic.getAppImg() != null){
                holder.setImageResource(R.id.home_scenic_img, scenic.getAppImg());
            }else{
                holder.setImageResource(R.id.home_scenic_img, R.mipmap.zwtp);
            }
        }

    }

    /**
     * Binds a hotel in the shared item layout, with the same null handling and price suffix as
     * ScenicAdapter.
     */
    class HotelAdapter extends CommonAdapter2<Hotel> {

        public HotelAdapter(Context context, int layoutId){
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Hotel hotel, int position) {
            if(hotel.getName() != null) {
                holder.setText(R.id.item_home_name, hotel.getName() );
            }
            if(hotel.getPrice() != null) {
                holder.setText(R.id.item_home_price, "\uFFE5"+ hotel.getPrice()+"起" );
            }
            if(hotel.getAppImg() != null){
                holder.setImageResource(R.id.item_home_img, hotel.getAppImg());
            }else{
                holder.setImageResource(R.id.item_home_img, R.mipmap.zwtp);
            }
        }

    }

    /**
     * Binds a food set in the shared item layout; unlike the hotel and scenic prices, its price
     * gets no suffix after the number.
     */
    class FoodAdapter extends CommonAdapter2<FoodSet> {

        public FoodAdapter(Context context, int layoutId){
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FoodSet food, int position) {
            if(food.getName() != null) {
                holder.setText(R.id.item_home_name, food.getName() );
            }
            if(food.getPrice() != null) {
                holder.setText(R.id.item_home_price, "\uFFE5"+ food.getPrice());
            }
            if(food.getAppImg() != null){
                holder.setImageResource(R.id.item_home_img, food.getAppImg());
            }else{
                holder.setImageResource(R.id.item_home_img, R.mipmap.zwtp);
            }
        }

    }

    /**
     * Fragment的ViewPager的广告页切换监听
     */
    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            //开始切换
            for (int i = 0; i < dotList.size(); i++) {
                //控制选点布局
                if(i == arg0){
                    //切换到第几页，第几页的选点状态修改
                    dotList.get(i).setSelected(true);
                    Date d1 = DateUtil.getDateByFormat(DateUtil.getCurrentDate(), "yyyy-MM-dd HH:mm:ss");
                    long d1L = d1.getTime();
                    Date d2 = DateUtil.getDateByFormat(bannerList2.get(i).getEndtime(),"yyyy-MM-dd HH:mm:ss");
                    long d2L = d2.getTime();
                    long L = d2L - d1L;
                    if(L > 0) {
                        mCvCountdownView.start(L);
                    }else{
                        mCvCountdownView.start(0);
                    }
                }else{
                    //未切换到的其他页，选点状态去掉
                    dotList.get(i).setSelected(false);
                }
            }
        }

    }
    /**
     * Loads a URL string with all corners rounded to a radius of 14dp, converted to pixels by
     * dip2px, with margin 0. It shows loding_c while loading and zwtp on error, and caches the
     * downloaded source data on disk.
     */
    private class MyLoader2 extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片，带圆角
            Glide.with(context).load((String) path).bitmapTransform(new RoundedCornersTransformation(context, DensityUtil.dip2px(context,14), 0, RoundedCornersTransformation.CornerType.ALL)).placeholder(R.mipmap.loding_c).error(R.mipmap.zwtp).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

        }

    }
    /**
     * 自定义轮播页面
     */
    private class MyLoader extends ImageLoader {

        /**
         * path is cast to String, so the banner has to be given string URLs, as fillBanner does.
         * FIT_XY stretches the picture to fill the view without keeping its aspect ratio.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //Glide 加载图片简单用法
            Glide.with(context).load((String) path).into(imageView);

        }

    }
}
