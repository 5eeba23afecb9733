/*
 * Shows travel news in four swipeable tabs, each a TravelNewsListFragment created with the string
 * "0" through "3" according to its position. initViews finds the header, pager and tab strip.
 * initActivity then attaches the adapter, binds the strip to the pager and styles it, so it relies
 * on those fields being set first. Each fragment is built on first request and cached in a field,
 * so later requests for the same position return the same instance.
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
import velbelix.jshx.com.velbelix.ui.fragment.TravelNewsListFragment;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.PagerSlidingTabStrip;

public class TravelNewsActivity extends BaseActivity {
    private TextView titleTv;
    private ImageView headBack;

    private DisplayMetrics dm;
    private MyViewPage pager;
    private PagerSlidingTabStrip tabs;

    /**
     * Cached per-tab fragments, null until MyPagerAdapter.getItem first asks for their position.
     */
    private TravelNewsListFragment travelNewsListFragment;
    private TravelNewsListFragment travelNewsListFragment2;
    private TravelNewsListFragment travelNewsListFragment3;
    private TravelNewsListFragment travelNewsListFragment4;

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
        titleTv.setText("旅游资讯");

        // The adapter uses the inherited manager. The strip is bound to the pager after the
        // adapter is set, and it is styled afterwards.
        pager.setAdapter(new MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        setTabsValue();
    }

    /**
     * Sizes convert through dm: at density 3.0 the 4dp indicator is 12 px, the 16sp text is 48 px
     * at scaled density 3.0, and the 0dp underline stays 0 px. Divider color and tab background
     * are both 0, and both text colors are the same grey, so only the main-color indicator marks
     * the selected tab.
     */
    private void setTabsValue() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(0);
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(ContextCompat.getColor(TravelNewsActivity.this, R.color.color_main));
        tabs.setSelectedTextColor(Color.parseColor("#222222"));
        tabs.setTextColor(Color.parseColor("#222222"));
        tabs.setTabBackground(0);

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Title order must match the cases in getItem. The array length gives getCount, so adding
         * a title also needs a matching case.
         */
        private final String[] titles = {"旅游政策", "旅游新闻", "旅游常识", "爱心公益"};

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
            // FragmentPagerAdapter asks getItem only for positions its fragment manager has not
            // stored yet, and the fields keep one instance per position. Positions outside 0 to 3
            // return null.
            switch (position) {
                case 0:
                    if (travelNewsListFragment == null) {
                        travelNewsListFragment = TravelNewsListFragment.newInstance("0");
                    }
                    return travelNewsListFragment;
                case 1:
                    if (travelNewsListFragment2 == null) {
                        travelNewsListFragment2 = TravelNewsListFragment.newInstance("1");
                    }
                    return travelNewsListFragment2;
                case 2:
                    if (travelNewsListFragment3 == null) {
                        travelNewsListFragment3 = TravelNewsListFragment.newInstance("2");
                    }
                    return travelNewsListFragment3;
                case 3:
                    if (travelNewsListFragment4 == null) {
                        travelNewsListFragment4 = TravelNewsListFragment.newInstance("3");
                    }
                    return travelNewsListFragment4;
                default:
                    return null;
            }
        }
    }
}
