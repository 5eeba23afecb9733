/*
 * Builds a seven-tab pager about local culture. The first tab holds an introduction fragment and
 * the other six hold list fragments, each created with a category string from "1" to "6".
 * initViews finds the pager and the tab strip and allocates the six-slot fragment array, and
 * initActivity attaches the adapter and then styles the strip. Fragments are kept in activity
 * fields, so getItem returns the same instance for a position each time it is asked.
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
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.CultureListFragment;
import velbelix.jshx.com.velbelix.ui.fragment.IntroduceFragment;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.PagerSlidingTabStrip;

public class CultureActivity extends BaseActivity {
	private MyViewPage pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Display metrics used in setTabsValue to turn dp and sp sizes into pixels.
     */
    private DisplayMetrics dm;
    private IntroduceFragment introduceFragment;
    /**
     * Slots 0 to 5 hold the list fragments for tabs 1 to 6, each filled on its first request in
     * getItem.
     */
    private CultureListFragment[] cultureListFragments;

    @Override
	protected void initUI() {
		setContentView(R.layout.activity_culture);
	}

	@Override
	protected void initViews() {
		TextView tvHeadTitle = (TextView) findViewById(R.id.head_title);
		tvHeadTitle.setText("文化介绍");
        findViewById(R.id.head_back).setOnClickListener(this);

        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        cultureListFragments =  new CultureListFragment[6];
        dm = getResources().getDisplayMetrics();
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
        // manager is the fragment manager inherited from BaseActivity.
        pager.setAdapter(new CultureActivity.MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        setTabsValue();

    }	

    /**
     * Sizes are given in dp or sp and converted with dm, so on a screen with density 2.0 the 4dp
     * indicator becomes 8 pixels and the 0dp underline stays 0. Selected and unselected titles
     * share one color, so only the indicator marks the current tab.
     */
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
        tabs.setIndicatorColor(ContextCompat.getColor(this, R.color.color_main));
        //设置选中Tab标题文字颜色
        tabs.setSelectedTextColor(Color.parseColor("#222222"));
        //设置Tab标题文字颜色
        tabs.setTextColor(Color.parseColor("#222222"));
        //设置Tab选项卡背景色
        tabs.setTabBackground(0);
    }

	public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Seven titles make getCount return 7, and pager position n shows titles[n].
         */
        private final String[] titles = { "连云港", "西游文化", "美食文化", "民俗文化", "石刻文化", "特产介绍", "神话传说" };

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
            // Position 0 is the introduction, and each position n from 1 to 6 uses
            // cultureListFragments[n - 1] with category string n; position 3, for example, uses
            // slot 2 and newInstance("3"). The pager only asks for positions below getCount, so
            // the default branch is not reached.
            switch (position) {
                case 0:
                    if (introduceFragment == null) {
                        introduceFragment = new IntroduceFragment();
                    }
                    return introduceFragment;
                case 1:
                    if (cultureListFragments[0] == null) {
                        cultureListFragments[0] = CultureListFragment.newInstance("1");
                    }
                    return cultureListFragments[0];
                case 2:
                    if (cultureListFragments[1] == null) {
                        cultureListFragments[1] = CultureListFragment.newInstance("2");
                    }
                    return cultureListFragments[1];
                case 3:
                    if (cultureListFragments[2] == null) {
                        cultureListFragments[2] = CultureListFragment.newInstance("3");
                    }
                    return cultureListFragments[2];
                case 4:
                    if (cultureListFragments[3] == null) {
                        cultureListFragments[3] = CultureListFragment.newInstance("4");
                    }
                    return cultureListFragments[3];
                case 5:
                    if (cultureListFragments[4] == null) {
                        cultureListFragments[4] = CultureListFragment.newInstance("5");
                    }
                    return cultureListFragments[4];
                case 6:
                    if (cultureListFragments[5] == null) {
                        cultureListFragments[5] = CultureListFragment.newInstance("6");
                    }
                    return cultureListFragments[5];
                default:
                    return null;
            }
        }
    }
}
