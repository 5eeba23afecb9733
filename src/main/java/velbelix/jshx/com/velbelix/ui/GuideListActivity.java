/*
 * Shows a pullable list of guides loaded page by page from the guide list endpoint, and opens a
 * detail screen for a tapped row. initActivity relies on initViews having already set page and
 * xListView. initActivity wires the adapter and listeners, then starts a refresh. onRefresh resets
 * the page to 1 and posts with code 200, and onLoadMore advances the page and posts with 201. The
 * handler replaces or appends the adapter's rows by that code, and steps the page back on 402, 403
 * or 304.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Guide;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 导游服务界面
 */

public class GuideListActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener{
    private XListView xListView;
    private GuideListAdapter adapter;
    private CommonUtil commonUtil;
    /**
     * Current page number: set to 1 by each refresh, advanced before each load-more request, and
     * stepped back on a failure code.
     */
    private Page page;
    /**
     * True only until the first initActivity, so the loading dialog is shown once per activity
     * instance.
     */
    private boolean isfirst = true;
    private List<Guide> results;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_guide_list);
    }

    @Override
    protected void initViews() {
        page = new Page();
        xListView = (XListView) findViewById(R.id.guide_xlistview);
        ((TextView)findViewById(R.id.head_title)).setText("导游服务");
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(mContext);
        // Rows are bound by GuideListAdapter.convert into the item_guide layout.
        adapter = new GuideListAdapter(mContext, R.layout.item_guide);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("click", position + "");
                Bundle bundle = new Bundle();
                // The tapped position is one ahead of the adapter index, so position 1 reads the
                // first guide; its id goes to GuideDetailActivity under the key "id".
                bundle.putString("id", adapter.getmDatas().get(position - 1).getId());
                pageJumpResultActivity(mContext, GuideDetailActivity.class, bundle);
            }
        });
        if (isfirst) {
            commonUtil.showProgressDialog("正在加载...");
            isfirst = false;
        }
        // Starting the refresh here loads page 1 as soon as the screen is set up.
        xListView.startRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    results = (List<Guide>) msg.obj;
                    // A refresh result replaces rows rather than adding to them, so any rows still
                    // present are cleared first.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    results = (List<Guide>) msg.obj;
                    // A next page is appended; with no break, control falls through into the
                    // shared stop calls below.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                case 402:
                case 403:
                case 304:
                    // The fall-through from 201 skips this, so only 402, 403 and 304 undo the page
                    // step; e.g. a load-more that moved from page 2 to 3 and got 304 returns to
                    // page 2.
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onLoadMore() {
        // The page is advanced before the request so getCurrentPage sends the next page number;
        // the handler steps it back on a failure code.
        page.addpage();
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        HttpUtils.postList(Guide.class, LYGApiUri.URL_GUIDE_LIST, page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // Each refresh restarts from page 1, and shown rows are cleared here when the request is
        // sent, not when the reply arrives.
        page.setPage(1);
        if(adapter.getmDatas().size() != 0){
            adapter.clear();
        }
        AppUtil.closeSoftInput(mContext);
        LogUtil.i(GuideListActivity.class, "开始刷新！");
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        HttpUtils.postList(Guide.class, LYGApiUri.URL_GUIDE_LIST, page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }

    class GuideListAdapter extends CommonAdapter<Guide> {

        public GuideListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Guide guide) {
            holder.setText(R.id.item_guide_name, guide.getGuidename());
            // The charge type is shown with the per-day unit appended, e.g. 300 becomes "300元/天".
            holder.setText(R.id.item_guide_tag, guide.getChargetype() + "元/天");
            holder.setText(R.id.item_guide_summary, guide.getProfiles());
            holder.setImageResource(R.id.item_guide_img, guide.getImgpath());
            holder.setText(R.id.item_guide_sales, "销量：" +guide.getSales());
        }
    }
}
