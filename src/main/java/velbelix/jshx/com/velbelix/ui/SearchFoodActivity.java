/*
 * Searches restaurants, food or night markets by a typed title and shows the results in one shared
 * ListView, with one adapter and response class per type. The string choosetype is the shared
 * state that links the steps: onRefresh uses it to pick which adapter to clear and which URL and
 * response class to request, and handler uses it to pick how to read the reply. initViews must run
 * before initActivity, because initSearch attaches listeners to etSearch, which initViews looks
 * up. The device location arrives through a callback and fills lon and lat, which every request
 * sends as x and y. Tapping a restaurant or night-market row opens its detail activity with the
 * row's id in a Bundle.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Food;
import velbelix.jshx.com.velbelix.modle.FoodSearchJson;
import velbelix.jshx.com.velbelix.modle.NightMarket;
import velbelix.jshx.com.velbelix.modle.NightMarketSearchJson;
import velbelix.jshx.com.velbelix.modle.Restaurant;
import velbelix.jshx.com.velbelix.modle.RestaurantSearchJson;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;

/** 美食搜索 **/
public class SearchFoodActivity extends BaseActivity {
    /**
     * Shared by all three result types. The adapter set on it last decides which data a row
     * position refers to in the click listener.
     */
    public ListView xListView;
    private EditText etSearch;
    private CommonUtil commonUtil;
    private TextView tvScience, tvHotel;
    /**
     * Stay null until the first location callback, so a search started before it passes null for x
     * and y.
     */
    private String lon;
    private String lat;
    /**
     * Reset to page 1 at the start of every refresh.
     */
    private Page page;


    private RestaurantAdapter restaurantAdapter;
    private FoodAdapter foodAdapter;
    private NightMarketAdapter nightMarketAdapter;
    /**
     * Last trimmed search text. Both search triggers set it, and onRefresh reads the field again
     * before sending.
     */
    private String title="";

    /**
     * Each list holds the last successful result for its type and is handed to that type's
     * adapter.
     */
    private List<Restaurant> restaurantList;
    private List<Food> foodList;
    private List<NightMarket> nightmarketList;

    /**
     * Selects the search type: "1" restaurants (the start value), "2" food, "3" night markets. It
     * is read when the request is sent in onRefresh and again when the reply is handled.
     */
    private String choosetype="1";

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search_food);
    }
    @Override
    protected void initViews() {
        // All three adapters are built up front so onRefresh and handler can call getmDatas on
        // whichever type is active without a null check.
        restaurantAdapter = new RestaurantAdapter(this, R.layout.item_restaurant_new);
        foodAdapter = new FoodAdapter(this, R.layout.item_food);
        nightMarketAdapter = new NightMarketAdapter(this, R.layout.item_night_market);
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setHint("搜索美食");
        etSearch.setClickable(false);
        tvScience = (TextView) findViewById(R.id.select_scenic);
        tvHotel = (TextView) findViewById(R.id.select_hotel);
        tvScience.setOnClickListener(this);
        tvHotel.setOnClickListener(this);
        /**
         * 搜索
         */
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title= etSearch.getText().toString().trim();
                // The button trims the text before the empty check, like the editor action.
                if (!TextUtils.isEmpty(title)){
                    onRefresh();
                }else {
                    commonUtil.shortToast("搜索内容不能为空!");
                }
            }
        });
        etSearch.setClickable(false);
        // Switches to night-market mode. It shows the list, opens the keyboard on the search
        // field, sets choosetype to "3" and empties old night-market rows. It then replaces the
        // row click listener so that positions index nightMarketAdapter and open
        // NightMarketDetailActivity.
        findViewById(R.id.shangquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v ) {
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索夜市商圈");
                etSearch.setClickable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //显示软件盘
                imm.showSoftInput(etSearch, 0);
                choosetype="3";
                if(nightMarketAdapter.getmDatas().size()!=0) {
                    nightMarketAdapter.clear();
                }
                xListView.setAdapter(nightMarketAdapter);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id",  nightMarketAdapter.getmDatas().get(position).getId());
                                pageJumpResultActivity(SearchFoodActivity.this, NightMarketDetailActivity.class, bundle);

                    }
                });
            }
        });

    }
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // xListView and commonUtil are assigned here and not in initViews. The listeners set up in
        // initViews only use them when a later click runs.
        xListView = (ListView) findViewById(R.id.xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        initSearch();
        // The location arrives asynchronously, so a search may already have run with lon and lat
        // still null.
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                lon = bdLocation.getLongitude() + "";
                lat = bdLocation.getLatitude() + "";
            }
        });
        // The default click handler matches the restaurant mode. Position indexes straight into
        // restaurantAdapter's data, so this adapter must be the one the list shows. The shangquan
        // button replaces this listener.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("click", position + "");
                    Bundle bundle = new Bundle();
                    bundle.putString("id",  restaurantAdapter.getmDatas().get(position).getId());
                    pageJumpResultActivity(SearchFoodActivity.this, RestaurantDetailActivity.class, bundle);

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Lets the keyboard's search action or the Enter key run the same trimmed, non-empty check as
     * the search button. After such a search the cursor stays hidden until the field is touched
     * again.
     */
    private void initSearch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for a plain IME action, so the key code is read only when an event
                // exists. Returning true consumes the action. Any other action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 执行搜索功能
                    title= etSearch.getText().toString().trim();
                    etSearch.setCursorVisible(false);
                    if (!TextUtils.isEmpty(title)){
                        onRefresh();
                    }else {
                        commonUtil.shortToast("搜索内容不能为空!");
                    }
                    return true;
                }
                return false;
            }
        });
        // Shows the cursor on any touch. Returning false lets the EditText still handle the touch
        // itself for focus and text input.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                etSearch.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etSearch.setCursorVisible(true);
                }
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
        super.onClick(v);
        switch (v.getId()){
        case R.id.select_hotel:
            break;
        }

    }
    /**
     * Handles search responses on the main thread. Only what 201 is acted on. The cast of msg.obj
     * is chosen from choosetype when the message arrives. The night-market branch also checks the
     * response type, so a response left over from another search type is ignored there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 201:
                if("1".equals(choosetype)){
                RestaurantSearchJson csj = (RestaurantSearchJson) msg.obj;
                    // "S000" marks success. The restaurant adapter is put on the list, its old
                    // rows are cleared and the result list is shown. "S111" means no data and
                    // changes nothing, so the list stays as onRefresh left it, already emptied.
                    if ("S000".equals(csj.getMsg())) {//成功
                        xListView.setAdapter(restaurantAdapter);
                        restaurantList = csj.getResult();
                            if (restaurantAdapter.getmDatas().size() != 0)
                                restaurantAdapter.clear();
                            restaurantAdapter.setmDatas(restaurantList);
                            restaurantAdapter.notifyDataSetChanged();
                    }else if("S111".equals(csj.getMsg())) {
                    //无数据
                    }
                }else if("2".equals(choosetype)){
                    // Same success and no-data handling as the restaurant branch, applied to
                    // foodAdapter and foodList.
                    FoodSearchJson fsj = (FoodSearchJson) msg.obj;
                    if ("S000".equals(fsj.getMsg())) {//成功
                        xListView.setAdapter(foodAdapter);
                        foodList=fsj.getResult();
                        if (foodAdapter.getmDatas().size() != 0)
                            foodAdapter.clear();
                        foodAdapter.setmDatas(foodList);
                        foodAdapter.notifyDataSetChanged();
                    }else if("S111".equals(fsj.getMsg())) {

                        //无数据
                    }
                }else if("3".equals(choosetype) && msg.obj instanceof NightMarketSearchJson){
                    NightMarketSearchJson nsj = (NightMarketSearchJson) msg.obj;
                    if ("S000".equals(nsj.getMsg())) {//成功
                        xListView.setAdapter(nightMarketAdapter);
                        nightmarketList=nsj.getResult();
                            if (nightMarketAdapter.getmDatas().size() != 0)
                                nightMarketAdapter.clear();
                            nightMarketAdapter.setmDatas(nightmarketList);
                            nightMarketAdapter.notifyDataSetChanged();

                    }else if("S111".equals(nsj.getMsg())){
                        //无数据
                    }
                }


                break;
            }
        }
    };
    /**
     * 刷新数据
     */
    public void onRefresh() {
        // Starts a new search for the current choosetype. It resets paging to page 1, empties that
        // type's adapter so stale rows vanish while the request runs, and closes the keyboard. It
        // then posts the title and location to the type's list URL. The reply comes back through
        // handler.
        page.setPage(1);
        if ("1".equals(choosetype)) {
            if (restaurantAdapter.getmDatas().size() != 0)
                restaurantAdapter.clear();
        } else if ("2".equals(choosetype)) {
            if (foodAdapter.getmDatas().size() != 0)
                foodAdapter.clear();
        }else if ("3".equals(choosetype)) {
            if (nightMarketAdapter.getmDatas().size() != 0)
                nightMarketAdapter.clear();
        }
        AppUtil.closeSoftInput(this);
        LogUtil.i(ShopActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        // title is read again from the field here, trimmed as in the callers' checks, and this
        // value is what is sent.
        title=etSearch.getText().toString().trim();
        // The three branches send the same parameters: title, x as longitude, y as latitude and
        // row as the string "1000". They differ only in the response class and the URL.
        if("1".equals(choosetype)){
            params.put("title",title);
            params.put("x",lon);
            params.put("y",lat);
            params.put("row","1000");
            // handler and the response class passed here pair with handleMessage: its 201 case
            // casts msg.obj back to the class that matches choosetype.
            HttpUtils.postJson(RestaurantSearchJson.class, LYGApiUri.URL_RESTAURANT_LIST, params, handler, commonUtil);
        }else if("2".equals(choosetype)) {
            params.put("title",title);
            params.put("x",lon);
            params.put("y",lat);
            params.put("row","1000");
            HttpUtils.postJson(FoodSearchJson.class, LYGApiUri.URL_FOOD_LIST, params, handler, commonUtil);
        }else if("3".equals(choosetype)) {
            params.put("title",title);
            params.put("x",lon);
            params.put("y",lat);
            params.put("row","1000");
            HttpUtils.postJson(NightMarketSearchJson.class, LYGApiUri.URL_NIGHT_MARKET_LIST, params, handler, commonUtil);
        }
    }
    /**
     * Fills one restaurant row with its name, its minimum price shown as "¥" + price + "/人", its
     * sales and review counts, and its distance text.
     */
    class RestaurantAdapter extends CommonAdapter<Restaurant> {
        public RestaurantAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(ViewHolder helper, Restaurant item) {
            helper.setText(R.id.item_restaurant_title, item.getName());
            helper.setText(R.id.item_restaurant_minprice, "¥" + item.getMinPrice() + "/人");
            helper.setText(R.id.item_restaurant_ordercount, "已售：" + item.getOrderCount());
            helper.setText(R.id.item_restaurant_commentcount, "点评：" + item.getCommentCount());
            helper.setText(R.id.item_restaurant_position, item.getDistance());
            // The image starts as the first imgList entry, or "" when the list is null or empty. A
            // non-empty appImg then overrides it. For example, imgList [a.jpg, b.jpg] with appImg
            // "c.jpg" shows c.jpg, and with appImg null it shows a.jpg.
            if (item.getImgList() != null && !item.getImgList().isEmpty()) {
                helper.setImageResource(R.id.item_restaurant_img, item.getImgList().get(0).getUrl());
            } else {
                helper.setImageResource(R.id.item_restaurant_img, "");
            }
            if (item.getAppImg()!=null&&!item.getAppImg().isEmpty()){
                helper.setImageResource(R.id.item_restaurant_img, item.getAppImg());
            }
        }
    }
    /**
     * Food rows show the name and description. The image is the first imgList URL, or "" when the
     * list is null or empty.
     */
    class FoodAdapter extends CommonAdapter<Food> {
        public FoodAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(ViewHolder holder, Food item) {
            holder.setText(R.id.item_food_title, item.getName());
            holder.setText(R.id.item_food_summary, item.getDescription());
            if (null != item.getImgList() && !item.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_food_img, item.getImgList().get(0).getUrl());
            } else {
                holder.setImageResource(R.id.item_food_img, "");
            }
        }
    }
    /**
     * Follows the same image rule as FoodAdapter, on the night-market item views. The listener set
     * by the shangquan button indexes this adapter's data by row position.
     */
    class NightMarketAdapter extends CommonAdapter<NightMarket> {
        public NightMarketAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(ViewHolder helper, NightMarket item) {
            helper.setText(R.id.item_night_market_title, item.getName());
            helper.setText(R.id.item_night_market_summary, item.getDescription());
            if (null != item.getImgList() && !item.getImgList().isEmpty()) {
                helper.setImageResource(R.id.item_night_market_img, item.getImgList().get(0).getUrl());
            } else {
                helper.setImageResource(R.id.item_night_market_img, "");
            }
        }
    }
}
