/*
 * Lists restaurants near the device with pull-to-refresh and load-more, and opens a restaurant's
 * detail screen when a row is tapped. Position comes from a Baidu LocationClient that reports
 * every 60 seconds; each good fix overwrites the longitude and latitude strings that later
 * requests send as x and y. The first non-null location callback, whether its fix succeeded or
 * not, starts the list's refresh, and later callbacks only update coordinates. onRefresh and
 * onLoadMore post the page number and coordinates through HttpUtils.postList with tags 200 and
 * 201, and handler replaces or extends the adapter's rows and stops the indicators. onDestroy
 * stops the location client.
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Restaurant;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.RestaurantDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class RestaurantListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {


    /**
     * Rows from the latest reply only; the adapter holds everything on screen.
     */
    private List<Restaurant> results;
    private RestaurantAdapter adapter;
    public XListView xListView;
    private CommonUtil commonUtil;
    private Page page;

    /**
     * Coordinates as text from the latest good fix; null until one arrives, and a failed fix
     * leaves them unchanged.
     */
    private String longitude;
    private String latitude;
    /**
     * Kept in a field so onDestroy can switch GPS off on the same options object.
     */
    private LocationClientOption LocationClientoption;
    private LocationClient mLocClient;
    /**
     * True until the first non-null location callback, which makes that callback the only one that
     * starts a refresh.
     */
    private boolean isfirst = true;

    @Override
    protected void initViews() {
        xListView = (XListView) rootView.findViewById(R.id.restaurant_xlistview);
    }

    @Override
    protected void initActivity() {
        // Page and CommonUtil are created here, before any refresh can be started below.
        page = new Page();
        commonUtil = new CommonUtil(context);

        adapter = new RestaurantAdapter(context, R.layout.item_restaurant);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("click", position + "");
                Bundle bundle = new Bundle();
                // The tapped position is shifted down by one before indexing the adapter's data;
                // the detail screen gets the restaurant id under "id".
                bundle.putString("id", adapter.getmDatas().get(position - 1).getId());  //项目id
                pageJumpResultActivity(context, RestaurantDetailActivity.class, bundle);
            }
        });

        // Latitude is empty only when no fix has been stored in this instance; then locating
        // starts and the refresh waits for the callback, otherwise the stored coordinates are
        // reused and the list refreshes at once.
        if (TextUtils.isEmpty(latitude)) {
            locationClient();
        } else {
            xListView.startRefresh();
        }
    }

    private void locationClient() {
        mLocClient = new LocationClient(getContext());
        // The listener is registered before start() is called.
        mLocClient.registerLocationListener(locationListener);

        LocationClientoption = new LocationClientOption();
        // Address lookup on, GPS on, coordinates in Baidu's bd09ll latitude/longitude system, and
        // a new fix every 60000 ms, that is 60 s, until stop().
        LocationClientoption.setIsNeedAddress(true);
        LocationClientoption.setOpenGps(true);
        LocationClientoption.setCoorType("bd09ll");
        LocationClientoption.setScanSpan(60000);

        mLocClient.setLocOption(LocationClientoption);
        mLocClient.start();
    }

    BDLocationListener locationListener = new BDLocationListener() {
        private String currentAdd;

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null report changes nothing and leaves isfirst set, so the next report can still
            // start the first refresh.
            if (location == null) {
                return;
            }
            // 61: GPS fix, 161: network fix, 66: offline fix
            if (61 == location.getLocType() || 161 == location.getLocType() || 66 == location.getLocType()) {
                // Stored as text, e.g. 119.22 becomes "119.22"; later fixes overwrite these
                // without refreshing the list.
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                if (isfirst) {
                    xListView.startRefresh();
                    isfirst = false;
                }
            } else {
                // A failed fix still starts the first refresh, so the list loads once without a
                // position; x and y then carry whatever they hold, null if no fix has ever
                // succeeded.
                if (isfirst) {
                    xListView.startRefresh();
                    isfirst = false;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Locating starts on resume only if no LocationClient exists yet; an existing one keeps running.
        if (mLocClient == null) {
            locationClient();
        }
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
        LogUtil.i(RestaurantListFragment.class, "开始刷新！");

        HttpUtils.HelpRequestParams params=HttpUtils.newHelpRequestParams();
        // The page number is sent both as the "page" parameter and as postList's page argument;
        // tag 200 marks this as a refresh reply.
        params.put("page", page.getCurrentPage());
        params.put("x", longitude);
        params.put("y", latitude);
        HttpUtils.postList(Restaurant.class, LYGApiUri.URL_RESTAURANT_LIST, params,
                page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }


    @Override
    public void onLoadMore() {
        // The page is advanced before asking so the request names the next page; a failure reply
        // steps it back.
        page.addpage();
        HttpUtils.HelpRequestParams params=HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("x", longitude);
        params.put("y", latitude);
        // Tag 201 makes handler append these rows instead of replacing the list.
        HttpUtils.postList(Restaurant.class, LYGApiUri.URL_RESTAURANT_LIST, params,
                page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocClient != null) {
            // Stopping ends the 60-second updates.
            mLocClient.stop();
        }
        LocationClientoption.setOpenGps(false);
    }

    @Override
    protected int initUI() {
        return R.layout.fragment_restaurant_list;
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200://请求成功（刷新列表）
                    results = (List<Restaurant>) msg.obj;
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
                    results = (List<Restaurant>) msg.obj;
                    // Appended after the rows already shown, e.g. 20 shown plus 20 delivered gives
                    // 40.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                // 201 falls through to here on purpose, so a successful load-more also stops both
                // indicators. 403, 402 and 304 are failures that leave the list unchanged and step a
                // failed load-more's page back.
                case 403: //请求失败
                case 402:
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
     * Being static, the adapter holds no reference to the fragment.
     */
    public static class RestaurantAdapter extends CommonAdapter<Restaurant> {
        public RestaurantAdapter(Context context, int layoutID) {
            super(context, layoutID);
        }

        @Override
        public void convert(ViewHolder holder, Restaurant restaurant) {
            holder.setText(R.id.item_restaurant_title, restaurant.getName());
            holder.setText(R.id.item_restaurant_summary, restaurant.getSummary());
            holder.setText(R.id.item_restaurant_position, restaurant.getDistance());
            // Image choice: a non-empty appImg wins, otherwise the first imgList URL, otherwise an
            // empty string; with both present the second setImageResource overwrites the first, so
            // appImg is shown.
            if (restaurant.getImgList() != null && !restaurant.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_restaurant_img, restaurant.getImgList().get(0).getUrl());
            } else {
                holder.setImageResource(R.id.item_restaurant_img, "");
            }

            if (restaurant.getAppImg() != null && !restaurant.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_restaurant_img, restaurant.getAppImg());
            }
        }
    }
}
