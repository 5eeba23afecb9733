/*
 * Searches either for entertainment events or for shopping-mall promotions, and shows the results
 * in a single ListView. choosetype picks the mode: it starts as "1" (events), and the mall button
 * sets it to "2", which also swaps the hint, the list adapter and the item-click target. Tapping
 * the search button, or a search or Enter action in the field, reads the trimmed text and calls
 * onRefresh. onRefresh clears the current adapter and posts the title plus the last known
 * coordinates to the endpoint for that mode. The reply arrives in handler as what 201 and fills
 * only the adapter whose mode and response type both match.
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
import velbelix.jshx.com.velbelix.modle.Event;
import velbelix.jshx.com.velbelix.modle.EventSearchJson;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.ShopMarket;
import velbelix.jshx.com.velbelix.modle.ShopMarketSearchJson;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;

public class SearchYuleActivity extends BaseActivity {

    private EditText etSearch;
    private CommonUtil commonUtil;
    /**
     * Holds the trimmed search text; both search triggers and onRefresh overwrite it from the
     * field, so it matches the field at request time.
     */
    private String title = "";
    public ListView xListView;
    private Page page;
    /**
     * Only "1" and "2" are acted on; any other value makes onRefresh send nothing and makes
     * handler ignore every result.
     */
    private String choosetype = "1";//判断是文娱场所还是商场
    private TextView tvScience, tvHotel;
    /**
     * Stays null until the first location callback fills it; every search then sends it as x, and
     * lat as y.
     */
    private String lon;
    private String lat;
    private ShopMarketAdapter shopMarketAdapter;
    /**
     * Keeps the last result list that handler accepted for malls; eventList does the same for
     * events.
     */
    private List<ShopMarket> shopmarketList;
    private EventAdapter eventAdapter;
    private List<Event> eventList;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search_yule);
    }

    @Override
    protected void initViews() {
        // Both adapters are built here so that onRefresh and handler can call getmDatas on either
        // one, whatever the mode.
        eventAdapter = new EventAdapter(this, R.layout.item_event_new);
        shopMarketAdapter = new ShopMarketAdapter(this, R.layout.item_shop_market);
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etSearch = findViewById(R.id.et_search);
        etSearch.setHint("搜索文娱场所");
        etSearch.setClickable(false);
        tvScience = (TextView) findViewById(R.id.select_scenic);
        tvHotel = (TextView) findViewById(R.id.select_hotel);
        tvScience.setOnClickListener(this);
        tvHotel.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(title)) {
                    onRefresh();
                } else {
                    commonUtil.shortToast("搜索内容不能为空!");
                }
            }
        });
        etSearch.setClickable(false);
        findViewById(R.id.shangchang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to mall mode: shows the list, enables the field, opens the soft
                // keyboard and drops old mall rows.
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索商场促销");
                etSearch.setClickable(true);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etSearch, 0);
                choosetype = "2";
                // Calls clear only when there are rows, the same guard used everywhere an adapter
                // is emptied.
                if (shopMarketAdapter.getmDatas().size() != 0) {
                    shopMarketAdapter.clear();
                }
                xListView.setAdapter(shopMarketAdapter);
                // Replaces the events click listener set in initActivity, so taps now read ids
                // from the mall adapter.
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        LogUtil.i("click", i + "");
                        Bundle bundle = new Bundle();
                        // The tapped position indexes the mall adapter's current data directly.
                        bundle.putString("id", shopMarketAdapter.getmDatas().get(i).getId());
                        pageJumpResultActivity(SearchYuleActivity.this, ShopMarketDetailActivity.class, bundle);
                    }
                });
            }
        });
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (ListView) findViewById(R.id.xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        initSearch();
        // The location arrives asynchronously, and each callback overwrites lon and lat with the
        // double concatenated into a string.
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                lon = bdLocation.getLongitude() + "";
                lat = bdLocation.getLatitude() + "";
            }
        });
        // The item click for events mode stays in effect until the mall button replaces it.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putString("id", eventAdapter.getmDatas().get(i).getId());
                pageJumpResultActivity(SearchYuleActivity.this, EventDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initSearch() {
        /**
         * 选择搜索键进行搜索
         */
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Accepts either the IME search action or an Enter key event; keyEvent is null for
                // soft-keyboard actions, hence the null check.
                if ((i == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    title = etSearch.getText().toString().trim();
                    // Hides the cursor after submitting; the touch listener below shows it again.
                    etSearch.setCursorVisible(false);
                    if (!TextUtils.isEmpty(title)) {
                        onRefresh();
                    } else {
                        commonUtil.shortToast("搜索内容不能为空!");
                    }
                    // Consumes the action even when the text is empty, so the editor does nothing
                    // further with it.
                    return true;
                }

                return false;

            }
        });
        // 使得光标只在点击后显示
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etSearch.setCursorVisible(true);
                }
                // Returning false lets the EditText handle the touch as usual, which keeps focus
                // and cursor placement working.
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
        int id = v.getId();
        // Only select_hotel has a case, and it does nothing; every click also goes to super first.
        switch (id) {

            case R.id.select_hotel:
                break;
        }
    }

    /**
     * 数据刷新操作
     */
    public void onRefresh() {
        // Every refresh starts again at page 1; with row fixed at "1000", one request asks for up
        // to 1000 results.
        page.setPage(1);
        if (choosetype.equals("1")) {
            // Empties the visible list while the request runs; handler clears it again before
            // adding the new data.
            if (eventAdapter.getmDatas().size() != 0) {
                eventAdapter.clear();
            }
        } else if (choosetype.equals("2")) {
            if (shopMarketAdapter.getmDatas().size() != 0) {
                shopMarketAdapter.clear();
            }
        }
        // 刷新时收起键盘
        AppUtil.closeSoftInput(this);
        LogUtil.i(ShopActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        // Re-reads the field text, trimmed as in the editor-action path.
        title = etSearch.getText().toString().trim();
        // Both branches send the same four parameters; only the response class and endpoint
        // differ, and the class decides which handler branch accepts the reply.
        if (choosetype.equals("1")) {
            params.put("title", title);
            params.put("x", lon);
            params.put("y", lat);
            params.put("row", "1000");
            // The result comes back through handler rather than as a return value.
            HttpUtils.postJson(EventSearchJson.class, LYGApiUri.URL_EVENT_LIST, params, handler, commonUtil);
        } else if (choosetype.equals("2")) {
            params.put("title", title);
            params.put("x", lon);
            params.put("y", lat);
            params.put("row", "1000");
            HttpUtils.postJson(ShopMarketSearchJson.class, LYGApiUri.URL_SHOP_MARKET_LIST, params, handler, commonUtil);
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                // 201 carries a parsed search response. It is used only when its type matches the
                // current choosetype; a response for the other kind is ignored. Only a msg of "S000"
                // replaces the list; any other value leaves it unchanged.
                case 201:
                    // 搜索结果列表
                    if (choosetype.equals("1") && msg.obj instanceof EventSearchJson) {
                        EventSearchJson json = (EventSearchJson) msg.obj;
                        if ("S000".equals(json.getMsg())) {
                            // Sets the adapter on every accepted result, so the list shows the
                            // adapter that belongs to the current mode.
                            xListView.setAdapter(eventAdapter);
                            eventList = json.getResult();
                            if (eventAdapter.getmDatas().size() != 0) {
                                eventAdapter.clear();
                            }
                            // Loads the new result list into the adapter; notifyDataSetChanged
                            // then redraws the rows.
                            eventAdapter.setmDatas(eventList);
                            eventAdapter.notifyDataSetChanged();
                        }


                    } else if (choosetype.equals("2") && msg.obj instanceof ShopMarketSearchJson) {

                        ShopMarketSearchJson json = (ShopMarketSearchJson) msg.obj;
                        if ("S000".equals(json.getMsg())) {
                            xListView.setAdapter(shopMarketAdapter);
                            shopmarketList = json.getResult();
                            if (shopMarketAdapter.getmDatas().size() != 0) {
                                shopMarketAdapter.clear();
                            }
                            shopMarketAdapter.setmDatas(shopmarketList);
                            shopMarketAdapter.notifyDataSetChanged();
                        }


                    }

                    break;

                default:
                    break;

            }

        }

    };

    /**
     * Fills one event row, with the price formatted around the minimum price; for example, 35
     * becomes "¥35/人".
     */
    class EventAdapter extends CommonAdapter<Event> {

        public EventAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Event event) {
            holder.setText(R.id.item_event_title, event.getName());
            holder.setText(R.id.item_restaurant_minprice, "¥" + event.getMinprice() + "/人");
            holder.setText(R.id.item_restaurant_ordercount, "已售：" + event.getOrders());
            holder.setText(R.id.item_restaurant_commentcount, "点评：" + event.getComments());
            holder.setText(R.id.item_event_distance, event.getDistance());
            // Sets the first imgList picture, then appImg overrides it when it is non-empty, so
            // appImg wins when both exist.
            if (event.getImgList() != null && event.getImgList().size() > 0) {
                holder.setImageResource(R.id.item_event_img, event.getImgList().get(0).getUrl());
            }
            if (event.getAppImg() != null && !event.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_event_img, event.getAppImg());
            }
        }
    }

    /**
     * Fills one mall row with the title, description, distance and thumbnail path.
     */
    class ShopMarketAdapter extends CommonAdapter<ShopMarket> {
        public ShopMarketAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ShopMarket shopMarket) {
            holder.setText(R.id.item_shop_market_title, shopMarket.getTitle());
            holder.setText(R.id.item_shop_market_summary, shopMarket.getDescription());
            holder.setText(R.id.item_shop_market_position, shopMarket.getDistance());
            holder.setImageResource(R.id.item_shop_market_img, shopMarket.getThumbnailPath());
        }
    }
}
