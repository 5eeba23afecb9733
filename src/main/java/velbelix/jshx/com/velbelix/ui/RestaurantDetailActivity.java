/*
 * Shows one restaurant's details, loaded by the "id" extra of the launching intent. initActivity
 * starts a device location request and a comment-list request, and, when the network is available,
 * a detail request and a favourite-status query. Results arrive on main-thread Handlers: the
 * detail handler fills the page through fillDate and only then requests nearby places, using
 * whatever coordinates the location callback has stored by then. Two tab bars hold the same four
 * tabs, one inline and one pinned at the top; each mirrors the other and scrolls the page to one
 * of four sections, while scroll events choose which bar is visible and which tab is marked. A
 * single-thread scheduled executor, started in onStart and shut down in onStop, advances the
 * banner pager through a Handler and shares currentItem with the page-change listener under a lock
 * on the pager.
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
import velbelix.jshx.com.velbelix.modle.FoodSet;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.Nearby;
import velbelix.jshx.com.velbelix.modle.Restaurant;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.tool.CollectionUtils;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.PopTop;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.adapter.AppDetailListAdapter;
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
import velbelix.jshx.com.velbelix.view.ScrollingTextView;

/**
 * DetailScrollView reports its vertical offset to onDetailScroll through this listener; the back
 * button, address row and connection row send clicks to this class's onClick.
 */
public class RestaurantDetailActivity extends BaseActivity implements DetailScrollView.OnDetailScrollListener {

    private ImageView ivHeadBack;
    private ScrollingTextView tvHeadTitle;
    private ImageView mCollectionIv;
    private ImageView headMoreIv;
    /**
     * Taken from the intent's "id" extra, or empty when there are no extras; sent with the detail,
     * comment, nearby, complaint and favourite calls.
     */
    private String restaurantId;
    private LinearLayout containerAll;
    private LinearLayout containerAddress;
    private LinearLayout containerDescription;
    private LinearLayout containerFoodSet;
    private LinearLayout containerConnection;
    private NoScrollListView appLv;
    private NoScrollListView phoneLv;
    private TextView contactTv;
    private TextView timeTv;
    private TextView priceTv;
    private PhoneListAdapter phoneListAdapter;
    private AppDetailListAdapter appDetailListAdapter;
    private FoodSetListAdapter foodSetListAdapter;
    /**
     * Null until the detail handler receives a result; click handlers that read it must check for
     * null first.
     */
    private Restaurant restaurant;
    private TextView tvAddress;
    private TextView detailTv;
    private TextView myName;
    private TextView jcfwTv;
    private TextView zwfwTv;
    private TextView zzfwTv;
    private TextView yyTv;
    private TextView dwTv;
    private TextView bjTv;
    private TextView dbTv;
    private TextView yhyzTv;
    private TextView bcsmTv;
    private ViewPagerAdapter vpa;
    private InsideViewPager bannerVp;
    private LinearLayout dotLlyt;
    /**
     * One indicator dot per banner image, rebuilt by fillBanner; null until then, and ScrollTask
     * checks for that before advancing.
     */
    private List<ImageView> dotList;
    /**
     * Created only when the nearby request returns a non-empty list.
     */
    NearbyAdapter nearbyAdapter;
    private RelativeLayout nearby_layout;
    private String userId;
    /**
     * Device coordinates written by the location callback; they stay 0.0 until it fires, and
     * pageJumpNearbyActivity and postNearbyData send them as strings either way.
     */
    private double lat1;
    private double lng1;
    private CommonUtil commonUtil;
    /**
     * Set once a location arrives; the address click will not open the map while it is false.
     */
    private boolean locateSuccessed = false;

    /**
     * Only created when the network check passes, so the favourite click listener must handle
     * null.
     */
    private CollectionUtils mCollectionUtils;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_restaurant_detail);
    }

    @Override
    protected void initViews() {
        ivHeadBack = (ImageView) findViewById(R.id.head_back);
        tvHeadTitle = (ScrollingTextView) findViewById(R.id.head_title);
        mCollectionIv = (ImageView) findViewById(R.id.head_add);
        headMoreIv = (ImageView) findViewById(R.id.head_more);
        // The more button opens a PopTop anchored on itself; its complaint action passes the id
        // and, if details are loaded, the restaurant name to ComplaintActivity.
        headMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopTop.Builder(mContext).setView(headMoreIv).setPopTopOnClick(new PopTop.PopTopOnClick() {
                    @Override
                    public void complaintOnclick() {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", restaurantId);
                        if (restaurant != null) {
                            bundle.putString("name", restaurant.getName());
                        }
                        pageJumpResultActivity(RestaurantDetailActivity.this, ComplaintActivity.class, bundle);
                    }
                }).show();
            }
        });
        containerAll = (LinearLayout) findViewById(R.id.all_container);
        containerAddress = (LinearLayout) findViewById(R.id.address_container);
        containerDescription = (LinearLayout) findViewById(R.id.description_container);
        containerFoodSet = (LinearLayout) findViewById(R.id.food_set_container);
        containerConnection = (LinearLayout) findViewById(R.id.connection_container);
        contactTv = findViewById(R.id.person_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        appLv = (NoScrollListView) findViewById(R.id.app_lv);
        appDetailListAdapter = new AppDetailListAdapter(this, R.layout.item_appdetail_pic);
        phoneLv = (NoScrollListView) findViewById(R.id.phone_lv);
        phoneListAdapter = new PhoneListAdapter(this, R.layout.item_myphone);
        tvAddress = (TextView) findViewById(R.id.address);
        detailTv = (TextView) findViewById(R.id.detail_tv);
        myName = (TextView) findViewById(R.id.my_name);
        jcfwTv = (TextView) findViewById(R.id.jcfu_tv);
        zwfwTv = (TextView) findViewById(R.id.zwfw_tv);
        zzfwTv = (TextView) findViewById(R.id.zzfw_tv);
        yyTv = (TextView) findViewById(R.id.yy_tv);
        dwTv = (TextView) findViewById(R.id.dw_tv);
        bjTv = (TextView) findViewById(R.id.bj_tv);
        dbTv = (TextView) findViewById(R.id.db_tv);
        yhyzTv = (TextView) findViewById(R.id.yhyz_tv);
        bcsmTv = (TextView) findViewById(R.id.bcsm_tv);
        lvFoodSet = (NoScrollListView) findViewById(R.id.food_set_listView);
        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
        // This class's switch in onClick has no case for the connection row, so any handling of
        // that row comes from super.onClick.
        ivHeadBack.setOnClickListener(this);
        tvHeadTitle.setText("餐馆");
        // Shown by default; fillDate hides it again when the restaurant has no food sets.
        containerFoodSet.setVisibility(View.VISIBLE);
        containerAddress.setOnClickListener(this);
        containerConnection.setOnClickListener(this);
        mNearbyGv = (NoScrollGridView) findViewById(R.id.nearby_gv);
        // Opens another instance of this activity for the tapped nearby item; the grid has an
        // adapter, and so cells to tap, only after nearbyAdapter has been created.
        mNearbyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", nearbyAdapter.getmDatas().get(position).getId());
                pageJumpResultActivity(RestaurantDetailActivity.this, RestaurantDetailActivity.class, bundle);
            }
        });
        nearby_layout = findViewById(R.id.nearby_layout);
        nearby_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageJumpNearbyActivity();
            }
        });

        dealTabbarLayout();
    }

    /**
     * The pinned copy of the tab bar, visible only while the inline bar has scrolled past the top
     * of the page.
     */
    private TabLayout mDetailTabBarTop;
    private TabLayout mDetailTabBar;
    /**
     * Holds the inline tab bar; its top edge is both the threshold for switching bars and the
     * scroll target of the first tab.
     */
    private LinearLayout mTabViewLayout;
    private LinearLayout tabOne_ll;
    private LinearLayout details_ll;
    private LinearLayout ll_content;
    private DetailScrollView mDetailSrollView;

    /**
     * Finds the scroll view and tab views, registers this activity for scroll events, then fills
     * both bars with the same tabs in the same order so that positions mean the same thing in
     * each.
     */
    private void dealTabbarLayout() {
        tabOne_ll = (LinearLayout) this.findViewById(R.id.tabOne_ll);
        details_ll = (LinearLayout) this.findViewById(R.id.details_ll);
        ll_content = (LinearLayout) this.findViewById(R.id.ll_content);
        mDetailSrollView = (DetailScrollView) this.findViewById(R.id.detail_scrollView);
        mDetailSrollView.setmOnDetailScrollListener(this);
        mDetailTabBarTop = (TabLayout) this.findViewById(R.id.detail_tabBar_top);
        mTabViewLayout = (LinearLayout) this.findViewById(R.id.ll_tabView);
        mDetailTabBar = (TabLayout) this.findViewById(R.id.detail_tabBar);
        dealMainTabbarLayout();
        dealTopTabbarLayout();
    }

    private void dealMainTabbarLayout() {
        Log.i("tablayout", "event dealMainTabbarLayout()");
        // Positions 0 to 3 map to the tab bar holder, details_ll, ll_content and nearby_layout in
        // both detailScrollTo and tabBarAntoSelected, so adding or reordering tabs means updating
        // both of those switches.
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("详情"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("套餐"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("点评"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("推荐"));
        mDetailTabBar.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls the page to the section for the chosen position.
                detailScrollTo(tab.getPosition());
                // Keep the pinned top tab bar on the same tab
                mDetailTabBarTop.setScrollPosition(tab.getPosition(), 0, true);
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
        Log.i("tablayout", "event dealTopTabbarLayout()");
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("详情"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("套餐"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("点评"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("推荐"));
        // Same listener shape as the inline bar, with the roles of the two bars swapped.
        mDetailTabBarTop.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                detailScrollTo(tab.getPosition());
                // setScrollPosition only moves the other bar's indicator and does not select its
                // tab, so the other bar's listener is not fired and the two bars do not trigger
                // each other in a loop.
                mDetailTabBar.setScrollPosition(tab.getPosition(), 0, true);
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
     * Scrolls after a 500 ms delay and reads each section's top when the delay ends, so it uses
     * the laid-out positions. For positions 1 to 3 the pinned bar's measured height is subtracted
     * so the section starts just below it: a section top of 1200 with a bar height of 120 scrolls
     * to 1080. Position 0 scrolls to the inline bar's top with no offset, and any other value
     * leaves top at 0 and scrolls to the start of the page.
     */
    private void detailScrollTo(final int position) {
        mDetailSrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int top = 0;
                int abts = 0;
                switch (position) {
                    case 0:
                        top = mTabViewLayout.getTop();
                        abts = 0;
                        break;
                    case 1:
                        top = details_ll.getTop();
                        abts = mDetailTabBarTop.getMeasuredHeight();
                        break;
                    case 2:
                        top = ll_content.getTop();
                        abts = mDetailTabBarTop.getMeasuredHeight();
                        break;
                    case 3:
                        top = nearby_layout.getTop();
                        abts = mDetailTabBarTop.getMeasuredHeight();
                        break;
                }

                mDetailSrollView.smoothScrollTo(0, top - abts);
            }
        }, 500);

    }

    @Override
    public void onDetailScroll(int y) {
        // Once the scroll offset reaches the inline bar's top, that bar is at the upper edge of
        // the visible area and the pinned bar takes over.
        final int tabViewH = mTabViewLayout.getTop();
        if (y > 0 && y >= tabViewH) {  //the top TabBar is hiden and the main TabBar is will hide,show the top TabBar
            if (mDetailTabBarTop.getVisibility() == View.GONE) {
                mDetailTabBarTop.setVisibility(View.VISIBLE);
            }
            if (mTabViewLayout.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the holder's space, so the content below does
                // not shift and the section tops used for tab selection stay where they were.
                mTabViewLayout.setVisibility(View.INVISIBLE);
            }

            // Tab selection follows the scroll position only while the pinned bar is showing.
            tabBarAntoSelected(y);

        } else {  //the top TabBar is will show and the main TabBar is showing,hide the top TabBar
            if (mDetailTabBarTop.getVisibility() == View.VISIBLE) {
                mDetailTabBarTop.setVisibility(View.GONE);
            }
            if (mTabViewLayout.getVisibility() == View.INVISIBLE) {
                mTabViewLayout.setVisibility(View.VISIBLE);
                // Runs only when switching back from the pinned state, and it resets the inline
                // indicator to the first tab.
                mDetailTabBar.setScrollPosition(0, 0, true);
            }
        }
    }

    /**
     * Section index from the previous scroll event; the lock below is cleared only when the index
     * changes, so the pinned bar is updated once per section change and not on every scroll event.
     */
    private int lastTagIndex = 0;
    private boolean content2NavigateFlagInnerLock = true;

    /**
     * Picks the last section whose top, minus the pinned bar height, the offset has reached,
     * checking from the bottom section upwards. With a bar height of 100 and tops of 800, 1500 and
     * 2400, the thresholds are 700, 1400 and 2300, so an offset of 1450 gives index 2.
     */
    private void tabBarAntoSelected(int y) {
        int abb = mDetailTabBarTop.getMeasuredHeight();
        int content2Top = details_ll.getTop();
        content2Top = content2Top - abb;

        int content3Top = ll_content.getTop();
        content3Top = content3Top - abb;

        int nearbyTop = nearby_layout.getTop();
        nearbyTop = nearbyTop - abb;

        if (y >= nearbyTop) {
            refreshContent2NavigationFlag(3);
        } else if (y >= content3Top) {
            refreshContent2NavigationFlag(2);
        } else if (y >= content2Top) {
            refreshContent2NavigationFlag(1);
        } else {
            refreshContent2NavigationFlag(0);
        }
    }

    /**
     * Moves the pinned indicator only when the index differs from the previous call. Repeated
     * calls with the same index find the lock still set and do nothing, including the very first
     * call with 0.
     */
    private void refreshContent2NavigationFlag(final int tagIndex) {
        if (this.lastTagIndex != tagIndex) {
            content2NavigateFlagInnerLock = false;
        }
        if (!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true;
            mDetailTabBarTop.setScrollPosition(tagIndex, 0, true);
        }
        this.lastTagIndex = tagIndex;
    }

    /**
     * The extras match the parameters postNearbyData sends, with the device coordinates as
     * strings.
     */
    private void pageJumpNearbyActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("id", restaurantId);
        bundle.putString("lat", lat1 + "");
        bundle.putString("lng", lng1 + "");
        bundle.putInt("model", 2);
        pageJumpResultActivity(this, NearbyActivity.class, bundle);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // postNearbyData reads lat1 and lng1 without waiting for this callback, so the nearby
        // request carries 0.0 coordinates if the detail response arrives first.
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                lng1 = bdLocation.getLongitude();
                lat1 = bdLocation.getLatitude();
                locateSuccessed = true;
            }
        });
        commonUtil = new CommonUtil(mContext);
        // commonUtil is handed to each request below along with this progress dialog.
        commonUtil.showProgressDialog("正在加载...");
        userId = new UserSession(this).getUser().getId();
        Bundle bundle = getIntent().getExtras();
        // Without extras the id is empty, and the requests below are still sent with it.
        if (bundle == null) {
            restaurantId = "";
        } else {
            restaurantId = bundle.getString("id");
        }
        lvComment = (NoScrollListView) findViewById(R.id.pl_lv);
        commentListAdapter = new CommentListAdapter(mContext, R.layout.item_comment);
        lvComment.setAdapter(commentListAdapter);
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("objectId", restaurantId);
                bundle.putString("module", "2");
                pageJumpResultActivity(RestaurantDetailActivity.this, CommentListActivity.class, bundle);
            }
        });
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("objectId", restaurantId);
        params.put("module", "2");
        // The comment request goes out before the network check and whatever its result; only the
        // detail request and the favourite query depend on the check.
        HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST, params, commentHandler, commonUtil);
        if (!NetUtil.checkNetWorkStatus(mContext)) {
            // With no network, restaurant stays null and mCollectionUtils is never created, so the
            // click handlers have to cope with both being null.
            NetUtil.setNetwork(mContext);
        } else {
            // The result is delivered to handler, which fills the page and then triggers the
            // nearby request.
            HttpUtils.postBean(Restaurant.class, LYGApiUri.URL_RESTAURANT_DETAIL, restaurantId, handler, commonUtil);
            mCollectionUtils = new CollectionUtils(this, restaurantId, mCollectionIv);
            mCollectionUtils.queryIsCollection();
        }
        mCollectionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not created when there was no network at start
                if (mCollectionUtils == null) {
                    return;
                }
                mCollectionUtils.doCollectionAction(2, 0);
            }
        });
    }

    /**
     * Called from the detail handler once the details are shown; the result goes to
     * mNearbyHandler.
     */
    private void postNearbyData() {
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("id", restaurantId);
        params.put("lat", lat1 + "");
        params.put("lng", lng1 + "");
        params.put("model", 2);
        HttpUtils.postListNormal(Nearby.class, LYGApiUri.URL_NEARBY_AMUSE, params, mNearbyHandler, commonUtil);
    }

    /**
     * Copies the loaded restaurant into the views and requires restaurant to be non-null. Text
     * fields are set only when the value is neither null nor empty, so the layout's default text
     * stays otherwise; package images, food sets, phone numbers and the banner are then filled in
     * that order.
     */
    protected void fillDate() {
        tvHeadTitle.setText(restaurant.getName());
        myName.setText(restaurant.getName());
        tvAddress.setText(restaurant.getAddress());
        if (restaurant.getContact() != null && !restaurant.getContact().isEmpty()) {
            contactTv.setText(restaurant.getContact());
        }
        if (restaurant.getBusinessHour() != null && !restaurant.getBusinessHour().isEmpty()) {
            timeTv.setText(restaurant.getBusinessHour());
        }
        if (restaurant.getCost() != null && !restaurant.getCost().isEmpty()) {
            priceTv.setText("人均" + restaurant.getCost() + "/人");
        }
        if (restaurant.getContent() != null && !restaurant.getContent().isEmpty()) {
            detailTv.setText(restaurant.getContent());
        }
        if (restaurant.getBasicServices() != null && !restaurant.getBasicServices().isEmpty()) {
            jcfwTv.setText(restaurant.getBasicServices());
        }
        if (restaurant.getSeatServices() != null && !restaurant.getSeatServices().isEmpty()) {
            zwfwTv.setText(restaurant.getSeatServices());
        }
        if (restaurant.getValueAddedServices() != null && !restaurant.getValueAddedServices().isEmpty()) {
            zzfwTv.setText(restaurant.getValueAddedServices());
        }
        if (restaurant.getReservation() != null && !restaurant.getReservation().isEmpty()) {
            yyTv.setText(restaurant.getReservation());
        }
        if (restaurant.getAllele() != null && !restaurant.getAllele().isEmpty()) {
            dwTv.setText(restaurant.getAllele());
        }
        if (restaurant.getPrivateRoom() != null && !restaurant.getPrivateRoom().isEmpty()) {
            bjTv.setText(restaurant.getPrivateRoom());
        }
        if (restaurant.getBale() != null && !restaurant.getBale().isEmpty()) {
            dbTv.setText(restaurant.getBale());
        }
        if (restaurant.getPreferentailPrinciple() != null && !restaurant.getPreferentailPrinciple().isEmpty()) {
            yhyzTv.setText(restaurant.getPreferentailPrinciple());
        }
        if (restaurant.getAdditionalInfo() != null && !restaurant.getAdditionalInfo().isEmpty()) {
            bcsmTv.setText(restaurant.getAdditionalInfo());
        }
        // The image list gets its adapter only when there are images to show.
        if (restaurant.getTcImgList() != null && restaurant.getTcImgList().size() > 0) {
            appDetailListAdapter.setmDatas(restaurant.getTcImgList());
            appLv.setAdapter(appDetailListAdapter);
        }
        // Kept in foodSetList for the adapter; a null or empty list hides the whole food-set
        // section.
        foodSetList = restaurant.getFoodSet();
        if (foodSetList != null && foodSetList.size() > 0) {
            fillFoodSet();
        } else {
            containerFoodSet.setVisibility(View.GONE);
        }

        // The mobile field holds comma-separated numbers, and each becomes one row: "111,222"
        // gives two rows. String.split drops trailing empty strings, so a trailing comma adds no
        // row. Tapping a row opens a call dialog for that number.
        if (!TextUtils.isEmpty(restaurant.getMobile())) {
            String[] arr = restaurant.getMobile().split(",");
            List<String> phones = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                phones.add(arr[i]);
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

        // A missing banner list becomes an empty one, so fillBanner creates no dots and the
        // auto-scroll task stays idle.
        bannerList = restaurant.getLbImgList();
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        fillBanner();

    }

    /**
     * Each tap opens RestaurantTicketDetailActivity with that set's name, its id and the type "1".
     */
    private void fillFoodSet() {
        foodSetListAdapter = new FoodSetListAdapter(this, R.layout.item_food_set);
        foodSetListAdapter.setmDatas(foodSetList);
        lvFoodSet.setAdapter(foodSetListAdapter);
        lvFoodSet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("name", foodSetListAdapter.getmDatas().get(position).getTeambuyname());
                bundle.putString("id", foodSetListAdapter.getmDatas().get(position).getId());
                bundle.putString("type", "1");
                pageJumpResultActivity(RestaurantDetailActivity.this, RestaurantTicketDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Builds the pager adapter and one dot per image, with the first dot selected. removeAllViews
     * clears dots left by an earlier call, and dotList is replaced by a new list, which ScrollTask
     * and the page listener then read.
     */
    private void fillBanner() {
        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
        dotList = new ArrayList<>();
        dotLlyt.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView dotImg = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            layoutParams.setMargins(5, 5, 5, 5);
            dotImg.setLayoutParams(layoutParams);
            dotImg.setBackgroundResource(R.drawable.banner_dot_selector);
            if (i == 0) {
                dotImg.setSelected(true);
            }
            dotLlyt.addView(dotImg);
            dotList.add(dotImg);
        }
    }


    @Override
    public void onStart() {
        // A new executor is created on every start because one that was shut down in onStop cannot
        // take new tasks; the first tick comes after 1 second, then one every 6 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6, TimeUnit.SECONDS);
        super.onStart();
    }


    @Override
    public void onStop() {

        // shutdown stops further ticks, but a message already posted to handler2 can still be
        // delivered.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
            // Opens a map route from the device location to the restaurant, whose coordinates
            // arrive as strings and are parsed here; empty coordinates end the click silently, and
            // a missing device fix shows a toast instead.
            case R.id.address_container:
                // Details have not been loaded (e.g. no network)
                if (restaurant == null) {
                    return;
                }
                String lat = restaurant.getLatitude();
                String lng = restaurant.getLongitude();
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                    return;
                }
                if (!locateSuccessed) {
                    commonUtil.shortToast("定位失败");
                    return;
                }
                LocationHelper.openWebMap(RestaurantDetailActivity.this, lat1, lng1,
                        "我的位置", Double.parseDouble(lat), Double.parseDouble(lng), restaurant.getAddress(), "南京");
                break;
            default:
                break;
        }
    }

    /**
     * Created during construction, so it runs on the main thread and may update the list. Only a
     * message whose what is 201 is handled, and its obj is cast to a list of Comment.
     */
    @SuppressLint("HandlerLeak")
    Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    commentList = (List<Comment>) msg.obj;
                    commentListAdapter.setmDatas(commentList);
                    commentListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    restaurant = (Restaurant) msg.obj;
                    fillDate();
                    postNearbyData();
                    break;
                default:
                    break;
            }
        }
    };


    @SuppressLint("HandlerLeak")
    Handler mNearbyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    List<Nearby> recommedDatas = (List<Nearby>) msg.obj;
                    if (recommedDatas != null && recommedDatas.size() > 0) {
                        Log.d("nearby", "nearbyList size is ---> " + recommedDatas.size());
                        nearbyAdapter = new NearbyAdapter(mContext, R.layout.item_nearby);
                        mNearbyGv.setAdapter(nearbyAdapter);
                        if (recommedDatas.size() > 4) {
                            List<Nearby> data = new ArrayList<Nearby>();
                            for (int i = 0; i < 4; i++) {
                                data.add(recommedDatas.get(i));
                            }
                            nearbyAdapter.setmDatas(data);
                        } else {
                            nearbyAdapter.setmDatas(recommedDatas);
                        }
                        nearbyAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds each phone string to the row's text view.
     */
    class PhoneListAdapter extends CommonAdapter<String> {

        public PhoneListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String s) {
            holder.setText(R.id.item_myphone, s);
        }
    }

    /**
     * convert sets the image twice when both paths are present, so the app image replaces the
     * general image path; when neither is present, an empty path is passed.
     */
    class FoodSetListAdapter extends CommonAdapter<FoodSet> {

        public FoodSetListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FoodSet foodSet) {
            if (foodSet.getImgPath() != null && !foodSet.getImgPath().isEmpty()) {
                holder.setImageResource(R.id.item_food_set_img, foodSet.getImgPath());
            } else {
                holder.setImageResource(R.id.item_food_set_img, "");
            }
            if (foodSet.getAppImg() != null && !foodSet.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_food_set_img, foodSet.getAppImg());
            }
            holder.setText(R.id.item_food_set_title, foodSet.getTeambuyname());
            holder.setText(R.id.item_food_set_price, "￥" + foodSet.getPrice());
            holder.setText(R.id.item_state, "已售 " + foodSet.getSalesVolume());
        }
    }

    /**
     * Written by the executor thread in ScrollTask and by the main thread in the page listener,
     * both inside a lock on bannerVp.
     */
    private int currentItem = 0;
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Runs on the executor thread, so it only computes the next index and posts a message, and
     * handler2 moves the pager on the main thread. With 3 dots, index 2 wraps to (2 + 1) % 3 = 0.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (bannerVp) {
                if (dotList != null && dotList.size() != 0) {// 非空时进行轮播
                    currentItem = (currentItem + 1) % dotList.size();// 求出当前轮播位置，页的总数作为模
                    handler2.sendEmptyMessage(1);// 展现下一页面
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                bannerVp.setCurrentItem(currentItem);//移动至当前面
            }
        }
    };

    /**
     * Keeps currentItem and the dots in step with the shown page, including manual swipes, so the
     * next automatic step continues from the page the user left.
     */
    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {// 焦点背景
            synchronized (bannerVp) {
                currentItem = position;
            }
            // Exactly one dot ends up selected, the one matching the new page.
            for (int i = 0; i < dotList.size(); i++) {
                if (i == position) {
                    dotList.get(i).setSelected(true);
                } else {
                    dotList.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Starts empty and is replaced in fillDate by the restaurant's banner images.
     */
    private List<Image> bannerList = new ArrayList<>();

    private List<Comment> commentList = new ArrayList<>();

    private NoScrollListView lvComment;
    private CommentListAdapter commentListAdapter;
    /**
     * Set by fillDate from the restaurant; it may be null when the restaurant has no food sets.
     */
    private List<FoodSet> foodSetList;
    private NoScrollListView lvFoodSet;
    private NoScrollGridView mNearbyGv;
}
