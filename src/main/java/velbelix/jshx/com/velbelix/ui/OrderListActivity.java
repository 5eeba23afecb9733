/*
 * Shows a user's orders as seven tabbed pages, one per order status, with a count badge on each
 * status tab that has orders. The tab strip and the swipeable pager are bound together, so swiping
 * moves the tab highlight and tapping a tab moves the pager. At startup one request fetches
 * per-status order counts. When it succeeds, the tab strip is built again so the counts appear.
 * The fields mCurPage and modelList are shared by the pager listener, the tab click handlers and
 * the badge drawing.
 */
package velbelix.jshx.com.velbelix.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.OrderListFragment;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.BadgeView;
import velbelix.jshx.com.velbelix.view.MyViewPage;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity{
    private TextView titleTv;//标题文本
    private ImageView headBack;//返回键
    private MyViewPage pager;
    private DisplayMetrics dm;
    private CommonNavigator commonNavigator;
    private OrderListFragment OrderListFragment1, OrderListFragment2, OrderListFragment3, OrderListFragment4, OrderListFragment5, OrderListFragment6, OrderListFragment7;
    /**
     * Index of the tab the user is on. It is written by both the pager's page listener and each
     * tab's click handler. It is read when tab views are rebuilt, so that the current tab's badge
     * is hidden.
     */
    private int mCurPage = 0;
    User user;
    /**
     * A single static instance shared by every instance of the activity. Here it only turns each
     * element of the count array into an Integer.
     */
    private static Gson gson = new Gson();
    /**
     * Per-status order counts, indexed like the tabs. It stays null until the count request
     * succeeds, and until then no badges are drawn.
     */
    List<Integer> modelList;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void initViews() {
        // These findViewById lookups need the layout from initUI already set as the content view.
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);//viewPage
        user = new UserSession(mContext).getUser();
        // The count request is only started here, and its answer arrives later. The call to
        // initMagicIndicator below therefore first builds the tabs without badges.
        checkOrderCount(user.getId());
        initMagicIndicator();
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        titleTv.setText("订单管理");//标题赋值
        pager.setAdapter(new MyPagerAdapter(manager));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every title view is rebuilt after the page index is stored, so getTitleView sees
                // the new mCurPage and hides that tab's badge.
                mCurPage = i;
                if (commonNavigator != null) {
                    commonNavigator.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Starts a refresh on each page fragment that the adapter has created so far. Pages that were
     * never requested are still null and are skipped.
     */
    public void startRefresh() {
        if (null != OrderListFragment1) {
            OrderListFragment1.xListView.startRefresh();
        }
        if (null != OrderListFragment2) {
            OrderListFragment2.xListView.startRefresh();
        }
        if (null != OrderListFragment3) {
            OrderListFragment3.xListView.startRefresh();
        }
        if (null != OrderListFragment4) {
            OrderListFragment4.xListView.startRefresh();
        }
        if (null != OrderListFragment5) {
            OrderListFragment5.xListView.startRefresh();
        }
        if (null != OrderListFragment6) {
            OrderListFragment6.xListView.startRefresh();
        }
        if (null != OrderListFragment7) {
            OrderListFragment7.xListView.startRefresh();
        }
    }
    /**
     * Builds and shows a white-on-red count badge on the given view. The badge slides in
     * horizontally from 100 pixels to the left of its place, bouncing, over 1000 ms.
     */
    public static BadgeView setBadgeView(Context context, View view,String text) {
        BadgeView badgeView = new BadgeView(context,view);
        badgeView.setText(text);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setTextSize(12);
        badgeView.setBadgePosition(2);
        badgeView.setBadgeMargin(15);
        TranslateAnimation translateAnimation = new TranslateAnimation(-100f, 0, 0, 0);
        translateAnimation.setInterpolator(new BounceInterpolator());
        translateAnimation.setDuration(1000);
        badgeView.show(translateAnimation);
        return badgeView;
    }

    /**
     * 初始化订单状态导航
     */
    private void initMagicIndicator() {
        // Seven titles, matching the seven pages in MyPagerAdapter. Tab index i is also used as
        // the index into modelList.
        final String[] titles = {"全部", "待付款", "处理中", "待使用", "待收货", "待评价", "退款/售后"};
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        // This method runs once at startup and again after the counts arrive. Each run creates a
        // new navigator and installs it, replacing the field and the indicator's previous one.
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#40c4ff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tab handles the click itself: it stores the index, moves the pager
                        // and hides its own badge at once, without waiting for the page listener's
                        // rebuild.
                        mCurPage = index;
                        pager.setCurrentItem(index);
                        if (badgePagerTitleView != null && badgePagerTitleView.getBadgeView() != null) {
                            badgePagerTitleView.getBadgeView().setVisibility(View.GONE);
                        }
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // Counts are only used when exactly seven arrive, one per tab. A list of any other
                // length shows no badges at all.
                if (modelList != null && modelList.size()==7) {
                    // Tab 0 ("all") never gets a badge. A status tab gets one only when its count
                    // is above zero. For example, with counts [12, 3, 0, 5, 0, 0, 1], tabs 1, 3
                    // and 6 show 3, 5 and 1, while tab 0 shows nothing even though its count is
                    // 12.
                    if(index!=0) {
                        if(modelList.get(index)>0) {
                            TextView cornerView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
                            cornerView.setText(""+String.valueOf(modelList.get(index)));
                            badgePagerTitleView.setBadgeView(cornerView);
                            // The badge is anchored to the title text's right edge, pulled 6 dp
                            // back toward the text, and aligned with the text's top.
                            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
                            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                            if (mCurPage == index) {
                                cornerView.setVisibility(View.GONE);
                            } else {
                                cornerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // With auto-cancel off, selecting a tab does not remove its badge by itself.
                // Visibility is handled by the mCurPage check above and by the click handler.
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#40c4ff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Forwards the pager's scroll and selection events to the indicator, so the underline and
        // title colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, pager);

    }
    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Same order as the tab titles in initMagicIndicator, so the tab at index i selects page
         * i.
         */
        private final String[] titles = {"全部","待付款", "处理中", "待使用", "待收货", "待评价", "退款/售后" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Each page fragment is created on the first request and then cached in a field, so later
         * calls return the same instance. The fields do not follow position order: position 2 is
         * kept in OrderListFragment6, position 3 in OrderListFragment3, and position 6 in
         * OrderListFragment7. Each fragment is created with its position as a string.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (null == OrderListFragment1) {
                        OrderListFragment1 = OrderListFragment.newInstance("0");
                    }
                    return OrderListFragment1;
                case 1:
                    if (null == OrderListFragment2) {
                        OrderListFragment2 = OrderListFragment.newInstance("1");
                    }
                    return OrderListFragment2;
                case 2:
                    if (null == OrderListFragment6) {
                        OrderListFragment6 = OrderListFragment.newInstance("2");
                    }
                    return OrderListFragment6;
                case 3:
                    if (null == OrderListFragment3) {
                        OrderListFragment3 = OrderListFragment.newInstance("3");
                    }
                    return OrderListFragment3;
                case 4:
                    if (null == OrderListFragment4) {
                        OrderListFragment4 = OrderListFragment.newInstance("4");
                    }
                    return OrderListFragment4;
                case 5:
                    if (null == OrderListFragment5) {
                        OrderListFragment5 = OrderListFragment.newInstance("5");
                    }
                    return OrderListFragment5;
                case 6:
                    if (null == OrderListFragment7) {
                        OrderListFragment7 = OrderListFragment.newInstance("6");
                    }
                    return OrderListFragment7;
                default:
                    return null;
            }
        }
    }
    /**
     * The parameter receives the user's id from initViews and is sent as the "userId" form field.
     */
    private void checkOrderCount(String  userName) {
        final CommonUtil commonUtil = new CommonUtil(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId",userName);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://www.tour-service.example/lygds/web/orderall/queryOrderCountByStatus.action", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("json",s);
                try {
                    JSONObject json1 = new JSONObject(s);
                    // The "msg" field selects the outcome. "S000" carries the counts in "data",
                    // "E005" and "E003" show a toast, and any other code does nothing visible.
                    if ("S000".equals(json1.getString("msg"))) {
                       // A new list replaces any earlier one, so a repeated response does not
                       // append to old counts.
                       modelList = new ArrayList<>();
                        JSONArray modelArray = json1.getJSONArray("data");
                        for (int i1 = 0; i1 < modelArray.length(); i1++) {
                            modelList.add(gson.fromJson(modelArray.getString(i1),Integer.class));
                        }
                        // Rebuilds the tab strip now that modelList is filled, so the badges
                        // described in getTitleView can appear.
                        initMagicIndicator();
                    } else if ("E005".equals(json1.getString("msg"))) {
                        commonUtil.shortToast("验证码错误");
                    } else if ("E003".equals(json1.getString("msg"))) {
                        commonUtil.shortToast("用户不存在，请注册");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether parsing succeeds or throws, so the helper's dismiss is called
                    // on every successful HTTP response.
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Any transport or HTTP error only produces a generic network toast. modelList
                // stays as it was, so the tabs keep showing no badges.
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }
        });
    }
}
