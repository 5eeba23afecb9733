/*
 * Shows the detail screen for the event named by the "id" intent extra. It requests the event, its
 * comments and its tickets over HTTP, and each reply reaches its own main-thread Handler, which
 * fills the matching views. The event reply also fills the header, phone list, pictures and
 * banner, and then starts the nearby request, because that request needs the event's coordinates.
 * Two matching four-tab bars, one inline and one pinned at the top, stay in sync: picking a tab
 * scrolls to its section, and scrolling swaps the visible bar and highlights the current section.
 * Booking a ticket first asks the server whether it is still on sale.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Event;
import velbelix.jshx.com.velbelix.modle.EventTicket;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.Nearby;
import velbelix.jshx.com.velbelix.tool.CollectionUtils;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.CommonAdapter2;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.PopTop;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.adapter.AppDetailListAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.CommentListAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.NearbyAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.DetailScrollView;
import velbelix.jshx.com.velbelix.view.NoScrollGridView;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.banner.Banner;
import velbelix.jshx.com.velbelix.view.banner.Transformer;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

public class EventDetailActivity extends BaseActivity implements DetailScrollView.OnDetailScrollListener  {
    private ImageView backIcon;
    private ImageView mCollectionIv;        //收藏
    private ImageView headMoreIv;
    private TextView titleTv;

    private TextView priceTv;
    private TextView yudingTv;
    private TextView jichuTv;
    private TextView timeTv;
    private TextView detailTv;
    private TextView nameTv;
    private LinearLayout tabOne_ll;
    private NoScrollListView noScrollListView;  //订单列表
    private NoScrollListView phoneLv;   //电话列表
    private NoScrollListView appLv; //详细图片
    private NoScrollListView commentListView; //评论
    private TextView tvAddress;     //地址
    private AppDetailListAdapter appDetailListAdapter;
    private PhoneListAdapter phoneListAdapter;
    private CommentListAdapter commentListAdapter;
    private EventTicketAdapter ticketAdapter;

    private Banner banner2; //图片
    private List<Image> bannerList = new ArrayList<>();
    private List<Comment> commentList = new ArrayList<>();
    private List<EventTicket> eventTicketList = new ArrayList<>();;

    private Event event;
    private String eventId;
    /**
     * Ticket whose order button was tapped last; myhandler reads it when the on-sale reply
     * arrives, so it must be set before that request is sent.
     */
    private EventTicket myeventticket;

    private DetailScrollView mDetailSrollView;
    private LinearLayout details_ll;
    private LinearLayout ll_content;

    private TabLayout mDetailTabBarTop;
    private LinearLayout mTabViewLayout;
    private TabLayout mDetailTabBar;

    /**
     * Section index (0 to 3) computed from the last scroll event; refreshContent2NavigationFlag
     * compares against it to detect a section change.
     */
    private int lastTagIndex = 0;
    /**
     * True while the top bar already shows lastTagIndex; a section change clears it so that the
     * indicator is moved exactly once for that change.
     */
    private boolean content2NavigateFlagInnerLock = true;

    private RelativeLayout nearby_layout;
    private NoScrollGridView mNearbyGv;
    /**
     * Created only when a non-empty nearby list arrives, so until then the grid has no adapter and
     * this field is null.
     */
    NearbyAdapter nearbyAdapter;
    /**
     * 收藏
     */
    private CollectionUtils mCollectionUtils;
    private CommonUtil commonUtil;
    /**
     * What-code given to HttpUtils.postJson for the on-sale check, so that myhandler can recognise
     * that reply.
     */
    private static final int ISXIAJIA = 108;
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            // A "true" result opens the order screen for myeventticket with type "1" and the event
            // name when loaded; any other result shows a toast and closes this screen.
            if (msg.what == ISXIAJIA) {
                JsonBean resultBean = (JsonBean) msg.obj;
                if ("true".equals(resultBean.getResult())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ticketid", myeventticket.getId());
                    if (event != null) {
                        bundle.putString("casinoname", event.getName());
                    }
                    bundle.putString("type","1");
                    pageJumpResultActivity(mContext, OrderEventTicketActivity.class, bundle);
                }else {
                    commonUtil.shortToast("该产品已下架,不能购买");
                    finish();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what-code 201 is handled; the received list replaces commentList and becomes
            // the adapter's data.
            if (msg.what == 201) {
                commentList = (List<Comment>) msg.obj;
                commentListAdapter.setmDatas(commentList);
                commentListAdapter.notifyDataSetChanged();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler eventTicketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                eventTicketList = (List<EventTicket>) msg.obj;
                ticketAdapter.setmDatas(eventTicketList);
                ticketAdapter.notifyDataSetChanged();
            }
        }
    };



    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The order matters: event is assigned first because fillDate, fillBanner and
            // postNearbyData all read it, and bannerList is taken from the event's carousel image
            // list before fillBanner loops over it.
            if (msg.what == 201) {
                event = (Event) msg.obj;
                bannerList = event.getImgList_lbt();
                fillDate();
                fillBanner();
                postNearbyData();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mNearbyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                List<Nearby> nearbyList = (List<Nearby>) msg.obj;
                // A null or empty list leaves the grid as it was; for example, a list of 7 places
                // is cut to its first 4, and a list of 3 is shown whole.
                if(nearbyList!=null && nearbyList.size()>0){
                    Log.d("nearby", "nearbyList size is ---> " + nearbyList.size());
                    // A new adapter is built on every reply, and the grid's item click handler
                    // reads the data of whichever adapter was set last.
                    nearbyAdapter =new NearbyAdapter(mContext, R.layout.item_nearby);
                    mNearbyGv.setAdapter(nearbyAdapter);
                    // 最多显示4条
                    if(nearbyList.size()>4){
                        List<Nearby> list=new ArrayList<>();
                        for (int i=0;i<4;i++){
                            list.add(nearbyList.get(i));
                        }
                        nearbyAdapter.setmDatas(list);
                    }else {
                        nearbyAdapter.setmDatas(nearbyList);
                    }
                    nearbyAdapter.notifyDataSetChanged();
                }

            }
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_event_detail);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras give an empty id, while extras without an "id" key give null; either
        // value is sent as-is in every request below.
        eventId = bundle == null ? "" : bundle.getString("id");
        commonUtil = new CommonUtil(mContext);
        // The same commonUtil instance is passed to each HttpUtils request in initActivity and
        // postNearbyData.
        commonUtil.showProgressDialog("正在加载...");
        backIcon = (ImageView) findViewById(R.id.head_back);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.head_title);
        mCollectionIv = (ImageView) findViewById(R.id.head_add);
        headMoreIv= (ImageView) findViewById(R.id.head_more);
        headMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "more" popup offers a complaint entry that opens the complaint screen with
                // this event's id and, once the event has loaded, its name.
                new PopTop.Builder(mContext).setView(headMoreIv).setPopTopOnClick(new PopTop.PopTopOnClick() {
                    @Override
                    public void complaintOnclick() {
                        Bundle bundle=new Bundle();
                        bundle.putString("id",eventId);
                        if(event!=null){
                            bundle.putString("name",event.getName());
                        }
                        pageJumpResultActivity(EventDetailActivity.this,ComplaintActivity.class,bundle);
                    }
                }).show();
            }
        });
        banner2=(Banner)findViewById(R.id.banner2);
        nameTv=(TextView)findViewById(R.id.my_title);
        detailTv =(TextView)findViewById(R.id.detail_tv);
        timeTv = (TextView)findViewById(R.id.time_tv);
        priceTv=(TextView)findViewById(R.id.price_tv);
        yudingTv=(TextView)findViewById(R.id.yuding_tv);
        jichuTv=(TextView)findViewById(R.id.jichu_tv);
        phoneLv=(NoScrollListView) findViewById(R.id.phone_lv);
        phoneListAdapter=new PhoneListAdapter(EventDetailActivity.this,R.layout.item_myphone);
        appLv=(NoScrollListView)findViewById(R.id.app_lv);
        appDetailListAdapter=new AppDetailListAdapter(EventDetailActivity.this, R.layout.item_appdetail_pic);
        tvAddress=(TextView)findViewById(R.id.address);
        commentListView =(NoScrollListView)findViewById(R.id.pl_lv);
        commentListAdapter = new CommentListAdapter(mContext,R.layout.item_comment);
        commentListView.setAdapter(commentListAdapter);
        // Opens the full comment list for this event; module "5" matches the module sent with the
        // comment request in initActivity.
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("objectId",eventId);
                bundle.putString("module","5");
                pageJumpResultActivity(EventDetailActivity.this,CommentListActivity.class,bundle);
            }
        });
        noScrollListView = (NoScrollListView) findViewById(R.id.order_listView) ;
        ticketAdapter = new EventTicketAdapter(this,R.layout.item_event_detail_type);
        noScrollListView.setAdapter(ticketAdapter);
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes the adapter's current data, so the list on screen and
                // the adapter data must be the same list.
                EventTicket eventTicket = ticketAdapter.getmDatas().get(i);
                Bundle bundle=new Bundle();
                bundle.putString("id",eventTicket.getId());
                bundle.putString("title",eventTicket.getName());
                // Reads the loaded event's name when the event has already arrived.
                if (event != null) {
                    bundle.putString("title2",event.getName());
                }
                bundle.putString("content", eventTicket.getSummary());
                bundle.putString("img",eventTicket.getPicPath());
                bundle.putString("type","3");
                bundle.putString("price",eventTicket.getTicketprice());
                pageJumpResultActivity(EventDetailActivity.this, EventTicketActivity.class,bundle);

            }
        });
        mNearbyGv=(NoScrollGridView) findViewById(R.id.nearby_gv);
        mNearbyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle=new Bundle();
                // Opens another instance of this same screen for the tapped nearby place,
                // identified by its id.
                Nearby nearbyBean=nearbyAdapter.getmDatas().get(i);
                bundle.putString("id",nearbyBean.getId());
                pageJumpResultActivity(EventDetailActivity.this,EventDetailActivity.class,bundle);
            }
        });
        nearby_layout=(RelativeLayout)findViewById(R.id.nearby_layout);
        nearby_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageJumpNearbyActivity();
            }
        });
        // Runs after nearby_layout is found, because the tab scrolling code reads that view.
        dealTabbarLayout();
    }

    /**
     * 处理TabBar
     */
    private void dealTabbarLayout() {
        // Looks up the section anchors and both bars; both bars receive the same four tabs in the
        // same order, so tab positions equal the section indices 0 to 3 used by detailScrollTo and
        // tabBarAntoSelected.
        tabOne_ll = (LinearLayout) findViewById(R.id.tabOne_ll);
        details_ll = (LinearLayout) findViewById(R.id.details_ll);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        mDetailSrollView = (DetailScrollView) findViewById(R.id.detail_scrollView);
        mDetailSrollView.setmOnDetailScrollListener(this);

        mDetailTabBarTop = (TabLayout)findViewById(R.id.detail_tabBar_top);

        mTabViewLayout = (LinearLayout) findViewById(R.id.ll_tabView);
        mDetailTabBar = (TabLayout)findViewById(R.id.detail_tabBar);
        dealMainTabbarLayout();
        dealTopTabbarLayout();

    }

    /**
     * 处理主窗口TabBar布局
     */
    private void dealMainTabbarLayout() {
        Log.i("tablayout", "event dealMainTabbarLayout()");
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("详情"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("套餐"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("点评"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("推荐"));
        // Selecting an inline tab scrolls to its section and moves the top bar's indicator to the
        // same position; setScrollPosition only moves the indicator, so the top bar's listener is
        // not triggered.
        mDetailTabBar.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                detailScrollTo(tab.getPosition());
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

    /**
     * 处理顶部TabBar布局
     */
    private void dealTopTabbarLayout() {
        Log.i("tablayout", "event dealTopTabbarLayout()");
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("详情"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("套餐"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("点评"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("推荐"));
        // Mirror of the inline bar's listener: scrolls to the section and moves the inline bar's
        // indicator to match.
        mDetailTabBarTop.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                detailScrollTo(tab.getPosition());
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
     * scrollview滚动到Tab位置处
     * @param position
     */
    private void detailScrollTo(final int position) {
        // Waits 500 ms before reading section tops, then scrolls to the section top minus the
        // pinned bar height so the section lands just below that bar. For example, a top of 1200
        // and a bar height of 120 scroll to 1080. Tab 0 goes to the inline bar's top with no
        // offset, and any other position scrolls to 0.
        mDetailSrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int srollTo = 0;
                int topHight = 0;
                switch (position) {
                    case 0:
                        srollTo = mTabViewLayout.getTop();
                        topHight  = 0;
                        break;
                    case 1:
                        srollTo = tabOne_ll.getTop();
                        topHight  = mDetailTabBarTop.getMeasuredHeight();
                        break;
                    case 2:
                        srollTo = ll_content.getTop();
                        topHight  = mDetailTabBarTop.getMeasuredHeight();
                        break;
                    case 3:
                        srollTo = nearby_layout.getTop();
                        topHight  = mDetailTabBarTop.getMeasuredHeight();
                        break;
                }
                mDetailSrollView.smoothScrollTo(0, srollTo - topHight);
            }
        }, 500);

    }

    /**
     * 详情滚动监听
     * @param scrollY
     */
    @Override
    public void onDetailScroll(int scrollY) {
            // Once the scroll reaches the inline bar's top, the pinned bar is shown and the inline
            // container becomes INVISIBLE, which keeps its layout space so section tops do not
            // shift. Scrolling back above it reverses this and resets the inline bar to tab 0.
            int tabTop = mTabViewLayout.getTop();
            // The scrollY > 0 test keeps the inline bar visible at the very top even if its own
            // top is 0.
            if (scrollY > 0 && scrollY >= tabTop) {
                if (mDetailTabBarTop.getVisibility() == View.GONE) {
                    mDetailTabBarTop.setVisibility(View.VISIBLE);
                }
                if (mTabViewLayout.getVisibility() == View.VISIBLE) {
                    mTabViewLayout.setVisibility(View.INVISIBLE);
                }
                tabBarAntoSelected(scrollY);
            }else {
                if (mDetailTabBarTop.getVisibility() == View.VISIBLE) {
                    mDetailTabBarTop.setVisibility(View.GONE);
                }
                if (mTabViewLayout.getVisibility() == View.INVISIBLE) {
                    mTabViewLayout.setVisibility(View.VISIBLE);
                    mDetailTabBar.setScrollPosition(0, 0, true);
                }
            }
    }

    /**
     * 滚动到对应位置TabBar对应点亮
     * @param scrollY
     */
    private void tabBarAntoSelected(int scrollY) {
        // Thresholds are the section tops minus the pinned bar height, as in detailScrollTo, and
        // they are tested from the last section upward, so the furthest section passed wins. For
        // example, with a height of 120 and tops of 1200, 2000 and 3000, the thresholds are 1080,
        // 1880 and 2880, and scrollY 1900 selects tab 2.
        int topHight = mDetailTabBarTop.getMeasuredHeight();
        int tab1Top = tabOne_ll.getTop() - topHight;
        int tab2Top = ll_content.getTop() - topHight;
        int tab4Top = nearby_layout.getTop() - topHight;
        if(scrollY>=tab4Top){
            refreshContent2NavigationFlag(3);
        }else if (scrollY >= tab2Top) {
            refreshContent2NavigationFlag(2);
        } else if (scrollY >= tab1Top) {
            refreshContent2NavigationFlag(1);
        } else  {
            refreshContent2NavigationFlag(0);
        }

    }

    /**
     * Moves the top bar's indicator only when the index differs from the previous call, so
     * continued scrolling inside one section does not set it again; the first call with 0 does
     * nothing, because both fields start matching.
     */
    private void refreshContent2NavigationFlag(int tagIndex) {
        if (lastTagIndex != tagIndex) {
            content2NavigateFlagInnerLock = false;
        }
        if (!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true;
            mDetailTabBarTop.setScrollPosition(tagIndex, 0, true);
        }
        lastTagIndex = tagIndex;
    }
    private void pageJumpNearbyActivity(){
        // Does nothing until the event has loaded, since its coordinates are needed; model 5
        // matches the value sent by postNearbyData.
        if (event == null) {
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putString("id",eventId);
        bundle.putString("lat",event.getLatitude());
        bundle.putString("lng",event.getLongitude());
        bundle.putInt("model",5);
        pageJumpResultActivity(this,NearbyActivity.class,bundle);

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Without a network only the settings prompt runs, so event and mCollectionUtils stay
        // null, yet the comment and ticket requests below are still sent.
        if(NetUtil.checkNetWorkStatus(mContext)){
            HttpUtils.postBean(Event.class, LYGApiUri.URL_EVENT_DETAIL, eventId,
                    handler,commonUtil);
            mCollectionUtils = new CollectionUtils(this, eventId, mCollectionIv);
            mCollectionUtils.queryIsCollection();
        }else{
            NetUtil.setNetwork(mContext);

        }

        mCollectionIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guarded because mCollectionUtils is created only on the network branch above.
                if (mCollectionUtils != null) {
                    mCollectionUtils.doCollectionAction(5, 0);
                }
            }
        });

      //评论
        HttpUtils.HelpRequestParams params= HttpUtils.newHelpRequestParams();
        params.put("objectId", eventId);
        params.put("module", "5");

        HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST,params,
                commentHandler,commonUtil);

        HttpUtils.HelpRequestParams params1= HttpUtils.newHelpRequestParams();
        // Tickets are queried with the event id under the key "casinoid".
        params1.put("casinoid", eventId);
        HttpUtils.postListNormal(EventTicket.class, LYGApiUri.URL_EVENT_TICKET_LIST, params1,
                eventTicketHandler, commonUtil);

    }

    private void postNearbyData() {
        // Called from the event handler after event is assigned; the guard returns early if it is
        // still null.
        if (event == null) {
            Log.i("postNearbyAmuseData", "event is null");
            return;
        }

        HttpUtils.HelpRequestParams params=HttpUtils.newHelpRequestParams();

        params.put("id",eventId);
        params.put("lat",event.getLatitude());
        params.put("lng",event.getLongitude());
        params.put("model",5);
        HttpUtils.postListNormal(Nearby.class, LYGApiUri.URL_NEARBY_AMUSE, params,
                mNearbyHandler, commonUtil);
    }

    /**
     * Copies the event fields into the views and requires event to be non-null. The mobile field
     * is split on commas into one row per number, so "a,b" gives two rows, and each row opens a
     * call dialog for its own number. A null or empty field leaves the phone list without an
     * adapter.
     */
    private void fillDate(){
        titleTv.setText(event.getName());
       nameTv.setText(event.getName());
       detailTv.setText(event.getContent());
       timeTv.setText(event.getBusinessHour());
        if(!TextUtils.isEmpty(event.getMobile())){
                String[] mobileS=event.getMobile().split(",");
            List<String> mobileList = new ArrayList<>();
            for (int i=0;i<mobileS.length;i++){
                mobileList.add(mobileS[i]);
            }
            phoneListAdapter.setmDatas(mobileList);
            phoneLv.setAdapter(phoneListAdapter);
            phoneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String mobile = phoneListAdapter.getmDatas().get(i);
                    commonUtil.callPhoneDialog(mobile);
                }
            });
        }


        priceTv.setText("人均"+event.getCost());
        jichuTv.setText(event.getResult_jsss());
        tvAddress.setText(event.getAddress());
        yudingTv.setText(event.getReserveFour());
        jichuTv.setText(event.getResult_jsss());
        // The picture list receives its adapter only when there is at least one image.
        if (event.getImgList()!=null&&event.getImgList().size()>0){
            appDetailListAdapter.setmDatas(event.getImgList());
            appLv.setAdapter(appDetailListAdapter);
        }
        // Address taps go to onClick, which opens a web map at the event's coordinates.
        tvAddress.setOnClickListener(this);
    }
    private void fillBanner(){
        // Each image's url is prefixed with URL_IMAGE to form the full address. bannerList must be
        // non-null because the loop calls size() on it, and an empty list starts the banner with
        // no images.
        final List<String> img=new ArrayList<>();
        for (int i=0;i<bannerList.size();i++){
            String url = LYGApiUri.URL_IMAGE + bannerList.get(i).getUrl();
            img.add(url);
        }

        banner2.setBannerStyle(1);
        banner2.setImageLoader(new MyLoader());
        banner2.setImages(img);
        banner2.setBannerAnimation(Transformer.Default);
        banner2.setDelayTime(3000);
        banner2.isAutoPlay(true);
        banner2.setIndicatorGravity(6).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto play restarts on resume and is paused in onPause, matching the screen's visibility.
        banner2.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        banner2.stopAutoPlay();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the view id selects the action; ids not
        // listed do nothing here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.phone_tv:
                // Passes the whole mobile field, which may hold several comma-separated numbers,
                // unlike the rows built in fillDate.
                commonUtil.callPhoneDialog(event.getMobile());
                break;
            case R.id.address:
                // Longitude and latitude arrive as strings. Double.valueOf throws
                // NumberFormatException if either is null-free but not numeric, which leaves the
                // map closed, and NullPointerException if it is null.
                try {
                    double longitude = Double.valueOf(event.getLongitude()).doubleValue();
                    double latitude = Double.valueOf(event.getLatitude()).doubleValue();
                    LocationHelper.openWebMap(this, longitude, latitude, event.getAddress());
                } catch (NumberFormatException e) {
                    // Unusable coordinates: the map is not opened.
                }
                break;
        }
    }
    /**
     * Loads banner images with Glide; path is the full url string built in fillBanner, hence the
     * String cast.
     */
    private class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String)path).into(imageView);;
        }
    }

    /**
     * Binds one phone number string to the item_myphone text of a row.
     */
    class PhoneListAdapter extends CommonAdapter<String> {
        @Override
        public void convert(ViewHolder helper, String phone) {
            helper.setText(R.id.item_myphone,phone);

        }

        public PhoneListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
    }

    class EventTicketAdapter extends CommonAdapter2<EventTicket> {

        @Override
        public void convert(ViewHolder helper, final EventTicket eventTicket,int i) {

            helper.setText(R.id.item_room_name,eventTicket.getName());
            // When both the picture path and the app image are non-empty, the app image is shown
            // because it is applied second.
            if (eventTicket.getPicPath() != null && !eventTicket.getPicPath().isEmpty()) {
                helper.setImageResource(R.id.food_ac_iv, eventTicket.getPicPath());
            }
            if (eventTicket.getAppImg() != null && !eventTicket.getAppImg().isEmpty()) {
                helper.setImageResource(R.id.food_ac_iv, eventTicket.getAppImg());
            }

            helper.setText(R.id.item_room_price,"￥"+eventTicket.getTicketprice()+"元/张");
            helper.setText(R.id.item_room_state, "已售 " + eventTicket.getOrderCount());
            TextView orderTV=(TextView) helper.getView(R.id.item_order);
            orderTV.setVisibility(View.VISIBLE);
            // Before the order flow starts, this stores the ticket in myeventticket and sends the
            // on-sale check with type "5". The reply arrives at myhandler under ISXIAJIA. A second
            // tap before that reply replaces the stored ticket.
            orderTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先确认票是否已下架
                    myeventticket=eventTicket;
                    HttpUtils.HelpRequestParams params=HttpUtils.newHelpRequestParams();
                    params.put("id",eventTicket.getId());
                    params.put("type","5");
                    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler, ISXIAJIA, commonUtil);

                }
            });
            helper.setText(R.id.item_room_summary, eventTicket.getSummary());
        }

        public EventTicketAdapter(Context context,int layoutId) {
            super(context, layoutId);
        }

    }

}
