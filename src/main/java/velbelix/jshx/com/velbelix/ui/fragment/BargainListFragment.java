/*
 * Shows bargains in an XListView and opens a matching detail screen when a row is tapped.
 * initActivity wires the adapter and the click handling, then posts one request with module "8"
 * through HttpUtils.postJson and hands it the handler field. The handler's 201 case replaces the
 * adapter's rows with the response's subjecttour list. The 201, 402, 403 and 304 cases all end by
 * stopping the list's refresh and load-more states. The click handler picks the target activity
 * from each Bargain's module number and packs the extras that screen reads.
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
import velbelix.jshx.com.velbelix.modle.Bargain;
import velbelix.jshx.com.velbelix.modle.BargainJson;
import velbelix.jshx.com.velbelix.modle.VisaCountry;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.CarDetailActivity;
import velbelix.jshx.com.velbelix.ui.EventDetailActivity;
import velbelix.jshx.com.velbelix.ui.GuideDetailActivity;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantDetailActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.ui.ShopDetailActivity;
import velbelix.jshx.com.velbelix.ui.VisaCountryDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class BargainListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the route type and onCreate reads it back.
     */
    private static final String ARG_ROUTE_TYPE = "paramRouteType";
    public XListView xListView;
    private BargainAdapter adapter;
    private List<Bargain> results;
    /**
     * Stays "0" when the fragment was created without arguments.
     */
    private String mParamRouteType = "0";
    private boolean isfirst = true;
    private Page page;
    /**
     * Hides BaseFragment's field of the same name; initActivity assigns this one and passes it to
     * the request.
     */
    private CommonUtil commonUtil;

    public BargainListFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go through setArguments rather than a constructor parameter, so they survive the
     * system recreating the fragment through the empty constructor.
     */
    public static BargainListFragment newInstance(String paramRouteType) {
        BargainListFragment fragment = new BargainListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_TYPE, paramRouteType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the bundle exists but lacks the key, getString returns null and replaces the "0"
            // default.
            mParamRouteType = getArguments().getString(ARG_ROUTE_TYPE);
        }
    }

    @Override
    protected void initViews() {
        // BaseFragment calls initViews before initActivity, so xListView is found here before
        // initActivity gives it the adapter.
        this.page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
    }

    @Override
    protected void initActivity() {
        commonUtil = new CommonUtil(context);
        adapter = new BargainAdapter(context, R.layout.item_route);
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the list's header row takes position 0, so tapped position
                // 1 maps to the adapter's first Bargain.
                Bargain route = adapter.getmDatas().get(position - 1);
                int moduleId = route.getModule();
                String id_ = route.getTgqId();
                // The module number selects the screen. For example, a row with module 4 opens
                // HotelDetailActivity with its tgqId under "id". Values not matched below start
                // nothing.
                if (moduleId == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("scenicid", id_);
                    bundle.putString("type", "2");
                    pageJumpResultActivity(context, ScenicDetailActivity.class, bundle);
                } else if (moduleId == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_);
                    pageJumpResultActivity(context, CarDetailActivity.class, bundle);
                } else if (moduleId == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_);
                    pageJumpResultActivity(context, RestaurantDetailActivity.class, bundle);
                } else if (moduleId == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_);
                    pageJumpResultActivity(context, ShopDetailActivity.class, bundle);
                } else if (moduleId == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_);
                    pageJumpResultActivity(context, HotelDetailActivity.class, bundle);
                } else if (moduleId == 5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_);
                    pageJumpResultActivity(context, EventDetailActivity.class, bundle);
                } else if (moduleId == 6) {
                } else if (moduleId == 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_);
                    pageJumpResultActivity(context, GuideDetailActivity.class, bundle);
                } else if (moduleId == 8) {
                    Bundle bundle = new Bundle();
                    // limitSaleID，路线ID，temaiID，路线最低价格
                    bundle.putString("limitSaleID", route.getXstjId());
                    bundle.putString("routeid", id_);
                    bundle.putString("temaiId", route.getXstjId());
                    bundle.putString("price", route.getSale());
                    bundle.putString("type", "2");
                    pageJumpResultActivity(context, RouteDetailActivity.class, bundle);
                } else if (moduleId == 9) {
                    Bundle bundle = new Bundle();
                    // The visa screen gets a VisaCountry built from the row's fields, passed as
                    // one Serializable extra instead of separate strings.
                    VisaCountry visaCountry = new VisaCountry();
                    visaCountry.setId(id_);
                    visaCountry.setImage(route.getImgPath());
                    visaCountry.setTitle(route.getProductname());
                    visaCountry.setPrice(route.getSale());
                    visaCountry.setSummary(route.getTeambuyname());
                    bundle.putSerializable("visa_country", visaCountry);
                    pageJumpResultActivity(context, VisaCountryDetailActivity.class, bundle);
                }
            }
        });
        // The request asks for module "8" whatever mParamRouteType holds.
        String liveRequestUrl = LYGApiUri.URL_BARGAIN_LIST;
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("module", "8");
        // The response arrives later through handler, and the list shows no rows until then.
        HttpUtils.postJson(BargainJson.class, liveRequestUrl, params, handler, commonUtil);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int initUI() {
        return R.layout.fragment_route_list;
    }

    class BargainAdapter extends CommonAdapter<velbelix.jshx.com.velbelix.modle.Bargain> {

        public BargainAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, Bargain item) {

            helper.setText(R.id.item_route_title, item.getTeambuyname());
            // The sale value gets "起" appended, so a sale of "99" shows as "99起".
            helper.setText(R.id.item_route_price, item.getSale() + "起");
            // A null or empty image path is passed on as an empty string rather than null.
            if (item.getImgPath() != null && !item.getImgPath().isEmpty()) {
                helper.setImageResource(R.id.item_route_image, item.getImgPath());
            } else {
                helper.setImageResource(R.id.item_route_image, "");
            }
        }
    }

    /**
     * Created with the constructing thread's Looper, so handleMessage runs on that thread and can
     * update the list views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // For code 201, msg.obj is cast to BargainJson; if subjecttour is null the
                    // adapter keeps its current rows.
                    BargainJson bargainJson = (BargainJson) msg.obj;
                    if (bargainJson.getResult().getSubjecttour() != null) {
                        results = bargainJson.getResult().getSubjecttour();
                        // Old rows are cleared before setmDatas so the new list replaces them
                        // instead of joining them.
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(results);
                        adapter.notifyDataSetChanged();
                        // Stops refresh with a time description; the fall-through then also calls
                        // the no-argument stopRefresh and stopLoadMore.
                        xListView.stopRefresh(DateUtil.getTimeDescription());
                    }
                    // 继续执行下面的停止刷新
                case 402:
                case 403:
                case 304:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };
}
