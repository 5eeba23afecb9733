/*
 * Shows one hotel's detail page: header, banner, facilities, phone list, room types, comments and
 * nearby places. The hotel id from the intent keys every request. Replies arrive on Handlers, and
 * only messages whose what is 201 are acted on. The hotel-detail reply fills the views and then
 * starts the nearby request, because that request needs the hotel's coordinates. A room's order
 * button first asks the server whether the room is still on sale, and myhandler opens the order
 * screen only if the answer is "true". Two tab bars, one inline and one pinned, stay in sync with
 * the scroll position. A scheduled background task advances the banner between onStart and onStop.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Hotel;
import velbelix.jshx.com.velbelix.modle.HotelRoomJson;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.Nearby;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.tool.CollectionUtils;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.CommonAdapter2;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.PopTop;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.adapter.CommentListAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.NearbyAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.ViewPagerAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.DetailScrollView;
import velbelix.jshx.com.velbelix.view.InsideViewPager;
import velbelix.jshx.com.velbelix.view.NoScrollGridView;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.NoScrollWebView;
import velbelix.jshx.com.velbelix.view.ScrollingTextView;

/**
* 酒店详情
*
**/
public class HotelDetailActivity extends BaseActivity implements DetailScrollView.OnDetailScrollListener{

    /**
     * Set only by the location callback in initActivity. The address click refuses to open the map
     * until it is true, because lat1 and lng1 hold no real position before then.
     */
    private boolean locateSuccessed = false;
    private ImageView ivHeadBack;
    private ImageView headMoreIv;
    private ScrollingTextView tvHeadTitle;
    /**
     * Read from the "id" intent extra, or an empty string when the intent has no extras. It is the
     * key for the comment, room, detail, nearby, collection and availability requests.
     */
    private String hotelId;
    private DetailScrollView mDetailSrollView;
    private List<Comment> commentList = new ArrayList<Comment>();
    private TextView tvName;
    private ImageView Iv;
    private TextView backupTv;
    private InsideViewPager bannerVp;
    private LinearLayout dotLlyt;
    private TextView typeTv;
    private TextView timeTv;
    private NoScrollWebView noScrollWebView;
    private TextView ddssTv;
    private TextView kfssTv;
    private TextView tvAddress;
    private PopupWindow popupWindow;
    private CommonUtil commonUtil;
    private NoScrollListView applv;
    private HotelPicAdapter appDetailListAdapter;
    private NoScrollListView phoneLv;
    private PhoneListAdapter phoneListAdapter;
    /**
     * One dot view per banner image, rebuilt by fillBanner. Its size is also the modulus
     * ScrollTask uses to wrap the banner index.
     */
    private List<ImageView> dotList;
    private List<Image> bannerList;
    private ViewPagerAdapter vpa;
    /**
     * Stays null until the detail reply arrives, so click paths that can run earlier check it
     * before reading it.
     */
    private Hotel hotel;
    private ImageView mCollectionIv;
    private CollectionUtils mCollectionUtils;
    /**
     * Origin for the map route, filled by the location callback and left at 0 until it fires.
     */
    private double lng1;
    private double lat1;

    private CommentListAdapter commentListAdapter;
    private NoScrollListView commentListView;
    //房型
    private LinearLayout taocan_ll,ll_content;
    private TextView details_ll;

    /**
     * Passed to postJson as the message code, so myhandler can tell the availability reply apart
     * from other messages.
     */
    private static final int ISXIAJIA = 0x6c;
    private RoomTypeAdapter adapter;
    private NoScrollListView noScrollListView;
    private List<HotelRoomJson.HotelRoom> results;

    private RelativeLayout nearby_layout;
    private String userId;
    /**
     * Set by a room's order button just before the availability request. myhandler reads it to
     * fill the order bundle, so the order uses the room that was tapped last.
     */
    private HotelRoomJson.HotelRoom myhotelroom;

    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==ISXIAJIA){
                JsonBean bean = (JsonBean) msg.obj;
                if("true".equals(bean.getResult())){
                    Bundle bundle=new Bundle();
                    bundle.putString("hotelId", hotelId);
                    // The hotel name is added only if the detail reply has already arrived.
                    // Otherwise the order screen gets no "hotelName" key.
                    if (hotel != null) {
                        bundle.putString("hotelName", hotel.getName());
                    }
                    bundle.putString("type", "1");
                    bundle.putString("roomTypeId", myhotelroom.getId());
                    bundle.putString("roomName", myhotelroom.getName());
                    bundle.putString("price", myhotelroom.getPrice());
                    pageJumpResultActivity(HotelDetailActivity.this, OrderHotelActivity.class, bundle);
                }else{
                    commonUtil.shortToast("该产品已下架,不能购买");
                    finish();
                }
            }
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_hotel_detail);
    }

    @Override
    protected void initViews() {
        // The back button and the address text both send clicks to this activity's onClick, which
        // calls super before its own switch.
        findViewById(R.id.head_back).setOnClickListener(this);
        tvHeadTitle = (ScrollingTextView) findViewById(R.id.head_title);
        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
        noScrollWebView = (NoScrollWebView) findViewById(R.id.yuding_webview);
        tvAddress = (TextView) findViewById(R.id.address);
        Iv = (ImageView) findViewById(R.id.img);
        timeTv = (TextView) findViewById(R.id.time_tv);
        typeTv = (TextView) findViewById(R.id.type_tv);
        tvAddress.setOnClickListener(this);
        backupTv = (TextView) findViewById(R.id.tv_backup);
        tvName = (TextView) findViewById(R.id.hotel_name);
        headMoreIv = (ImageView) findViewById(R.id.head_more);
        mCollectionIv = (ImageView) findViewById(R.id.head_add);
        ddssTv = (TextView) findViewById(R.id.ddss_tv);
        kfssTv = (TextView) findViewById(R.id.kfss_tv);
        applv= (NoScrollListView) findViewById(R.id.app_lv);
        // The picture and phone adapters are only created here. They are attached to their lists
        // later, in fillDate, once the hotel data exists.
        appDetailListAdapter = new HotelPicAdapter(this, R.layout.item_appdetail_pic);
        phoneLv= (NoScrollListView) findViewById(R.id.phone_lv);
        phoneListAdapter = new PhoneListAdapter(HotelDetailActivity.this, R.layout.item_myphone);

        noScrollListView = (NoScrollListView) findViewById(R.id.room_listview);
        adapter=new RoomTypeAdapter(HotelDetailActivity.this, R.layout.item_choose_hotel_type);
        noScrollListView.setAdapter(adapter);
        // Rows whose status is "0" are sold out and ignore taps. Other rows open the room's ticket
        // page with its name, price, notes, the hotel id and name, and the first gallery image
        // URL, or a fixed placeholder string when the room has no images.
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotelRoomJson.HotelRoom rs = adapter.getmDatas().get(position);
                String is_online = rs.getProdut_status();
                if("0".equals(is_online)){
                    return;
                }
                String title = rs.getName();
                String price = rs.getPrice();
                String content = rs.getBackup();

                Bundle b = new Bundle();
                b.putString("title", title);
                b.putString("price", price);
                b.putString("content", content);
                if (hotel != null) {
                    b.putString("title2", hotel.getName());
                }
                b.putString("id2", hotelId);
                b.putString("id", rs.getId());
                b.putString("type", "1");
                if(rs.getImageList()!=null&&rs.getImageList().size()>0){
                    b.putString("img", rs.getImageList().get(0).getUrl());
                }else{
                    b.putString("img", "aa");
                }
                pageJumpResultActivity(HotelDetailActivity.this,HotelTicketActivity.class,b);
            }
        });

        commentListView = (NoScrollListView) findViewById(R.id.pl_lv);
        commentListAdapter = new CommentListAdapter(mContext,R.layout.item_comment);
        commentListView.setAdapter(commentListAdapter);

        commonUtil = new CommonUtil(mContext);
        Bundle extras = getIntent().getExtras();
        // Resolved here, so every request started later in initActivity already has the id.
        hotelId = extras == null ? "" : extras.getString("id");

        //点评更多
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("objectId", hotelId);
                bundle.putString("module","4");
                pageJumpResultActivity(HotelDetailActivity.this, CommentListActivity.class, bundle);
            }
        });

        // The comment list is requested here, without the network check that guards the requests
        // in initActivity.
        HttpUtils.HelpRequestParams commentParams = HttpUtils.newHelpRequestParams();
        commentParams.put("objectId", hotelId);
        commentParams.put("module", "4");
        HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST, commentParams, commentHandler,commonUtil);

        //附近景点
        mNearbyGv = (NoScrollGridView) findViewById(R.id.nearby_gv);
        // Tapping a nearby entry reopens this same activity with that entry's id, so the entry is
        // shown as a hotel detail page.
        mNearbyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //景点id
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", nearbyAdapter.getmDatas().get(i).getId());
                pageJumpResultActivity(HotelDetailActivity.this, HotelDetailActivity.class, bundle);
            }
        });
        nearby_layout = (RelativeLayout)findViewById(R.id.nearby_layout);
        nearby_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJumpNearbyActivity();
            }
        });

        // Must run after the list views above are found, because dealTabbarLayout looks up the
        // section anchors that the tab scrolling measures.
        dealTabbarLayout();
    }

    /**
     * Does nothing until the hotel detail is loaded, since the nearby page needs the hotel's
     * latitude and longitude. It sends the same id, coordinates and model value as postNearbyData.
     */
    private void pageJumpNearbyActivity() {
        if (hotel == null) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("id", hotelId);
        b.putString("lat", hotel.getLatitude());
        b.putString("lng", hotel.getLongitude());
        b.putInt("model", 4);
        pageJumpResultActivity(this, NearbyActivity.class, b);
    }


    //点评
    @SuppressLint("HandlerLeak")
    Handler commentHandler =new Handler(){
        // Replaces the whole comment list with each reply, so a later reply overwrites an earlier
        // one instead of appending to it.
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 201){
                commentList= (List<Comment>) msg.obj;
                commentListAdapter.setmDatas(commentList);
                commentListAdapter.notifyDataSetChanged();
            }
        }
    };



    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Uses commonUtil created in initViews, so initViews must have run before this method.
        commonUtil.showProgressDialog("正在加载...");

        //获得起点
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation location) {
                lng1 = location.getLongitude();
                lat1 = location.getLatitude();
                locateSuccessed = true;
            }
        });


        userId = new UserSession(this).getUser().getId();
        // With no network, no room, detail or collection request is sent and mCollectionUtils
        // stays null, so the collection icon click returns without doing anything.
        if(NetUtil.checkNetWorkStatus(mContext)){
            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
            params.put("hotelId",hotelId);
            // The room list and the hotel detail are requested independently, so their replies can
            // arrive in either order. Each reply goes to its own handler.
            HttpUtils.postBean(HotelRoomJson.class, LYGApiUri.HOTEL_ROOM_TYPE, params, listhandler,commonUtil);

            // Unlike the other requests, the detail request passes the bare hotelId instead of a
            // params object.
            HttpUtils.postBean(Hotel.class, LYGApiUri.URL_HOTEL_DETAIL, hotelId, handler, commonUtil);

            //收藏
            mCollectionUtils = new CollectionUtils(this, hotelId, mCollectionIv);
            mCollectionUtils.queryIsCollection();
        }else{
            NetUtil.setNetwork(mContext);
        }

        //更多
        headMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a popup anchored on the "more" icon whose complaint entry opens the
                // complaint page. The hotel name is added only when the detail is already loaded.
                new PopTop.Builder(mContext).setView(headMoreIv).setPopTopOnClick(
                        new PopTop.PopTopOnClick() {
                            @Override
                            public void complaintOnclick() {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", hotelId);
                                if (HotelDetailActivity.this.hotel != null) {
                                    bundle.putString("name", HotelDetailActivity.this.hotel.getName());
                                }
                                HotelDetailActivity.this.pageJumpResultActivity(HotelDetailActivity.this, ComplaintActivity.class, bundle);
                            }
                        }
                ).show();
            }
        });

        //收藏操作
        mCollectionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCollectionUtils == null) {
                    return;
                }
                mCollectionUtils.doCollectionAction(4, 0);
            }
        });
    }

    /**
     * Finds the four section anchors (inline tab row, room types, comments, nearby) plus both tab
     * bars. Both bars receive the same four tabs in the same order, so a tab position means the
     * same section on either bar.
     */
    private void dealTabbarLayout() {
        taocan_ll = (LinearLayout) findViewById(R.id.taocan_ll);
        details_ll = (TextView) findViewById(R.id.details_ll);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        mDetailSrollView = (DetailScrollView)findViewById(R.id.detail_scrollView);
        mDetailSrollView.setmOnDetailScrollListener(this);
        mDetailTabBarTop = (TabLayout) findViewById(R.id.detail_tabBar_top);
        mTabViewLayout = (LinearLayout) findViewById(R.id.ll_tabView);
        mDetailTabBar = (TabLayout) findViewById(R.id.detail_tabBar);

        dealMainTabbarLayout();
        dealTopTabbarLayout();

    }

    private void dealMainTabbarLayout() {
        Log.i("tablayout","dealMainTabbarLayout()");
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("详情"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("房型"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("点评"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("推荐"));

        // Selecting an inline tab scrolls to its section and moves the pinned bar's indicator.
        // setScrollPosition only moves the indicator without selecting a tab, so the pinned bar's
        // own listener does not fire back.
        mDetailTabBar.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //滚动
                detailScrollTo(tab.getPosition());
                //同步Tab上的选中标签
                mDetailTabBarTop.setScrollPosition(tab.getPosition(),0f,true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void dealTopTabbarLayout() {
        Log.i("tablayout","dealTopTabbarLayout()");
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("详情"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("房型"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("点评"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("推荐"));
        // Mirror of the inline bar: a pinned tab scrolls to its section and moves the inline bar's
        // indicator to the same position.
        mDetailTabBarTop.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //滚动
                detailScrollTo(tab.getPosition());
                //同步Tab上的选中标签
                mDetailTabBar.setScrollPosition(tab.getPosition(),0f,true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 根据子布局在父布局中的位置将DetailScrollView滚动到对应的位置
     *
     * @param position 标签位置
     */
    private void detailScrollTo(final int position) {
        // The scroll runs 500 ms later on the UI thread, so the section tops are read when it
        // runs, not when the tab was tapped.
        mDetailSrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int addHeight;
                int toTop = 0;

                // Sections other than the first stop one pinned-bar height above their top, so the
                // heading lands just under the pinned bar. Example: room section top 1200 and bar
                // height 100 give smoothScrollTo(0, 1100). An unknown position leaves toTop at 0
                // and scrolls to the top.
                switch (position){
                    case 0:
                        toTop = mTabViewLayout.getTop();//详情的y轴位置
                        addHeight = 0;
                        break;
                    case 1:
                        toTop = taocan_ll.getTop();//房型的y轴位置
                        addHeight = mDetailTabBarTop.getMeasuredHeight();
                        break;
                    case 2:
                        toTop = ll_content.getTop();//点评的y轴位置
                        addHeight = mDetailTabBarTop.getMeasuredHeight();
                        break;
                    case 3:
                        toTop = nearby_layout.getTop();//推荐的y轴位置
                        addHeight = mDetailTabBarTop.getMeasuredHeight();
                        break;
                    default:
                        addHeight = 0;
                        break;
                }
                mDetailSrollView.smoothScrollTo(0,toTop - addHeight);
            }
        },500);
    }

    @Override
    public void onDetailScroll(int scrollY) {
        // The switch point is the inline tab row's top. Scrolling past it shows the pinned bar and
        // hides the inline row with INVISIBLE rather than GONE, so the row keeps its space, the
        // content below does not jump, and the section tops stay valid.
        int tabBarH = mTabViewLayout.getTop();

        // The scrollY > 0 test keeps the pinned bar hidden at the very top even when the inline
        // row's top is 0.
        if (scrollY > 0 && scrollY >= tabBarH) {
            if (mDetailTabBarTop.getVisibility() == View.GONE) {
                mDetailTabBarTop.setVisibility(View.VISIBLE);
            }

            if (mTabViewLayout.getVisibility() == View.VISIBLE) {
                mTabViewLayout.setVisibility(View.INVISIBLE);
            }

            //自动切换选中状态
            tabBarAntoSelected(scrollY);
        } else {
            if (mDetailTabBarTop.getVisibility() == View.VISIBLE) {
                mDetailTabBarTop.setVisibility(View.GONE);
            }

            if (mTabViewLayout.getVisibility() == View.INVISIBLE) {
                mTabViewLayout.setVisibility(View.VISIBLE);
                // When the inline row comes back, its indicator is reset to the first tab, since
                // the page is above every other section again.
                mDetailTabBar.setScrollPosition(0,0f,true);//主界面Tab恢复选中第一个
            }
        }
    }

    /**
     * 滚动时自动切换选中标签
     *
     * @param scrollY
     */
    private void tabBarAntoSelected(int scrollY) {
        // Each threshold is a section top minus the pinned-bar height, the same offset
        // detailScrollTo uses, so a tab-driven scroll lands exactly on its own threshold and
        // selects that tab. Example: bar height 100, room top 1200, comment top 2500: scrollY 1150
        // is at least 1100 but below 2400, so tab 1 is chosen.
        int height = mDetailTabBarTop.getMeasuredHeight();
        int seatTop = taocan_ll.getTop() - height;
        int detailTop = ll_content.getTop() - height;
        int foodTop = nearby_layout.getTop() - height;

        // Checked from the lowest section upward, so the deepest section already passed wins.
        if (scrollY >= foodTop) {
            mDetailTabBarTop.setScrollPosition(3,0f,true);
        } else if (scrollY >= detailTop) {
            mDetailTabBarTop.setScrollPosition(2,0f,true);
        } else if (scrollY >= seatTop) {
            mDetailTabBarTop.setScrollPosition(1,0f,true);
        } else {
            mDetailTabBarTop.setScrollPosition(0,0f,true);
        }
    }

    /**
     * Called only from the detail handler, after hotel is set. The null check covers any other
     * caller.
     */
    private void postNearbyData() {
        if(hotel == null){
            Log.i("postNearbyAmuseData", "event is null");
            return;
        }
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("id", hotelId);
        params.put("lat", hotel.getLatitude());
        params.put("lng", hotel.getLongitude());
        params.put("model", 4);

        HttpUtils.postListNormal(Nearby.class, LYGApiUri.URL_NEARBY_AMUSE, params, mNearbyHandler,commonUtil);
    }

    @SuppressLint("HandlerLeak")
    Handler listhandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(msg.what== 201){
                HotelRoomJson list= (HotelRoomJson) msg.obj;
                results = list.getRoomTypeList();
                if(adapter.getmDatas().size()!=0){
                    adapter.clear();
                }
                adapter.setmDatas(results);
                adapter.notifyDataSetChanged();
            }
        };
    };

    @SuppressLint("HandlerLeak")
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 201){
                hotel= (Hotel) msg.obj;
                fillDate();
                postNearbyData();
            }
        }
    };

    /**
     * Remains null until the first non-empty nearby reply creates it.
     */
    NearbyAdapter nearbyAdapter;

    /**
     * mTabViewLayout is the inline tab row inside the scroll content. mDetailTabBar is the tab bar
     * within it, and mDetailTabBarTop is the pinned copy shown once the inline row scrolls out of
     * view.
     */
    private LinearLayout mTabViewLayout;
    private TabLayout mDetailTabBar;
    private TabLayout mDetailTabBarTop;

    //周边推荐
    private NoScrollGridView mNearbyGv;
    @SuppressLint("HandlerLeak")
    Handler mNearbyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                List<Nearby> dortHomes = (List<Nearby>) msg.obj;
                // A null or empty reply leaves the grid as it was. A non-empty one gets a fresh
                // adapter each time.
                if (dortHomes != null && dortHomes.size() > 0) {
                    nearbyAdapter = new NearbyAdapter(mContext, R.layout.item_nearby);
                    mNearbyGv.setAdapter(nearbyAdapter);
                    nearbyAdapter.setmDatas(dortHomes);
                    nearbyAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.phone:
                commonUtil.callPhoneDialog(hotel.getMobile());
                break;
            case R.id.address:{
                // The route needs the hotel's coordinates and the user's location. Missing
                // coordinates return silently, while a missing location shows a toast.
                if(hotel == null){
                    return;
                }
                final String lat = hotel.getLatitude();
                final String lng = hotel.getLongitude();
                if(TextUtils.isEmpty(lat)||TextUtils.isEmpty(lng)){
                    return;
                }
                if(!locateSuccessed){
                    commonUtil.shortToast("定位失败");
                    return;
                }
                double lat2 = Double.parseDouble(lat);
                double lng2 = Double.parseDouble(lng);
                String name2 = hotel.getAddress();
                String name1 = "我的位置";
                // The destination city is a fixed string, not a value read from the hotel data.
                String city2 = "连云港";
                LocationHelper.openWebMap(this, lat1, lng1, name1, lat2, lng2, name2, city2);
                break;
            }
            case R.id.order:
                // Opens the order screen with only the hotel, without a room type, unlike the
                // per-room path in myhandler.
                Bundle b = new Bundle();
                b.putString("hotelId",hotelId);
                b.putString("hotelName", hotel.getName());
                b.putString("type","1");
                pageJumpResultActivity(this,OrderHotelActivity.class,b);
                break;
        }
    }

    /**
     * Fills the views from the loaded hotel. Optional text fields are set only when they are
     * non-empty, so blank fields keep the layout's default text.
     */
    private void fillDate() {
        tvName.setText(hotel.getName());
        tvHeadTitle.setText(hotel.getName());
        tvAddress.setText(hotel.getAddress());

        if(!TextUtils.isEmpty(hotel.getMobile())){
            // The mobile field can hold several numbers separated by commas, and each becomes its
            // own row that dials that number. Example: "111,222" gives two rows, "111" and "222".
            String[] ps = hotel.getMobile().split(",");
            List<String> phones = new ArrayList<String>();
            for (int i = 0; i < ps.length; i++) {
                phones.add(ps[i]);
            }
            phoneListAdapter.setmDatas(phones);
            phoneLv.setAdapter(phoneListAdapter);
            phoneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String phone = phoneListAdapter.getmDatas().get(position);
                    commonUtil.callPhoneDialog(phone);
                }
            });
        }

        backupTv.setText(hotel.getSummary());
        //酒店星级
        String starstr = hotel.getStar();
        // Star values "1" to "5" choose the matching image. Any other value, null included, falls
        // back to the five-star image.
        if("5".equals(starstr)){
            Iv.setImageResource(R.mipmap.star5);
        }else if("4".equals(starstr)){
            Iv.setImageResource(R.mipmap.star4);
        }else if("3".equals(starstr)){
            Iv.setImageResource(R.mipmap.star3);
        }else if("2".equals(starstr)){
            Iv.setImageResource(R.mipmap.star2);
        }else if("1".equals(starstr)){
            Iv.setImageResource(R.mipmap.star1);
        }else{
            Iv.setImageResource(R.mipmap.star5);
        }
        if(hotel.getType()!=null&&!hotel.getType().isEmpty()){
            typeTv.setText(hotel.getType());
        }
        if(hotel.getBusinessHour()!=null&&!hotel.getBusinessHour().isEmpty()){
            timeTv.setText(hotel.getBusinessHour());
        }
        if(hotel.getReserveFour()!=null&&!hotel.getReserveFour().isEmpty()){
            // The reservation notes are HTML, loaded with no base URL.
            noScrollWebView.loadDataWithBaseURL(null,hotel.getReserveFour(),"text/html","utf-8",null);
        }
        // Read here and consumed by fillBanner at the end of this method.
        bannerList = hotel.getResult_app();

        if(hotel.getResult_dnss()!=null&&!hotel.getResult_dnss().isEmpty()){
            ddssTv.setText(hotel.getResult_dnss());
        }
        if(hotel.getResult_kfss()!=null&&!hotel.getResult_kfss().isEmpty()){
            kfssTv.setText(hotel.getResult_kfss());
        }
        //图
        if(hotel.getImgList()!=null&&hotel.getImgList().size()>0){
            appDetailListAdapter.setmDatas(hotel.getImgList());
            applv.setAdapter(appDetailListAdapter);
        }
        fillBanner();
    }
    private void fillBanner() {
        // Builds one dot per banner image and selects the first one. The dot container is cleared
        // first, so a second call does not leave old dots behind.
        vpa= new ViewPagerAdapter(mContext,bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
        dotList= new ArrayList<ImageView>();
        dotLlyt.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView dotIv = new ImageView(mContext);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(5,5,5,5);
            dotIv.setLayoutParams(mLayoutParams);
            dotIv.setBackgroundResource(R.drawable.banner_dot_selector);

            if(i==0){
                dotIv.setSelected(true);
            }
            dotLlyt.addView(dotIv);
            dotList.add(dotIv);
        }
    }

    /**
     * Keeps the dots in step with the banner: the selected page's dot is highlighted and every
     * other dot is cleared.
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
            // Uses the same lock as ScrollTask, so a manual swipe and an automatic advance cannot
            // interleave their writes. After a swipe, the next automatic step continues from the
            // swiped page.
            synchronized (bannerVp) {
                currentItem = arg0;
            }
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
    public void onStart() {
        // A new executor is created on every onStart and shut down in onStop, which stops later
        // runs. The first tick comes after 1 second, then one every 6 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,TimeUnit.SECONDS);
        super.onStart();
    }
    @Override
    public void onStop() {
        scheduledExecutorService.shutdown();
        super.onStop();
    }
    // 广告自动轮播
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Written by the ScrollTask thread and by onPageSelected, and read on the main thread in handler2.
     */
    private int currentItem = 0;
    /**
     * Runs on the executor thread, so it only computes the next index and leaves the view update
     * to handler2 on the main thread.
     */
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (bannerVp) {
                // Returns while no dots exist yet, which is the case before the detail reply has
                // built the banner.
                if(dotList==null || dotList.size()==0){
                    return;
                }
                // Wraps back to the start. Example with 3 banners: 0, 1, 2, 0.
                currentItem = (currentItem + 1) % dotList.size();
                handler2.sendEmptyMessage(1);
            }
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what==1) {
                // setCurrentItem triggers onPageSelected, which writes the same index back and
                // updates the dots.
                bannerVp.setCurrentItem(currentItem);
            }
        }
    };




    /**
     * Shows one phone number per row. The list comes from the comma-separated mobile field.
     */
    class PhoneListAdapter extends CommonAdapter<String>{

        public PhoneListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, String item) {
            helper.setText(R.id.item_myphone, item);

        }
    }

    class HotelPicAdapter extends CommonAdapter<Image>{

        public HotelPicAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, Image item) {
            // Images without a URL are not bound.
            if(item.getUrl()!=null){
                helper.setImageResource(R.id.item_appdetail_img, item.getUrl());
            }
        }
    }


    class RoomTypeAdapter extends CommonAdapter2<HotelRoomJson.HotelRoom> {

        public RoomTypeAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, final HotelRoomJson.HotelRoom item,int position) {
            helper.setText(R.id.item_room_name,item.getName());
            if(item.getImageList()!= null&&item.getImageList().size()>0){
                helper.setImageResource(R.id.food_ac_iv,item.getImageList().get(0).getUrl());
            }else{
                helper.setImageResource(R.id.food_ac_iv,"");
            }
            if(item.getAppImg()!=null&&!item.getAppImg().isEmpty()){
                helper.setImageResource(R.id.food_ac_iv,item.getAppImg());
            }
            // The price is shown between a yuan sign and a per-room suffix, exactly as the server
            // sent it.
            helper.setText(R.id.item_room_price,"￥"+item.getPrice()+"元/间");
            final TextView tv = (TextView) helper.getView(R.id.item_order);
            // Status "0" hides the order button and marks the row sold out. Otherwise the button
            // records the room and asks the server whether it is still on sale, and the reply goes
            // to myhandler under ISXIAJIA.
            if("0".equals(item.getProdut_status())){
                tv.setVisibility(View.GONE);
                helper.setText(R.id.item_room_state,"售罄");
            }else{
                tv.setVisibility(View.VISIBLE);
                helper.setText(R.id.item_room_state,"");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myhotelroom = item;
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", item.getId());
                        params.put("type", "4");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler,ISXIAJIA,commonUtil);
                    }
                });
            }
            // Joins area, bed type and breakfast. Breakfast "1" shows two breakfasts, and "0" or
            // any other value shows none; an empty field adds nothing. Example: area "30", bed
            // "Queen", breakfast "1" gives "30㎡  Queen  双早".
            String summarystr="";
            if(item.getRoomArea()!=null&&!item.getRoomArea().isEmpty()){
                summarystr=summarystr + item.getRoomArea()+"㎡  ";
            }
            if(item.getBedtype()!=null&&!item.getBedtype().isEmpty()){
                summarystr=summarystr + item.getBedtype()+"  ";
            }
            if(item.getIfbreakfast()!=null&&!item.getIfbreakfast().isEmpty()){
                if("0".equals(item.getIfbreakfast())){
                    summarystr=summarystr + "无早";
                }else if("1".equals(item.getIfbreakfast())){
                    summarystr=summarystr + "双早";
                }else{
                    summarystr=summarystr + "无早";
                }
            }
            helper.setText(R.id.item_room_summary,summarystr);
        }
    }
}
