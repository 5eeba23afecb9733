/*
 * Lists routes of one type, fetched page by page, and opens a route's detail screen when a row is
 * tapped. newInstance stores the type in the arguments and onCreate reads it back. initActivity
 * wires the adapter and starts the first refresh at once, since requests need no location.
 * onRefresh and onLoadMore post the type through HttpUtils.postList with tags 200 and 201, and
 * handler replaces or appends the adapter's rows and stops the list's indicators. The shared page
 * counter is reset to 1 by refresh, advanced by load more and stepped back on a failure reply.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Route;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * List of routes of a given type.
 */
public class RouteListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {

    /**
     * Bundle key under which newInstance stores the route type and onCreate reads it back.
     */
    private static final String ARG_ROUTE_TYPE = "paramRouteType";

    /**
     * Sent as "type"; "0" is kept only when the fragment has no arguments, otherwise it is
     * replaced by the stored string, or null if the key is absent.
     */
    private String mParamRouteType="0";


    private boolean isfirst = true;
    /**
     * Rows from the latest reply only; the adapter holds everything on screen.
     */
    private List<Route> results;
    public XListView xListView;
    private CommonUtil commonUtil;
    private Page page;

    private RouteAdapter adapter;



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param routeType Parameter 1.
     * @return A new instance of fragment RouteListFragment.
     */

    public static RouteListFragment newInstance(String routeType) {
        RouteListFragment fragment = new RouteListFragment();
        Bundle args = new Bundle();
        // The type travels in the arguments Bundle because the system re-creates fragments through
        // the empty constructor and restores only their arguments.
        args.putString(ARG_ROUTE_TYPE, routeType);
        fragment.setArguments(args);
        return fragment;
    }

    public RouteListFragment() {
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
        // Page exists from view creation on, before initActivity starts the first refresh.
        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
    }

    @Override
    protected void initActivity() {
        commonUtil = new CommonUtil(context);

        // Each row is inflated from item_route and filled by RouteAdapter.convert.
        adapter = new RouteAdapter(context, R.layout.item_route);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before indexing the adapter's data;
                // the detail screen gets the route id under "routeid" and a fixed "type" of "1".
                Route route = adapter.getmDatas().get(position-1);
                String routeid = route.getId();
                Bundle bundle = new Bundle();
                bundle.putString("routeid", routeid);
                bundle.putString("type", "1");
                pageJumpResultActivity(context, RouteDetailActivity.class, bundle);
            }
        });

        // The first fill starts right away because the request needs only the route type.
        xListView.startRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // Each refresh restarts from page 1 and empties the adapter at once, so old rows vanish
        // while the request runs.
        page.setPage(1);
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(context);
        LogUtil.i(RouteListFragment.class, "开始刷新！");

        HttpUtils.HelpRequestParams params=HttpUtils.newHelpRequestParams();
        // No coordinates are sent; the page reaches the server only through postList's page
        // argument, and tag 200 marks a refresh reply.
        params.put("type", mParamRouteType);

        HttpUtils.postList(Route.class, LYGApiUri.URL_ROUTE_LIST, params,
                page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }



    @Override
    public void onLoadMore() {
        // The page is advanced before asking so the request names the next page; a failure reply
        // steps it back.
        page.addpage();
        HttpUtils.HelpRequestParams params=HttpUtils.newHelpRequestParams();
        params.put("type", mParamRouteType);
        // Tag 201 makes handler append these rows instead of replacing the list.
        HttpUtils.postList(Route.class, LYGApiUri.URL_ROUTE_LIST, params,
                page.getCurrentPage(),201,handler,commonUtil,xListView);
    }


    @Override
    protected int initUI() {
        return R.layout.fragment_route_list;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200://请求成功（刷新列表）
                    results = (List<Route>) msg.obj;
                    // A refresh reply replaces the whole list: old rows are cleared, then the
                    // delivered list becomes the adapter's data.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201://请求成功（加载更多）
                    results = (List<Route>) msg.obj;

                    // Appended after the rows already shown, e.g. 20 shown plus 20 delivered gives
                    // 40.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    // falls through to stop the refresh/load-more indicators
                case 402:
                case 403:
                // 402, 403 and 304 are failures. The indicators are stopped, a failed load-more's
                // page is stepped back, and the list keeps its rows.
                case 304://请求失败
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

    /**
     * 线路列表adapter
     */
    class RouteAdapter extends CommonAdapter<Route> {
        public RouteAdapter(Context context, int layoutID) {
            super(context, layoutID);
        }

        @Override
        public void convert(ViewHolder holder, Route route) {
            holder.setText(R.id.item_route_title, route.getSubjectname());
            // Sales get a "销量：" prefix and price a "起" suffix, e.g. sales 120 and price 99 show as
            // "销量：120" and "99起".
            holder.setText(R.id.tv_mysales, "销量：" + route.getSales());
            holder.setText(R.id.item_route_price, route.getPrice() + "起");

            // The first image of the list is shown; a null or empty list passes an empty string
            // instead.
            if (route.getImgList() != null && !route.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_route_image, route.getImgList().get(0).getUrl());
            } else {
                holder.setImageResource(R.id.item_route_image, "");
            }
        }
    }

}
