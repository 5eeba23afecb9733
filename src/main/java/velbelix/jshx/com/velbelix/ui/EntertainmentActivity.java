/*
 * Shows leisure events near the user in a pull-to-refresh, load-more XListView, with three
 * dropdown headers that filter the list. On start it shows a progress dialog and asks
 * LocationHelper for a position. The first refresh starts only when coordinates arrive. In
 * parallel it requests the category list, which handler1 turns into the first dropdown's rows.
 * onRefresh and onLoadMore post the same filter fields through HttpUtils, and the replies reach
 * handler as message codes. Choosing a dropdown row writes one shared filter field, closes the
 * popup and restarts the refresh, so every request reads the filter fields, page and type as they
 * stand.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.CasinoType;
import velbelix.jshx.com.velbelix.modle.Event;
import velbelix.jshx.com.velbelix.modle.Leibie;
import velbelix.jshx.com.velbelix.modle.LocalGoods;
import velbelix.jshx.com.velbelix.modle.ShopMarket;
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

public class EntertainmentActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    public XListView xListView;
    /**
     * Current page number: onRefresh resets it to 1, onLoadMore advances it, and a 304 message
     * steps it back.
     */
    private Page page;
    private LocationClient mLocClient;
    private android.widget.RelativeLayout rlSelect1;
    private android.widget.RelativeLayout rlSelect2;
    private android.widget.RelativeLayout rlSelect3;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    /**
     * Which header was tapped last: 1 is category, 2 is area/distance, 3 is sort. showPopWindow
     * chooses its rows by this value, and a row click chooses which filter field to write by it.
     */
    private int select;
    private CommonUtil commonUtil;
    private EventAdapter eventAdapter;
    private ShopMarketAdapter shopMarketAdapter;
    private ShopActivity.LocalGoodsAdapter adapter;
    private List<Event> eventList;
    private List<LocalGoods> localGoodsList;
    /**
     * Last position from LocationHelper. Both stay 0.0 until the callback fires, and they are sent
     * as the "y" and "x" request strings.
     */
    private double lat1, lng1;
    private LocationClientOption LocationClientoption;
    /**
     * Selects which list the screen serves: 1 for events through eventAdapter, 2 for shop markets.
     * It starts at 1, and the request methods and handler branch on it.
     */
    private int type = 1;
    private String latitude;
    private String longitude;
    /**
     * Null means no dropdown is open. closePopWindow sets it back to null, and the header clicks
     * test it to decide between opening and closing.
     */
    private android.widget.PopupWindow popupWindow = null;
    private ArrayList<CasinoType> casinoTypes = new ArrayList<CasinoType>();
    /**
     * Rows currently bound to the popup's main list. showPopWindow reassigns it on every open: to
     * dataList1 for categories, or to a freshly built list for area and sort.
     */
    private ArrayList<Leibie> dataList = new ArrayList<Leibie>();
    private ArrayList<Leibie> distanceData = new ArrayList<Leibie>();
    /**
     * Category rows that handler1 builds from the category reply, with an "all categories" row
     * first.
     */
    private ArrayList<Leibie> dataList1 = new ArrayList<Leibie>();
    private ArrayList<Leibie> dataList2 = new ArrayList<Leibie>();
    /**
     * Filter values sent with every list request; an empty string is sent when nothing is chosen.
     * A row click sets area and distance so that choosing one clears the other.
     */
    private String area = "";
    private String distance = "";
    private String sort = "";
    private String hotelType = "";
    //是否是第一次
    private boolean isfirst = true;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_entertainment);
    }

    @Override
    protected void initViews() {

        this.findViewById(R.id.head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_title)).setText("休闲娱乐");
        this.findViewById(R.id.head_search).setVisibility(View.VISIBLE);
        this.findViewById(R.id.head_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageJumpResultActivity(EntertainmentActivity.this, SearchYuleActivity.class, null);
            }
        });
        this.tv1 = (TextView) this.findViewById(R.id.select_leibie);
        this.tv2 = (TextView) this.findViewById(R.id.select_quyu);
        this.tv3 = (TextView) this.findViewById(R.id.select_zhineng);
        this.img1 = (ImageView) this.findViewById(R.id.img_drop1);
        this.img2 = (ImageView) this.findViewById(R.id.img_drop2);
        this.img3 = (ImageView) this.findViewById(R.id.img_drop3);
        this.rlSelect1 = (RelativeLayout) this.findViewById(R.id.rl_select1);
        this.rlSelect2 = (RelativeLayout) this.findViewById(R.id.rl_select2);
        this.rlSelect3 = (RelativeLayout) this.findViewById(R.id.rl_select3);
        // The three header listeners differ only in the select value they set. Each one resets all
        // headers to the unselected look, then closes the popup if one is showing or builds a new
        // one. Tapping any header while a popup is open therefore only closes it.
        this.rlSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 1;
                initpopwindow();
                if (popupWindow == null) {
                    showPopWindow();
                } else {
                    if (popupWindow.isShowing()) {
                        closePopWindow();
                    } else {
                        showPopWindow();
                    }
                }
            }
        });
        this.rlSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 2;
                initpopwindow();
                if (popupWindow == null) {
                    showPopWindow();
                } else {
                    if (popupWindow.isShowing()) {
                        closePopWindow();
                    } else {
                        showPopWindow();
                    }
                }
            }
        });
        this.rlSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 3;
                initpopwindow();
                if (popupWindow == null) {
                    showPopWindow();
                } else {
                    if (popupWindow.isShowing()) {
                        closePopWindow();
                    } else {
                        showPopWindow();
                    }
                }
            }
        });

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.entertainment_xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        eventAdapter = new EventAdapter(this, R.layout.item_event_new);
        shopMarketAdapter = new ShopMarketAdapter(this, R.layout.item_shop_market);
        // The event adapter is bound at start, and every refresh or load-more result lands in it.
        xListView.setAdapter(eventAdapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bundle = new Bundle();
                // XListView puts its pull header before the adapter rows, so the clicked position
                // is one past the adapter index; position 1 maps to event 0.
                bundle.putString("id", eventAdapter.getmDatas().get(position - 1).getId());
                pageJumpResultActivity(EntertainmentActivity.this, EventDetailActivity.class, bundle);
            }
        });
        // commonUtil, which owns this dialog, is passed into each HttpUtils call below.
        commonUtil.showProgressDialog("正在加载...");

            // The first list load waits for this callback. startRefresh starts the pull refresh
            // that onRefresh serves, so the request already carries real coordinates. If no
            // position is ever delivered, no list is loaded.
            LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
                @Override
                public void onGetLocation(BDLocation bdLocation) {
                    lng1 = bdLocation.getLongitude();
                    lat1 = bdLocation.getLatitude();
                    xListView.startRefresh();
                }
            });
        // Flag 1 routes to postCasinoType, and the reply comes back to handler1 as message 201.
        PostLeiBieResult("http://www.travelguide.example/lygds/web/casinoType/weblist.action", 1);//请求娱乐类别
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // A refresh always asks for the first page, whatever load-more had reached.
        page.setPage(1);
        // 一定要清空 否则重复显示
        switch (type) {
            case 1:
                if (eventAdapter.getmDatas().size() != 0)
                    eventAdapter.clear();
                break;
            case 2:
                if (shopMarketAdapter.getmDatas().size() != 0)
                    shopMarketAdapter.clear();
                break;

        }
        AppUtil.closeSoftInput(this);
        LogUtil.i(ShopActivity.class, "开始刷新！");
        // The coordinates become strings by concatenation, so a longitude of 119.2 is sent as
        // "119.2", and as "0.0" before any position arrives.
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("x", lng1 + "");
        params.put("y", lat1 + "");
        params.put("area", area);
        params.put("dist", distance);
        params.put("type", hotelType);
        params.put("sort", sort);
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        switch (type) {
            case 1:
                // Code 200 tells handler to replace the list rather than append.
                HttpUtils.postList(Event.class, LYGApiUri.URL_EVENT_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);
                break;
            case 2:
                HttpUtils.postList(ShopMarket.class, LYGApiUri.URL_SHOP_MARKET_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);
                break;

        }
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent. If the load fails, handler gets 304 and
        // backpage undoes the step, so the next load-more asks again for the same page; page 3
        // goes to 4 and back to 3.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("x", lng1 + "");
        params.put("y", lat1 + "");
        params.put("area", area);
        params.put("dist", distance);
        params.put("type", hotelType);
        params.put("sort", sort);
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        switch (type) {
            case 1:
                // Code 201 tells handler to append this page to the rows already shown.
                HttpUtils.postList(Event.class, LYGApiUri.URL_EVENT_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);
                break;
            case 2:
                HttpUtils.postList(ShopMarket.class, LYGApiUri.URL_SHOP_MARKET_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);
                break;

        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Message 200 carries a refresh result and replaces the list. Message 201 carries a
        // load-more result and appends. Codes 304, 402 and 403 stop the refresh and load-more
        // indicators; 304, sent for a failed load-more, also steps its page back.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    switch (type) {
                        case 1:
                            // The adapter is cleared again here even though onRefresh already
                            // cleared it. Rows appended by a load-more reply in between are
                            // dropped, and the list holds exactly the first page.
                            eventList = (List<Event>) msg.obj;
                            if (eventAdapter.getmDatas().size() != 0)
                                eventAdapter.clear();
                            eventAdapter.setmDatas(eventList);
                            eventAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            break;

                    }
                    // The refresh header label is updated with the time of this result.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    switch (type) {
                        case 1:
                            eventList = (List<Event>) msg.obj;
                            eventAdapter.addlist(eventList);
                            eventAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            break;

                    }
                    // Both indicators are stopped, because a load-more may overlap a pull refresh.
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 304:
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 402:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 403:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 201:
                    // Each returned type becomes a Leibie row (name, id) appended to dataList1.
                    // The "all categories" row with an empty id then goes to index 0, and
                    // selecting it sends an empty type filter. A reply with three types gives four
                    // rows.
                    casinoTypes = (ArrayList<CasinoType>) msg.obj;
                    if (casinoTypes.size() > 0 && casinoTypes != null) {
                        for (CasinoType casinoType : casinoTypes) {
                            Leibie l = new Leibie(casinoType.getTypename(), casinoType.getId());
                            dataList1.add(l);
                        }
                    }
                    Leibie l1 = new Leibie("全部类别", "");
                    dataList1.add(0, l1);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 201:
                    // Stores the Leibie rows from a flag-2 PostLeiBieResult request.
                    dataList2 = (ArrayList<Leibie>) msg.obj;
                    break;
            }
        }
    };

    private void showPopWindow() {
        // A new popup view and PopupWindow are built on every open, so row lists and heights
        // always reflect the current data.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindow_view;
        // Area/distance uses a layout with a second list next to the main one. The other headers
        // use the single-list layout.
        if (select == 2)
            popupWindow_view = mLayoutInflater.inflate(R.layout.dropdownlist_popupwindow2, null, false);
        else
            popupWindow_view = mLayoutInflater.inflate(R.layout.dropdownlist_popupwindow, null, false);
        ListView lv = (ListView) popupWindow_view.findViewById(R.id.listView);
        ListView lv2 = (ListView) popupWindow_view.findViewById(R.id.listView2);
        if (select == 1) {
            // Categories reuse dataList1 directly. Until handler1 has received its reply, this
            // list is empty: the popup opens with no rows and no measured height.
            dataList = null;
            tv1.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
            img1.setImageResource(R.mipmap.up);
            dataList = dataList1;

        } else if (select == 2) {
            dataList = null;
            distanceData = null;
            tv2.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
            img2.setImageResource(R.mipmap.up);
            // Area rows go to the main list, bound with adapter type "1", so a click writes area.
            // Distance rows go to lv2 with type "2", so a click writes distance. Area rows are
            // shown in the order they are added, not the order they are built.
            dataList = new ArrayList<Leibie>();
            distanceData = new ArrayList<Leibie>();
            Leibie l1 = new Leibie("连云港市", "1");
            Leibie l2 = new Leibie("连云区", "2");
            Leibie l3 = new Leibie("海州区", "4");
            Leibie l4 = new Leibie("赣榆区", "5");
            Leibie l5 = new Leibie("东海县", "6");
            Leibie l6 = new Leibie("灌云县", "7");
            Leibie l7 = new Leibie("灌南县", "8");
            dataList.add(l1);
            dataList.add(l2);
            dataList.add(l3);
            dataList.add(l4);
            dataList.add(l6);
            dataList.add(l7);
            dataList.add(l5);
            Leibie l11 = new Leibie("附近", "");
            Leibie l21 = new Leibie("1km", "1");
            Leibie l31 = new Leibie("3km", "3");
            Leibie l41 = new Leibie("5km", "5");
            Leibie l51 = new Leibie("10km", "10");
            Leibie l61 = new Leibie("全城", "");
            // "附近" and "全城" both carry an empty id, so either one sends an empty dist, just as
            // when no distance was ever chosen.
            distanceData.add(l11);
            distanceData.add(l21);
            distanceData.add(l31);
            distanceData.add(l41);
            distanceData.add(l51);
            distanceData.add(l61);
            lv2.setAdapter(new XCDropDownListAdapter(this, distanceData, "2"));
        } else if (select == 3) {
            tv3.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
            img3.setImageResource(R.mipmap.up);
            dataList = null;
            dataList = new ArrayList<Leibie>();
            // The first sort option has an empty id, so choosing it sends an empty sort value.
            Leibie l1 = new Leibie("智能排序", "");
            Leibie l2 = new Leibie();
            l2.setName("价格");
            l2.setId("1");
            Leibie l3 = new Leibie();
            l3.setName("销量");
            l3.setId("2");
            Leibie l4 = new Leibie();
            l4.setName("评论");
            l4.setId("3");
            dataList.add(l1);
            dataList.add(l2);
            dataList.add(l3);
            dataList.add(l4);
        }

        // The main list is always bound as type "1". Only lv2 in the area/distance layout uses
        // type "2".
        XCDropDownListAdapter adapter = new XCDropDownListAdapter(this, dataList, "1");
        lv.setAdapter(adapter);
        // Row 0 is built and measured with unspecified size to get one row's height, when the list
        // holds at least one item.
        int height1 = 0;
        if (dataList.size() > 0) {
            View listItem = adapter.getView(0, null, lv);
            listItem.measure(0, 0);
            height1 = listItem.getMeasuredHeight();
        }

        // 超过5项时限制列表高度为5项
        if (dataList.size() > 5) {
            ViewGroup.LayoutParams params = lv.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // With 48-pixel rows and the seven area rows, the list is capped at 240 pixels and
            // scrolls to show the other two.
            params.height = height1 * 5;
            lv.setLayoutParams(params);
        }
        // Full width, height from content, and not focusable, so touches outside still reach the
        // screen below.
        popupWindow = new PopupWindow(popupWindow_view, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Outside touches do not dismiss the popup; a header tap or a row click closes it through
        // closePopWindow. For every header it drops down below rlSelect1.
        popupWindow.setOutsideTouchable(false);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(rlSelect1);

    }

    private void closePopWindow() {
        // Must only be called while popupWindow is non-null. Its callers reach it when the popup
        // is showing, or from a row inside it.
        popupWindow.dismiss();
        popupWindow = null;
    }

    private void initpopwindow() {
        // Puts all three headers back in the unselected state, with a down arrow and black text.
        // showPopWindow then highlights only the chosen header.
        img1.setImageResource(R.mipmap.dropdown);
        img2.setImageResource(R.mipmap.dropdown);
        img3.setImageResource(R.mipmap.dropdown);
        tv1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv2.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv3.setTextColor(ContextCompat.getColor(this, R.color.black));
    }


    /**
     * Binds Leibie rows to a dropdown list. mType tells a row click whether it belongs to the main
     * list ("1") or the distance list ("2").
     */
    class XCDropDownListAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<Leibie> mData;
        String mType;
        LayoutInflater inflater;

        public XCDropDownListAdapter(Context context, ArrayList<Leibie> data, String type) {
            mContext = context;
            mData = data;
            mType = type;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ListItemView listItemView = null;
            // A recycled row view keeps its holder in the tag, so the views are looked up only
            // when a row is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.item_dropdown2, null);
                listItemView = new ListItemView();
                listItemView.tv = (TextView) view.findViewById(R.id.tv);
                listItemView.layout = (android.widget.LinearLayout) view.findViewById(R.id.layout_container);
                view.setTag(listItemView);
            } else {
                listItemView = (ListItemView) view.getTag();
            }
            listItemView.tv.setText(mData.get(position).getName());
            // The row's name and id are captured for its click listener. The listener is reset on
            // every bind, so a recycled view always acts for its current position.
            final String text = mData.get(position).getName();
            final String id = mData.get(position).getId();
            listItemView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row click writes the filter for the current header, closes the popup and
                    // restarts the refresh, which reloads page 1 with the new filter. Tapping
                    // "3km" sets distance to "3" and area to "".
                    initpopwindow();
                    if (select == 1) {
                        tv1.setText(text);
                        hotelType = id;
                    } else if (select == 2) {
                        tv2.setText(text);
                        if (mType == "1") {
                            area = id;
                            distance = "";
                        } else {
                            distance = id;
                            area = "";
                        }
                    } else if (select == 3) {
                        tv3.setText(text);
                        sort = id;
                    }
                    closePopWindow();
                    xListView.startRefresh();
                }
            });
            return view;
        }
    }


    /**
     * Holder kept in each dropdown row's tag: the label and the clickable container.
     */
    private static class ListItemView {
        TextView tv;
        android.widget.LinearLayout layout;
    }

    /**
     * Binds one event row: name, minimum price per person, orders sold, comment count and
     * distance.
     */
    class EventAdapter extends CommonAdapter<Event> {

        public EventAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Event bean) {
            holder.setText(R.id.item_event_title, bean.getName());
            holder.setText(R.id.item_restaurant_minprice, "¥" + bean.getMinprice() + "/人");
            holder.setText(R.id.item_restaurant_ordercount, "已售：" + bean.getOrders());
            holder.setText(R.id.item_restaurant_commentcount, "点评：" + bean.getComments());
            holder.setText(R.id.item_event_distance, bean.getDistance());
            // The first image in imgList is set first, and a non-empty appImg then overwrites it,
            // so appImg wins when both exist.
            if (bean.getImgList() != null && bean.getImgList().size() > 0)
                holder.setImageResource(R.id.item_event_img, bean.getImgList().get(0).getUrl());
            if (bean.getAppImg() != null && !bean.getAppImg().isEmpty())
                holder.setImageResource(R.id.item_event_img, bean.getAppImg());
        }

    }

    /**
     * Binds one shop-market row: title, description, distance and thumbnail.
     */
    class ShopMarketAdapter extends CommonAdapter<ShopMarket> {

        public ShopMarketAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ShopMarket bean) {
            holder.setText(R.id.item_shop_market_title, bean.getTitle());
            holder.setText(R.id.item_shop_market_summary, bean.getDescription());
            holder.setText(R.id.item_shop_market_position, bean.getDistance());
            holder.setImageResource(R.id.item_shop_market_img, bean.getThumbnailPath());
        }

    }

    /**
     * 获取分类
     */
    private void PostLeiBieResult(String url, int flag) {
        // Flag 1 fetches casino types through postCasinoType into handler1, and flag 2 fetches
        // Leibie rows through postList into handler2. Any other flag sends nothing. Both calls
        // answer with code 201 and pass no list view.
        HttpUtils.setFakeListSizeAndTotal(5, 5);
        if (flag == 1)
            HttpUtils.postCasinoType(CasinoType.class, url, null, 201, handler1, commonUtil, null);
        else if (flag == 2)
            HttpUtils.postList(Leibie.class, url, null, 201, handler2, commonUtil, null);
    }

}
