/*
 * Hosts three swipeable tabs of place lists under the title "自助讲解": scenic spots, parks and
 * squares, and public buildings. initViews must run before initActivity, which sets the pager
 * adapter on the pager found there, binds the tab strip to it and styles the strip. The adapter
 * creates each fragment on its first request and keeps it in a field, so later requests for that
 * tab return the same instance.
 */
package velbelix.jshx.com.velbelix.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.PublicBuilderListFragment;
import velbelix.jshx.com.velbelix.ui.fragment.ScenicListFragment;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.PagerSlidingTabStrip;

public class ScenicListActivity extends BaseActivity  {
    private TextView titleTv;
    private ImageView headBack;
    /**
     * Tab fragments, created lazily by MyPagerAdapter.getItem and reused afterwards.
     */
    private ScenicListFragment scenicListFragment;
    private PagerSlidingTabStrip tabs;
    private DisplayMetrics dm;
    private MyViewPage pager;
    private PublicBuilderListFragment publicBuilderListFragment;
    private PublicBuilderListFragment publicBuilderListFragment2;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_local_travel);
    }

    @Override
    protected void initViews() {
        titleTv = ((TextView) findViewById(R.id.head_title));
        headBack = (ImageView) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);
        // Kept for converting dp and sp sizes to pixels in setTabsValue.
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        findViewById(R.id.head_search).setVisibility(View.VISIBLE);
        findViewById(R.id.head_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button opens SearchBuildActivity without extras.
                pageJumpResultActivity(ScenicListActivity.this, SearchBuildActivity.class, null);
            }
        });
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        titleTv.setText("自助讲解");
        // manager comes from the base activity. setViewPager is called after setAdapter so the
        // strip is bound to a pager that already has its pages.
        pager.setAdapter(new MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        setTabsValue();
    }

    /**
     * Pixel sizes come from applyDimension with the saved metrics: at density 2 the 4dp indicator
     * becomes 8px and the 0dp underline stays 0px. Selected and unselected text share one colour,
     * so only the indicator marks the current tab.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);

        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab 指示器Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(ContextCompat.getColor(this,R.color.color_main));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#222222"));
        // 设置正常状态Tab文字的颜色
        tabs.setTextColor(Color.parseColor("#222222"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * This array fixes both the tab count and the labels, so getItem must return a fragment
         * for each index from 0 to 2.
         */
        private final String[] titles = {"景区", "公园广场", "建筑雕塑"};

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
            switch (position) {
                case 0:
                    if (scenicListFragment == null) {
                        scenicListFragment = new ScenicListFragment();
                    }
                    return scenicListFragment;
                case 1:
                    if (publicBuilderListFragment2 == null) {
                        // Each PublicBuilderListFragment is created through newInstance with its
                        // own label argument.
                        publicBuilderListFragment2 = PublicBuilderListFragment.newInstance("公园广场");
                    }
                    return publicBuilderListFragment2;
                case 2:
                    if (publicBuilderListFragment == null) {
                        publicBuilderListFragment = PublicBuilderListFragment.newInstance("公共建筑");
                    }
                    return publicBuilderListFragment;
                default:
                    // Returns null for any index outside the three titles.
                    return null;
            }
        }

    }
}
