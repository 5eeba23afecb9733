/*
 * Shows one local specialty product: the product id from the launching intent is used to request
 * the product detail and its comment list, and the replies fill text fields, three HTML notice
 * WebViews, a picture list and an auto-advancing image banner. Each reply arrives on its own
 * Handler: handler fills the page through fillDate, commentHandler feeds the comment adapter, and
 * myhandler decides whether a buy tap leads to the order screen. The banner timer, started in
 * onStart and shut down in onStop, advances currentItem off the main thread and posts to handler2,
 * which moves the pager, while the page listener keeps the dot row in step. Location updates start
 * in initViews and are stopped in onDestroy.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.LocalGoods;
import velbelix.jshx.com.velbelix.modle.ShiJiaGoods;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.adapter.AppDetailListAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.CommentListAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.ViewPagerAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.utils.OpenLocalMapUtil;
import velbelix.jshx.com.velbelix.view.HorizontalListView;
import velbelix.jshx.com.velbelix.view.InsideViewPager;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.NoScrollWebView;

/**
 * 特产详情
 */

public class ShopDetailActivity extends BaseActivity {

    /**
     * Message code matched in myhandler; the buy request passes the literal 108 rather than this
     * constant, so the two values must be kept equal by hand.
     */
    private static final int ISXIAJIA = 108;

    private InsideViewPager bannerVp;
    private LinearLayout dotLlyt;
    private TextView titleTv;
    private TextView priceTv;
    private Button ticketBtn;
    private ImageButton collectBt;
    /**
     * Replaced by the product's image list in fillDate and read by fillBanner, which creates one
     * dot per entry.
     */
    private List<Image> bannerList = new ArrayList<>();
    private String url = "";

    private CommonUtil commonUtil;
    private ViewPagerAdapter vpa;

    private ImageView backIcon;

    private LinearLayout llContent;
    private LocalGoods localGoods;
    /**
     * Used for the detail request, the comment request and the comment-list screen.
     */
    private String localGoodsId;
    private ImageView rightIcon;
    private ShiJiaGoods myeventicket;

    private String  userId;

    private TextView contentTV;
    private TextView nameTV;
    private TextView pingpaiTv;
    private TextView xinghaoTv;
    private TextView typeTv;
    private TextView areaTv;
    private TextView fanweiTv;
    private TextView summaryTv;

    private boolean isAdd = true;

    private LinearLayout addressContainer;
    private TextView phoneTv;

    private HorizontalListView localGoodsHorizontalListView;

    private NoScrollWebView otherWv;
    private NoScrollWebView noticeWv;
    private NoScrollWebView priceWv;
    private NoScrollListView applv;

    private AppDetailListAdapter appDetailListAdapter;
    private String type="";

    private NoScrollListView commentListView;
    private CommentListAdapter commentListAdapter;
    private List<Comment> commentList=new ArrayList<>();


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_shop_detail);
    }

    @Override
    protected void initViews() {
        locationClient();
        Bundle bundle = getIntent().getExtras();
        // No extras gives an empty id; extras without an "id" key give null.
        localGoodsId = bundle == null ? "" : bundle.getString("id");

        commonUtil = new CommonUtil(mContext);
        // The same helper is handed to every request below, so it must exist before any request is
        // made.
        commonUtil.showProgressDialog("正在加载...");

        backIcon = (ImageView) findViewById(R.id.head_back);
        backIcon.setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.head_title);
        priceTv = (TextView) findViewById(R.id.products_price);
        llContent = (LinearLayout) findViewById(R.id.shop_place_container);
        addressContainer = (LinearLayout) findViewById(R.id.address_container);
        {
            phoneTv = (TextView) findViewById(R.id.raider_phone_tv);
            phoneTv.setOnClickListener(this);
        }
        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
        backIcon.setOnClickListener(this);
        ticketBtn = (Button) findViewById(R.id.scenic_buy_bt);

        nameTV =findViewById(R.id.name);
        pingpaiTv =findViewById(R.id.pingpai_tv);
        xinghaoTv =findViewById(R.id.xinghao_tv);
        typeTv =findViewById(R.id.type_tv);
        areaTv =findViewById(R.id.area_tv);
        fanweiTv =findViewById(R.id.fanwei_tv);
        summaryTv =findViewById(R.id.summary_tv);
        noticeWv= (NoScrollWebView) findViewById(R.id.webview_notice);
        otherWv= (NoScrollWebView) findViewById(R.id.webview_other);
        priceWv= (NoScrollWebView) findViewById(R.id.webview_price);
        applv=findViewById(R.id.app_lv);
        appDetailListAdapter=new AppDetailListAdapter(this,R.layout.item_appdetail_pic);

        commentListView = findViewById(R.id.pl_lv);
        commentListAdapter = new CommentListAdapter(mContext,R.layout.item_comment);
        commentListView.setAdapter(commentListAdapter);
        // Opens the full comment list for this product with module "3", the same module value the
        // comment request below uses, and expects a result back.
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("objectId",localGoodsId);
                bundle.putString("module","3");
                pageJumpResultActivity(ShopDetailActivity.this,CommentListActivity.class,bundle);
            }
        });
        // The comment request is sent here, before initActivity requests the detail; its reply
        // reaches commentHandler independently of the detail reply.
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("objectId",localGoodsId);
        params.put("module","3");
        HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST, params,commentHandler, commonUtil);
    }

    @Override
    protected void initActivity(Bundle mBundle) {


        UserSession userSession = new UserSession(this);
        userId = userSession.getUser().getId();
        // The detail is requested only with a network connection; otherwise the network settings
        // helper is shown and fillDate is never reached, so the page stays unfilled.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.postBean(LocalGoods.class, LYGApiUri.URL_LOCAL_GOODS_DETAIL, localGoodsId, handler, commonUtil);
        } else {
            NetUtil.setNetwork(mContext);
        }

    }


    private LocationClient mLocClient;
  
    /**
     * Starts a location client with GPS on, coordinate type "bd09ll" and an update span of 500 ms;
     * results go to locationListener until onDestroy unregisters it and stops the client.
     */
    private void locationClient() {
        // 初始化LocationClient类
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(500);

        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    /**
     * Last accepted position, written by locationListener; locateSuccessed turns true at the first
     * accepted fix and is never reset.
     */
    private double lat1;
    private double lng1;
    private boolean locateSuccessed = false;
  
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null){
                return;
            }
            // Only these three result codes update the position; any other code leaves the
            // previous coordinates and flag as they were.
            if (61 == location.getLocType() || 161 == location.getLocType() || 66 == location.getLocType()) {
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();

                locateSuccessed = true;
            }

        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    //加载成功
                    localGoods = (LocalGoods) msg.obj;
                    fillDate();
                    break;

            }
        }
    };

    /**
     * For each optional text field a null or empty value clears the view instead of showing its
     * label prefix; for example brand "X" shows "品牌：X", while an empty brand shows nothing.
     */
    protected void fillDate() {

        llContent.setVisibility(View.VISIBLE);
        titleTv.setText(localGoods.getSpecialtyname());
        phoneTv.setText(localGoods.getMerchantPhone());
        priceTv.setText(localGoods.getSell());

        // Only the exact string "true" marks the product as taken down: the button is greyed, made
        // unclickable and relabelled, and no listener is attached; any other value, null included,
        // gets the buy listener.
        if("true".equals(localGoods.getLowerShelf())){
            ticketBtn.setBackgroundResource(R.drawable.graybtnstyle);
            ticketBtn.setClickable(false);
            ticketBtn.setText("已下架");
        }else{
            ticketBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSession session = new UserSession(ShopDetailActivity.this);
                    // An empty account in the session counts as not logged in, so the user is sent
                    // to the login screen and no request is made.
                    if(TextUtils.isEmpty(session.getUser().getAccount())){
                        commonUtil.shortToast("请先登录");
                        pageJumpResultActivity(ShopDetailActivity.this, LoginActivity.class, null);
                    }else{
                        // Before ordering, asks the server whether this product can still be
                        // bought, sending its id with type "3"; the reply reaches myhandler under
                        // code 108.
                        HttpUtils.HelpRequestParams helpRequestParams = HttpUtils.newHelpRequestParams();
                        helpRequestParams.put("id",localGoods.getId());
                        helpRequestParams.put("type", "3");
                        HttpUtils.postJson(JsonBean.class,LYGApiUri.URL_XIAJIA,helpRequestParams, myhandler, 108, commonUtil);
                    }

                }
            });
        }

        bannerList = localGoods.getImgList();
        nameTV.setText(localGoods.getSpecialtyname());
        if(localGoods.getBrand()!=null && !localGoods.getBrand().isEmpty()) {
            pingpaiTv.setText("品牌：" + localGoods.getBrand());
        }else{
            pingpaiTv.setText("");
        }
        if(localGoods.getModel()!=null && !localGoods.getModel().isEmpty()) {
            xinghaoTv.setText("型号：" + localGoods.getModel());
        }else{
            xinghaoTv.setText("");
        }
        if(localGoods.getProductType()!=null && !localGoods.getProductType().isEmpty()) {
            typeTv.setText("特产类型：" + localGoods.getProductType());
        }else{
            typeTv.setText("");
        }
        if(localGoods.getAreaCode()!=null && !localGoods.getAreaCode().isEmpty()) {
            areaTv.setText("特产区域：" + localGoods.getAreaCode());
        }else{
            areaTv.setText("");
        }
        if(localGoods.getDispatching()!=null && !localGoods.getDispatching().isEmpty()) {
            fanweiTv.setText("配送范围：" + localGoods.getDispatching());
        }else{
            fanweiTv.setText("");
        }
        if(localGoods.getDescription()!=null && !localGoods.getDescription().isEmpty()) {
            summaryTv.setText(localGoods.getDescription());
        }else{
            summaryTv.setText("");
        }

        // The picture adapter is attached only when the atlas list has entries; otherwise applv is
        // left without an adapter.
        if(localGoods.getAtlasImgList()!=null && localGoods.getAtlasImgList().size()>0){
            appDetailListAdapter.setmDatas(localGoods.getAtlasImgList());
            applv.setAdapter(appDetailListAdapter);
        }

        // When the HTML contains "/lygds", each src="/lygds… path gets the fixed host prepended,
        // because the WebView is loaded without a base URL; only the double-quoted form is
        // rewritten. Then every <img tag gains an inline style capping width at the view's width
        // with proportional height.
        if(localGoods.getNotice()!=null && !localGoods.getNotice().isEmpty()) {
            String notice = localGoods.getNotice();
            if (notice.contains("/lygds")) {
                String withHost = notice.replaceAll("src=\"/lygds", "src=\"http://www.tour-site.example/lygds");
                String newnotice = withHost.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
                noticeWv.loadDataWithBaseURL(null, newnotice, "text/html", "UTF-8", null);
            } else {
                String newnotice = notice.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
                noticeWv.loadDataWithBaseURL(null, newnotice, "text/html", "UTF-8", null);
            }
        }

        // Same host and image-width rewriting as the notice, loaded into otherWv.
        if(localGoods.getOthernotice()!=null && !localGoods.getOthernotice().isEmpty()) {
            String othernotice = localGoods.getOthernotice();
            if (othernotice.contains("/lygds")) {
                String withHost = othernotice.replaceAll("src=\"/lygds", "src=\"http://www.tour-site.example/lygds");
                String newothernotice = withHost.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
                otherWv.loadDataWithBaseURL(null, newothernotice, "text/html", "UTF-8", null);
            } else {
                String newothernotice = othernotice.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
                otherWv.loadDataWithBaseURL(null, newothernotice, "text/html", "UTF-8", null);
            }
        }

        // Same host and image-width rewriting as the notice, loaded into priceWv.
        if(localGoods.getPricenotice()!=null && !localGoods.getPricenotice().isEmpty()) {
            String pricenotice = localGoods.getPricenotice();
            if (pricenotice.contains("/lygds")) {
                String withHost = pricenotice.replaceAll("src=\"/lygds", "src=\"http://www.tour-site.example/lygds");
                String newpricenotice = withHost.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
                priceWv.loadDataWithBaseURL(null, newpricenotice, "text/html", "UTF-8", null);
            } else {
                String newpricenotice = pricenotice.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
                priceWv.loadDataWithBaseURL(null, newpricenotice, "text/html", "UTF-8", null);
            }
        }

        // Runs last so the banner uses the image list assigned above.
        fillBanner();
    }

    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISXIAJIA:
                    JsonBean jsonBean = (JsonBean) msg.obj;
                    if ("true".equals(jsonBean.getResult())){
                        if (TextUtils.isEmpty(localGoods.getLimitSaleID())){
                            Bundle bundle = new Bundle();
                            bundle.putString("id", localGoods.getId());
                            bundle.putString("name", localGoods.getSpecialtyname());
                            bundle.putString("price", localGoods.getSell());
                            bundle.putString("type", "1");
                            pageJumpResultActivity(ShopDetailActivity.this, OrderShoppingActivity.class, bundle);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", localGoods.getId());
                            bundle.putString("name", localGoods.getSpecialtyname());
                            bundle.putString("price", localGoods.getSell());
                            bundle.putString("type", "2");
                            bundle.putString("limitSaleID", localGoods.getLimitSaleID());
                            pageJumpResultActivity(ShopDetailActivity.this, OrderShoppingActivity.class, bundle);
                        }
                    }else{
                        commonUtil.shortToast("该产品已下架,不能购买");
                        finish();
                    }
                   break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler commentHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    commentList = (List<Comment>) msg.obj;
                    commentListAdapter.setmDatas(commentList);
                    commentListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Builds a fresh adapter for the current bannerList and rebuilds the dot row with one dot per
     * image, the first one selected; dotList stays null until this runs, which ScrollTask checks.
     */
    private void fillBanner() {
        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());

        dotList = new ArrayList<ImageView>();
        // Clearing old dots keeps the row matching the list if fillBanner runs again.
        dotLlyt.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView viewDot = new ImageView(mContext);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(5, 5, 5, 5);
            viewDot.setLayoutParams(linearParams);
            viewDot.setBackgroundResource(R.drawable.banner_dot_selector);
            if (i == 0) {
                viewDot.setSelected(true);
            }
            dotLlyt.addView(viewDot);
            dotList.add(viewDot);
        }
    }

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the banner page to show next, written by ScrollTask on the executor thread and read
     * by handler2 on the main thread.
     */
    private int currentItem = 0;
    private List<ImageView> dotList;

    @Override
    public void onStart() {
        // A new executor is made on each start because the one shut down in onStop cannot be
        // reused; the first tick comes after 1 second.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔6秒钟切换一张图片
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(),
                1, 6, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops further ticks while the screen is not visible; onStart creates a new executor.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(locationListener);
            mLocClient.stop();
        }
        super.onDestroy();
    }


    /**
     * Advances the index cyclically, for example with three dots 0, 1, 2, 0; until dots exist,
     * such as before the detail arrives or with an empty image list, it returns without posting.
     */
    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (bannerVp) {

                if (dotList == null || dotList.size() == 0) {
                    return;
                }
                currentItem = (currentItem + 1) % dotList.size();
                // The pager may only be changed on the main thread, so just a message is posted
                // from here.
                handler2.sendEmptyMessage(1);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                bannerVp.setCurrentItem(currentItem);
            }
        }

        ;
    };

    /**
     * Only onPageSelected acts; the other two callbacks are empty.
     */
    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selects the dot at the new position and clears the rest, so one dot is highlighted
            // when the position is within the list.
            for (int i = 0; i < dotList.size(); i++) {
                if (i == position) {
                    dotList.get(position).setSelected(true);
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
            case R.id.head_back:
                finish();
                break;

            case R.id.raider_phone_tv:
                // Dials whatever the phone view shows, which is the merchant phone once fillDate
                // has run.
                commonUtil.callPhoneDialog(phoneTv.getText().toString());
                break;
        }
    }

    /**
     * Builds a web map route URI from the start and destination coordinates, converted with
     * String.valueOf, plus city names and a fixed label, and opens it with ACTION_VIEW.
     */
    private void openWebMap(double fromLatitude, double fromLongitude, String fromCity, double toLatitude, double toLongitude, String toCity, String cityId) {
        Uri uri = Uri.parse(OpenLocalMapUtil.getWebBaiduMapUri(String.valueOf(fromLatitude), String.valueOf(fromLongitude), fromCity, String.valueOf(toLatitude), String.valueOf(toLongitude), toCity, cityId, "旅游助手"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
