/*
 * Shows a paged, pull-to-refresh list of restaurants that can be narrowed by three drop-down
 * pickers: category, area or distance, and sort order. It also uses the device location.
 * initActivity sets up the list, starts location updates and requests the category entries. The
 * first location callback, with or without a usable fix, starts the first refresh. Choosing a
 * picker row stores that row's id in one of the filter fields (hotelType, area, distance, sort),
 * closes the popup and refreshes again. onRefresh and onLoadMore post those fields with the
 * current page, and handler applies the reply codes to the adapter and the page counter.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.FoodKind;
import velbelix.jshx.com.velbelix.modle.Leibie;
import velbelix.jshx.com.velbelix.modle.Restaurant;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美食列表页面
 */
public class FoodActivity extends BaseActivity implements IXListViewLoadMore,
        IXListViewRefreshListener {

    /**
     * The one open drop-down, or null when none is showing; closePopWindow sets it back to null
     * after dismissing.
     */
    private PopupWindow popupWindow = null;
    private ArrayList<FoodKind> foodKindList = new ArrayList<FoodKind>();
    private CommonUtil commonUtil;//工具类
    /**
     * onRefresh sets it to 1 and onLoadMore advances it before posting. The error codes in handler
     * step it back, so a failed load-more retries the same page.
     */
    private Page page;//页数
    private RestaurantAdapter adapter;//适配器
    public XListView xListView;//列表控件
    /**
     * Holds the left-column rows built by showPopWindow. For the category picker it is dataList1
     * itself, not a copy.
     */
    private ArrayList<Leibie> dataList = new ArrayList<Leibie>();//当前下拉列表数据源
    private ArrayList<Leibie> distanceData = new ArrayList<Leibie>();//距离数据源
    /**
     * After the category reply it starts with a "全部类别" entry whose id is empty, so picking that
     * entry clears the category filter.
     */
    private ArrayList<Leibie> dataList1 = new ArrayList<Leibie>();//美食类别数据源
    /**
     * Filled by handler2 or by PostLeiBieResultBackup for type-2 requests.
     */
    private ArrayList<Leibie> dataList2 = new ArrayList<Leibie>();//地区数据源
    /**
     * Filter values sent with every list request; an empty string means no filter on that field.
     * The row click listener keeps area and distance exclusive by clearing one when the other is
     * set.
     */
    private String area = "";
    private String distance = "";
    private String sort = "";
    private String hotelType = "";
    private RelativeLayout rlSelect1, rlSelect2, rlSelect3;
    private ImageView img1, img2, img3;
    private TextView tv1, tv2, tv3;
    /**
     * Stays true until the first location callback. It ensures that only that first callback
     * starts a refresh, because the SDK keeps calling back at every scan interval.
     */
    private boolean isfirst = true;
    private List<Restaurant> results;
    private LocationClient mLocClient;
    private LocationClientOption LocationClientoption;
    /**
     * Set as strings from the last accepted fix and null until one arrives. The x and y request
     * parameters carry whatever these hold at request time.
     */
    private String longitude;
    private String latitude;

    @Override
    protected void initUI() {
        // The layout supplies the three picker headers and the XListView looked up in initViews
        // and initActivity.
        setContentView(R.layout.activity_hotel);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.head_back).setOnClickListener(this);
        findViewById(R.id.head_search).setVisibility(View.VISIBLE);
        findViewById(R.id.head_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the food search screen with no extras.
                pageJumpResultActivity(FoodActivity.this, SearchFoodActivity.class, null);
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.head_title);
        tv1 = (TextView) findViewById(R.id.select_leibie);
        tv2 = (TextView) findViewById(R.id.select_quyu);
        tv3 = (TextView) findViewById(R.id.select_zhineng);
        img1 = (ImageView) findViewById(R.id.img_drop1);
        img2 = (ImageView) findViewById(R.id.img_drop2);
        img3 = (ImageView) findViewById(R.id.img_drop3);
        rlSelect1 = (RelativeLayout) findViewById(R.id.rl_select1);
        rlSelect2 = (RelativeLayout) findViewById(R.id.rl_select2);
        rlSelect3 = (RelativeLayout) findViewById(R.id.rl_select3);
        // Each header sets select first, because both showPopWindow and the row click listener
        // read it. initpopwindow resets all headers to their closed look. A showing popup is then
        // only closed; otherwise a new one is built. For example, tapping header 2 while header
        // 1's popup is open just closes it, and a second tap opens the area list.
        rlSelect1.setOnClickListener(new View.OnClickListener() {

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
        // Same toggle as the category header, for the area/distance picker.
        rlSelect2.setOnClickListener(new View.OnClickListener() {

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
        // Same toggle again, for the sort picker.
        rlSelect3.setOnClickListener(new View.OnClickListener() {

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

        tvTitle.setText("美食");
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.hotel_xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        // Rows are bound by RestaurantAdapter.convert using the item_restaurant_new layout.
        adapter = new RestaurantAdapter(mContext, R.layout.item_restaurant_new);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The position counts a header row ahead of the data, so the first restaurant
                // arrives as position 1 and reads index 0.
                bundle.putString("id", adapter.getmDatas().get(position - 1).getId());
                pageJumpResultActivity(FoodActivity.this, RestaurantDetailActivity.class, bundle);
            }
        });
        // commonUtil, which owns this dialog, is handed to each HttpUtils request made by this
        // screen.
        commonUtil.showProgressDialog("正在加载...");
        // The restaurant list is not requested here; the first location callback starts it through
        // startRefresh.
        locationClient();//定位开始
        // Type 1 asks for categories; handler1 turns the reply into dataList1.
        PostLeiBieResult(LYGApiUri.URL_RESTAURANT_KIND, 1);
    }

    private void locationClient() {
        // A new client is created and started on each call; onDestroy stops it.
        mLocClient = new LocationClient(this); // 声明LocationClient类
        mLocClient.registerLocationListener(locationListener); // 注册监听函数
        LocationClientoption = new LocationClientOption();
        LocationClientoption.setIsNeedAddress(true);//地址信息
        LocationClientoption.setOpenGps(true);//是否打开GPS
        LocationClientoption.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        // Repeats about every 60000 milliseconds. Later results only update longitude and latitude
        // for the next request, because isfirst is already false by then.
        LocationClientoption.setScanSpan(60000);// 设置发起定位请求的间隔
        mLocClient.setLocOption(LocationClientoption);
        mLocClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    BDLocationListener locationListener = new BDLocationListener() {
        private String currentAdd;

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) {
                return;
            }
            // 61: GPS定位, 161: 网络定位, 66: 离线定位
            if (61 == location.getLocType()
                    || 161 == location.getLocType()
                    || 66 == location.getLocType()) {

                // Concatenating with an empty string turns the doubles into text, so 119.2 becomes
                // "119.2".
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                if (isfirst) {
                    xListView.startRefresh();
                    isfirst = false;
                }
            } else {
                // Any other location type leaves the coordinates as they were (null before any
                // fix). It still starts the first refresh, so the list does not wait for a fix.
                if (isfirst) {
                    xListView.startRefresh();
                    isfirst = false;
                }
            }
        }


    };
    /**
     * 1 is the category picker, 2 is area/distance and 3 is sort. It must still name the picker
     * whose popup is open when a row is tapped, because the row listener reads it then.
     */
    private int select;

    private void showPopWindow() {
        View v;
        LayoutInflater mInflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Only the area picker uses the second layout, which carries the right-hand distance
        // column.
        if (select == 2) {
            v = mInflater.inflate(R.layout.dropdownlist_popupwindow2, null, false);
        } else {
            v = mInflater.inflate(R.layout.dropdownlist_popupwindow, null, false);

        }
        ListView listView = (ListView) v.findViewById(R.id.listView);
        ListView rightView = (ListView) v.findViewById(R.id.listView2);
        if (select == 1) {
            dataList = null;

            tv1.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
            img1.setImageResource(R.mipmap.up);

            // If the category reply has not arrived yet, this list is empty and the popup shows no
            // rows.
            dataList = dataList1;
        } else if (select == 2) {
            dataList = null;
            distanceData = null;
            tv2.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
            img2.setImageResource(R.mipmap.up);


            // Rebuilt each time the popup opens. The left column lists the ids in the order 1, 2,
            // 4, 5, 7, 8, 6.
            dataList = new ArrayList<Leibie>();
            distanceData = new ArrayList<Leibie>();
            Leibie lei1 = new Leibie(
                    "连云港市", "1");
            Leibie lei2 = new Leibie(
                    "连云区", "2");
            Leibie lei4 = new Leibie(
                    "海州区", "4");
            Leibie lei5 = new Leibie(
                    "赣榆区", "5");
            Leibie lei6 = new Leibie(
                    "东海县", "6");
            Leibie lei7 = new Leibie(
                    "灌云县", "7");
            Leibie lei8 = new Leibie(
                    "灌南县", "8");

            dataList.add(lei1);
            dataList.add(lei2);
            dataList.add(lei4);
            dataList.add(lei5);
            dataList.add(lei7);
            dataList.add(lei8);
            dataList.add(lei6);

            // The distance ids are "" for nearby, then 1, 3, 5 and 10 for the km steps, then ""
            // for the whole city. Picking either empty id clears both area and distance.
            Leibie lei9 = new Leibie(
                    "附近", "");
            Leibie lei10 = new Leibie(
                    "1km", "1");
            Leibie lei11 = new Leibie(
                    "3km", "3");
            Leibie lei12 = new Leibie(
                    "5km", "5");
            Leibie lei13 = new Leibie(
                    "10km", "10");
            Leibie lei3 = new Leibie(
                    "全城", "");


            distanceData.add(lei9);
            distanceData.add(lei10);
            distanceData.add(lei11);
            distanceData.add(lei12);
            distanceData.add(lei13);
            distanceData.add(lei3);
            // Type "2" marks the right column, so the row listener stores the picked id as
            // distance instead of area.
            rightView.setAdapter(new XCDropDownListAdapter(this, distanceData, "2"));
        } else if (select == 3) {

            tv3.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
            img3.setImageResource(R.mipmap.up);

            dataList = null;
            dataList = new ArrayList<Leibie>();
            Leibie lei3 = new Leibie(
                    "智能排序", "");
            Leibie lei4 = new Leibie();
            lei4.setName("价格");
            lei4.setId("1");
            Leibie lei5 = new Leibie();
            lei5.setName("销量");
            lei5.setId("2");
            Leibie lei6 = new Leibie();
            lei6.setName("评论");
            lei6.setId("3");

            dataList.add(lei3);
            dataList.add(lei4);
            dataList.add(lei5);
            dataList.add(lei6);

        }

        // The left column is always type "1". mType only changes behaviour when select is 2.
        final XCDropDownListAdapter adapter2 = new XCDropDownListAdapter(
                this, dataList, "1");
        listView.setAdapter(adapter2);


        // 超过5项时按单项高度限制列表高度
        if (dataList.size() > 5) {
            // measure(0, 0) measures the first row with unspecified size, and five row heights
            // become the list height. Rows 90 px tall give 450 px. The seven-entry area list is
            // capped this way; the four-entry sort list is not.
            View view = adapter2.getView(0, null, listView);
            view.measure(0, 0);
            int height = view.getMeasuredHeight();
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height * 5;
            listView.setLayoutParams(params);
        }
        // Not focusable and not touchable outside, so it closes only through a header tap or a row
        // click.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(false);
        // All three pickers anchor under rlSelect1, so every popup opens at the same place below
        // the header row.
        popupWindow.showAsDropDown(rlSelect1);


    }

    private void closePopWindow() {
        // Callers either check that popupWindow is non-null first or call this from a row inside
        // the open popup.
        popupWindow.dismiss();
        popupWindow = null;
    }


    /**
     * Serves both popup columns. mType "1" is the left list and "2" is the right distance list of
     * the area picker.
     */
    class XCDropDownListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Leibie> mData;
        String mType;

        LayoutInflater inflater;

        public XCDropDownListAdapter(Context context,
                                     ArrayList<Leibie> data, String mType) {
            mContext = context;
            mData = data;
            this.mType = mType;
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
            ListItemView listItemView;
            // A new row caches its views in a ListItemView tag; a recycled row reads them back.
            if (view == null) {
                view = inflater.inflate(R.layout.item_dropdown2, null);
                listItemView = new ListItemView();
                listItemView.tv = (TextView) view.findViewById(R.id.tv);
                listItemView.layout = (LinearLayout) view.findViewById(R.id.layout_container);
                view.setTag(listItemView);
            } else {
                listItemView = (ListItemView) view.getTag();
            }


            listItemView.tv.setText(mData.get(position).getName());
            final String text = mData.get(position).getName();
            final String id = mData.get(position).getId();
            // The listener is attached again on every bind, so it always carries the name and id
            // of the row now shown.
            listItemView.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets every header's highlight before the picked name is written into the
                    // active header.
                    initpopwindow();
                    if (select == 1) {

                        tv1.setText(text);
                        hotelType = id;
                    } else if (select == 2) {
                        tv2.setText(text);
                        // In the area picker, a left-column pick sets area and clears distance,
                        // and a right-column pick does the reverse. For example, picking "3km"
                        // gives distance "3" and area "".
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
                    // Closing comes first. The refresh then clears the rows and posts page 1 with
                    // the new filters.
                    closePopWindow();
                    xListView.startRefresh();
                }
            });
            return view;
        }
    }

    /**
     * Runs before every open or close and after every pick. Only the header that showPopWindow
     * highlights next looks active.
     */
    private void initpopwindow() {
        img1.setImageResource(R.mipmap.dropdown);
        img2.setImageResource(R.mipmap.dropdown);
        img3.setImageResource(R.mipmap.dropdown);
        tv1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv2.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv3.setTextColor(ContextCompat.getColor(this, R.color.black));

    }

    private static class ListItemView {
        TextView tv;
        LinearLayout layout;
    }

    /**
     * Type 1 posts a category request answered on handler1, and type 2 posts a Leibie list request
     * answered on handler2; other types send nothing. Both replies use code 201.
     */
    private void PostLeiBieResult(String url, final int type) {
        // Set before each request with two counts; onRefresh and onLoadMore pass 10 and 100
        // instead.
        HttpUtils.setFakeListSizeAndTotal(5, 5);//设置虚假集合大小

        if (type == 1) {
            HttpUtils.postKindList(FoodKind.class, url, null, 201, handler1, commonUtil, null);
        } else if (type == 2) {
            HttpUtils.postList(Leibie.class, url, null, 201, handler2, commonUtil, null);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // On code 201, each FoodKind's item text and code become a Leibie name and id.
            // dataList1 is not cleared first; initActivity fills it once.
            switch (msg.what) {
                case 201:
                    foodKindList = (ArrayList<FoodKind>) msg.obj;
                    if (foodKindList.size() > 0 && foodKindList != null) {
                        for (FoodKind f : foodKindList) {
                            Leibie l = new Leibie(f.getItemText(), f.getItemCode());
                            dataList1.add(l);

                        }

                    }
                    // The all-categories entry is inserted at index 0 after the loop, so even an
                    // empty reply leaves one entry.
                    Leibie lei = new Leibie("全部类别", "");
                    dataList1.add(0, lei);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // Replaces dataList2 with the reply as it stands, without the leading "all"
                    // entry that PostLeiBieResultBackup adds.
                    dataList2 = (ArrayList<Leibie>) msg.obj;


                    break;
            }
        }
    };

    private void PostLeiBieResultBackup(String url, final int type) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Posts empty params and parses the "result" array with Gson, one Leibie per element. Each
        // is appended to dataList1 or dataList2 according to type, and then the matching "all"
        // entry with an empty id goes to index 0.
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    JSONArray array1 = new JSONArray(object.getString("result"));
                    for (int i = 0; i < array1.length(); i++) {

                        Gson gson = new Gson();

                        Leibie folder = gson.fromJson(array1.getString(i),
                                Leibie.class);

                        if (type == 1) {
                            dataList1.add(folder);
                        } else if (type == 2) {
                            dataList2.add(folder);
                        }


                    }
                    if (type == 1) {
                        Leibie folder1 = new Leibie();
                        folder1.setName("全部类别");
                        folder1.setId("");
                        dataList1.add(0, folder1);
                    } else if (type == 2) {
                        Leibie folder1 = new Leibie();
                        folder1.setName("全部地区");
                        folder1.setId("");
                        dataList2.add(0, folder1);
                    }

                } catch (JSONException e) {
                    // Entries added before the parse error stay in the list, but no "all" entry is
                    // added.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Shows a short network-error toast and dismisses the progress dialog that
                // initActivity opened.
                commonUtil.shortToast("网络异常");
                commonUtil.dismiss();
            }
        });
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 200 comes only from onRefresh and replaces the rows. 201 comes from onLoadMore
                // and appends. The other codes stop the spinners, step a load-more page back, and
                // keep the rows already shown.
                case 200://刷新成功
                    results = (List<Restaurant>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();//重新绘制Listview
                    // This overload also stamps the refresh time into the list header; the
                    // load-more path uses the plain overload.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201://加载成功
                    results = (List<Restaurant>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 304:
                    // Undoes onLoadMore's addpage. For example, if going from page 2 to 3 fails
                    // with 403, the counter returns to 2 and the next pull asks for page 3 again.
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 402:
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 403:
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };


    @Override
    public void onRefresh() {
        // The page is reset and the old rows are removed right away, so the list is empty while
        // the request runs.
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        adapter.notifyDataSetChanged();//重新绘制Listview
        // Hides the soft keyboard before the request goes out.
        AppUtil.closeSoftInput(this);
        LogUtil.i(FoodActivity.class, "开始刷新！");

        //刷新
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("x", longitude);
        params.put("y", latitude);
        params.put("areaCode", area);
        params.put("distance", distance);
        params.put("foodType", hotelType);
        params.put("sortType", sort);
        HttpUtils.setFakeListSizeAndTotal(10, 100);//设置虚假集合大小
        // Passes the page number, reply code 200, the dialog owner and the list view along with
        // the filters.
        HttpUtils.postList(Restaurant.class, LYGApiUri.URL_RESTAURANT_LIST, params, page.getCurrentPage(),
                200, handler, commonUtil, xListView);

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the parameters are built, so the request carries the next
        // page; for example, page 1 becomes 2. A failure code in handler steps it back.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("x", longitude);
        params.put("y", latitude);
        params.put("areaCode", area);
        params.put("distance", distance);
        params.put("foodType", hotelType);
        params.put("sortType", sort);
        HttpUtils.setFakeListSizeAndTotal(10, 100);//设置虚假集合大小
        HttpUtils.postList(Restaurant.class, LYGApiUri.URL_RESTAURANT_LIST, params, page.getCurrentPage(),
                201, handler, commonUtil, xListView);

    }

    /**
     * convert fills one restaurant row from a Restaurant; CommonAdapter supplies the data list
     * used by getmDatas, addlist and setmDatas.
     */
    class RestaurantAdapter extends CommonAdapter<Restaurant> {

        public RestaurantAdapter(Context context, int resourceid) {
            super(context, resourceid);
        }

        @Override
        public void convert(ViewHolder holder, Restaurant t) {
            holder.setText(R.id.item_restaurant_title, t.getName());
            // Price is shown with a yuan sign and a per-person suffix, so 50 renders as "¥50/人".
            holder.setText(R.id.item_restaurant_minprice,
                    "¥" + t.getMinPrice() + "/人");
            holder.setText(R.id.item_restaurant_ordercount,
                    "已售：" + t.getOrderCount());
            holder.setText(R.id.item_restaurant_commentcount,
                    "点评：" + t.getCommentCount());
            holder.setText(R.id.item_restaurant_position,
                    t.getDistance());
            // Uses the first image URL, or an empty string when the list is null or empty.
            if (t.getImgList() != null && !t.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_restaurant_img,
                        t.getImgList().get(0).getUrl());
            } else {
                holder.setImageResource(R.id.item_restaurant_img, "");
            }
            // Runs after the image-list step, so a non-empty appImg replaces it whenever both are
            // present.
            if (t.getAppImg() != null && !t.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.item_restaurant_img, t.getAppImg());
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client so no further callbacks reach this finished activity.
        if (mLocClient != null)
            mLocClient.stop();
        LocationClientoption.setOpenGps(false);
    }
}
