/*
 * Runs a keyword search over one of seven kinds of content and lists the results: scenic areas,
 * hotels, routes, restaurants, food, travel notes and cars. Tapping a row opens that kind's detail
 * screen. The mytype extra, read in initViews, picks the kind in initActivity. initActivity copies
 * it to choosetype, binds that kind's adapter to the shared list and installs its row-click
 * target. The scenic and hotel tabs can later switch choosetype and type. The keyboard action, the
 * search button and the tabs all call onRefresh, which posts the request with the handler; on
 * message 201 the handler loads the reply into the adapter matching choosetype.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Car;
import velbelix.jshx.com.velbelix.modle.CarSearchJson;
import velbelix.jshx.com.velbelix.modle.Food;
import velbelix.jshx.com.velbelix.modle.FoodSearchJson;
import velbelix.jshx.com.velbelix.modle.HotelSearchJson;
import velbelix.jshx.com.velbelix.modle.Restaurant;
import velbelix.jshx.com.velbelix.modle.RestaurantSearchJson;
import velbelix.jshx.com.velbelix.modle.Route;
import velbelix.jshx.com.velbelix.modle.RouteSearchJson;
import velbelix.jshx.com.velbelix.modle.ScenicSearchJson;
import velbelix.jshx.com.velbelix.modle.Travel;
import velbelix.jshx.com.velbelix.modle.TravelSearchJson;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;

/**
 * The two tab views register this activity as their click listener, so their clicks arrive in the
 * onClick override below. The six inner adapter classes only map one result item onto its row
 * layout.
 */
public class MySearchActivity extends BaseActivity {


    /**
     * Holds the trimmed text of the last search. The keyboard action, the search button and
     * onRefresh each overwrite it before it is sent.
     */
    private String title = "";
    private EditText etSearch;
    private TextView tvScience, tvHotel;
    private CommonUtil commonUtil;
    /**
     * Tab state. The scenic tab sets it to 1 and the hotel tab sets it to 2. It starts at 1, so a
     * first tap on the scenic tab skips the adapter swap in onClick. The back button and
     * onBackPressed restore the tab view only when it is 0.
     */
    private int type = 1;
    private HomeSearchHotelAdapter hotelAdapter;
    private HomeSearchScenicAdapter scenicAdapter;
    private RestaurantAdapter restaurantAdapter;
    private FoodAdapter foodAdapter;
    private RouteAdapter routeAdapter;
    private TravelNewsAdapter travelNewsAdapter;
    private CarAdapter carAdapter;
    /**
     * choosetype picks the adapter, the request and the reply class. It is copied from mytype
     * in initActivity and set again by the scenic and hotel tabs.
     */
    private String choosetype = "";
    /**
     * Copy of the "mytype" intent extra. initActivity acts only on "1" to "7". Any other value, or
     * null, leaves choosetype empty, and onRefresh then sends no request.
     */
    private String mytype = "";
    private LinearLayout container1,container2;
    private TextView tv1;

    /**
     * Last result list received for each kind. The same list is handed to the adapter through
     * setmDatas.
     */
    private List<ScenicSearchJson.ResultBean> scenicList;
    private List<HotelSearchJson.ResultBean> hotelList;
    private List<Route> routeList;
    private List<Travel> travelList;
    private List<Restaurant> restaurantList;
    private List<Food> foodList;
    private List<Car> carList;

    /**
     * One list view serves all seven adapters. The last setAdapter call, made in initActivity, a
     * tab click or the handler, decides which kind is shown.
     */
    public ListView xListView;      //所有的ListView

    /**
     * onRefresh resets this to page 1 before every request.
     */
    private Page page;

    /**
     * String forms of the last location fix. They stay null until the first location callback, so
     * a search made before then passes null for x and y.
     */
    private String lon,lat;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // The reply is cast to a class chosen by choosetype as it stands when the
                    // reply arrives. The scenic and hotel tabs can change choosetype while a
                    // request is in flight, so those branches skip a reply of another class.
                    if ("1".equals(choosetype) && msg.obj instanceof ScenicSearchJson) {
                        ScenicSearchJson object = (ScenicSearchJson) msg.obj;
                        // On S000 the notice is hidden, the list is pointed at this kind's adapter
                        // and the new rows replace the old. Codes other than S000 and S111 change
                        // nothing on screen.
                        if ("S000".equals(object.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(scenicAdapter);
                            scenicList = object.getResult();
                            // Removes any rows left from an earlier search before the new list is
                            // handed to the adapter and the list is told to redraw.
                            if (scenicAdapter.getmDatas().size() != 0) {
                                scenicAdapter.clear();
                            }
                            scenicAdapter.setmDatas(scenicList);
                            scenicAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(object.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("2".equals(choosetype) && msg.obj instanceof HotelSearchJson) {
                        HotelSearchJson object = (HotelSearchJson) msg.obj;
                        if ("S000".equals(object.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(hotelAdapter);
                            hotelList = object.getResult();
                            if (hotelAdapter.getmDatas().size() != 0) {
                                hotelAdapter.clear();
                            }
                            hotelAdapter.setmDatas(hotelList);
                            hotelAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(object.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("3".equals(choosetype)) {
                        RouteSearchJson object = (RouteSearchJson) msg.obj;
                        if ("S000".equals(object.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(routeAdapter);
                            routeList = object.getResult();
                            if (routeAdapter.getmDatas().size() != 0) {
                                routeAdapter.clear();
                            }
                            routeAdapter.setmDatas(routeList);
                            routeAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(object.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("4".equals(choosetype)) {
                        RestaurantSearchJson object = (RestaurantSearchJson) msg.obj;
                        if ("S000".equals(object.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(restaurantAdapter);
                            restaurantList = object.getResult();
                            if (restaurantAdapter.getmDatas().size() != 0) {
                                restaurantAdapter.clear();
                            }
                            restaurantAdapter.setmDatas(restaurantList);
                            restaurantAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(object.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("5".equals(choosetype)) {
                        FoodSearchJson object = (FoodSearchJson) msg.obj;
                        if ("S000".equals(object.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(foodAdapter);
                            foodList = object.getResult();
                            if (foodAdapter.getmDatas().size() != 0) {
                                foodAdapter.clear();
                            }
                            foodAdapter.setmDatas(foodList);
                            foodAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(object.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("6".equals(choosetype)) {
                        TravelSearchJson object = (TravelSearchJson) msg.obj;
                        if ("S000".equals(object.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(travelNewsAdapter);
                            travelList = object.getResult();
                            if (travelNewsAdapter.getmDatas().size() != 0) {
                                travelNewsAdapter.clear();
                            }
                            travelNewsAdapter.setmDatas(travelList);
                            travelNewsAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(object.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("7".equals(choosetype)) {
                        CarSearchJson object = (CarSearchJson) msg.obj;
                        if ("S000".equals(object.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(carAdapter);
                            carList = object.getResult();
                            if (carAdapter.getmDatas().size() != 0) {
                                carAdapter.clear();
                            }
                            carAdapter.setmDatas(carList);
                            carAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(object.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    }

                    // Messages with any other what value fall through without effect.
                    break;
            }
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_all_search);
    }

    @Override
    protected void initViews() {
        // Same two outcomes as onBackPressed. When type is 0 the tab view is restored; otherwise
        // the activity closes.
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the tab view: the result list is hidden, both containers and the notice
                // are shown, and the text and hint are cleared. type is set to 1, which matches
                // the starting scenic tab.
                if (type == 0){
                    xListView.setVisibility(View.GONE);
                    container1.setVisibility(View.VISIBLE);
                    container2.setVisibility(View.VISIBLE);
                    tv1.setText("搜索指定内容");
                    tv1.setVisibility(View.VISIBLE);
                    etSearch.setText("");
                    etSearch.setHint("");
                    type = 1;
                    etSearch.setClickable(false);
                } else {
                    MySearchActivity.this.finish();
                }
            }
        });
        etSearch = (EditText) findViewById(R.id.et_search);
        tvScience = (TextView) findViewById(R.id.select_scenic);
        tvHotel = (TextView) findViewById(R.id.select_hotel);
        // Both tabs route to this activity's onClick, which sets choosetype to 1 or 2 and searches
        // at once.
        tvScience.setOnClickListener(this);
        tvHotel.setOnClickListener(this);

        // Same path as the keyboard search action in initSearch, without hiding the cursor.
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the keyboard search action, this path trims the text before the empty check.
                title = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(title)) {
                    onRefresh();
                } else {
                    // An empty or spaces-only entry stops here with a toast, and no request is
                    // sent. For example, "  " trims to "" and is rejected.
                    commonUtil.shortToast("搜索内容不能为空!");
                }
            }
        });

        // These views are read again by initActivity, the handler and the back handlers, so they
        // must be found here before any of those run.
        container1 = (LinearLayout) findViewById(R.id.container1);
        container2 = (LinearLayout) findViewById(R.id.container2);
        tv1 = (TextView) findViewById(R.id.tv1);

        // getExtras returns null when the starting intent carries no extras, so this activity must
        // be started with a bundle. A missing "mytype" key gives null, which matches no branch in
        // initActivity.
        mytype = getIntent().getExtras().getString("mytype");
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Uses etSearch, the containers, tv1 and mytype, so it depends on initViews having already
        // set them.
        xListView = (ListView) findViewById(R.id.xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        // Each adapter is built once here and reused by the handler, onRefresh and the tab clicks
        // for every search that follows. Each gets its own row layout.
        scenicAdapter = new HomeSearchScenicAdapter(this, R.layout.item_scenic);
        hotelAdapter = new HomeSearchHotelAdapter(this, R.layout.item_hotel);
        restaurantAdapter = new RestaurantAdapter(this, R.layout.item_restaurant);
        foodAdapter = new FoodAdapter(this, R.layout.item_food);
        routeAdapter = new RouteAdapter(this, R.layout.item_route);
        travelNewsAdapter = new TravelNewsAdapter(this, R.layout.item_travel);
        carAdapter = new CarAdapter(this, R.layout.item_car);

        // Needs etSearch and commonUtil, both of which exist by this point.
        initSearch();

        // Each branch sets choosetype, the adapter and the detail screen. The scenic and hotel
        // tabs in onClick also assign choosetype.
        if ("2".equals(mytype)){
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            etSearch.setHint("搜索酒店");
            etSearch.setClickable(true);
            xListView.setVisibility(View.VISIBLE);
            // Asks the input method to show the keyboard for the search field as the screen opens.
            // The other branches make the same request.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, 0);
            //当前为酒店类型
            choosetype = "2";
            // The adapters were created just above, so this normally finds them empty. The same
            // check guards every branch.
            if (hotelAdapter.getmDatas().size() != 0){
                hotelAdapter.clear();
            }
            xListView.setAdapter(hotelAdapter);
            // The tapped row's id is read from the adapter's current data at that position and
            // passed under "id". The detail screens expect different keys: scenic uses "scenicid"
            // with type "3", route uses "routeid" with type "1", car uses "id" with type "1", and
            // travel uses "id" with "url".
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", hotelAdapter.getmDatas().get(position).getId());
                    pageJumpResultActivity(MySearchActivity.this, HotelDetailActivity.class, bundle);
                }
            });

        } else if ("5".equals(mytype)){
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.GONE);
            etSearch.setHint("搜索美食");
            etSearch.setClickable(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, 0);
            //当前为美食类型
            choosetype = "5";
            if (foodAdapter.getmDatas().size() != 0){
                foodAdapter.clear();
            }
            xListView.setAdapter(foodAdapter);
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUtil.i("click",position+"");
                    Bundle bundle = new Bundle();
                    bundle.putString("id", foodAdapter.getmDatas().get(position).getId());
                    pageJumpResultActivity(MySearchActivity.this, FoodDetailActivity.class, bundle);
                }
            });
        } else if ("4".equals(mytype)){
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            etSearch.setHint("搜索餐馆");
            etSearch.setClickable(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, 0);
            //当前为餐馆类型
            choosetype = "4";
            if (restaurantAdapter.getmDatas().size() != 0){
                restaurantAdapter.clear();
            }
            xListView.setAdapter(restaurantAdapter);
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUtil.i("click",position+"");
                    Bundle bundle = new Bundle();
                    bundle.putString("id",restaurantAdapter.getmDatas().get(position).getId());
                    pageJumpResultActivity(MySearchActivity.this, RestaurantDetailActivity.class, bundle);
                }
            });
        } else if ("6".equals(mytype)){
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            etSearch.setHint("搜索攻略");
            etSearch.setClickable(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, 0);
            //当前为旅游攻略类型
            choosetype = "6";
            if (travelNewsAdapter.getmDatas().size() != 0){
                travelNewsAdapter.clear();
            }
            xListView.setAdapter(travelNewsAdapter);
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",travelNewsAdapter.getmDatas().get(position).getId());
                    // The travel detail screen receives the detail address constant alongside the
                    // id.
                    bundle.putString("url", LYGApiUri.URL_TRAVEL_DETAIL);
                    pageJumpResultActivity(MySearchActivity.this, TravelDetailActivity.class, bundle);
                }
            });
        } else if ("3".equals(mytype)){
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            etSearch.setHint("搜索旅游");
            etSearch.setClickable(true);
            InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm3.showSoftInput(etSearch, 0);
            //当前为旅游
            choosetype = "3";
            if (routeAdapter.getmDatas().size() != 0){
                routeAdapter.clear();
            }
            xListView.setAdapter(routeAdapter);
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Route rows pass their id under "routeid" rather than "id".
                    String routeid = routeAdapter.getmDatas().get(position).getId();
                    Bundle bundle = new Bundle();
                    bundle.putString("routeid", routeid);
                    bundle.putString("type", "1");
                    pageJumpResultActivity(MySearchActivity.this, RouteDetailActivity.class, bundle);
                }
            });
        } else if ("1".equals(mytype)){
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            etSearch.setHint("搜索景区");
            // The scenic and car branches leave the field non-clickable, while the hotel, food,
            // restaurant, travel and route branches set it clickable.
            etSearch.setClickable(false);
            InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.showSoftInput(etSearch, 0);
            //当前为景区
            choosetype = "1";
            if (scenicAdapter.getmDatas().size() != 0){
                scenicAdapter.clear();
            }
            xListView.setAdapter(scenicAdapter);
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("scenicid", scenicAdapter.getmDatas().get(position).getId());
                    bundle.putString("type", "3");
                    pageJumpResultActivity(MySearchActivity.this, ScenicDetailActivity.class, bundle);
                }
            });
        } else if ("7".equals(mytype)){
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            etSearch.setHint("搜索交通");
            etSearch.setClickable(false);
            InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.showSoftInput(etSearch, 0);
            //当前为汽车
            choosetype = "7";
            if (carAdapter.getmDatas().size() != 0){
                carAdapter.clear();
            }
            xListView.setAdapter(carAdapter);
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", carAdapter.getmDatas().get(position).getId());
                    bundle.putString("type", "1");
                    pageJumpResultActivity(MySearchActivity.this, CarDetailActivity.class, bundle);
                }
            });
        }
        //定位
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                lon = ""+bdLocation.getLongitude();
                lat = ""+bdLocation.getLatitude();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // type 0 restores the tab view exactly as the header back button does. Any other value
        // closes the activity.
        if (type == 0){
            xListView.setVisibility(View.GONE);
            container1.setVisibility(View.VISIBLE);
            container2.setVisibility(View.VISIBLE);
            tv1.setText("搜索指定内容");
            tv1.setVisibility(View.VISIBLE);
            etSearch.setText("");
            etSearch.setHint("");
            type = 1;
            etSearch.setClickable(false);
        } else {
            finish();
        }
    }

    /**
     * 搜索框搜索提示
     */
    private void initSearch() {
        // Accepts either the IME search action or an Enter key event. The event is null for IME
        // actions, hence the null check before reading its key code. Returning true consumes the
        // action; other actions return false and keep their default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Trimmed before the empty check, so leading and trailing spaces are never
                    // sent.
                    title = etSearch.getText().toString().trim();
                    //点击软键盘搜索按钮后隐藏光标
                    etSearch.setCursorVisible(false);
                    if (!TextUtils.isEmpty(title)) {
                        onRefresh();
                    } else {
                        commonUtil.shortToast("搜索内容不能为空!");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        //触摸显示光标
        etSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch brings the cursor back after the search action hid it. The ACTION_DOWN
                // check below sets the same value again.
                etSearch.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etSearch.setCursorVisible(true);// 再次点击显示光标
                }
                return false;// 默认false,继续传递触摸/点击事件
            }
        });
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the base lifecycle call.
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_scenic:
                // The adapter is swapped only when leaving the other tab. For example, from the
                // hotel tab (type 2), a scenic tap binds the scenic adapter and its click target
                // and empties it. A second scenic tap finds type 1 and skips straight to the
                // search.
                if (type != 1) {
                    xListView.setAdapter(scenicAdapter);
                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scenicid", scenicAdapter.getmDatas().get(position).getId());
                            bundle.putString("type", "3");
                            pageJumpResultActivity(MySearchActivity.this, ScenicDetailActivity.class, bundle);
                        }
                    });
                    if (!scenicAdapter.getmDatas().isEmpty()) {
                        scenicAdapter.clear();
                    }
                    scenicAdapter.notifyDataSetChanged();
                }
                type = 1;
                choosetype = "1";
                tvScience.setTextColor(ContextCompat.getColor(this, R.color.search_bg));
                tvHotel.setTextColor(ContextCompat.getColor(this, R.color.black));
                // Tab taps search without the empty check, so the request may carry an empty
                // title.
                onRefresh();
                break;
            case R.id.select_hotel:
                // Mirror of the scenic case. From type 1, a hotel tap binds the hotel adapter and
                // its click target and empties it, then type becomes 2 and choosetype "2".
                if (type != 2) {
                    xListView.setAdapter(hotelAdapter);
                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", hotelAdapter.getmDatas().get(position).getId());
                            pageJumpResultActivity(MySearchActivity.this, HotelDetailActivity.class, bundle);
                        }
                    });
                    if (!hotelAdapter.getmDatas().isEmpty()) {
                        hotelAdapter.clear();
                    }
                    hotelAdapter.notifyDataSetChanged();
                }
                type = 2;
                choosetype = "2";
                tvHotel.setTextColor(ContextCompat.getColor(this, R.color.search_bg));
                tvScience.setTextColor(ContextCompat.getColor(this, R.color.black));
                onRefresh();
                break;
        }
    }

    // 发出网络请求刷新
    public void onRefresh() {
        // Every search restarts at the first page. Nothing in this class advances the page.
        page.setPage(1);

        // Drops the current kind's rows before the request, so old results do not sit beside new
        // ones while the reply is pending. Only the adapter for choosetype is touched.
        if ("1".equals(choosetype)){
            //景区类型
            if (scenicAdapter.getmDatas().size() != 0){
                scenicAdapter.clear();
            }
        } else if ("2".equals(choosetype)){
            //酒店类型
            if (hotelAdapter.getmDatas().size() != 0){
                hotelAdapter.clear();
            }
        } else if ("3".equals(choosetype)){
            //旅游类型
            if (routeAdapter.getmDatas().size() != 0){
                routeAdapter.clear();
            }
        } else if ("4".equals(choosetype)){
            //餐馆类型
            if (restaurantAdapter.getmDatas().size() != 0){
                restaurantAdapter.clear();
            }
        } else if ("5".equals(choosetype)){
            //美食类型
            if (foodAdapter.getmDatas().size() != 0){
                foodAdapter.clear();
            }
        } else if ("6".equals(choosetype)){
            //旅游攻略类型
            if (travelNewsAdapter.getmDatas().size() != 0){
                travelNewsAdapter.clear();
            }
        } else if ("7".equals(choosetype)){
            //汽车
            if (carAdapter.getmDatas().size() != 0){
                carAdapter.clear();
            }
        }

        // Closes the keyboard on every search, including searches started from the tabs.
        AppUtil.closeSoftInput(this);

        LogUtil.i(ShopActivity.class, "开始刷新！");
        // 将请求参数封装到RequestParams对象中，表单中所有的项都定义为key-value的键值对
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        HttpUtils.setFakeListSizeAndTotal(10,100);

        // The text is read again here, trimmed as for the empty checks. The tab clicks reach
        // onRefresh with no empty check, so title can be empty.
        title = etSearch.getText().toString().trim();

        // Kinds 1, 2, 4, 5 and 6 post to the same search address with title, type (equal to
        // choosetype), x, y and isAPP "1". Only the reply class differs, and the handler casts by
        // it. For example, with choosetype "4" the body carries type "4" and the reply is parsed
        // as RestaurantSearchJson.
        if ("1".equals(choosetype)) {
            //景区类型
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(ScenicSearchJson.class, "http://www.travel-portal.example/lygds/web/common/search.action", params, handler, commonUtil);
        } else if ("2".equals(choosetype)) {
            //酒店类型
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(HotelSearchJson.class, "http://www.travel-portal.example/lygds/web/common/search.action", params, handler, commonUtil);
        } else if ("3".equals(choosetype)) {
            //旅游类型
            params.put("title", title);
            // Routes post only the title to the route-list address, without type or location.
            HttpUtils.postJson(RouteSearchJson.class,LYGApiUri.URL_ROUTE_LIST, params, handler, commonUtil);
        } else if ("4".equals(choosetype)) {
            //餐馆类型
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(RestaurantSearchJson.class, "http://www.travel-portal.example/lygds/web/common/search.action", params, handler, commonUtil);
        } else if ("5".equals(choosetype)) {
            //美食类型
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(FoodSearchJson.class, "http://www.travel-portal.example/lygds/web/common/search.action", params, handler, commonUtil);
        } else if ("6".equals(choosetype)) {
            //旅游攻略类型
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(TravelSearchJson.class, "http://www.travel-portal.example/lygds/web/common/search.action", params, handler, commonUtil);
        } else if ("7".equals(choosetype)) {
            //汽车类型
            params.put("title", title);
            // Cars post the title with row "1000" to the car-list address, without type or
            // location.
            params.put("row", "1000");
            HttpUtils.postJson(CarSearchJson.class, LYGApiUri.URL_CAR_LIST, params, handler, commonUtil);
        }
    }

    /**
     * Each car row shows the price as "￥" + price + "起", the sales as "销量：" + sales, and an image
     * loaded from the picture location string.
     */
    class CarAdapter extends CommonAdapter<Car> {
        public CarAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Car item) {
            holder.setText(R.id.item_car_title,item.getTitle());
            holder.setText(R.id.item_car_price,"￥"+item.getPrice()+"起");
            holder.setText(R.id.item_car_summary,item.getSummary());
            holder.setImageResource(R.id.item_car_img,item.getPicturelocation());
            holder.setText(R.id.tv_sales,"销量："+item.getSales());
        }
    }

    class TravelNewsAdapter extends CommonAdapter<Travel> {
        public TravelNewsAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Travel item) {
            // An empty or null image path falls back to the bundled zwtp mipmap, so no row is
            // drawn without an image.
            if (!TextUtils.isEmpty(item.getImgPath())){
                holder.setImageResource(R.id.img,item.getImgPath());
            }else {
                holder.setImageResource(R.id.img,R.mipmap.zwtp);
            }
            holder.setText(R.id.travel_title, item.getTitle());
            // The date is shown as the reply delivered it, with no formatting.
            holder.setText(R.id.travel_time, item.getNotedate());
        }
    }

    class RouteAdapter extends CommonAdapter<Route> {
        public RouteAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Route item) {
            holder.setText(R.id.item_route_title,item.getSubjectname());
            holder.setText(R.id.tv_mysales,"销量："+item.getSales());
            // The price gets the "起" suffix with no currency sign, unlike the car and hotel rows.
            holder.setText(R.id.item_route_price,item.getPrice()+"起");
            // Only the first entry of the image list is shown. A null or empty list passes an
            // empty string to the image setter.
            if (item.getImgList() != null && !item.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_route_image,item.getImgList().get(0).getUrl());
            }else{
                holder.setImageResource(R.id.item_route_image,"");
            }
        }
    }

    class FoodAdapter extends CommonAdapter<Food> {
        public FoodAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Food item) {
            holder.setText(R.id.item_food_title, item.getName());
            holder.setText(R.id.item_food_summary, item.getDescription());
            // Same first-image rule as routes, with an empty string when there are no images.
            if (item.getImgList() != null && !item.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_food_img,item.getImgList().get(0).getUrl());
            }else{
                holder.setImageResource(R.id.item_food_img,"");
            }
        }
    }

    class RestaurantAdapter extends CommonAdapter<Restaurant> {

        public RestaurantAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Restaurant item) {
            holder.setText(R.id.item_restaurant_title, item.getName());
            holder.setText(R.id.item_restaurant_summary, item.getSummary());
            // Distance is shown exactly as delivered, with no unit appended.
            holder.setText(R.id.item_restaurant_position, item.getDistance());
            if (item.getImgList() != null && !item.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_restaurant_img,item.getImgList().get(0).getUrl());
            }else{
                holder.setImageResource(R.id.item_restaurant_img,"");
            }

            // Runs after the image-list step, so a non-empty appImg replaces the first list image
            // on the same view.
            if (item.getAppImg() != null && !item.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_restaurant_img,item.getAppImg());
            }
        }
    }

    class HomeSearchHotelAdapter extends CommonAdapter<HotelSearchJson.ResultBean> {

        public HomeSearchHotelAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, HotelSearchJson.ResultBean item) {
            holder.setText(R.id.item_hotel_title, item.getName());
            // The cost is shown as "￥ " + cost + "起", and the distance below gets a "km" suffix.
            // For example, 12 becomes "12km".
            holder.setText(R.id.item_hotel_price, "￥ "+item.getCost()+"起");
            holder.setText(R.id.item_hotel_address, item.getAddress());
            holder.setText(R.id.item_hotel_distance, item.getDistance()+"km");

            // The hotel image comes only from appImg, with an empty string when it is missing.
            if (item.getAppImg() != null && !item.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_hotel_img,item.getAppImg());
            }else{
                holder.setImageResource(R.id.item_hotel_img,"");
            }
        }
    }

    class HomeSearchScenicAdapter extends CommonAdapter<ScenicSearchJson.ResultBean> {
        public HomeSearchScenicAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ScenicSearchJson.ResultBean item) {
            // The title comes from the scenic-area name and the summary from the backup field. The
            // distance goes into the address view unchanged.
            holder.setText(R.id.item_scenic_title, item.getScenicareaname());
            holder.setText(R.id.item_scenic_summary, item.getBackup());
            holder.setText(R.id.item_scenic_address, item.getDistance());

            // As for hotels, the image comes only from appImg, with an empty string when it is
            // null or empty.
            if (item.getAppImg() != null && !item.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_scenic_img,item.getAppImg());
            }else{
                holder.setImageResource(R.id.item_scenic_img,"");
            }

        }
    }

}
