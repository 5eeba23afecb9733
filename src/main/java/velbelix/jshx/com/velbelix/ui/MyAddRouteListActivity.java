/*
 * Shows the user's saved favourites in two tabs, shops at page 0 and products at page 1, each
 * backed by its own fragment in a view pager under a tab strip. The adapter creates the fragments
 * lazily and keeps them in activity fields, so every use of them checks for null first.
 * initActivity requests the category lists, and mHandler hands the list with code "0" to the shop
 * fragment and the list with code "1" to the product fragment. The edit toggle switches both
 * fragments into selection mode and shows the delete button. Delete joins the selected ids of both
 * fragments into one request, and on success both selections are cleared and both fragments
 * refreshed. initActivity uses views looked up in initViews, so initViews must run first.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.modle.Category;
import velbelix.jshx.com.velbelix.modle.CollectCategory;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.tool.CollectionUtils;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.CollectGoodFragment;
import velbelix.jshx.com.velbelix.ui.fragment.CollectShopFragment;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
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

/**
 * 我的收藏界面
 */
public class MyAddRouteListActivity extends BaseActivity {
    private TextView titleTv;
    private ImageView headBack;
    private DisplayMetrics dm;
    private MyViewPage pager;
    /**
     * Null until MyPagerAdapter.getItem first builds page 0; collectGoodFragment below works the
     * same way for page 1.
     */
    private CollectShopFragment collectShopFragment;
    private CollectGoodFragment collectGoodFragment;


    private CommonUtil commonUtil;

    /**
     * Replaced by the module list of the category whose code is "0", even if the shop fragment
     * does not exist yet; goodCategory takes code "1".
     */
    private List<Category> shopCategory = new ArrayList<>();
    private List<Category> goodCategory = new ArrayList<>();

    User user;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_my_collection);
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        // The current user is read from the session once, here.
        user = new UserSession(mContext).getUser();
        // Must come after pager is found, because initMagicIndicator binds the tab strip to that
        // pager.
        initMagicIndicator();
        mEditTv = (TextView) findViewById(R.id.tv_edit);
        mEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reads "编辑" (edit) outside edit mode and "取消" (cancel) inside it. Both
                // fragments get the same mode, so the two tabs never disagree about selection.
                if (isEditMode) {
                    mEditTv.setText("编辑");
                    mDelBtn.setVisibility(View.GONE);
                    isEditMode = false;

                    if (collectShopFragment != null) {
                        collectShopFragment.setEditMode(false);
                    }
                    if (collectGoodFragment != null) {
                        collectGoodFragment.setEditMode(false);
                    }
                } else {
                    mEditTv.setText("取消");
                    mDelBtn.setVisibility(View.VISIBLE);
                    isEditMode = true;

                    if (collectShopFragment != null) {
                        collectShopFragment.setEditMode(true);
                    }
                    if (collectGoodFragment != null) {
                        collectGoodFragment.setEditMode(true);
                    }
                }
            }
        });
        mDelBtn = (Button) findViewById(R.id.btn_delete);
        mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && binds tighter than ||, so each side means "fragment exists and has
                // selections". The request is sent only if at least one fragment has a selection;
                // otherwise the tap does nothing.
                if (collectShopFragment != null && collectShopFragment.mCollectSelectedList.size() != 0
                        || collectGoodFragment != null && collectGoodFragment.mCollectSelectedList.size() != 0) {
                    // Joins the shop selections with commas and no trailing comma, e.g. ["3","8"]
                    // becomes "3,8"; the product list below is joined the same way.
                    StringBuffer stringBuffer1 = new StringBuffer();
                    if (collectShopFragment != null && collectShopFragment.mCollectSelectedList.size() > 0) {
                        for (int i = 0; i < collectShopFragment.mCollectSelectedList.size(); i++) {
                            String goodsId = collectShopFragment.mCollectSelectedList.get(i);
                            if (i == collectShopFragment.mCollectSelectedList.size() - 1) {
                                stringBuffer1.append(goodsId);
                            } else {
                                stringBuffer1.append(goodsId).append(",");
                            }
                        }
                    }

                    StringBuffer stringBuffer2 = new StringBuffer();
                    if (collectGoodFragment != null && collectGoodFragment.mCollectSelectedList.size() > 0) {
                        for (int i = 0; i < collectGoodFragment.mCollectSelectedList.size(); i++) {
                            String goodsId = collectGoodFragment.mCollectSelectedList.get(i);
                            if (i == collectGoodFragment.mCollectSelectedList.size() - 1) {
                                stringBuffer2.append(goodsId);
                            } else {
                                stringBuffer2.append(goodsId).append(",");
                            }
                        }
                    }
                    // A comma goes between the two parts only when both are non-empty. For example
                    // "3,8" and "12" give "3,8,12", while "" and "12" give "12".
                    String separator = stringBuffer1.length() > 0 && stringBuffer2.length() > 0 ? "," : "";
                    cancelCollectionAction(stringBuffer1.toString() + separator + stringBuffer2.toString());
                }
            }
        });
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // titleTv was found in initViews, which is why that method has to run before this one.
        titleTv.setText("我的收藏");
        commonUtil = new CommonUtil(mContext);
        pager.setAdapter(new MyPagerAdapter(manager));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moving to one tab closes the popup window of the other tab's fragment, so a
                // popup from the page being left does not stay open.
                if (position == 0) {
                    if (collectGoodFragment != null) {
                        collectGoodFragment.closePopWindow();
                    }
                } else if (position == 1) {
                    if (collectShopFragment != null) {
                        collectShopFragment.closePopWindow();
                    }
                }
            }

        });
        // mHandler's 201 case expects this response as a List<CollectCategory>.
        postCollectCategory();
    }

    /**
     * Two pages. getItem stores each fragment it creates in the activity's fields, which is how
     * the edit, delete and handler code reach them.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The order must match TitleArr in initMagicIndicator and the cases in getItem: 0 is
         * shops, 1 is products.
         */
        private final String[] titles = {"商户", "产品"};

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

        @Override
        public Fragment getItem(int position) {
            // Returns the cached instance when there is one, so repeated calls for a position give
            // the same fragment the activity holds.
            switch (position) {
                case 0:
                    if (collectShopFragment == null)
                        collectShopFragment = new CollectShopFragment();
                    return collectShopFragment;
                case 1:
                    if (collectGoodFragment == null)
                        collectGoodFragment = new CollectGoodFragment();
                    return collectGoodFragment;
                default:
                    // getCount is 2, so positions past 1 are not requested.
                    return null;
            }
        }
    }

    private TextView mEditTv;
    /**
     * Shared edit state for both tabs; only the edit toggle changes it.
     */
    boolean isEditMode = false;
    private Button mDelBtn;

    /**
     * Passed to HttpUtils.postJson with the cancel request and matched in mHandler to tell that
     * reply from the category reply.
     */
    private static final int CANCEL_GOODS_COLLECT = 0x67;
    List<Integer> modelList;

    /**
     * Builds the two-tab strip. Tapping a tab moves the pager, and ViewPagerHelper.bind keeps the
     * strip in step when the user swipes.
     */
    private void initMagicIndicator() {
        final String[] TitleArr = new String[]{"商户", "产品"};
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TitleArr.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is wrapped in a badge view so a count badge can be attached to the
                // tab.
                final BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(TitleArr[index]);
                simplePagerTitleView.setTextSize(16); //设置文字大小
                simplePagerTitleView.setPadding(40, 0, 40, 0); //设置左右padding
                simplePagerTitleView.offsetLeftAndRight(100);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                // Same red as the indicator line set in getIndicator, so the selected text matches
                // the underline.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFCC0000"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(index);
                        // Auto-cancel is turned off below, so this tab click is where the badge is
                        // removed.
                        badgePagerTitleView.setBadgeView(null); // cancel badge when click tab
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                // A badge is added only when modelList has exactly 7 entries and this tab's entry
                // is above zero. The badge sits 6dp in from the right edge of the title text and
                // level with its top.
                if (modelList != null && modelList.size() == 7) {
                    if (modelList.get(index) > 0) {
                        TextView customBadgeView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
                        customBadgeView.setText("" + String.valueOf(modelList.get(index)));
                        badgePagerTitleView.setBadgeView(customBadgeView);
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                    }
                }
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#FFCC0000"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, not at the ends, inset 15dp top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    private static Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            commonUtil.dismiss();
            switch (msg.what) {
                case 201: {
                    List<CollectCategory> results = (List<CollectCategory>) msg.obj;
                    if (results != null && results.size() > 0) {
                        for (CollectCategory type : results) {
                            String code = type.getCode();
                            // Code "0" carries the shop categories and "1" the product categories;
                            // entries with other codes are ignored.
                            if (code.equals("0")) {
                                shopCategory = type.getModuleList();
                            }
                            if (code.equals("1")) {
                                goodCategory = type.getModuleList();
                            }
                        }
                        // If a fragment has not been created yet, its list is kept only in the
                        // field and not pushed now.
                        if (shopCategory.size() > 0 && collectShopFragment != null) {
                            collectShopFragment.setCategoryData(shopCategory);
                        }
                        if (goodCategory.size() > 0 && collectGoodFragment != null) {
                            collectGoodFragment.setCategoryData(goodCategory);
                        }
                    }
                }
                break;
                case CANCEL_GOODS_COLLECT: {
                    CollectionUtils.CollectResult result = (CollectionUtils.CollectResult) msg.obj;
                    // Success needs both msg "S000" and a true result. Any other reply shows
                    // "操作失败" (operation failed) and leaves the selections as they were.
                    if ("S000".equals(result.getMsg())) {
                        if (result.isResult()) {
                            if (collectShopFragment != null) {
                                // Selections are cleared before the refresh so ids just removed
                                // are not sent again on the next delete.
                                collectShopFragment.mCollectSelectedList.clear();
                                collectShopFragment.onRefresh();
                            }
                            if (collectGoodFragment != null) {
                                collectGoodFragment.mCollectSelectedList.clear();
                                collectGoodFragment.onRefresh();
                            }
                        } else {
                            commonUtil.shortToast("操作失败");
                        }
                    } else {
                        commonUtil.shortToast("操作失败");
                    }
                }
                break;
            }
        }
    };

    private void postCollectCategory() {
        // With no network, no request is sent; NetUtil.setNetwork is called instead.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.postCollectCategory(CollectCategory.class, "http://www.tour-app.example/lygds/web/userCollection/queryModule.action", null, mHandler, commonUtil);
        } else {
            NetUtil.setNetwork(mContext);
        }
    }

    private void cancelCollectionAction(String goodsIds) {
        Log.i("testCollect", "cancelCollectionAction ---> " + goodsIds);
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("goodsID", goodsIds);
        // userID is read again from the session here rather than from the user field.
        params.put("userID", new UserSession(mContext).getUser().getId());
        // The reply reaches mHandler as CANCEL_GOODS_COLLECT, cast to
        // CollectionUtils.CollectResult.
        HttpUtils.postJson(CollectionUtils.CollectResult.class, "http://www.tour-app.example/lygds/web/userCollection/cancelCollect.action", params, mHandler, CANCEL_GOODS_COLLECT, commonUtil);
    }
}
