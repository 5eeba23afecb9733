/*
 * Shows a travel screen with seven swipeable tabs: MyPagerAdapter supplies one fragment per tab to
 * the pager, and a PagerSlidingTabStrip bound to that pager shows the titles and tracks the
 * selection. initViews looks up the header, pager and tab strip. initActivity then attaches the
 * adapter, binds the strip and styles it, so it relies on initViews having filled those fields
 * first. Fragments are built on first request and cached in the activity's fields.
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
import velbelix.jshx.com.velbelix.ui.fragment.ExchangeRateFragment;
import velbelix.jshx.com.velbelix.ui.fragment.RouteListFragment;
import velbelix.jshx.com.velbelix.ui.fragment.VisaCountryListFragment;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.PagerSlidingTabStrip;

public class TourActivity extends BaseActivity {
    private TextView titleTv;
    private ImageView headBack;

    /**
     * Screen metrics that setTabsValue uses to turn dp and sp sizes into pixels.
     */
    private DisplayMetrics dm;
    private MyViewPage pager;
    private PagerSlidingTabStrip tabs;

    private String title;
    private String type;

    /**
     * One cached fragment per tab, null until MyPagerAdapter.getItem first asks for that position.
     */
    private RouteListFragment zhoubianRouteListFragment;
    private RouteListFragment guoneiRouteListFragment;
    private RouteListFragment chujinRouteListFragment;
    private RouteListFragment ziyouxingListFragment;
    private RouteListFragment chantuanRouteListFragment;
    private VisaCountryListFragment visaCountryListFragment;
    private ExchangeRateFragment exchangeRateFragment;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_tour);
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);

        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The header search button is made visible here. Its click opens MySearchActivity through
        // pageJumpResultActivity, with "mytype" set to "3" in the bundle.
        findViewById(R.id.head_search).setVisibility(View.VISIBLE);
        findViewById(R.id.head_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("mytype","3");
                pageJumpResultActivity(TourActivity.this,MySearchActivity.class,bundle);
            }
        });
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        titleTv.setText("旅游");

        // The adapter uses the inherited manager as its fragment manager. The strip is bound to
        // the same pager only after the adapter is attached, and it is styled last.
        pager.setAdapter(new MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        setTabsValue();
    }

    /**
     * Makes the tabs stretch to fill the width. Divider color and tab background are both 0, and
     * normal and selected text share one dark grey, so only the main-color indicator marks the
     * selection. Sizes convert through dm: at density 2.0 the 4dp indicator becomes 8 px, the 16sp
     * text becomes 32 px at scaled density 2.0, and the 0dp underline stays 0 px.
     */
    private void setTabsValue() {

        tabs.setShouldExpand(true);
        tabs.setDividerColor(0);
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(ContextCompat.getColor(TourActivity.this, R.color.color_main));
        tabs.setSelectedTextColor(Color.parseColor("#222222"));
        tabs.setTextColor(Color.parseColor("#222222"));
        tabs.setTabBackground(0);

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab titles in page order. The array length gives getCount, so every index here needs a
         * matching case in getItem. The embedded spaces are part of the displayed text.
         */
        private final String[] titles = {"周边游", "国内游", "境外游", "自由行", "当地团", "签    证", "汇    率"};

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
            // FragmentPagerAdapter calls getItem only for positions the fragment manager does not
            // yet hold, and the fields keep one instance per position. Positions 0 to 4 are
            // RouteListFragment instances that differ only in the string passed to newInstance, 5
            // is the visa list and 6 the exchange rate page. Any other position returns null.
            switch (position) {
                case 0:
                    if (zhoubianRouteListFragment == null) {
                        zhoubianRouteListFragment = RouteListFragment.newInstance("4");
                    }
                    return zhoubianRouteListFragment;
                case 1:
                    if (guoneiRouteListFragment == null) {
                        guoneiRouteListFragment = RouteListFragment.newInstance("6");
                    }
                    return guoneiRouteListFragment;
                case 2:
                    if (chujinRouteListFragment == null) {
                        chujinRouteListFragment = RouteListFragment.newInstance("7");
                    }
                    return chujinRouteListFragment;
                case 3:
                    if (ziyouxingListFragment == null) {
                        ziyouxingListFragment = RouteListFragment.newInstance("3");
                    }
                    return ziyouxingListFragment;
                case 4:
                    if (chantuanRouteListFragment == null) {
                        chantuanRouteListFragment = RouteListFragment.newInstance("5");
                    }
                    return chantuanRouteListFragment;
                case 5:
                    if (visaCountryListFragment == null) {
                        visaCountryListFragment = VisaCountryListFragment.newInstance("5");
                    }
                    return visaCountryListFragment;
                case 6:
                    if (exchangeRateFragment == null) {
                        exchangeRateFragment = ExchangeRateFragment.newInstance("5");
                    }
                    return exchangeRateFragment;
                default:
                    return null;
            }
        }
    }
}
