/*
 * Hosts three list pages in a swipeable pager with a tab strip above it. initActivity sets the
 * adapter on the pager before binding the tab strip, because the strip reads its tab titles from
 * the pager's adapter. setTabsValue then styles the strip, converting dp and sp sizes to pixels
 * with the display metrics taken in initViews. The adapter builds each fragment once and keeps it
 * in the activity's fields, so later getItem calls reuse the same instance.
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
import android.widget.ImageView;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.HuoDongListFragment;
import velbelix.jshx.com.velbelix.ui.fragment.RouteListFragment;
import velbelix.jshx.com.velbelix.ui.fragment.TeMaiListFragment;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.PagerSlidingTabStrip;

/**
 * 当季热门
 */

public class DJRMActivity extends BaseActivity {
    /**
     * These start null and are filled lazily by MyPagerAdapter.getItem.
     */
    private RouteListFragment routeListFragment;
    private HuoDongListFragment huoDongListFragment;
    private TeMaiListFragment teMaiListFragment;

    private TextView titleTv;
    private ImageView headBack;

    private MyViewPage pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Used by setTabsValue to turn dp and sp values into pixels.
     */
    private DisplayMetrics dm;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_local_travel);
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);

        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        titleTv.setText("当季热门");

        // manager is not declared here and is passed as the fragment manager for the pages.
        pager.setAdapter(new MyPagerAdapter(manager));

        tabs.setViewPager(pager);
        setTabsValue();
    }

    private void setTabsValue() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        // A height of 0 dp hides the strip's underline.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 4 dp becomes 4 pixels at density 1.0 and 12 pixels at density 3.0.
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16, dm));
        tabs.setIndicatorColor(ContextCompat.getColor(this,R.color.color_main));
        tabs.setSelectedTextColor(Color.parseColor("#222222"));
        tabs.setTextColor(Color.parseColor("#222222"));

        // A background resource of 0 leaves the tabs without a background.
        tabs.setTabBackground(0);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The title order must match the cases in getItem, and getCount is taken from this array's
         * length.
         */
        private final String[] titles = {"本月推荐", "活动发布", "限时特价"};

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
            switch (position) {
                case 0:
                    // The fragment is created only on the first request and then returned from the
                    // field.
                    if (routeListFragment == null) routeListFragment = RouteListFragment.newInstance("8");
                    return routeListFragment;
                case 1:
                    if (huoDongListFragment == null) huoDongListFragment = new HuoDongListFragment();
                    return huoDongListFragment;
                case 2:
                    if (teMaiListFragment == null) teMaiListFragment = TeMaiListFragment.newInstance("2");
                    return teMaiListFragment;
            }
            // Any position outside 0 to 2, such as one added to titles without a new case, yields
            // null.
            return null;

        }
    }
}
