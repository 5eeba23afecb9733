/*
 * Shows a paged, pull-to-refresh list of travel news for the news type given to newInstance, and
 * opens a detail screen for the tapped item. onRefresh and onLoadMore send the same list request
 * for a page number and tag it 200 or 201. The result comes back as a message to handler, which
 * replaces or appends the adapter data and stops the list's indicators. The Page object carries
 * the page number between these calls: refresh sets it to 1, load-more advances it before sending,
 * and a failure code steps it back. initViews must run before initActivity, because initActivity
 * uses xListView.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.TravelNews;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.TravelDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class TravelNewsListFragment extends BaseFragment implements IXListViewLoadMore,IXListViewRefreshListener {
    private static final String ARG_ROUTE_TYPE = "paramRouteType";

    /**
     * Sent as the newstype request parameter. It keeps "0" when the fragment was built without
     * arguments.
     */
    private String mParamRouteType = "0";

    private Page page;// 分页
    private boolean isfirst = true;
    private CommonUtil commonUtil;
    public XListView xListView;
    private TravelNewsAdapter adapter;
    private List<TravelNews> results;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static TravelNewsListFragment newInstance(String paramRouteType) {
        TravelNewsListFragment fragment = new TravelNewsListFragment();
        // The type is stored in the arguments Bundle, and onCreate reads it back into
        // mParamRouteType.
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_TYPE, paramRouteType);
        fragment.setArguments(args);
        return fragment;
    }

    public TravelNewsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParamRouteType = getArguments().getString(ARG_ROUTE_TYPE);
        }
    }


    @Override
    protected void initViews() {
        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
    }

    @Override
    protected void initActivity() {
        commonUtil = new CommonUtil(context);
        adapter = new TravelNewsAdapter(context, R.layout.item_trave_news);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // List positions run one ahead of the adapter data, so position - 1 picks the
                // tapped news item. Its id and the detail URL are passed to TravelDetailActivity.
                bundle.putString("id", adapter.getmDatas().get(position - 1).getId());
                bundle.putString("url", LYGApiUri.URL_TRAVEL_NEWS_DETAIL);
                pageJumpResultActivity(context, TravelDetailActivity.class, bundle);
            }
        });
        // Starts the first load as soon as the adapter and listeners are in place.
        xListView.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes other than these five match no case, so the message changes nothing and the
            // indicators are not stopped.
            switch (msg.what) {
                case 200:// 下拉刷新成功
                    results = (List<TravelNews>) msg.obj;
                    // Data is replaced rather than appended, so a refresh shows only the newly
                    // returned page.
                    if (adapter.getmDatas().size() != 0)
                        adapter.clear();
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:// 上拉刷新成功
                    results = (List<TravelNews>) msg.obj;
                    // This case has no break, so control falls through to the shared block below.
                    // There the msg.what != 201 check keeps the advanced page, and both indicators
                    // still stop.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                // These codes leave the list unchanged, stop the indicators and step a failed
                // load-more's page back.
                case 304:
                case 402:
                case 403:
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * 刷新监听
     */
    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // A refresh always restarts at page 1 and empties the adapter before the request, so old
        // rows are gone even if the request fails.
        page.setPage(1);
        if (adapter.getmDatas().size() != 0)
            adapter.clear();
        AppUtil.closeSoftInput(context);
        LogUtil.i(TravelNewsListFragment.class, "开始刷新！");
        HttpUtils.HelpRequestParams requestParams = HttpUtils.newHelpRequestParams();
        requestParams.put("newstype", mParamRouteType);
        HttpUtils.postList(
                TravelNews.class,
                LYGApiUri.URL_TRAVEL_NEWS_LIST, requestParams,
                page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }

    /**
     * 加载跟多
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request so postList asks for the next page. The handler
        // steps it back on a failure code.
        page.addpage();
        HttpUtils.HelpRequestParams requestParams = HttpUtils.newHelpRequestParams();
        requestParams.put("newstype", mParamRouteType);
        HttpUtils.postList(
                TravelNews.class,
                LYGApiUri.URL_TRAVEL_NEWS_LIST, requestParams,
                page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }

    @Override
    protected int initUI() {
        return R.layout.fragment_route_list;
    }

    class TravelNewsAdapter extends CommonAdapter<TravelNews> {

        public TravelNewsAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TravelNews travelNew) {
            // Rows with an empty or null image path show the bundled placeholder image instead.
            if (!TextUtils.isEmpty(travelNew.getImgpath())) {
                holder.setImageResource(R.id.img, travelNew.getImgpath());
            } else {
                holder.setImageResource(R.id.img, R.mipmap.zwtp);
            }
            holder.setText(R.id.travel_title, travelNew.getTitle());
            holder.setText(R.id.content, travelNew.getSummary());
            holder.setText(R.id.travel_time, travelNew.getPublishtime());


        }
    }
}
