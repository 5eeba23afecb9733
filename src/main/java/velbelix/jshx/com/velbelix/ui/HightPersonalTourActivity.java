/*
 * Hosts two swipeable tabs in a pager: the first shows a route list fragment created with the
 * argument "9", the second a PersonalTourDetailActivity fragment. initViews finds the title, back
 * button, pager and tab strip, and reads the display metrics. initActivity then sets the adapter,
 * binds the strip to the pager and styles it, so setTabsValue depends on dm from initViews.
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
import velbelix.jshx.com.velbelix.ui.fragment.RouteListFragment;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.PagerSlidingTabStrip;

public class HightPersonalTourActivity extends BaseActivity{
    private DisplayMetrics dm;
    private TextView titleTv;
    private ImageView headBack;
    private MyViewPage pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Declared as PersonalTourDetailActivity yet returned from getItem as a Fragment; kept in a
     * field so the pager reuses one instance.
     */
    private PersonalTourDetailActivity personalTourListFragment;
    private RouteListFragment routeListFragment;
    private String title;
    private String type;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_local_travel);
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        // The activity is the back button's click listener, a role it takes from BaseActivity.
        headBack.setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs =(PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        titleTv.setText("定制游");
        pager.setAdapter(new MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        setTabsValue();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab labels; their count fixes getCount at 2, and getPageTitle indexes this array
         * directly.
         */
        private final String[] titles = {"高端线路", "定制游"};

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
            // Each fragment is built on first request and cached in the activity's fields, so
            // later calls return the same instance; positions past 1 yield null.
            switch (position) {
                case 0:
                    if(routeListFragment == null){
                        routeListFragment = RouteListFragment.newInstance("9");
                    }
                    return routeListFragment;
                case 1:
                    if(personalTourListFragment == null){
                        personalTourListFragment = new PersonalTourDetailActivity();
                    }
                    return personalTourListFragment;
                default:
                    return null;
            }
        }
    }

    private void setTabsValue() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted to pixels with the screen metrics; at a density of 2, the 4dp
        // indicator becomes 8 px and the 0dp underline stays 0.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(ContextCompat.getColor(this, R.color.color_main));
        tabs.setSelectedTextColor(Color.parseColor("#222222"));
        tabs.setTextColor(Color.parseColor("#222222"));
        tabs.setTabBackground(0);
    }
}
