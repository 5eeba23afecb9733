/*
 * Shows the detail page for one scenic area. initViews wires the views and click handlers, reads
 * scenicid and type from the intent extras, requests comments and, for type 2 or 3, tickets.
 * initActivity requests the detail bean and the collection state when the network check passes.
 * Each reply arrives as a Message on a Handler field; the detail handler stores the bean in place,
 * fills the views and only then asks for nearby spots, because that request needs the bean's
 * coordinates. Two matching tab bars scroll the DetailScrollView to its sections, voice playback
 * is driven by the shared playState, and a scheduled executor advances the banner.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import velbelix.jshx.com.velbelix.modle.Nearby;
import velbelix.jshx.com.velbelix.modle.ScenicBean;
import velbelix.jshx.com.velbelix.modle.ScenicTicket;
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
import velbelix.jshx.com.velbelix.utils.MediaPlayerUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.DetailScrollView;
import velbelix.jshx.com.velbelix.view.InsideViewPager;
import velbelix.jshx.com.velbelix.view.NoScrollGridView;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.NoScrollWebView;

/**
 * 景区详情
 */
public class ScenicDetailActivity extends BaseActivity implements DetailScrollView.OnDetailScrollListener {

    private TextView nameTv, headTv, addressTv, levelIv, priceTv, timeTv, freeticketTv, typeTv,jtzlTv;
    private ImageView mCollectionIv, headMoreIv, soundIv, progressIv, guideIv;
    private CollectionUtils mCollectionUtils;
    /**
     * Both come from the intent extras: they are empty strings when there is no extras bundle, and
     * null when the bundle lacks the key. type "2" hides the guide and sound buttons, and type "2"
     * or "3" turns on the ticket request.
     */
    private String scenicid, type;
    private InsideViewPager bannerVp;
    private NoScrollListView phoneLv;
    /**
     * Replaced by place.getMappics() in fillDate before fillBanner reads it; until then the banner
     * has no pages.
     */
    private List<Image> bannerList = new ArrayList<>();
    private ViewPagerAdapter vpa;
    private NoScrollWebView wv, noScrollWebView;
    private LinearLayout dotLlyt;
    /**
     * Holds one indicator dot per banner image and stays null until fillBanner runs. ScrollTask
     * takes its size as the page count.
     */
    private List<ImageView> dotList;
    private CommonUtil commonUtil;
    private AnimationDrawable progressAnim;
    /**
     * Playback state read by voiceBtn: 0 not yet played, 1 playing, 2 finished or released (player
     * is null), 3 paused (player kept).
     */
    private int playState = 0;
    /**
     * Null whenever no player is held. mediaPlayerHandler creates it on demand, and both the
     * completion listener and releaseMp set it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Playback starts only once the player reports it is prepared, so playState turns to 1 only
     * when audio actually begins.
     */
    MediaPlayer.OnPreparedListener prepareListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaPlayer.start();
            playState = 1;
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The finished player is released and dropped, so the next tap takes the state 2
            // branch of voiceBtn and mediaPlayerHandler builds a fresh player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 2;
            if (progressAnim != null && progressAnim.isRunning()) {
                progressAnim.stop();
            }
            progressIv.setVisibility(View.GONE);
            soundIv.setVisibility(View.VISIBLE);
        }
    };
    private NoScrollListView applv;
    private LinearLayout mTabViewLayout;
    private TabLayout mDetailTabBar;
    private PhoneListAdapter phoneListAdapter;
    private NoScrollListView noScrollListView;
    private ScenicTicketAdapter ticketAdapter;
    private NoScrollListView commentListView;
    private CommentListAdapter commentListAdapter;
    private NoScrollGridView mNearbyGv;
    NearbyAdapter nearbyAdapter;
    private TabLayout mDetailTabBarTop;
    private DetailScrollView mDetailSrollView;
    private RelativeLayout nearby_layout;
    private LinearLayout ll_content;
    private List<Comment> commentList = new ArrayList<>();
    private List<ScenicTicket> scenicTicketList = new ArrayList<>();
    private ScenicPicAdapter appDetailListAdapter;
    private ScenicBean place;
    private String ticketid;
    private String scenicName;
    /**
     * Message code for the ticket availability reply. It differs from 201, which lets
     * scenicTicketHandler serve the ticket list and the availability check at once.
     */
    private static final int ISXIAJIA = 108;

    @SuppressLint("HandlerLeak")
    Handler scenicTicketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    scenicTicketList = (List<ScenicTicket>) msg.obj;
                    ticketAdapter.setmDatas(scenicTicketList);
                    ticketAdapter.notifyDataSetChanged();
                    break;
                case ISXIAJIA:
                    // This local shadows the ScenicBean field of the same name; here it is the
                    // JsonBean from the availability request.
                    JsonBean place = (JsonBean) msg.obj;
                    // Only the exact string "true" opens the order page. Any other value,
                    // including null, shows the off-shelf toast, because equals is called on the
                    // literal.
                    if ("true".equals(place.getResult())) {
                        Bundle bundle = new Bundle();
                        // ticketid and scenicName were stored by the row's order click before the
                        // request was sent. A second click before the reply arrives overwrites
                        // them, and the reply then uses the latest values.
                        bundle.putString("ticketid", ticketid);
                        bundle.putString("scenicid", scenicid);
                        bundle.putString("scenicName", scenicName);
                        bundle.putString("type", "1");
                        pageJumpResultActivity(mContext, OrderScenicAreaTicketActivity.class, bundle);
                    }else {
                        commonUtil.shortToast("该产品已下架");
                    }
                    break;
            }
        }
    };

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
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // Every method that checks place for null stays inert until this assignment.
                    place = (ScenicBean) msg.obj;
                    // fillDate must run first, because postNearbyData and the UI both read place.
                    // postNearbyData sends the latitude and longitude from this bean.
                    fillDate();
                    postNearbyData();
                    break;
            }
        }
    };


    @SuppressLint("HandlerLeak")
    Handler mediaPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer == null) {
                // fillDate hides the sound button when the voice list is null or empty, and
                // voiceBtn returns early while place is null.
                mediaPlayer = MediaPlayerUtil.create(ScenicDetailActivity.this, LYGApiUri.URL_IMAGE + place.getVoice().get(0).getUrl());
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(completionListener);
                    mediaPlayer.setOnPreparedListener(prepareListener);
                } else {
                    commonUtil.shortToast("语音播放失败!");
                    if (progressAnim != null && progressAnim.isRunning()) {
                        progressAnim.stop();
                    }
                    progressIv.setVisibility(View.GONE);
                    soundIv.setVisibility(View.VISIBLE);
                }
            } else if (playState == 3) {
                mediaPlayer.start();
                playState = 1;
            }
            super.handleMessage(msg);
        }
    };


    @SuppressLint("HandlerLeak")
    Handler mNearbyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    List<Nearby> nearbyList = (List<Nearby>) msg.obj;
                    if (nearbyList != null && nearbyList.size() > 0) {
                        Log.d("nearby", "nearbyList size is ---> " + nearbyList.size());
                        nearbyAdapter = new NearbyAdapter(mContext, R.layout.item_nearby);
                        mNearbyGv.setAdapter(nearbyAdapter);
                        nearbyAdapter.setmDatas(nearbyList);
                        nearbyAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_scenic_detail);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(ScenicDetailActivity.this);
        nameTv = (TextView) findViewById(R.id.title);
        headTv = (TextView) findViewById(R.id.head_title);

        addressTv = (TextView) findViewById(R.id.address);
        levelIv = (TextView) findViewById(R.id.level);
        mCollectionIv = (ImageView) findViewById(R.id.head_add);
        headMoreIv = (ImageView) findViewById(R.id.head_more);
        headMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the pop-up menu to the more icon. The complaint entry always passes
                // scenicid, and passes the name only once the detail bean has loaded.
                PopTop.Builder pop = new PopTop.Builder(mContext)
                        .setView(headMoreIv)
                        .setPopTopOnClick(new PopTop.PopTopOnClick() {
                            @Override
                            public void complaintOnclick() {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", scenicid);
                                if(place!=null){
                                    bundle.putString("name", place.getScenicareaname());
                                }
                                pageJumpResultActivity(ScenicDetailActivity.this, ComplaintActivity.class, bundle);
                            }
                        });
                pop.show();

            }
        });
        priceTv = (TextView) findViewById(R.id.price_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        typeTv = (TextView) findViewById(R.id.scenictype_tv);
        freeticketTv = (TextView) findViewById(R.id.freeticket_tv);
        jtzlTv = (TextView) findViewById(R.id.jtzl_tv);
        phoneLv = (NoScrollListView) findViewById(R.id.phone_lv);
        phoneListAdapter = new PhoneListAdapter(this, R.layout.item_myphone);
        applv = (NoScrollListView) findViewById(R.id.app_lv);
        appDetailListAdapter = new ScenicPicAdapter(this, R.layout.item_appdetail_pic);
        guideIv = (ImageView) findViewById(R.id.scenic_guide);
        guideIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide page is addressed by scenicid alone; the resource URL only decides
                // whether the jump happens. fillDate shows guideIv under the same condition.
                if (!TextUtils.isEmpty(place.getResourceUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://www.travel-site.example/lygds/website/map_guide.html?scenicId=" + scenicid);
                    bundle.putString("title", place.getScenicareaname());
                    pageJumpResultActivity(mContext, WebActivity2.class, bundle);
                }
            }
        });
        soundIv = (ImageView) findViewById(R.id.scenic_sound);
        // The sound and progress icons are never visible together, so both forward taps to
        // voiceBtn, which chooses the action from playState.
        soundIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceBtn();
            }
        });
        progressIv = (ImageView) findViewById(R.id.scenic_progress);
        progressIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceBtn();
            }
        });
        // 返回
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
        wv = (NoScrollWebView) findViewById(R.id.webview_detail);

        // 拨打到电话
        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The telephone field may hold several comma-separated numbers; this header button
                // passes the whole string, while the phone list in fillDate splits it.
                if (place != null && !TextUtils.isEmpty(place.getTelphone())) {
                    commonUtil.callPhoneDialog(place.getTelphone());
                } else {
                    commonUtil.shortToast("没有获取到景区电话！");
                }
            }
        });
        //地图导航
        findViewById(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (place == null) {
                    return;
                }
                // Longitude and latitude arrive as strings, and a value that doesn't parse as a
                // number ends in the catch without opening the map.
                try {
                    LocationHelper.openWebMap(ScenicDetailActivity.this, Double.valueOf(place.getLongitude()),
                            Double.valueOf(place.getLatitude()), place.getAddress());
                } catch (NumberFormatException e) {
                    // Unusable coordinates: the map is not opened.
                }
            }
        });
        Bundle bundle = getIntent().getExtras();
        scenicid = null == bundle ? "" : bundle.getString("scenicid");
        type = null == bundle ? "" : bundle.getString("type");
        //评论
        commentListView = (NoScrollListView) findViewById(R.id.pl_lv);
        commentListAdapter = new CommentListAdapter(mContext, R.layout.item_comment);
        commentListView.setAdapter(commentListAdapter);
        // Opens the full comment list with the same objectId and module "0" that the inline
        // comment request below uses.
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("objectId", scenicid);
                bundle.putString("module", "0");
                pageJumpResultActivity(ScenicDetailActivity.this, CommentListActivity.class, bundle);
            }
        });
        // The comment request depends only on scenicid, so it goes out here without waiting for
        // the detail bean.
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("objectId", scenicid);
        params.put("module", "0");
        HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST, params, commentHandler, commonUtil);

        noScrollWebView = (NoScrollWebView) findViewById(R.id.yuding_webview);//预订

        noScrollListView = (NoScrollListView) findViewById(R.id.order_listView);
        ticketAdapter = new ScenicTicketAdapter(this, R.layout.item_scenic_detail_type);
        noScrollListView.setAdapter(ticketAdapter);
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Carries the ticket's fields to the ticket page as strings; a null picture path
                // is sent as an empty string.
                ScenicTicket scenicTicket = ticketAdapter.getmDatas().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", scenicTicket.getTicketname());
                bundle.putString("type", "2");
                bundle.putString("id", scenicTicket.getId());
                bundle.putString("content", scenicTicket.getContent());
                bundle.putString("price", scenicTicket.getTicketprice());
                bundle.putString("id2", scenicid);
                bundle.putString("title2", scenicTicket.getScenicnames());
                if (scenicTicket.getPicPath() != null) {
                    bundle.putString("img", scenicTicket.getPicPath());
                } else {
                    bundle.putString("img", "");
                }
                pageJumpResultActivity(ScenicDetailActivity.this, ScenicTicketActivity.class, bundle);
            }
        });
        // Only types "2" and "3" load tickets; for other types the ticket list stays empty.
        if ("2".equals(type)||"3".equals(type)) {
            HttpUtils.HelpRequestParams ticketParams = HttpUtils.newHelpRequestParams();
            ticketParams.put("scenicid", scenicid);
            HttpUtils.postListNormal(ScenicTicket.class, LYGApiUri.URL_SCENIC_TICKET_LIST, ticketParams, scenicTicketHandler, commonUtil);
        }
        //查看附近
        mNearbyGv = (NoScrollGridView) findViewById(R.id.nearby_gv);
        mNearbyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Opens another instance of this activity with type "3", so the nearby spot's page
                // loads its tickets, while its guide and sound buttons are not forced hidden.
                bundle.putString("scenicid", nearbyAdapter.getmDatas().get(position).getId());
                bundle.putString("type", "3");
                pageJumpResultActivity(ScenicDetailActivity.this, ScenicDetailActivity.class, bundle);
            }
        });
        nearby_layout = (RelativeLayout) findViewById(R.id.nearby_layout);
        // pageJumpNearbyActivity does nothing until place has loaded.
        nearby_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJumpNearbyActivity();
            }
        });
        dealTabbarLayout();
    }

    /**
     * 点击不同的tab, 滑到不同的条目
     */
    private void dealTabbarLayout() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        mDetailSrollView = (DetailScrollView) findViewById(R.id.detail_scrollView);
        mDetailSrollView.setmOnDetailScrollListener(this);
        mDetailTabBarTop = (TabLayout) findViewById(R.id.detail_tabBar_top);
        mTabViewLayout = (LinearLayout) findViewById(R.id.ll_tabView);
        mDetailTabBar = (TabLayout) findViewById(R.id.detail_tabBar);
        // Both bars get the same four tabs in the same order, so a tab position means the same
        // section in detailScrollTo, tabBarAntoSelected and both listeners.
        dealMainTabbarLayout();
        dealTopTabbarLayout();

    }

    private void dealMainTabbarLayout() {
        Log.i("tablayout", "sda dealMainTabbarLayout()");
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("详情"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("门票"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("点评"));
        mDetailTabBar.addTab(mDetailTabBar.newTab().setText("推荐"));
        mDetailTabBar.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                detailScrollTo(tab.getPosition());
                // setScrollPosition only moves the other bar's indicator and does not select a tab
                // there, so the two listeners never trigger each other.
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
        Log.i("tablayout", "sda dealTopTabbarLayout()");
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("详情"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("门票"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("点评"));
        mDetailTabBarTop.addTab(mDetailTabBarTop.newTab().setText("推荐"));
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

    private void detailScrollTo(final int position) {
        // The section offsets are read when the runnable runs on the UI thread 500 ms later, not
        // at tap time.
        mDetailSrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int scrollY = 0;
                int offset = 0;
                switch (position) {
                    case 0:
                        // Details scroll to the inline bar's own top with no offset. That sets
                        // scrollY equal to top, so onDetailScroll shows the floating bar when top
                        // is above 0.
                        scrollY = mTabViewLayout.getTop();
                        offset = 0;
                        break;
                    case 1:
                        scrollY = noScrollListView.getTop();
                        // The floating bar's height is subtracted so the section begins just under
                        // it. For example, a ticket list top of 1200 with a 120 px bar scrolls to
                        // 1080.
                        offset = mDetailTabBarTop.getMeasuredHeight();
                        break;
                    case 2:
                        scrollY = ll_content.getTop();
                        offset = mDetailTabBarTop.getMeasuredHeight();
                        break;
                    case 3:
                        scrollY = nearby_layout.getTop();
                        offset = mDetailTabBarTop.getMeasuredHeight();
                        break;
                }
                mDetailSrollView.smoothScrollTo(0, scrollY - offset);
            }
        }, 500);
    }

    @Override
    public void onDetailScroll(int scrollY) {
        // 用于显示悬浮的Tabbar onScrollChange
        int top = mTabViewLayout.getTop();
        // scrollY must be above 0, so at the very top the inline bar shows even when its own top
        // is 0.
        if (scrollY > 0 && scrollY >= top) {
            // 显示顶部Tab栏
            if (mDetailTabBarTop.getVisibility() == View.GONE) {
                mDetailTabBarTop.setVisibility(View.VISIBLE);
            }
            if (mTabViewLayout.getVisibility() == View.VISIBLE) {
                // INVISIBLE keeps the bar's space in the layout, so the content doesn't jump up
                // and the getTop values used for scrolling stay put; GONE would shift everything
                // by the bar's height.
                mTabViewLayout.setVisibility(View.INVISIBLE);
            }
            // 自动滑动顶部BAR
            tabBarAntoSelected(scrollY);
        } else {
            if (mDetailTabBarTop.getVisibility() == View.VISIBLE) {
                mDetailTabBarTop.setVisibility(View.GONE);
            }
            if (mTabViewLayout.getVisibility() == View.INVISIBLE) {
                mTabViewLayout.setVisibility(View.VISIBLE);
                // On the way back up, the reappearing inline bar is reset to the details tab.
                mDetailTabBar.setScrollPosition(0, 0, true);
            }
        }
    }

    /**
     * 根据滚动距离,让tabbar自动滑到对应tab
     *
     * @param scrollY
     */
    private void tabBarAntoSelected(int scrollY) {
        // The thresholds are tested from the lowest section up, so the deepest one passed wins.
        // With a 100 px bar and tops of 1000, 2000 and 3000, scrollY 2500 fails 2900 but passes
        // 1900, which selects tab 2.
        int offset = mDetailTabBarTop.getMeasuredHeight();
        int t2 = noScrollListView.getTop() - offset;// 门票距离顶部的距离
        int t3 = ll_content.getTop() - offset;// 点评距离顶部的距离
        if (scrollY >= (nearby_layout.getTop() - offset)) {
            mDetailTabBarTop.setScrollPosition(3, 0, true);
        } else if (scrollY >= t3) {
            mDetailTabBarTop.setScrollPosition(2, 0, true);
        } else if (scrollY >= t2) {
            mDetailTabBarTop.setScrollPosition(1, 0, true);
        } else {
            mDetailTabBarTop.setScrollPosition(0, 0, true);
        }
    }

    /**
     * 跳转到附近的景区
     */
    private void pageJumpNearbyActivity() {
        // The nearby page needs the bean's coordinates, so nothing happens before the detail
        // reply.
        if (place == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", scenicid);
        bundle.putString("lat", place.getLatitude());
        bundle.putString("lng", place.getLongitude());
        bundle.putInt("model", 0);
        pageJumpResultActivity(ScenicDetailActivity.this, NearbyActivity.class, bundle);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The order button is wired whatever the network state and needs only scenicid.
        findViewById(R.id.order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", scenicid);
                pageJumpResultActivity(mContext, ScenicTicketListActivity.class, bundle);
            }
        });
        // Offline, neither the detail request nor CollectionUtils is created. place stays null, so
        // the null-checked handlers do nothing, and the collection click is guarded below.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.postBean(ScenicBean.class, LYGApiUri.URL_SCENIC_DETAIL, scenicid, handler, commonUtil);
            mCollectionUtils = new CollectionUtils(this, scenicid, mCollectionIv);
            mCollectionUtils.queryIsCollection();
        } else {
            NetUtil.setNetwork(mContext);
        }
        mCollectionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCollectionUtils != null) {
                    mCollectionUtils.doCollectionAction(0, 0);
                }
            }
        });
    }

    /**
     * Called only from the detail handler after fillDate; the null check covers a reply whose body
     * is null.
     */
    private void postNearbyData() {
        if (place == null) {
            Log.w("postNearbyAmuseData", "place is null");
            return;
        }
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("id", scenicid);
        params.put("lat", place.getLatitude());
        params.put("lng", place.getLongitude());
        // The same id, coordinates and model 0 that pageJumpNearbyActivity passes to the nearby
        // page.
        params.put("model", 0);
        HttpUtils.postListNormal(Nearby.class, LYGApiUri.URL_NEARBY_AMUSE, params, mNearbyHandler, commonUtil);
    }

    /**
     * Requires place to be non-null; its only caller is the detail handler, right after place is
     * set.
     */
    private void fillDate() {

        headTv.setText(place.getScenicareaname());

        nameTv.setText(place.getScenicareaname());
        addressTv.setText(place.getAddress());

        //常用电话
        if (!TextUtils.isEmpty(place.getTelphone())) {
            // Each comma-separated number becomes one row; "a,b" gives two rows, and String.split
            // drops a trailing empty entry.
            String[] typeTitle = place.getTelphone().split(",");
            List<String> typeTitleList = new ArrayList<>();
            for (int i = 0; i < typeTitle.length; i++) {
                typeTitleList.add(typeTitle[i]);
            }
            phoneListAdapter.setmDatas(typeTitleList);
            phoneLv.setAdapter(phoneListAdapter);
            phoneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String phone = phoneListAdapter.getmDatas().get(position);
                    commonUtil.callPhoneDialog(phone);
                }
            });
        }


        priceTv.setText(place.getTicket() + "元/人");
        bannerList = place.getMappics();

        // A missing level is shown as "5".
        String levelStr = place.getLevel() == null ? "5" : place.getLevel();
        levelIv.setText(levelStr);
        //交通指南
        if (!(place.getTrafficGuide()==null || place.getTrafficGuide().isEmpty())) {
            jtzlTv.setText(place.getTrafficGuide());
        }
        //开放时间
        if (!(place.getOpentime()==null || place.getOpentime().isEmpty())) {
            timeTv.setText(place.getOpentime());
        }
        //景区类型
        if (!(place.getScenicType()==null || place.getScenicType().isEmpty())) {
            typeTv.setText(place.getScenicType());
        }
        //免费政策
        if (!(place.getFreeticketpolicy()==null || place.getFreeticketpolicy().isEmpty())) {
            freeticketTv.setText(place.getFreeticketpolicy());
        }
        // Hiding the sound button when there is no voice entry keeps taps away from get(0) in
        // mediaPlayerHandler.
        if (place.getVoice() == null || place.getVoice().size() <= 0) {
            soundIv.setVisibility(View.GONE);
        }
        if (place.getPics() != null && place.getPics().size() > 0) {
            appDetailListAdapter.setmDatas(place.getPics());
            applv.setAdapter(appDetailListAdapter);
        }
        if (!TextUtils.isEmpty(place.getResourceUrl())) {
            guideIv.setVisibility(View.VISIBLE);
        }
        // This runs after the visibility checks above, so type "2" always ends with guide and
        // sound hidden, whatever the bean holds.
        if ("2".equals(type)) {
            guideIv.setVisibility(View.GONE);
            soundIv.setVisibility(View.GONE);
        }
        // Both read state set above: setWebViewContent reads place, and fillBanner reads the
        // bannerList just replaced.
        setWebViewContent();
        fillBanner();
        // The notice goes into the booking web view only when it is non-empty.
        if (!(place.getNotice()==null || place.getNotice().isEmpty()))
            noScrollWebView.loadDataWithBaseURL(null, place.getNotice(), "text/html", "utf-8", null);

    }

    /**
     * 点击语音播放
     */
    public void voiceBtn() {
        // Without the detail bean there is no voice URL, so taps before the reply are ignored.
        if (place == null) {
            return;
        }
        switch (playState) {
            case 0://正常
                soundIv.setVisibility(View.GONE);
                progressIv.setVisibility(View.VISIBLE);
                if (progressAnim == null) {
                    // The progress image's drawable is cast to AnimationDrawable once and cached
                    // for later taps.
                    progressAnim = (AnimationDrawable) progressIv.getDrawable();
                }

                // start() has no effect on an animation that is already running, so stopping first
                // restarts it from its first frame.
                progressAnim.stop();
                progressAnim.start();

                // Creating or resuming the player happens in mediaPlayerHandler; this only
                // switches the icons and queues the work.
                mediaPlayerHandler.sendEmptyMessage(0);
                break;
            case 1://播放中
                // The player is kept and only paused; state 3 tells mediaPlayerHandler to resume
                // it rather than create a new one.
                mediaPlayer.pause();
                playState = 3;
                if (progressAnim != null && progressAnim.isRunning()) {
                    progressAnim.stop();
                }
                progressIv.setVisibility(View.GONE);
                soundIv.setVisibility(View.VISIBLE);
                break;
            case 3://播放暂停
            // In state 2 the player is null, so the handler builds a new one; in state 3 it
            // resumes the paused one.
            case 2://播放完成
                soundIv.setVisibility(View.GONE);
                progressIv.setVisibility(View.VISIBLE);
                if (progressAnim == null) {
                    progressAnim = (AnimationDrawable) progressIv.getDrawable();
                }
                progressAnim.stop();
                progressAnim.start();
                mediaPlayerHandler.sendEmptyMessage(0);
                break;
        }
    }

    /**
     * 释放播放器
     */
    private void releaseMp() {
        // The icons and playState are reset only when a player exists; the release helper is
        // called either way, with the field possibly null.
        if (mediaPlayer != null) {
            if (progressAnim != null && progressAnim.isRunning()) {
                progressAnim.stop();
            }
            progressIv.setVisibility(View.GONE);
            soundIv.setVisibility(View.VISIBLE);
            // State 2 means the next tap builds a fresh player, which is needed because the field
            // is set to null below.
            playState = 2;
        }
        MediaPlayerUtil.releaseMediaPlayer(mediaPlayer);
        mediaPlayer = null;
    }

    @Override
    protected void onPause() {
        // Releasing on pause stops the audio as soon as the page is left or covered.
        releaseMp();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseMp();
        super.onDestroy();
    }




    /**
     * Fills the picture list from place.getPics(); an image with a null URL leaves its row's image
     * untouched.
     */
    class ScenicPicAdapter extends CommonAdapter<Image> {

        public ScenicPicAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Image image) {
            if (image.getUrl() != null) {
                holder.setImageResource(R.id.item_appdetail_img, image.getUrl());
            }
        }
    }


    class PhoneListAdapter extends CommonAdapter<String> {

        public PhoneListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String detpartment) {
            holder.setText(R.id.item_myphone, detpartment);
        }
    }

    /**
     * Each row shows name, picture, price and sold count, and its order button starts the
     * availability check, whose reply scenicTicketHandler handles as ISXIAJIA.
     */
    class ScenicTicketAdapter extends CommonAdapter2<ScenicTicket> {

        public ScenicTicketAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ScenicTicket scenicTicket, int position) {
            holder.setText(R.id.item_room_name, scenicTicket.getTicketname());
            // The picture is set only for a non-empty path.
            if (scenicTicket.getPicPath() != null && !scenicTicket.getPicPath().isEmpty()) {
                holder.setImageResource(R.id.food_ac_iv, scenicTicket.getPicPath());
            }
            holder.setText(R.id.item_room_price, "￥" + scenicTicket.getTicketprice() + "元/张");
            TextView view = (TextView) holder.getView(R.id.item_order);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These fields must be set before the request goes out, because the ISXIAJIA
                    // reply reads them rather than anything in the message.
                    ticketid = scenicTicket.getId();
                    scenicName = scenicTicket.getScenicnames();
                    HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                    params.put("id", scenicTicket.getId());
                    params.put("type", "0");
                    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, scenicTicketHandler, ISXIAJIA, commonUtil);
                }
            });
            holder.setText(R.id.item_room_state, "已售 " + scenicTicket.getSaleNum());
        }
    }

    /**
     * 加载详情内容, 限制图片宽高
     */
    private void setWebViewContent() {
        // Null content becomes empty. Image sources that start with the site's relative prefix are
        // rewritten to absolute addresses, and every img tag gets an inline style that limits its
        // width to the screen and keeps its aspect ratio.
        String content = (place.getContent() == null ? "" : place.getContent());
        if (content.contains("/lygds")) {
            content = content.replaceAll("src=\"/lygds", "src=\"http://www.travel-site.example/lygds");
        }
        wv.loadDataWithBaseURL(null, content.replaceAll("<img", "<img style='max-width:100%;height:auto;'"), "text/html", "UTF-8", null);
    }

    /**
     * banner页的操作
     */
    private void fillBanner() {
        // Rebuilds the adapter and the dots from bannerList; dotList is replaced, and ScrollTask
        // takes the page count from it.
        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
        dotList = new ArrayList<>();
        dotLlyt.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are given in pixels, not dp.
            params.setMargins(5, 5, 5, 5);
            iv.setLayoutParams(params);
            iv.setBackgroundResource(R.drawable.banner_dot_selector);

            // Only the first dot starts selected, matching page 0.
            if (i == 0) {
                iv.setSelected(true);
            }
            dotLlyt.addView(iv);
            dotList.add(iv);
        }
    }


    /**
     * Keeps currentItem in step with manual swipes, so auto-scroll continues from the page the
     * user chose and the dots follow the shown page.
     */
    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
        //    滚动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        //滚动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //      此方法是改变后调用
        @Override
        public void onPageSelected(int position) {
            // The lock is shared with ScrollTask, which changes currentItem on the executor
            // thread.
            synchronized (bannerVp) {
                currentItem = position;
            }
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
     * A new executor is created in each onStart and shut down in onStop, so the banner advances
     * only while the page is started.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private int currentItem = 0;


    @Override
    public void onStart() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first advance comes 1 second after start, then one every 6 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // shutdown stops later runs of ScrollTask; the next onStart schedules a fresh task.
        scheduledExecutorService.shutdown();
        super.onStop();
    }


    //切换页卡任务
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            // Skips the tick while the banner has no pages. The modulo wraps the index: with 3
            // dots, page 2 goes to page 0.
            synchronized (bannerVp) {
                if (dotList != null && dotList.size()!=0 ) {
                    currentItem = (currentItem + 1) % dotList.size();
                    // The ViewPager must be changed on the UI thread, so the new index is passed
                    // on through handler2.
                    handler2.sendEmptyMessage(1);
                }
            }
        }

    }

    //线程处理banner切换
    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 1 moves the pager, to the index last written by ScrollTask or
            // onPageSelected.
            if (msg.what == 1) {
                //设置当前页
                bannerVp.setCurrentItem(currentItem);
            }

        }
    };


}
