/*
 * Shows the local-guide screen as six swipeable tabs, each backed by a LocalTravelListFragment
 * created for a category code. initViews binds the header, pager and tab strip and caches the
 * display metrics. initActivity then sets the title, attaches the adapter, links the tabs to the
 * pager and styles them, so it relies on initViews having run first.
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
import velbelix.jshx.com.velbelix.ui.fragment.LocalTravelListFragment;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.PagerSlidingTabStrip;

public class LocalTravelActivity extends BaseActivity{
    /**
     * One cached fragment per tab; the numeric suffixes do not follow tab order, and position 2
     * uses the sixth field.
     */
    private  LocalTravelListFragment localTravelListFragment1,localTravelListFragment2,localTravelListFragment3,localTravelListFragment4,localTravelListFragment5,localTravelListFragment6;
    private ImageView head_back;
    private TextView title_name;
    private MyViewPage pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Display metrics that setTabsValue uses to turn dp and sp sizes into pixels; for example, a 4
     * dp indicator becomes 8 px at density 2.0.
     */
    private DisplayMetrics dm;
    private String title;
    private String type;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_local_travel);
    }

    @Override
    protected void initViews() {
        title_name = (TextView) findViewById(R.id.head_title);
        head_back = (ImageView) findViewById(R.id.head_back);
        head_back.setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        title_name.setText("当地攻略");
        MyPagerAdapter adapter2 = new MyPagerAdapter(manager);
        pager.setAdapter(adapter2);
        tabs.setViewPager(pager);
        setTabsValue();
    }

    /**
     * Must run after tabs and dm are set. applyDimension results are truncated to int, so the 0 dp
     * underline stays 0 px and hides the base line.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(ContextCompat.getColor(this, R.color.color_main));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#222222"));
        // Uses the same colour as the selected tab, so only the indicator shows which tab is
        // active.
        tabs.setTextColor(Color.parseColor("#222222"));
        //取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }


    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The array length sets the tab count, so a new title needs a matching case in getItem, or
         * that position gets null.
         */
        private final String[] titles = {"景区", "酒店", "美食", "购物", "娱乐" ,"交通"};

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
            // Each position maps to a fixed category code string: 0→"0", 1→"4", 2→"2", 3→"3",
            // 4→"5", 5→"1". Each fragment is built on the first call and reused from its field on
            // later calls.
            switch (position) {
                case 0:
                    if (localTravelListFragment1 == null) {
                        localTravelListFragment1 = localTravelListFragment1.newInstance("0");
                    }
                    return localTravelListFragment1;

                case 1:
                    if (localTravelListFragment2 == null) {
                        localTravelListFragment2 = localTravelListFragment2.newInstance("4");
                    }
                    return localTravelListFragment2;
                case 2:
                    if (localTravelListFragment6 == null) {
                        localTravelListFragment6 = localTravelListFragment6.newInstance("2");
                    }
                    return localTravelListFragment6;
                case 3:
                    if (localTravelListFragment3 == null) {
                        localTravelListFragment3 = localTravelListFragment3.newInstance("3");
                    }
                    return localTravelListFragment3;
                case 4:
                    if (localTravelListFragment4 == null) {
                        localTravelListFragment4 = localTravelListFragment4.newInstance("5");
                    }
                    return localTravelListFragment4;
                case 5:
                    if (localTravelListFragment5 == null) {
                        localTravelListFragment5 = localTravelListFragment5.newInstance("1");
                    }
                    return localTravelListFragment5;
            }
            // Reached only for positions outside 0–5, which getCount never produces while titles
            // has six entries.
            return null;
        }

    }

}
