/*
 * Searches two kinds of results, scenic places and hotels, near the device's location, one tab at
 * a time in a single pullable list. The field type picks the tab: 1 for places with scenicAdapter,
 * 2 for hotels with hotelAdapter. Requests and handler branches read type, and the item click
 * listener is swapped along with it. Loading begins once the location callback has stored lon and
 * lat; after that a search key, the search button, a tab click or a pull starts a refresh.
 * onRefresh posts page 1 with code 200 and onLoadMore the next page with 201, and the handler
 * fills the adapter of the current type.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Hotel;
import velbelix.jshx.com.velbelix.modle.Place;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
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

public class HomeSearchActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {
    public XListView xListView;
    private CommonUtil commonUtil;
    private Page page;
    private HomeSearchScenicAdapter scenicAdapter;
    private HomeSearchHotelAdapter hotelAdapter;
    private List<Place> scenicList;
    private List<Hotel> hotelList;
    private EditText etSearch;
    /**
     * Search text sent as the name filter; re-read from the field on each refresh.
     */
    private String title = "";
    private View tab1;
    private View tab2;
    private TextView tvScience;
    private TextView tvHotel;
    /**
     * 1 for the scenic tab, 2 for the hotel tab; starts at 1 to match the scenic adapter set in
     * initActivity.
     */
    private int type = 1;
    /**
     * Longitude and latitude as strings, filled by the location callback and sent with every list
     * request as x and y.
     */
    private String lon, lat;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_home_search);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.head_back).setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvScience = (TextView) findViewById(R.id.select_scenic);
        tvHotel = (TextView) findViewById(R.id.select_hotel);
        tvScience.setOnClickListener(this);
        tvHotel.setOnClickListener(this);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        scenicAdapter = new HomeSearchScenicAdapter(this, R.layout.item_scenic);
        hotelAdapter = new HomeSearchHotelAdapter(this, R.layout.item_hotel);
        xListView.setAdapter(scenicAdapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Position is one ahead of the data index, so position 1 opens the first place;
                // the detail screen also receives type "3".
                bundle.putString("scenicid", scenicAdapter.getmDatas().get(position - 1).getId());
                bundle.putString("type", "3");
                pageJumpResultActivity(HomeSearchActivity.this, ScenicDetailActivity.class, bundle);
            }
        });
        // The dialog goes up before the location is known; the first refresh is started only from
        // the location callback.
        commonUtil.showProgressDialog("正在加载...");
        initSearch();
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation location) {
                // Concatenating with "" turns each double into its decimal string for the request
                // params.
                lon = "" + location.getLongitude();
                lat = "" + location.getLatitude();
                xListView.startRefresh();
            }
        });
        // The search button refreshes without the empty-text check of the keyboard action, so an
        // empty field searches with an empty name.
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setCursorVisible(false);
                xListView.startRefresh();
            }
        });
    }

    private void initSearch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either action id 3 or an Enter key event submits; an empty trimmed text only
                // shows a toast and does not refresh. Returning true marks the action as handled,
                // and false lets other actions pass.
                if (actionId == 3 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    title = etSearch.getText().toString().trim();
                    etSearch.setCursorVisible(false);
                    if (!TextUtils.isEmpty(title))
                        xListView.startRefresh();
                    else
                        commonUtil.shortToast("搜索内容不能为空!");
                    return true;
                }
                return false;
            }
        });
        etSearch.setOnTouchListener(new View.OnTouchListener() {

            /* 点击文本框时,设置游标可见 */
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etSearch.setCursorVisible(true);
                }
                // Returning false leaves the touch to the field's own handling as well.
                return false;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch below handles only the two tab labels.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_scenic:
                // Only a real tab change swaps the adapter and item listener and empties the newly
                // shown adapter; clicking the current tab just refreshes it.
                if (type != 1) {
                    xListView.setAdapter(scenicAdapter);
                    // Scenic rows open ScenicDetailActivity with the place id under "scenicid" and
                    // type "3".
                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scenicid", scenicAdapter.getmDatas().get(position - 1).getId());
                            bundle.putString("type", "3");
                            pageJumpResultActivity(HomeSearchActivity.this, ScenicDetailActivity.class, bundle);
                        }
                    });
                    if (!scenicAdapter.getmDatas().isEmpty()) {
                        scenicAdapter.clear();
                    }
                    scenicAdapter.notifyDataSetChanged();
                }
                type = 1;
                tvScience.setTextColor(ContextCompat.getColor(this, R.color.search_bg));
                tab1.setVisibility(View.VISIBLE);
                tvHotel.setTextColor(ContextCompat.getColor(this, R.color.black));
                tab2.setVisibility(View.GONE);
                // type is set before the refresh, so onRefresh posts to the scenic endpoint.
                xListView.startRefresh();
                break;
            case R.id.select_hotel:
                if (type != 2) {
                    xListView.setAdapter(hotelAdapter);
                    // Hotel rows open HotelDetailActivity with the hotel id under "id".
                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", hotelAdapter.getmDatas().get(position - 1).getId());
                            pageJumpResultActivity(HomeSearchActivity.this, HotelDetailActivity.class, bundle);
                        }
                    });
                    if (!hotelAdapter.getmDatas().isEmpty()) {
                        hotelAdapter.clear();
                    }
                    hotelAdapter.notifyDataSetChanged();
                }
                type = 2;
                tvHotel.setTextColor(ContextCompat.getColor(this, R.color.search_bg));
                tab2.setVisibility(View.VISIBLE);
                tvScience.setTextColor(ContextCompat.getColor(this, R.color.black));
                tab1.setVisibility(View.GONE);
                xListView.startRefresh();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Results go to the adapter of the type current when the response arrives, and
                    // a list of the other tab's rows is dropped.
                    if (!matchesType(msg.obj)) {
                        break;
                    }
                    // The list is cast to the model class of the current tab and replaces that
                    // adapter's rows.
                    if(type == 1) {
                        scenicList = (List<Place>) msg.obj;
                        if (scenicAdapter.getmDatas().size() != 0) {
                            scenicAdapter.clear();
                        }
                        scenicAdapter.setmDatas(scenicList);
                        scenicAdapter.notifyDataSetChanged();
                    } else if (type == 2){
                        hotelList = (List<Hotel>) msg.obj;
                        if (hotelAdapter.getmDatas().size() != 0) {
                            hotelAdapter.clear();
                        }
                        hotelAdapter.setmDatas(hotelList);
                        hotelAdapter.notifyDataSetChanged();
                    }
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    // A page of the other tab's rows is dropped, but the load-more indicator is
                    // still stopped.
                    if (!matchesType(msg.obj)) {
                        xListView.stopLoadMore();
                        break;
                    }
                    if(type == 1) {
                        scenicList = (List<Place>) msg.obj;
                        scenicAdapter.addlist(scenicList);
                        scenicAdapter.notifyDataSetChanged();
                    } else if (type == 2){
                        hotelList = (List<Hotel>) msg.obj;
                        hotelAdapter.addlist(hotelList);
                        hotelAdapter.notifyDataSetChanged();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                // 402 and 403 only stop the indicators and keep the page number, unlike 304 below.
                case 402:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 403:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 304:
                    // Steps the page counter back, undoing the advance made by onLoadMore.
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tells whether a response list fits the current tab by its first element only: a non-list or
     * an empty list always passes. For example, with type 2 a list starting with a Place fails and
     * one starting with a Hotel passes.
     */
    private boolean matchesType(Object obj) {
        if (!(obj instanceof List) || ((List<?>) obj).isEmpty()) {
            return true;
        }
        Object first = ((List<?>) obj).get(0);
        return type == 1 ? first instanceof Place : first instanceof Hotel;
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so params and postList both carry the next page
        // number; a 304 reply steps it back.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        if (type == 1) {
            params.put("scenicareaname", title);
            params.put("x", lon);
            params.put("y", lat);
            HttpUtils.postList(Place.class, LYGApiUri.URL_SCENIC_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);
        } else if (type == 2) {
            params.put("name", title);
            params.put("x", lon);
            params.put("y", lat);
            HttpUtils.postList(Hotel.class, LYGApiUri.URL_HOTEL_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);
        }
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        // Only the current tab's adapter is cleared; the other keeps its rows until a tab switch
        // clears it in onClick.
        if (type == 1) {
            if (scenicAdapter.getmDatas().size() != 0) {
                scenicAdapter.clear();
            }
        } else if (type == 2) {
            if (hotelAdapter.getmDatas().size() != 0) {
                hotelAdapter.clear();
            }
        }
        AppUtil.closeSoftInput(this);
        LogUtil.i(ShopActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        // The field is read again, trimmed, on every refresh, so tab switches and pulls use the
        // current text even when it is empty.
        title = etSearch.getText().toString().trim();
        // Places filter on scenicareaname, hotels on name; both also send x and y.
        if (type == 1) {
            params.put("scenicareaname", title);
            params.put("x", lon);
            params.put("y", lat);
            HttpUtils.postList(Place.class, LYGApiUri.URL_SCENIC_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);
        } else if (type == 2) {
            params.put("name", title);
            params.put("x", lon);
            params.put("y", lat);
            HttpUtils.postList(Hotel.class, LYGApiUri.URL_HOTEL_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);
        }
    }

    class HomeSearchHotelAdapter extends CommonAdapter<Hotel> {

        public HomeSearchHotelAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Hotel hotel) {
            holder.setText(R.id.item_hotel_title, hotel.getName());
            // Price is shown as "￥ " + cost + "起", e.g. cost 199 gives "￥ 199起"; distance gets
            // "km" appended.
            holder.setText(R.id.item_hotel_price, "￥ " + hotel.getCost() + "起");
            holder.setText(R.id.item_hotel_address, hotel.getAddress());
            holder.setText(R.id.item_hotel_distance, hotel.getDistance() + "km");
            // With a null or empty image list an empty path is passed; otherwise the first image's
            // URL is used.
            if (hotel.getImgList() == null || hotel.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_hotel_img, "");
            } else {
                holder.setImageResource(R.id.item_hotel_img, hotel.getImgList().get(0).getUrl());
            }
        }
    }

    class HomeSearchScenicAdapter extends CommonAdapter<Place> {

        public HomeSearchScenicAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Place place) {
            holder.setText(R.id.item_scenic_title, place.getScenicareaname());
            holder.setText(R.id.item_scenic_summary, place.getBackup());
            // The address view shows the place's distance value.
            holder.setText(R.id.item_scenic_address, place.getDistance());
            if (place.getPics() == null || place.getPics().isEmpty()) {
                holder.setImageResource(R.id.item_scenic_img, "");
            } else {
                holder.setImageResource(R.id.item_scenic_img, place.getPics().get(0).getUrl());
            }
        }
    }
}
