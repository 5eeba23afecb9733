/*
 * Shows a paged, pull-to-refresh list of scenic areas near the device, and each row opens a scenic
 * detail screen. Views are found in initViews, and initActivity wires the adapter and listeners,
 * then asks for the location. The location callback stores the coordinates and starts the refresh.
 * onRefresh and onLoadMore post the same coordinate query under two message codes, and the handler
 * replaces the list for one code and appends for the other. The page counter, the coordinates and
 * the adapter are state shared across these callbacks.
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
import velbelix.jshx.com.velbelix.modle.Place;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class ScenicListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {

    private static final String ARG_ROUTE_TYPE = "paramScenicType";
    public XListView xListView;
    private String mParamRouteType = "0";
    private CommonUtil commonUtil;
    private ScenicAdapter adapter;
    private Page page;
    private List<Place> results;
    private boolean isfirst = true;
    /**
     * Longitude and latitude as strings for the request; null until the location callback fills
     * them.
     */
    private String lat, lon;

    /**
     * The type string is stored in the arguments bundle so it is kept when the system re-creates
     * the fragment, and onCreate reads it back.
     */
    public static ScenicListFragment newInstance(String paramScenicType) {
        ScenicListFragment fragment = new ScenicListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_TYPE, paramScenicType);
        fragment.setArguments(args);
        return fragment;
    }

    public ScenicListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the default "0" is kept.
        if (getArguments() != null) {
            mParamRouteType = getArguments().getString(ARG_ROUTE_TYPE);
        }

    }

    @Override
    protected void initViews() {
        //初始化分页
        page = new Page();
        // The list view is looked up here and used by every later callback.
        xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
    }

    @Override
    protected void initActivity() {

        commonUtil = new CommonUtil(context);
        adapter = new ScenicAdapter(context, R.layout.item_scenic);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        // The fragment itself handles both pull gestures through the two interfaces it implements.
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of the adapter data, so position 1 maps to element
                // 0.
                String scenicid = adapter.getmDatas().get(position - 1).getId();
                Bundle bundle = new Bundle();
                bundle.putString("scenicid", scenicid);
                // The detail screen gets the scenic id together with the fixed type "1".
                bundle.putString("type", "1");
                pageJumpResultActivity(context, ScenicDetailActivity.class, bundle);
            }
        });

        // The first load waits for the location: the callback stores the coordinates and starts a
        // refresh, which calls onRefresh.
        LocationHelper.getInstance().locate(context, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                lon = "" + bdLocation.getLongitude();
                lat = "" + bdLocation.getLatitude();
                xListView.startRefresh();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected int initUI() {
        return R.layout.fragment_route_list;
    }

    @Override
    public void onRefresh() {
        // Stamps the refresh time, goes back to page 1 and empties the list before the request.
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(context);
        LogUtil.i(ScenicListFragment.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        // x is longitude and y latitude; unlike the guide list, no picture flag is sent.
        params.put("x", lon);
        params.put("y", lat);
        // 200 marks the reply as a full replacement for the handler.
        HttpUtils.postList(Place.class, LYGApiUri.URL_SCENIC_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so after page 1 this fetches page 2.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("x", lon);
        params.put("y", lat);
        // 201 marks the reply for appending.
        HttpUtils.postList(Place.class, LYGApiUri.URL_SCENIC_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    results = (List<Place>) msg.obj;
                    // Clearing again keeps a refresh to only this reply's rows.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    // Only the refresh indicator stops for a full reload.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    // After appending, control falls through into the shared block, which stops
                    // both indicators.
                    results = (List<Place>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                // These codes bring no data. They stop both indicators and step a failed
                // load-more's page back.
                case 304:
                case 403:

                case 402:
                    // Skipping the step-back for 201 keeps the page after a successful append; a
                    // 304, 402 or 403 reply moves it back one, so page 3 failing leaves 2 and the
                    // next pull retries 3.
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };

    //adapter
    class ScenicAdapter extends CommonAdapter<Place> {
        public ScenicAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Place place) {
            // Name, summary and distance fill the row; the distance goes into the address view.
            holder.setText(R.id.item_scenic_title, place.getScenicareaname());
            holder.setText(R.id.item_scenic_summary, place.getBackup());
            holder.setText(R.id.item_scenic_address, place.getDistance());
            // The first picture, if any, is shown; null or empty lists pass an empty URL.
            if (place.getPics() == null || place.getPics().isEmpty()) {
                holder.setImageResource(R.id.item_scenic_img, "");
            } else {
                holder.setImageResource(R.id.item_scenic_img, place.getPics().get(0).getUrl());
            }
        }
    }
}
