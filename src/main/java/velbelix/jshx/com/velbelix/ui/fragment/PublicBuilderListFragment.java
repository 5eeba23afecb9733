/*
 * Lists public buildings of one type near the device, fetched page by page from the server, and
 * opens a building's detail screen when a row is tapped. newInstance stores the type in the
 * arguments and onCreate reads it back. initActivity wires the adapter and list, then asks
 * LocationHelper for a position and starts the first refresh only when that position arrives.
 * onRefresh and onLoadMore post the type and coordinates through HttpUtils.postList with reply
 * tags 200 and 201, and handler uses the tag to replace or extend the adapter's rows and stop the
 * list's indicators. The page counter is shared: refresh resets it to 1, load more advances it and
 * failure replies step it back.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.PublicBuilder;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.PublicDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * List of public buildings near the current location.
 */
public class PublicBuilderListFragment extends BaseFragment implements IXListViewLoadMore
        , IXListViewRefreshListener {
    /**
     * Bundle key under which newInstance stores the building type and onCreate reads it back.
     */
    private static final String ARG_ROUTE_TYPE = "paramScenicType";

    /**
     * Sent as publicType; this default is kept only when the fragment has no arguments, otherwise
     * it is replaced by the stored string, which Bundle.getString returns as null if the key is
     * absent.
     */
    private String mParamRouteType="公共建筑";


    /**
     * Rows from the latest reply only; the adapter holds everything on screen.
     */
    private List<PublicBuilder> results;
    public XListView xListView;
    private CommonUtil commonUtil;
    private Page page;

    private BuilderAdapter adapter;

    private String lon;
    private String lat;
    /**
     * Longitude and latitude of the last location callback; both stay 0.0 until LocationHelper
     * answers, so a refresh before then sends x and y as "0.0".
     */
    private double lng1;
    private double lat1;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param publicType Parameter 1.
     * @return A new instance of fragment PublicBuilderListFragment.
     */

    public static PublicBuilderListFragment newInstance(String publicType) {
        PublicBuilderListFragment fragment = new PublicBuilderListFragment();
        // The type travels in the arguments Bundle because the system re-creates fragments through
        // the empty constructor and restores only their arguments.
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_TYPE, publicType);
        fragment.setArguments(args);
        return fragment;
    }

    public PublicBuilderListFragment() {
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
        // Page exists from view creation on, before anything can start a refresh or load more.
        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
    }

    @Override
    protected void initActivity() {
        commonUtil = new CommonUtil(context);

        // Each row is inflated from item_scenic and filled by BuilderAdapter.convert.
        adapter = new BuilderAdapter(context, R.layout.item_scenic);
        xListView.setAdapter(adapter);
        // Both pull gestures call back into this fragment, onLoadMore and onRefresh.
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before indexing the adapter's data,
                // so the first data row is expected at position 1; the detail screen gets the
                // building id under "publicid".
                PublicBuilder builder = adapter.getmDatas().get(position-1);
                String publicid = builder.getId();
                Bundle bundle = new Bundle();
                bundle.putString("publicid", publicid);
                pageJumpResultActivity(context, PublicDetailActivity.class, bundle);
            }
        });

        LocationHelper.getInstance().locate(context, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                // Coordinates are stored before startRefresh so the request it leads to carries
                // this position rather than 0.0.
                lng1 = bdLocation.getLongitude();
                lat1 = bdLocation.getLatitude();
                xListView.startRefresh();

            }
        });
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
        LogUtil.i(PublicBuilderListFragment.class, "开始刷新！");

        HttpUtils.HelpRequestParams params=HttpUtils.newHelpRequestParams();
        params.put("publicType", mParamRouteType);
        // Coordinates go as text, e.g. a longitude of 119.2 becomes "119.2"; tag 200 is how
        // handler tells this reply from a load-more reply.
        params.put("x", lng1 + "");
        params.put("y", lat1 + "");
        HttpUtils.postList(PublicBuilder.class, LYGApiUri.URL_PUBLICBUILDER_LIST, params,
                page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }



    @Override
    public void onLoadMore() {
        // The page is advanced before asking so the request names the next page; a failure reply
        // steps it back.
        page.addpage();
        HttpUtils.HelpRequestParams params=HttpUtils.newHelpRequestParams();
        params.put("publicType", mParamRouteType);
        params.put("x", lng1 + "");
        params.put("y", lat1 + "");
        // Same request as onRefresh except tag 201, so handler appends the rows instead of
        // replacing them.
        HttpUtils.postList(PublicBuilder.class, LYGApiUri.URL_PUBLICBUILDER_LIST, params,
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
                    results = (List<PublicBuilder>) msg.obj;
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
                    results = (List<PublicBuilder>) msg.obj;

                    // A load-more reply is appended after the rows already shown, e.g. 20 shown
                    // plus 20 delivered gives 40.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    // falls through to stop the refresh/load-more indicators
                case 402:
                case 403:
                // 402, 403 and 304 are failures. The indicators are stopped, a failed later page
                // is stepped back so it is asked for again, and the list keeps its current rows.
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
     * 公共建筑列表adapter
     */
    class BuilderAdapter extends CommonAdapter<PublicBuilder> {
        public BuilderAdapter(Context context, int layoutID) {
            super(context, layoutID);
        }

        @Override
        public void convert(ViewHolder holder, PublicBuilder publicBuilder) {
            // Distance is shown in the address slot as the text the server sent.
            holder.setText(R.id.item_scenic_title, publicBuilder.getPublicName());
            holder.setText(R.id.item_scenic_summary, publicBuilder.getAddress());
            holder.setText(R.id.item_scenic_address, publicBuilder.getDistance());

            // Null and empty thumbnail paths both take the empty-string branch.
            if (publicBuilder.getThumbnailPath() != null && !publicBuilder.getThumbnailPath().isEmpty()){
                holder.setImageResource(R.id.item_scenic_img, publicBuilder.getThumbnailPath());
            } else {
                holder.setImageResource(R.id.item_scenic_img, "");
            }
        }
    }

}
