/*
 * Shows a paged, pull-to-refresh list of Travel items filtered by a type taken from the intent.
 * onRefresh and onLoadMore post the page number and type through HttpUtils.postList, tagged 200
 * and 201 respectively. Results come back through handler, which replaces the rows for 200,
 * appends them for 201 and stops the list's indicators. Both paths share the page counter: refresh
 * resets it to 1, load-more advances it, and a 304 message steps it back. Tapping a row opens
 * TravelDetailActivity with that item's id and the detail URL.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Travel;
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

public class TravelListActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    public XListView xListView;

    private TravelAdapter adapter;
    /**
     * The list most recently delivered to handler; the adapter holds the rows actually displayed.
     */
    private List<Travel> results;

    private Page page;
    private CommonUtil commonUtil;
    /**
     * Starts as "0" and is replaced by the intent's "type" extra when extras exist. Every list
     * request sends it as "noteType".
     */
    private String type = "0";

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_travle_listl);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.head_back).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.head_title);
        Bundle extras = getIntent().getExtras();
        String title = extras == null ? "" : extras.getString("title");
        type = extras == null ? "0" : extras.getString("type");
        textView.setText(title);

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        adapter = new TravelAdapter(this, R.layout.item_travel);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转其他页面
                Bundle bundle = new Bundle();
                // Row positions are shifted by one from the adapter's data, so row position 1
                // opens the first Travel.
                bundle.putString("id", adapter.getmDatas().get(position - 1).getId());
                bundle.putString("url", LYGApiUri.URL_TRAVEL_DETAIL);
                pageJumpResultActivity(TravelListActivity.this, TravelDetailActivity.class, bundle);
            }
        });
        // The first page is requested by starting a refresh on the list, not by a direct request
        // here.
        xListView.startRefresh();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 200:
                    results = (List<Travel>) message.obj;
                    // Refresh replaces the data: any leftover rows are cleared before the new list
                    // is set, and stopRefresh receives the current time description.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    results = (List<Travel>) message.obj;
                    // Load more appends to the existing rows and then stops both indicators.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 304:
                    // Besides stopping both indicators, 304 calls page.backpage() to move the
                    // counter back after onLoadMore advanced it. Codes 402 and 403 only stop the
                    // indicators.
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 402:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 403:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };


    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        //刷新
        page.setPage(1);
        // The rows are emptied before the request returns, and the request asks for page 1.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(this);

        LogUtil.i(TravelListActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("noteType", type);
        HttpUtils.postList(Travel.class, LYGApiUri.URL_TRAVEL_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        //加载
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("noteType", type);
        HttpUtils.postList(Travel.class, LYGApiUri.URL_TRAVEL_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);

    }

    //适配
    class TravelAdapter extends CommonAdapter<Travel> {

        public TravelAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, Travel item) {
            // Items without an image path show the placeholder R.mipmap.zwtp instead.
            if (!TextUtils.isEmpty(item.getImgPath())) {
                helper.setImageResource(R.id.img, item.getImgPath());
            } else {
                helper.setImageResource(R.id.img, R.mipmap.zwtp);
            }
            helper.setText(R.id.travel_title, item.getTitle());
            helper.setText(R.id.travel_time, item.getNotedate());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
