/*
 * Lists visa countries in a paged, pull-to-refresh list and opens a detail screen with the tapped
 * country's id and name. onRefresh and onLoadMore send the same request for the current page and
 * tag it 200 or 201. handler turns the returned list into a replaced or appended adapter dataset,
 * then stops the list's indicators. The Page object carries the page number between these calls:
 * refresh sets it to 1, load-more advances it before sending, and a failure code steps it back.
 * The requests carry no extra parameters beyond the page.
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
import velbelix.jshx.com.velbelix.modle.VisaCountry;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.VisaCountryDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Description: 签证国家列表
 */
public class VisaCountryListFragment extends BaseFragment implements IXListViewLoadMore,IXListViewRefreshListener {
    private static final String ARG_ROUTE_TYPE = "paramRouteType";

    /**
     * Read from the arguments in onCreate. It keeps "0" when the fragment was built without
     * arguments.
     */
    private String mParamRouteType = "0";

    private Page page;// 分页
    private boolean isfirst = true;
    private CommonUtil commonUtil;
    public XListView xListView;
    private VisaCountryAdapter adapter;
    private List<VisaCountry> results;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static VisaCountryListFragment newInstance(String paramRouteType) {
        VisaCountryListFragment fragment = new VisaCountryListFragment();
        // The type is stored in the arguments Bundle so that onCreate can read it back after the
        // fragment is created.
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_TYPE, paramRouteType);
        fragment.setArguments(args);
        return fragment;
    }

    public VisaCountryListFragment() {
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
        // page must exist before initActivity starts the first refresh, which resets and reads it.
        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
    }

    @Override
    protected void initActivity() {
        commonUtil = new CommonUtil(context);
        adapter = new VisaCountryAdapter(context, R.layout.item_visacountry);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of the adapter data, hence position - 1. The id and
                // name both come from that same item and are passed on to
                // VisaCountryDetailActivity.
                String visaCountry_id = adapter.getmDatas().get(position - 1).getId();
                String visaCountry_name = adapter.getmDatas().get(position - 1).getName();
                Bundle bundle = new Bundle();
                bundle.putString("id", visaCountry_id);
                bundle.putString("name", visaCountry_name);
                pageJumpResultActivity(context, VisaCountryDetailActivity.class, bundle);
            }
        });
        // Starts the first load as soon as the adapter and listeners are in place.
        xListView.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the codes given to postList: 200 replaces the data, 201 appends it, and the others
     * stop the indicators and step a failed load-more's page back.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes other than these five match no case, so nothing changes and the indicators
            // keep running.
            switch (msg.what) {
                case 200:// 下拉刷新成功
                    results = (List<VisaCountry>) msg.obj;
                    // The adapter is cleared before the new list is set, so a refresh shows only
                    // the page just returned.
                    if (adapter.getmDatas().size() != 0)
                        adapter.clear();
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:// 上拉刷新成功
                    // New rows are appended after those already shown. The missing break then
                    // sends control into the shared block below.
                    results = (List<VisaCountry>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                case 304:
                case 402:
                case 403:
                    // Case 201 also reaches this line through fall-through, which is why the check
                    // is needed. A successful load-more must keep its advanced page, while 304,
                    // 402 and 403 step it back.
                    if (msg.what != 201)
                        page.backpage();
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
        // A refresh restarts from page 1 and empties the adapter before the request, so stale rows
        // vanish even if the request fails.
        page.setPage(1);
        if (adapter.getmDatas().size() != 0)
            adapter.clear();
        AppUtil.closeSoftInput(context);
        LogUtil.i(VisaCountryListFragment.class, "开始刷新！");
        HttpUtils.HelpRequestParams requestParams = HttpUtils.newHelpRequestParams();
        HttpUtils.postList(
                VisaCountry.class,
                LYGApiUri.URL_TOUR_VISA_COUNTRY_LIST, requestParams,
                page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }

    /**
     * 加载跟多
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before sending so that the request asks for the following page.
        // handler steps it back if a failure code arrives.
        page.addpage();
        HttpUtils.HelpRequestParams requestParams = HttpUtils.newHelpRequestParams();
        HttpUtils.postList(
                VisaCountry.class,
                LYGApiUri.URL_TOUR_VISA_COUNTRY_LIST, requestParams,
                page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }

    @Override
    protected int initUI() {
        return R.layout.fragment_route_list;
    }

    class VisaCountryAdapter extends CommonAdapter<VisaCountry> {

        public VisaCountryAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, VisaCountry visaCountry) {
            holder.setText(R.id.item_route_title, visaCountry.getName());
            // Sales is concatenated after the label. If getSales() returns null, the row shows the
            // label followed by "null".
            holder.setText(R.id.tv_mysales, "销量：" + visaCountry.getSales());

            // Continent and visa type are written when non-empty. Otherwise the view is cleared.
            if (visaCountry.getContinent() !=null && !visaCountry.getContinent().isEmpty()) {
                holder.setText(R.id.item_route_price, visaCountry.getContinent());
            } else {
                holder.setText(R.id.item_route_price, "");
            }

            // With no image, an empty path is passed to the holder rather than a placeholder
            // resource.
            if (visaCountry.getImage() != null && !visaCountry.getImage().isEmpty()) {
                holder.setImageResource(R.id.item_route_image, visaCountry.getImage());
            } else {
                holder.setImageResource(R.id.item_route_image, "");
            }


            if (visaCountry.getVisaType() != null && !visaCountry.getVisaType().isEmpty()) {
                holder.setText(R.id.tv_summary, visaCountry.getVisaType());
            } else {
                holder.setText(R.id.tv_summary, "");
            }
        }
    }
}
