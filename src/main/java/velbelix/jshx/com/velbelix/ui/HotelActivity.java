/*
 * Lists hotels in a pull-to-refresh XListView, filtered by a category, an area and a sort order
 * picked from three dropdown tabs. On start it shows a progress dialog, starts periodic location
 * updates and requests the category list. The first location callback, whether it succeeded or
 * not, triggers the first refresh. Refresh and load-more post the page, the coordinates and the
 * three filter fields through HttpUtils, whose results come back as Message codes to handler: 200
 * replaces the list and 201 appends to it. Picking a dropdown row stores its id in a filter field
 * and refreshes again, and tapping a hotel opens its detail screen.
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
import velbelix.jshx.com.velbelix.modle.Hotel;
import velbelix.jshx.com.velbelix.modle.Leibie;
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

public class HotelActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    public XListView xListView;

    private HotelAdapter adapter;
    /**
     * Last page of hotels delivered to handler; it is handed to the adapter, which either replaces
     * its data with it or appends it.
     */
    private List<Hotel> results;
    /**
     * Page counter shared by refresh and load-more: refresh resets it to 1, load-more advances it,
     * and a 304 message steps it back.
     */
    private Page page;
    private CommonUtil commonUtil;

    /**
     * Current dropdown. Each showPopWindow call replaces it with a new window, and closePopWindow
     * sets it back to null, so a null here means the next tab click opens a popup.
     */
    private PopupWindow popupWindow = null;
    private ImageView img1, img2, img3;
    private TextView tv1, tv2, tv3;
    private RelativeLayout rlSelect1, rlSelect2, rlSelect3;
    /**
     * Which tab (1 category, 2 area, 3 sort) opened the popup. showPopWindow uses it to build the
     * rows, and a row click uses it to decide which label and filter field to update.
     */
    private int select;

    /**
     * Rows of the popup now open; reassigned on every showPopWindow call and passed to
     * XCDropDownListAdapter.
     */
    private ArrayList<Leibie> dataList = new ArrayList<Leibie>();
    /**
     * Category rows, filled by handler1 from the server with a leading "全部类别" entry. Until that
     * reply arrives it is this empty list, so the category popup has no rows.
     */
    private ArrayList<Leibie> dataList1 = new ArrayList<Leibie>();
    private ArrayList<Leibie> dataList2 = new ArrayList<Leibie>();

    /**
     * Filter values sent with every list request as areaCode, type and sortby; a dropdown row
     * click overwrites the one that matches the open tab.
     */
    private String area = "", sort = "", hotelType = "";

    private LocationClient mLocClient;
    private String longitude, latitude;// 经,纬度
    /**
     * Makes only the first location callback start a refresh; later periodic callbacks just update
     * the coordinates.
     */
    private boolean isfirst = true;
    private LocationClientOption LocationClientoption;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_hotel);
    }

    @Override
    protected void initViews() {
        // 初始化标题栏控件
        findViewById(R.id.head_back).setOnClickListener(this);
        findViewById(R.id.head_search).setVisibility(View.VISIBLE);
        findViewById(R.id.head_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mytype", "2");
                pageJumpResultActivity(HotelActivity.this, MySearchActivity.class, bundle);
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

        // All three tabs share this toggle. initpopwindow first resets every tab's arrow and
        // colour. If a popup is showing, even one opened from another tab, the click only closes
        // it. Otherwise a new popup is built for this tab.
        rlSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 1;
                initpopwindow();
                if (popupWindow == null)
                    showPopWindow();
                else if (popupWindow.isShowing())
                    closePopWindow();
                else
                    showPopWindow();
            }
        });

        rlSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 2;
                initpopwindow();
                if (popupWindow == null)
                    showPopWindow();
                else if (popupWindow.isShowing())
                    closePopWindow();
                else
                    showPopWindow();

            }
        });

        rlSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 3;
                initpopwindow();
                if (popupWindow == null)
                    showPopWindow();
                else if (popupWindow.isShowing())
                    closePopWindow();
                else
                    showPopWindow();

            }
        });

        tvTitle.setText("酒店");
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.hotel_xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        adapter = new HotelAdapter(this, R.layout.item_hotel);

        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        // XListView positions are offset by one, so position 1 maps to adapter item 0 and its
        // hotel id is passed on to the detail screen.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id",adapter.getmDatas().get(position-1).getId());
                pageJumpResultActivity(HotelActivity.this, HotelDetailActivity.class, bundle);
            }
        });

        // The order matters: xListView and the adapter must already exist, because the location
        // listener calls xListView.startRefresh and the request results go to handlers that use
        // the adapter.
        commonUtil.showProgressDialog("正在加载...");
        locationClient();
        PostLeiBieResult(LYGApiUri.URL_HOTEL_LEIXING_LEIBIE_LIST, 1);
    }

    private void locationClient() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(locationListener);
        LocationClientoption = new LocationClientOption();
        LocationClientoption.setIsNeedAddress(true);
        LocationClientoption.setOpenGps(true);
        LocationClientoption.setCoorType("bd09ll");
        // Asks for an update every 60000 ms (once a minute) with GPS on and addresses included,
        // and coordinates in bd09ll. Each update rewrites longitude and latitude for later
        // requests.
        LocationClientoption.setScanSpan(60000);
        mLocClient.setLocOption(LocationClientoption);
        mLocClient.start();
    }

    BDLocationListener locationListener = new BDLocationListener() {
        private String currentAdd;

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            } else {
                // These three location types are treated as success, per the code's own comment.
                // Any other type leaves longitude and latitude unchanged, so they are still null
                // if the first fix fails.
                if (61 == location.getLocType() || 161 == location.getLocType() || 66 == location.getLocType()) {
                    // 定位成功
                    // 经度
                    longitude = location.getLongitude() + "";
                    // 纬度
                    latitude = location.getLatitude() + "";
                    // 定位成功第一次,进行刷新数据
                    if (isfirst) {
                        // startRefresh on the list ends up in onRefresh, which loads page 1 with
                        // whatever coordinates are known at this point.
                        xListView.startRefresh();
                        isfirst = false;
                    }
                } else {
                    // 定位失败时第一次也刷新数据
                    if (isfirst) {
                        xListView.startRefresh();
                        isfirst = false;
                    }
                }
            }
        }
    };

    // 点击标题栏下的tv显示popupwindow
    private void showPopWindow() {
        // Builds a fresh popup every time from the layout, fills it with the rows for the current
        // tab, and anchors it below the first tab whichever tab was clicked.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.dropdownlist_popupwindow, null, false);
        // 获得ListView
        ListView listView = (ListView) contentView.findViewById(R.id.listView);

        if (select == 1) {
            dataList = null;
            tv1.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
            img1.setImageResource(R.mipmap.up);
            // Shares the list object with dataList1, so the rows are whatever handler1 last stored
            // there.
            dataList = dataList1;

        } else if (select == 2) {
            dataList = null;
            tv2.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
            img2.setImageResource(R.mipmap.up);

            // The area rows are fixed here. Each row's id becomes the areaCode filter, and the
            // display order is not the id order: 连云区 (id 2) comes before 海州区 (id 1).
            dataList = new ArrayList<Leibie>();
            Leibie all = new Leibie("连云港市", "");
            Leibie haizhou = new Leibie("海州区", "1");
            Leibie lianyun = new Leibie("连云区", "2");
            Leibie consistency = new Leibie("赣榆区", "3");
            Leibie guanyun = new Leibie("灌云县", "5");
            Leibie guannan = new Leibie("灌南县", "6");
            Leibie donghai = new Leibie("东海县", "7");
            dataList.add(all);
            dataList.add(lianyun);
            dataList.add(haizhou);
            dataList.add(consistency);
            dataList.add(guanyun);
            dataList.add(guannan);
            dataList.add(donghai);
        } else if (select == 3) {
            tv3.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
            img3.setImageResource(R.mipmap.up);

            dataList = null;
            dataList = new ArrayList<Leibie>();

            // The sort rows use ids "cost" and "distance" as the sortby value; the first row
            // carries an empty id.
            Leibie zhineng   = new Leibie();
            zhineng.setName("智能排序");
            zhineng.setId("");
            Leibie jiage     = new Leibie();
            jiage.setName("价格");
            jiage.setId("cost");
            Leibie juli      = new Leibie();
            juli.setName("距离");
            juli.setId("distance");
            dataList.add(zhineng);
            dataList.add(jiage);
            dataList.add(juli);
        }

        XCDropDownListAdapter adapter = new XCDropDownListAdapter(this, dataList);
        listView.setAdapter(adapter);

        // 计算单个列表项的高度
        int listViewHeight = 0;
        // The height of one row is measured from a row inflated without a parent. With no rows,
        // the height stays 0.
        if (!dataList.isEmpty()) {
            View listItem = adapter.getView(0, null, listView);
            listItem.measure(0, 0);
            listViewHeight = listItem.getMeasuredHeight();
        }

        // 超过5项时限制列表最多显示5项的高度
        if (dataList.size() > 5) {
            // Caps the list at five rows. For example, the seven area rows give listViewHeight ×
            // 5, and the last two rows scroll into view. Lists of five rows or fewer keep the
            // layout's own height.
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = listViewHeight * 5;
            listView.setLayoutParams(layoutParams);
        }
        popupWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Gives the popup a transparent background drawable; outside touches are set not to
        // dismiss it, so it is closed through the tab toggle or a row click.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(false);
        // 设置PopupWindow的显示位置
        popupWindow.showAsDropDown(rlSelect1);
    }

    // 关闭popupwindow
    private void closePopWindow() {
        // Clearing the field after dismiss is what makes the next tab click take the "null" branch
        // and open a new popup.
        popupWindow.dismiss();
        popupWindow = null;
    }

    // 恢复到未被点击状态
    private void initpopwindow() {
        // Resets every tab's arrow and text colour to the closed state. showPopWindow then
        // highlights only the tab that was clicked.
        img1.setImageResource(R.mipmap.dropdown);
        img2.setImageResource(R.mipmap.dropdown);
        img3.setImageResource(R.mipmap.dropdown);

        tv1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv2.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv3.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    private void PostLeiBieResult(String url, int type) {
        // Called before each HttpUtils.postList in this class with different arguments. Type 1
        // sends the category reply to handler1 and type 2 sends it to handler2, both with message
        // code 201.
        HttpUtils.setFakeListSizeAndTotal(5, 5);
        if (type == 1)
            HttpUtils.postList(Leibie.class, url, null, 201, handler1, commonUtil, null);
        else if (type == 2)
            HttpUtils.postList(Leibie.class, url, null, 201, handler2, commonUtil, null);
    }

    /**
     * Posts with empty params and reads the "result" field as a JSON array, turning each element
     * into a Leibie with Gson and appending it to the list chosen by type.
     */
    private void PostLeiBieResultBackup(String url, final int type) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        Leibie hotel = gson.fromJson(jsonArray.getString(i), Leibie.class);
                        if (type == 1)
                            dataList1.add(hotel);
                        else if (type == 2)
                            dataList2.add(hotel);
                    }
                    // After the server rows, an "all" row with an empty id is inserted at index 0.
                    // If a JSONException is thrown partway, the rows parsed so far stay and no
                    // such row is added.
                    if (type == 1) {
                        Leibie all = new Leibie();
                        all.setName("全部类别");
                        all.setId("");
                        dataList1.add(0, all);
                    } else if (type == 2) {
                        Leibie all = new Leibie();
                        all.setName("全部地区");
                        all.setId("");
                        dataList2.add(0, all);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure only shows a toast and closes the progress dialog; the lists
                // stay as they were.
                commonUtil.shortToast("网络异常");
                commonUtil.dismiss();
            }
        });
    }


    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // A refresh always restarts at page 1 and clears the shown hotels at once, before the
        // reply arrives.
        page.setPage(1);
        if (adapter.getmDatas().size() != 0)
            adapter.clear();
        AppUtil.closeSoftInput(this);
        LogUtil.i(HotelActivity.class, "开始刷新！");

        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        // The refresh and load-more requests carry the same six fields, so a filter change takes
        // effect on the next refresh or page load.
        params.put("page", page.getCurrentPage());
        params.put("x", longitude);
        params.put("y", latitude);
        params.put("areaCode", area);
        params.put("type", hotelType);
        params.put("sortby", sort);

        HttpUtils.setFakeListSizeAndTotal(10, 100);
        // Code 200 makes handler replace the adapter's data, which is the difference from
        // onLoadMore's 201.
        HttpUtils.postList(Hotel.class, LYGApiUri.URL_HOTEL_LIST, params, page.getCurrentPage(), 200, handler,
                commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent; if the load fails, the 304 message makes
        // handler call backpage so the same page is asked for again.
        page.addpage();

        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("x", longitude);
        params.put("y", latitude);
        params.put("areaCode", area);
        params.put("type", hotelType);
        params.put("sortby", sort);

        HttpUtils.setFakeListSizeAndTotal(10, 100);
        HttpUtils.postList(Hotel.class, LYGApiUri.URL_HOTEL_LIST, params, page.getCurrentPage(), 201, handler,
                commonUtil, xListView);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    results = (List<Hotel>) msg.obj;
                    // Clears any rows a load-more added while the refresh was in flight, then
                    // installs the new page as the whole data set.
                    if (adapter.getmDatas().size() != 0)
                        adapter.clear();
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    results = (List<Hotel>) msg.obj;
                    // Appends the page to the existing rows. Both indicators are stopped because
                    // this code is also used for replies other than load-more.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                // 304, 402 and 403 stop the indicators and leave the list as it is. 304, which
                // HttpUtils sends for a failed load-more, also steps the page counter back.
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
        @Override
        public void handleMessage(Message msg) {
            // Replaces dataList1 with the received list and inserts "全部类别" in front of it. That
            // list object is the one the category popup shows next time.
            if (msg.what == 201) {
                dataList1 = (ArrayList<Leibie>) msg.obj;
                Leibie all = new Leibie("全部类别", "");
                dataList1.add(0, all);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                // Takes the received list as it is, without adding an "all" row.
                dataList2 = (ArrayList<Leibie>) msg.obj;
            }
        }
    };

    /**
     * Adapter for the popup rows. Each row shows a Leibie name, and clicking it applies that
     * Leibie's id as a filter.
     */
    class XCDropDownListAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<Leibie> mData;
        LayoutInflater inflater;

        public XCDropDownListAdapter(Context context, ArrayList<Leibie> data) {
            mContext = context;
            mData = data;
            inflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return mData.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row view and its ListItemView holder when given one. The click listener is
         * set again on every bind, so a recycled row always acts for its current position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView lstView;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_dropdown, null);
                lstView = new ListItemView();
                lstView.tv = (TextView) convertView.findViewById(R.id.tv);
                lstView.layout = (LinearLayout) convertView.findViewById(R.id.layout_container);
                convertView.setTag(lstView);
            } else
                lstView = (ListItemView) convertView.getTag();
            lstView.tv.setText(mData.get(position).getName());
            final String text = mData.get(position).getName();
            final String id = mData.get(position).getId();
            // Resets the tabs, writes the chosen name into the tab that opened the popup, and
            // stores the id in that tab's filter field. It then closes the popup and refreshes, so
            // onRefresh reads the new filter.
            lstView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initpopwindow();
                    if (select == 1) {
                        tv1.setText(text);
                        hotelType = id;
                    } else if (select == 2) {
                        tv2.setText(text);
                        area = id;
                    } else if (select == 3) {
                        tv3.setText(text);
                        sort = id;
                    }
                    closePopWindow();
                    xListView.startRefresh();
                }
            });
            return convertView;
        }
    }

    private static class ListItemView {
        TextView tv;
        LinearLayout layout;
    }

    /**
     * Binds one Hotel to item_hotel. The title, a price of the form "￥ " + cost + "起", the
     * address, the distance and the image are each set through ViewHolder.
     */
    class HotelAdapter extends CommonAdapter<Hotel> {
        public HotelAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Hotel hotel) {
            holder.setText(R.id.item_hotel_title, hotel.getName());
            holder.setText(R.id.item_hotel_price, "￥ " + hotel.getCost() + "起");
            holder.setText(R.id.item_hotel_address, hotel.getAddress());
            // Adds a unit only when the value has none: "3.2" shows as "3.2km", while "3.2km" or
            // "3.2Km" is shown unchanged.
            if (hotel.getDistance().contains("km") || hotel.getDistance().contains("Km"))
                holder.setText(R.id.item_hotel_distance, hotel.getDistance());
            else
                holder.setText(R.id.item_hotel_distance, hotel.getDistance() + "km");
            // A non-empty appImg is passed to the image view; a null or empty one is replaced by
            // an empty string.
            if (hotel.getAppImg() != null && !hotel.getAppImg().isEmpty())
                holder.setImageResource(R.id.item_hotel_img, hotel.getAppImg());
            else
                holder.setImageResource(R.id.item_hotel_img, "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic location updates started in locationClient, so the listener no longer
        // calls into this activity.
        if (mLocClient != null)
            mLocClient.stop();
        LocationClientoption.setOpenGps(false);
    }
}
