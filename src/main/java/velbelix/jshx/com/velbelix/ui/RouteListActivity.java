/*
 * Builds a screen with a title bar, a back button and a swipeable pager of six tabbed pages.
 * Position 1 shows a bargain-list fragment, and the other five show route-list fragments.
 * initViews looks up the views and display metrics. initActivity then uses them to set the title
 * and attach the adapter to the pager and the pager to the tab strip. The strip is styled last, so
 * initActivity depends on initViews having run first.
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
import velbelix.jshx.com.velbelix.ui.fragment.BargainListFragment;
import velbelix.jshx.com.velbelix.ui.fragment.RouteListFragment;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.PagerSlidingTabStrip;

public class RouteListActivity extends BaseActivity {

    private TextView titleTv;
    private ImageView headBack;
    private String title,type;
    /**
     * Used only by setTabsValue to convert dp and sp sizes into pixels, so it must be assigned
     * before that call.
     */
    private DisplayMetrics dm;
    private PagerSlidingTabStrip tabs;
    private MyViewPage pager;
    /**
     * Each page fragment is created lazily in getItem and cached here, so repeated calls for one
     * position return the same instance.
     */
    private RouteListFragment routeListFragment,routeListFragment2,routeListFragment3,routeListFragment4,routeListFragment5;
    private BargainListFragment bargainListFragment;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_local_travel);
    }

    @Override
    protected void initViews() {
        titleTv=(TextView)findViewById(R.id.head_title);
        headBack=(ImageView)findViewById(R.id.head_back);
        // The activity itself is passed as the click listener; the click handling is not in this
        // file.
        headBack.setOnClickListener(this);
        dm=getResources().getDisplayMetrics();
        pager=(MyViewPage)findViewById(R.id.vPager);
        tabs=(PagerSlidingTabStrip)findViewById(R.id.tabs);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        titleTv.setText("热门路线");
        // manager is a fragment manager field inherited from BaseActivity.
        pager.setAdapter(new MyPagerAdapter(manager));
        // Binding after the adapter is set lets the strip read page count and titles from it.
        tabs.setViewPager(pager);
        setTabsValue();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = { "热门推荐", "超值特价", "当地参团", "跟团游", "自游行", "周边游"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions 0 to 5; any other index throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array, so a title added without a matching case
            // in getItem gets a null page.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Route arguments run one behind the position after the bargain page; for example,
            // position 2 creates a RouteListFragment with "1" and position 5 uses "4".
            switch (position) {
                case 0:
                    if(routeListFragment==null){
                        routeListFragment= RouteListFragment.newInstance("0");
                    }
                    return routeListFragment;
                case 1:
                    if(bargainListFragment==null){
                        bargainListFragment= BargainListFragment.newInstance("0");
                    }
                    return bargainListFragment;
                case 2:
                    if(routeListFragment2==null){
                        routeListFragment2= RouteListFragment.newInstance("1");
                    }
                    return routeListFragment2;
                case 3:
                    if(routeListFragment3==null){
                        routeListFragment3= RouteListFragment.newInstance("2");
                    }
                    return routeListFragment3;
                case 4:
                    if(routeListFragment4==null){
                        routeListFragment4= RouteListFragment.newInstance("3");
                    }
                    return routeListFragment4;
                case 5:
                    if(routeListFragment5==null){
                        routeListFragment5= RouteListFragment.newInstance("4");
                    }
                    return routeListFragment5;
                default:
                    break;
            }
            // Reached only for positions outside 0 to 5.
            return null;
        }

    }

    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(ContextCompat.getColor(this,R.color.color_main));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#222222"));
        // Selected and unselected tabs share one text color, so only the indicator marks the
        // current tab.
        tabs.setTextColor(Color.parseColor("#222222"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }
}
