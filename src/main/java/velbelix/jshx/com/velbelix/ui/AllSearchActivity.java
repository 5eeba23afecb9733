/*
 * Runs a combined search screen. A grid of six category buttons (scenic, hotel, route, restaurant,
 * food and the button with id gn) and two tabs pick a category, the text field supplies a keyword,
 * and each search sends one POST whose results fill a ListView. Each grid button stores its code
 * in choosetype, sets type to 0, attaches that category's adapter to the list and points item
 * clicks at the matching detail screen. onRefresh empties that adapter and posts the keyword, the
 * code and the last known longitude and latitude, naming the reply class to parse into. The reply
 * reaches handler, which fills the adapter whose code still matches choosetype. The back arrow and
 * the system back key share one rule: with type 0 they restore the grid, and otherwise they close
 * the screen.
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

public class AllSearchActivity extends BaseActivity {
    /**
     * Shows the short toasts on every path and is passed to each postJson call.
     */
    private CommonUtil commonUtil;
    private EditText etSearch;
    /**
     * Keyword read from etSearch after trimming. onRefresh reads it again just before posting, so
     * that read sets the value actually sent.
     */
    private String title = "";
    public ListView xListView;
    /**
     * Reset to page 1 at the start of each onRefresh.
     */
    private Page page;
    /**
     * Last result list per category, taken from the latest S000 reply of that category and handed
     * to its adapter.
     */
    private List<ScenicSearchJson.ResultBean> scenicList;
    private List<HotelSearchJson.ResultBean> hotelList;
    private List<Restaurant> restaurantList;
    private List<Food> foodList;
    private List<Route> routeList;
    private List<Travel> travelList;
    /**
     * Longitude and latitude as decimal strings, set by the location callback in initActivity.
     * Both stay null until that callback fires, so a search posted earlier passes null for x and
     * y.
     */
    private String lon;
    private String lat;
    private HomeSearchScenicAdapter scenicAdapter;
    private HomeSearchHotelAdapter hotelAdapter;
    private RestaurantAdapter restaurantAdapter;
    private FoodAdapter foodAdapter;
    private RouteAdapter routeAdapter;
    private TravelNewsAdapter travelNewsAdapter;
    /**
     * Screen mode. It is 1 at start and after back, with the grid shown. It is 0 once a grid
     * button has picked a category, so back returns to the grid and the field can search. Only the
     * hotel tab sets it to 2. Searches from the button or the keyboard run only when it is 0.
     */
    private int type = 1;
    /**
     * Category code, sent as the type parameter and used to pick the adapter and the reply class:
     * 1 scenic, 2 hotel, 3 route, 4 restaurant, 5 food, 6 the gn button. While it is still empty,
     * onRefresh matches no branch and posts nothing.
     */
    private String choosetype = "";
    /**
     * The category grid. It is hidden while results show and made visible again by back.
     */
    private LinearLayout container1, container2;
    /**
     * tvScience and tvHotel are the two tabs, recolored when one is chosen. tv1 shows either the
     * prompt above the grid or the no-results text from an S111 reply.
     */
    private TextView tvScience, tvHotel, tv1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_all_search);
    }

    @Override
    protected void initViews() {

        // Back arrow. It uses the same logic as onBackPressed, so a change to one must be copied
        // into the other.
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the grid: hides the list, clears the keyword and hint, and puts the
                // prompt back into tv1, which an S111 reply may have replaced.
                if (type == 0) {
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
        });
        // initSearch registers its listeners on etSearch, so this assignment has to run before
        // initSearch is called from initActivity.
        etSearch = (EditText) findViewById(R.id.et_search);
        tvScience = (TextView) findViewById(R.id.select_scenic);
        tvHotel = (TextView) findViewById(R.id.select_hotel);
        // Both tabs are routed to this activity's onClick, which calls super.onClick before
        // switching on the view id.
        tvScience.setOnClickListener(this);
        tvHotel.setOnClickListener(this);

        // This button checks type before emptiness, while the keyboard action in initSearch checks
        // emptiness first. With type 1 and an empty field, this button shows the choose-a-type
        // toast but the keyboard action shows the empty-content toast.
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the keyboard search action, this path trims the text before the empty check.
                if (type == 0) {
                    title = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(title)) {
                        onRefresh();
                    } else {
                        commonUtil.shortToast("搜索内容不能为空!");
                    }
                } else {
                    commonUtil.shortToast("请选择要搜索的类型");
                }

            }
        });

        container1 = (LinearLayout) findViewById(R.id.container1);
        container2 = (LinearLayout) findViewById(R.id.container2);
        tv1 = (TextView) findViewById(R.id.tv1);
        // The field starts not clickable. The grid buttons below set clickable as each one needs,
        // and back resets it to false.
        etSearch.setClickable(false);

        // The six grid buttons below share one pattern: hide the grid and prompt, set a hint, show
        // the list, ask for the keyboard, set type 0 and a choosetype code, empty the adapter,
        // attach it and replace the item click listener.
        findViewById(R.id.hotel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container1.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                etSearch.setHint("搜索酒店");
                etSearch.setClickable(true);
                xListView.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // Asks for the soft keyboard on etSearch. onRefresh closes it again through
                // AppUtil.closeSoftInput once a search starts.
                imm.showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "2";
                // Emptying the adapter here keeps rows from an earlier hotel search from showing
                // under the new hint before a new search runs.
                if (!hotelAdapter.getmDatas().isEmpty()) {
                    hotelAdapter.clear();
                }
                xListView.setAdapter(hotelAdapter);
                // Each grid button installs a new listener, so only the most recently chosen
                // category's listener is active. The index i is used directly as the position in
                // hotelAdapter's data.
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Bundle bundle = new Bundle();
                        // The hotel detail screen gets the id under the key id. The route and
                        // scenic screens use routeid and scenicid instead, together with a type
                        // value.
                        bundle.putString("id", hotelAdapter.getmDatas().get(i).getId());
                        pageJumpResultActivity(AllSearchActivity.this, HotelDetailActivity.class, bundle);
                    }
                });
            }
        });
        findViewById(R.id.food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container1.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.GONE);
                etSearch.setHint("搜索美食");
                etSearch.setClickable(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "5";
                if (!foodAdapter.getmDatas().isEmpty()) {
                    foodAdapter.clear();
                }
                xListView.setAdapter(foodAdapter);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        LogUtil.i("click", i + "");
                        Bundle bundle = new Bundle();
                        // Reads the row from foodAdapter, the adapter attached just above, so the
                        // index matches the row that was tapped.
                        bundle.putString("id", foodAdapter.getmDatas().get(i).getId());
                        pageJumpResultActivity(AllSearchActivity.this, FoodDetailActivity.class, bundle);
                    }
                });
            }
        });
        findViewById(R.id.restaurant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container1.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索餐馆");
                etSearch.setClickable(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "4";
                if (!restaurantAdapter.getmDatas().isEmpty()) {
                    restaurantAdapter.clear();
                }
                xListView.setAdapter(restaurantAdapter);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        LogUtil.i("click", i + "");
                        Bundle bundle = new Bundle();
                        // Restaurant detail takes only the id under the key id, like the hotel and
                        // food screens.
                        bundle.putString("id", restaurantAdapter.getmDatas().get(i).getId());
                        pageJumpResultActivity(AllSearchActivity.this, RestaurantDetailActivity.class, bundle);
                    }
                });
            }
        });
        findViewById(R.id.gn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container1.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索攻略");
                etSearch.setClickable(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "6";
                if (!travelNewsAdapter.getmDatas().isEmpty()) {
                    travelNewsAdapter.clear();
                }
                xListView.setAdapter(travelNewsAdapter);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", travelNewsAdapter.getmDatas().get(i).getId());
                        // Travel detail also receives the detail URL constant under url, along
                        // with the id.
                        bundle.putString("url", LYGApiUri.URL_TRAVEL_DETAIL);
                        pageJumpResultActivity(AllSearchActivity.this, TravelDetailActivity.class, bundle);
                    }
                });

            }
        });
        findViewById(R.id.line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container1.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索线路");
                etSearch.setClickable(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "3";
                if (!routeAdapter.getmDatas().isEmpty()) {
                    routeAdapter.clear();
                }
                xListView.setAdapter(routeAdapter);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Route detail takes the id under routeid together with the fixed type 1.
                        String id = routeAdapter.getmDatas().get(i).getId();
                        Bundle bundle = new Bundle();
                        bundle.putString("routeid", id);
                        bundle.putString("type", "1");
                        pageJumpResultActivity(AllSearchActivity.this, RouteDetailActivity.class, bundle);
                    }
                });

            }
        });
        findViewById(R.id.scenic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container1.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索景区");
                etSearch.setClickable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "1";
                if (!scenicAdapter.getmDatas().isEmpty()) {
                    scenicAdapter.clear();
                }
                xListView.setAdapter(scenicAdapter);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Bundle bundle = new Bundle();
                        // Scenic detail reads scenicid together with type 3. The select_scenic tab
                        // in onClick builds the same bundle.
                        bundle.putString("scenicid", scenicAdapter.getmDatas().get(i).getId());
                        bundle.putString("type", "3");
                        pageJumpResultActivity(AllSearchActivity.this, ScenicDetailActivity.class, bundle);
                    }
                });
            }
        });

    }

    /**
     * The system back key follows the same two-way rule as the head_back arrow: with type 0 it
     * returns to the grid and keeps the activity, and with any other type it finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (type == 0) {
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

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // xListView is assigned here. The listeners from initViews read it only when clicked, so
        // by then they see the assigned view.
        xListView = (ListView) findViewById(R.id.xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        // One adapter per category, created once and reused across searches. Each is emptied with
        // clear rather than recreated.
        scenicAdapter = new HomeSearchScenicAdapter(this, R.layout.item_scenic);
        hotelAdapter = new HomeSearchHotelAdapter(this, R.layout.item_hotel);
        restaurantAdapter = new RestaurantAdapter(this, R.layout.item_restaurant);
        foodAdapter = new FoodAdapter(this, R.layout.item_food);
        routeAdapter = new RouteAdapter(this, R.layout.item_route);
        travelNewsAdapter = new TravelNewsAdapter(this, R.layout.item_travel);
        // Needs etSearch, which initViews assigns.
        initSearch();
        // Asks LocationHelper for a position. The callback turns the doubles into strings, so for
        // example longitude 10.5 and latitude 20.25 become "10.5" and "20.25", which onRefresh
        // sends as x and y.
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation location) {
                lon = location.getLongitude() + "";
                lat = location.getLatitude() + "";
            }
        });
        // The list starts hidden, and a grid button makes it visible.
        xListView.setVisibility(View.GONE);
    }

    private void initSearch() {
        // Runs on the keyboard search action or an Enter key event. The text is trimmed, so a
        // field holding only spaces counts as empty.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For an IME action the event can be null, so it is checked before the key code is
                // read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //搜索功能
                    title = etSearch.getText().toString().trim();
                    // Hides the cursor after a search attempt, and the touch listener below shows
                    // it again.
                    etSearch.setCursorVisible(false);
                    if (!TextUtils.isEmpty(title)) {
                        if (type == 0) {
                            onRefresh();
                        } else {
                            commonUtil.shortToast("请选择要搜索的类型");
                        }

                    } else {
                        commonUtil.shortToast("搜索内容不能为空!");
                    }

                    // Returning true consumes the action whether or not a search ran. Any other
                    // action returns false and keeps the default handling.
                    return true;
                }
                return false;
            }
        });

        // Returns false so the touch still reaches the EditText for focus and cursor placement,
        // after making the cursor visible again.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    etSearch.setCursorVisible(true);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tab switching. Each tab attaches its adapter and listener only when type differs from that
     * tab's value. Then it always sets type and choosetype, recolors both tabs and starts a search
     * with the field's current text.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.select_scenic:
                // When type is already 1 (the start value, or after back), this block is skipped
                // and the list keeps whatever adapter and listener it had. A later S000 scenic
                // reply still attaches scenicAdapter in handler.
                if (type != 1) {
                    xListView.setAdapter(scenicAdapter);
                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scenicid", scenicAdapter.getmDatas().get(i).getId());
                            bundle.putString("type", "3");
                            pageJumpResultActivity(AllSearchActivity.this, ScenicDetailActivity.class, bundle);
                        }
                    });
                    if (!scenicAdapter.getmDatas().isEmpty()) {
                        scenicAdapter.clear();
                    }
                    // Redraws the emptied list right away, before any new reply arrives.
                    scenicAdapter.notifyDataSetChanged();
                }
                // Sets type to 1 or 2 here, not 0. Afterwards back finishes the screen, and the
                // search button shows the "choose a type" toast. choosetype is set to the tab's
                // category, so the onRefresh call below searches it.
                type = 1;
                choosetype = "1";
                tvScience.setTextColor(ContextCompat.getColor(this, R.color.search_bg));
                tvHotel.setTextColor(ContextCompat.getColor(this, R.color.black));
                // onRefresh reads etSearch again, so the tab searches with whatever text is there.
                // This path runs no empty check.
                onRefresh();


                break;
            case R.id.select_hotel:
                // Same as the scenic case, using code 2. The guard compares with 2, which only
                // this tab sets.
                if (type != 2) {
                    xListView.setAdapter(hotelAdapter);
                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", hotelAdapter.getmDatas().get(i).getId());
                            pageJumpResultActivity(AllSearchActivity.this, HotelDetailActivity.class, bundle);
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

    /**
     * Created as a field with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that builds the activity, the main thread, where handleMessage can update views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 201 is acted on. Any other message code passes through with no effect.
            switch (msg.what) {
                // search result posted by HttpUtils.postJson
                case 201:
                    // The cast is chosen by choosetype at the moment the response is handled. A
                    // reply whose class does not match it belongs to an earlier category and is
                    // skipped.
                    if ("1".equals(choosetype) && msg.obj instanceof ScenicSearchJson) {
                        ScenicSearchJson scenicSearchJson = (ScenicSearchJson) msg.obj;
                        // S000 shows results and S111 shows the no-results text in tv1. Any other
                        // msg value leaves the screen as it was, with the list already emptied by
                        // onRefresh.
                        if ("S000".equals(scenicSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            // Attaching the adapter here makes the list show this category even
                            // when the tab guard in onClick skipped setAdapter.
                            xListView.setAdapter(scenicAdapter);
                            scenicList = scenicSearchJson.getResult();
                            // Clearing before setmDatas drops the earlier rows, so a reply
                            // replaces the list instead of adding to it.
                            if (scenicAdapter.getmDatas().size() != 0) {
                                scenicAdapter.clear();
                            }
                            scenicAdapter.setmDatas(scenicList);
                            scenicAdapter.notifyDataSetChanged();

                        } else if ("S111".equals(scenicSearchJson.getMsg())) {
                            // onRefresh already emptied this adapter, so the list stays blank
                            // under this text.
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }

                    } else if ("2".equals(choosetype) && msg.obj instanceof HotelSearchJson) {
                        HotelSearchJson hotelSearchJson = (HotelSearchJson) msg.obj;
                        if ("S000".equals(hotelSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(hotelAdapter);
                            hotelList = hotelSearchJson.getResult();
                            if (hotelAdapter.getmDatas().size() != 0) {
                                hotelAdapter.clear();
                            }
                            hotelAdapter.setmDatas(hotelList);
                            hotelAdapter.notifyDataSetChanged();

                        } else if ("S111".equals(hotelSearchJson.getMsg())) {
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("3".equals(choosetype) && msg.obj instanceof RouteSearchJson) {
                        RouteSearchJson routeSearchJson = (RouteSearchJson) msg.obj;
                        if ("S000".equals(routeSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(routeAdapter);
                            routeList = routeSearchJson.getResult();
                            if (routeAdapter.getmDatas().size() != 0) {
                                routeAdapter.clear();
                            }
                            routeAdapter.setmDatas(routeList);
                            routeAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(routeSearchJson.getMsg())) {
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }

                    } else if ("4".equals(choosetype) && msg.obj instanceof RestaurantSearchJson) {
                        RestaurantSearchJson restaurantSearchJson = (RestaurantSearchJson) msg.obj;
                        if ("S000".equals(restaurantSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(restaurantAdapter);
                            restaurantList = restaurantSearchJson.getResult();
                            if (restaurantAdapter.getmDatas().size() != 0) {
                                restaurantAdapter.clear();
                            }
                            restaurantAdapter.setmDatas(restaurantList);
                            restaurantAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(restaurantSearchJson.getMsg())) {
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }


                    } else if ("5".equals(choosetype) && msg.obj instanceof FoodSearchJson) {
                        FoodSearchJson foodSearchJson = (FoodSearchJson) msg.obj;
                        if ("S000".equals(foodSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(foodAdapter);
                            foodList = foodSearchJson.getResult();
                            if (foodAdapter.getmDatas().size() != 0) {
                                foodAdapter.clear();
                            }
                            foodAdapter.setmDatas(foodList);
                            foodAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(foodSearchJson.getMsg())) {
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("6".equals(choosetype) && msg.obj instanceof TravelSearchJson) {
                        TravelSearchJson travelSearchJson = (TravelSearchJson) msg.obj;
                        if ("S000".equals(travelSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(travelNewsAdapter);
                            travelList = travelSearchJson.getResult();
                            if (travelNewsAdapter.getmDatas().size() != 0) {
                                travelNewsAdapter.clear();
                            }
                            travelNewsAdapter.setmDatas(travelList);
                            travelNewsAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(travelSearchJson.getMsg())) {
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

        }
    };


    /**
     * Starts a fresh search for the current choosetype. It resets the page, empties that
     * category's adapter so old rows vanish at once, closes the keyboard, reads the trimmed
     * keyword again and posts. The reply comes back through handler, which fills the adapter.
     */
    public void onRefresh() {
        page.setPage(1);
        if ("1".equals(choosetype)) {
            if (scenicAdapter.getmDatas().size() != 0) {
                scenicAdapter.clear();
            }
        } else if ("2".equals(choosetype)) {
            if (hotelAdapter.getmDatas().size() != 0) {
                hotelAdapter.clear();
            }
        } else if ("3".equals(choosetype)) {
            if (routeAdapter.getmDatas().size() != 0) {
                routeAdapter.clear();
            }
        } else if ("4".equals(choosetype)) {
            if (restaurantAdapter.getmDatas().size() != 0) {
                restaurantAdapter.clear();
            }
        } else if ("5".equals(choosetype)) {
            if (foodAdapter.getmDatas().size() != 0) {
                foodAdapter.clear();
            }
        } else if ("6".equals(choosetype)) {
            if (travelNewsAdapter.getmDatas().size() != 0) {
                travelNewsAdapter.clear();
            }
        }
        // Closes the keyboard opened by the grid buttons, so the results are not covered.
        AppUtil.closeSoftInput(this);
        LogUtil.i(ShopActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        // Rereads the field, trimmed as for the empty checks.
        title = etSearch.getText().toString().trim();
        // Each branch posts the same five parameters to the same endpoint and differs only in the
        // reply class given to postJson, and handler checks msg.obj against that class. Example:
        // choosetype 4 with the keyword noodles posts title=noodles, type=4, x, y and isAPP=1, and
        // expects a RestaurantSearchJson.
        if ("1".equals(choosetype)) {
            params.put("title", title);
            params.put("type", choosetype);
            // x carries the longitude and y the latitude, both strings from the location callback.
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(ScenicSearchJson.class, "http://www.tour-search.example/lygds/web/common/search.action", params, handler, commonUtil);

        } else if ("2".equals(choosetype)) {
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(HotelSearchJson.class, "http://www.tour-search.example/lygds/web/common/search.action", params, handler, commonUtil);
        } else if ("3".equals(choosetype)) {
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(RouteSearchJson.class, "http://www.tour-search.example/lygds/web/common/search.action", params, handler, commonUtil);
        } else if ("4".equals(choosetype)) {
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(RestaurantSearchJson.class, "http://www.tour-search.example/lygds/web/common/search.action", params, handler, commonUtil);
        } else if ("5".equals(choosetype)) {
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(FoodSearchJson.class, "http://www.tour-search.example/lygds/web/common/search.action", params, handler, commonUtil);
        } else if ("6".equals(choosetype)) {
            params.put("title", title);
            params.put("type", choosetype);
            params.put("x", lon);
            params.put("y", lat);
            params.put("isAPP", "1");
            HttpUtils.postJson(TravelSearchJson.class, "http://www.tour-search.example/lygds/web/common/search.action", params, handler, commonUtil);
        }

    }


    /**
     * Binds one scenic result. getBackup fills the summary and getDistance fills the address
     * field. A null or empty image path is replaced by an empty path passed to setImageResource.
     */
    class HomeSearchScenicAdapter extends CommonAdapter<ScenicSearchJson.ResultBean> {

        public HomeSearchScenicAdapter(Context context, int LayoutId) {
            super(context, LayoutId);
        }

        @Override
        public void convert(ViewHolder holder, ScenicSearchJson.ResultBean datas) {

            holder.setText(R.id.item_scenic_title, datas.getScenicareaname());
            holder.setText(R.id.item_scenic_summary, datas.getBackup());
            holder.setText(R.id.item_scenic_address, datas.getDistance());
            if (datas.getAppImg() != null && !datas.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_scenic_img, datas.getAppImg());
            } else {
                holder.setImageResource(R.id.item_scenic_img, "");
            }

        }
    }

    /**
     * Binds one hotel result. For example, cost 199 and distance 3.2 display as "￥ 199起" and
     * "3.2km". Missing images are handled the same way as for scenic rows.
     */
    class HomeSearchHotelAdapter extends CommonAdapter<HotelSearchJson.ResultBean> {
        public HomeSearchHotelAdapter(Context context, int LayoutId) {
            super(context, LayoutId);
        }

        @Override
        public void convert(ViewHolder holder, HotelSearchJson.ResultBean datas) {
            holder.setText(R.id.item_hotel_title, datas.getName());
            holder.setText(R.id.item_hotel_price, "￥ " + datas.getCost() + "起");
            holder.setText(R.id.item_hotel_address, datas.getAddress());
            holder.setText(R.id.item_hotel_distance, datas.getDistance() + "km");
            if (datas.getAppImg() != null && !datas.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_hotel_img, datas.getAppImg());
            } else {
                holder.setImageResource(R.id.item_hotel_img, "");
            }

        }
    }

    /**
     * Binds one restaurant row. The image comes from the first imgList entry, and appImg then
     * overrides it when present. A row with both shows appImg. With an empty imgList and a null
     * appImg, the empty path set first stays.
     */
    class RestaurantAdapter extends CommonAdapter<Restaurant> {
        public RestaurantAdapter(Context context, int LayoutId) {
            super(context, LayoutId);
        }

        @Override
        public void convert(ViewHolder holder, Restaurant datas) {
            holder.setText(R.id.item_restaurant_title, datas.getName());
            holder.setText(R.id.item_restaurant_summary, datas.getSummary());
            holder.setText(R.id.item_restaurant_position, datas.getDistance());
            if (datas.getImgList() != null && !datas.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_restaurant_img, datas.getImgList().get(0).getUrl());
            } else {
                holder.setImageResource(R.id.item_restaurant_img, "");
            }
            if (datas.getAppImg() != null && !datas.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_restaurant_img, datas.getAppImg());
            }

        }
    }

    /**
     * Binds one food row: name, description, and the first image URL from imgList, or an empty
     * path when imgList is null or empty.
     */
    class FoodAdapter extends CommonAdapter<Food> {

        public FoodAdapter(Context context, int LayoutId) {
            super(context, LayoutId);
        }

        @Override
        public void convert(ViewHolder holder, Food datas) {
            holder.setText(R.id.item_food_title, datas.getName());
            holder.setText(R.id.item_food_summary, datas.getDescription());
            if (datas.getImgList() != null && !datas.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_food_img, datas.getImgList().get(0).getUrl());
            } else {
                holder.setImageResource(R.id.item_food_img, "");
            }

        }
    }

    /**
     * Binds one route row. For example, sales 12 and price 299 display as "销量：12" and "299起". The
     * image is the first imgList URL, or an empty path.
     */
    class RouteAdapter extends CommonAdapter<Route> {

        public RouteAdapter(Context context, int LayoutId) {
            super(context, LayoutId);
        }

        @Override
        public void convert(ViewHolder holder, Route datas) {
            holder.setText(R.id.item_route_title, datas.getSubjectname());
            holder.setText(R.id.tv_mysales, "销量：" + datas.getSales());
            holder.setText(R.id.item_route_price, datas.getPrice() + "起");
            if (datas.getImgList() != null && !datas.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_route_image, datas.getImgList().get(0).getUrl());
            } else {
                holder.setImageResource(R.id.item_route_image, "");
            }

        }
    }

    /**
     * Binds one travel row. Unlike the other adapters, it falls back to the bundled zwtp mipmap
     * when imgPath is null or empty, then sets the title and the note date.
     */
    class TravelNewsAdapter extends CommonAdapter<Travel> {

        public TravelNewsAdapter(Context context, int LayoutId) {
            super(context, LayoutId);
        }

        @Override
        public void convert(ViewHolder holder, Travel datas) {

            if (!TextUtils.isEmpty(datas.getImgPath())) {
                holder.setImageResource(R.id.img, datas.getImgPath());
            } else {
                holder.setImageResource(R.id.img, R.mipmap.zwtp);
            }
            holder.setText(R.id.travel_title, datas.getTitle());
            holder.setText(R.id.travel_time, datas.getNotedate());

        }
    }
}
