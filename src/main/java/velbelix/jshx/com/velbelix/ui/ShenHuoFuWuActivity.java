/*
 * Displays service categories as swipeable tabs, with one list fragment per category. initActivity
 * posts a request for the category list, and the parsed ShenHuoTypeJson comes back to handler
 * under code 201. On a "S000" reply the handler keeps the categories in results, builds one tab
 * title per category, then attaches a MyPagerAdapter and the tab strip to the pager. The adapter
 * reads results by page position to create each category's fragment, so results must be set before
 * the pager asks for pages. initActivity needs initViews to have run first, since it writes to
 * titleTv.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.modle.ShenHuoType;
import velbelix.jshx.com.velbelix.modle.ShenHuoTypeJson;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.ShenHuoListFragment;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.view.MyViewPage;
import velbelix.jshx.com.velbelix.view.PagerSlidingTabStrip;

/**
 * 生活服务
 */

public class ShenHuoFuWuActivity extends BaseActivity {
    private TextView titleTv;
    private ImageView headBack;
    private String type;
    private CommonUtil commonUtil;
    private DisplayMetrics dm;
    private PagerSlidingTabStrip tabs;
    private MyViewPage pager;
    private ShenHuoListFragment shenHuoListFragment1;
    private ShenHuoListFragment shenHuoListFragment2;
    private ShenHuoListFragment shenHuoListFragment3;
    private ShenHuoListFragment shenHuoListFragment4;
    private ShenHuoListFragment shenHuoListFragment5;
    private ShenHuoListFragment shenHuoListFragment6;
    private List<ShenHuoType> results;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_local_travel);
    }

    @Override
    protected void initViews() {
        // Created here because initActivity passes it to postJson along with the request.
        commonUtil = new CommonUtil(this);
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        // The activity itself is the listener, so the tap goes to the onClick it inherits from
        // BaseActivity.
        headBack.setOnClickListener(this);
        // Kept so setTabsValue can convert dp and sp sizes to pixels for this screen.
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        titleTv.setText("生活服务");
        // Sends the default request parameters; the reply arrives on handler with what set to 201,
        // the only code the handler acts on.
        HttpUtils.postJson(ShenHuoTypeJson.class, "http://www.lvyou-service.example/lygds/app/server/getParentServer.action?", HttpUtils.newHelpRequestParams(), handler, 201, commonUtil);

    }

    /**
     * 设置Tabs属性
     */
    private void setTabsValue() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted to pixels and truncated to int: a 4dp indicator at density 2.625
        // gives 10.5, stored as 10 px, and the 0dp underline is 0 px at any density.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // Text size is in sp, so it follows the user's font scale: 16sp at a scaledDensity of 3.0
        // becomes 48 px.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(ContextCompat.getColor(this, R.color.color_main));
        // Selected and unselected tabs get the same text color, so the text does not change when
        // the selection changes.
        tabs.setSelectedTextColor(Color.parseColor("#222222"));
        tabs.setTextColor(Color.parseColor("#222222"));
        tabs.setTabBackground(0);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201://生活服务栏目
                    ShenHuoTypeJson shenHuoTypeJson = (ShenHuoTypeJson) msg.obj;
                    String type = shenHuoTypeJson.getMsg();
                    // Any message other than "S000" leaves the pager without an adapter, so no
                    // tabs appear.
                    if ("S000".equals(type)) {
                        results = shenHuoTypeJson.getResult();
                        // One title per category, in server order. getCount returns titles.length,
                        // so the page count equals results.size(), and getItem uses the same
                        // positions to index results. An empty result list gives zero pages.
                        String[] titles = new String[results.size()];
                        for (int i = 0; i < results.size(); i++) {
                            titles[i] = results.get(i).getServiceName();
                        }
                        // getPageTitle supplies the tab labels, so the pager gets its adapter
                        // before the tab strip is bound to it, and the strip is styled after
                        // binding.
                        pager.setAdapter(new MyPagerAdapter(manager, titles));
                        tabs.setViewPager(pager);
//                        设置Tabs属性
                        setTabsValue();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Inner, non-static class: it reads the activity's results list and caches fragments in the
     * activity's fields rather than in its own.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index for index with results, because both come from the same loop in the handler.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }


        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 4 create their fragment once and then reuse it from the matching
            // field. Position 5 and beyond build a new fragment on every call; with seven
            // categories, pages 5 and 6 are the ones built fresh. FragmentPagerAdapter calls
            // getItem only when it has no fragment yet for that position.
            switch (position) {
                case 0:
                    if (shenHuoListFragment1 == null) {
                        shenHuoListFragment1 = ShenHuoListFragment.newInstance(results.get(0).getId());
                    }
                    return shenHuoListFragment1;
                case 1:
                    if (shenHuoListFragment2 == null) {
                        shenHuoListFragment2 = ShenHuoListFragment.newInstance(results.get(1).getId());
                    }
                    return shenHuoListFragment2;
                case 2:
                    if (shenHuoListFragment3 == null) {
                        shenHuoListFragment3 = ShenHuoListFragment.newInstance(results.get(2).getId());
                    }
                    return shenHuoListFragment3;
                case 3:
                    if (shenHuoListFragment4 == null) {
                        shenHuoListFragment4 = ShenHuoListFragment.newInstance(results.get(3).getId());
                    }
                    return shenHuoListFragment4;
                case 4:
                    if (shenHuoListFragment5 == null) {
                        shenHuoListFragment5 = ShenHuoListFragment.newInstance(results.get(4).getId());
                    }
                    return shenHuoListFragment5;
                default:
                    return ShenHuoListFragment.newInstance(results.get(position).getId());
            }
        }

    }
}
