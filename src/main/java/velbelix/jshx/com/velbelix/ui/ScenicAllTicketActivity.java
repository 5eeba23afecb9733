/*
 * Shows a paged list of scenic places that can be filtered by category, level, and either area or
 * distance, and opens a detail screen for a tapped row. onRefresh and onLoadMore post the same
 * filter fields with result codes 200 and 201, and handler replaces or appends the adapter data to
 * match. Three header buttons share one popup. The select field records which button opened it,
 * and a row tap writes the chosen id into the matching filter field and refreshes. The category
 * and level choices come from two requests sent at start-up to handler2 and handler1.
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
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.FoodKind;
import velbelix.jshx.com.velbelix.modle.Leibie;
import velbelix.jshx.com.velbelix.modle.Place;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.ScenicDaolanListFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class ScenicAllTicketActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    public XListView xListView;
    private ScenicAdapter adapter;
    private CommonUtil commonUtil;
    private Page page;
    /**
     * Holds the page most recently delivered to handler; on code 200 it becomes the adapter data,
     * and on 201 it is appended.
     */
    private List<Place> test;

    private LocationClient mLocClient;
    /**
     * Set only by the location callback and 0.0 until it runs, so a pull-to-refresh before a fix
     * arrives sends x=0.0 and y=0.0.
     */
    private double lon;
    private double lat;
    private LocationClientOption LocationClientoption;
    private String longitude;
    private String latitude;


    private RelativeLayout rlSelect1, rlSelect2, rlSelect3;
    private TextView tv1, tv2, tv3,tvJiNianPin,tvTeChan;
    private ImageView img1, img2, img3;
    private PopupWindow popupWindow = null;
    private String title;
    /**
     * Set by each header button before the popup is built. showPopWindow uses it to pick the
     * layout and the list, and a row click uses it to decide which button label and filter field
     * to update.
     */
    private int select;//1代表选择同1,2,3
    private ArrayList<FoodKind> foodKindList = new ArrayList<FoodKind>();
    /**
     * The list shown in the popup's main list; it is pointed at dataList2, at dataList1 or at a
     * freshly built area list each time the popup opens.
     */
    private ArrayList<Leibie> dataList = new ArrayList<>();
    private ArrayList<Leibie> distanceData = new ArrayList<>();//距离
    /**
     * Filled by handler1 from the level response, with "全部级别" (empty id) inserted first.
     */
    private ArrayList<Leibie> dataList1 = new ArrayList<>();  //级别
    /**
     * Replaced by handler2 with the category response, then "全部类别" (empty id) is inserted first;
     * until that response arrives it is empty, so the category popup shows no rows.
     */
    private ArrayList<Leibie> dataList2 = new ArrayList<>();//类别
    /**
     * Filter values sent with every list request; the "all" rows and the 附近/全城 distance rows set
     * them to an empty string.
     */
    private String area = "";
    private String distance = "";
    /**
     * sort holds the chosen level id and is sent as level; hotelType holds the chosen category id
     * and is sent as the scenic type.
     */
    private String sort = "";
    private String hotelType = "";

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_senic_all_ticket);
    }

    @Override
    protected void initViews() {
        //返回
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.head_search).setVisibility(View.VISIBLE);
        findViewById(R.id.head_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b=new Bundle();
                b.putString("mytype","1");
                pageJumpResultActivity(ScenicAllTicketActivity.this, MySearchActivity.class, b);
            }
        });
        TextView mTopTextTv = (TextView) findViewById(R.id.head_title);
        // The starting intent must carry extras, or this line throws; the same title later decides
        // the type passed to the detail screen.
        title= getIntent().getExtras().getString("title");
        /**选中三个按钮*/
        tv1 = (TextView) findViewById(R.id.select_leibie);
        tv2 = (TextView) findViewById(R.id.select_quyu);
        tv3 = (TextView) findViewById(R.id.select_zhineng);
        /**三个按钮下拉按钮---图片*/
        img1 = (ImageView) findViewById(R.id.img_drop1);
        img2 = (ImageView) findViewById(R.id.img_drop2);
        img3 = (ImageView) findViewById(R.id.img_drop3);
        rlSelect1 = (RelativeLayout) findViewById(R.id.rl_select1);
        rlSelect2 = (RelativeLayout) findViewById(R.id.rl_select2);
        rlSelect3 = (RelativeLayout) findViewById(R.id.rl_select3);
        // Each of the three buttons records which filter it is, resets all labels and arrows to
        // the idle look, then toggles the popup; tapping any button while a popup is open closes
        // it instead of switching, and the next tap opens it with the new select.
        rlSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 1;
                initpopwindow();
                if (popupWindow == null) {
                    showPopWindow();
                } else if (popupWindow.isShowing()) {
                    closePopWindow();
                } else {
                    showPopWindow();
                }
            }
        });
        rlSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 2;
                initpopwindow();
                if (popupWindow == null) {
                    showPopWindow();
                } else if (popupWindow.isShowing()) {
                    closePopWindow();
                } else {
                    showPopWindow();
                }
            }
        });
        rlSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 3;
                initpopwindow();
                if (popupWindow == null) {
                    showPopWindow();
                } else if (popupWindow.isShowing()) {
                    closePopWindow();
                } else {
                    showPopWindow();
                }
            }
        });
        mTopTextTv.setText(title);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.shop_xlistview);

        commonUtil = new CommonUtil(this);
        page = new Page();
        adapter = new ScenicAdapter(mContext, R.layout.item_scenic);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the list view reports a position one higher than the
                // adapter index, so position 1 reads the first place.
                String id1 = adapter.getmDatas().get(position - 1).getId();
                Bundle b = new Bundle();
                b.putString("scenicid", id1);
                // The detail type is "3" only when the screen title is exactly "景区"; every other
                // title sends "2".
                if ("景区".equals(title)) {
                    b.putString("type", "3");
                } else {
                    b.putString("type", "2");
                }
                pageJumpResultActivity(mContext, ScenicDetailActivity.class, b);
            }
        });

        commonUtil.showProgressDialog("正在加载...");
        // Loading waits for a location fix: the callback stores the coordinates and then starts
        // the refresh, so the first request carries them.
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation location) {
                lon = location.getLongitude();
                lat = location.getLatitude();
                xListView.startRefresh();
            }
        });

        // 进入页面请求级别和类别列表
        PostLeiBieResult("http://api.example/lygds/web/admin/code/listChild.action?codeValue.codeId=4ae6e51866255508016629c6938e0028", 1);
        // The two start-up filter requests: type 1 loads levels into dataList1 through handler1,
        // and type 2 loads categories into dataList2 through handler2, independently of the
        // location request.
        PostLeiBieResult("http://api.example/lygds/web/scenictype/scenictypeQuery.action", 2);
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // Goes back to page 1 and empties the adapter before sending, so rows vanish even if the
        // request later fails.
        page.setPage(1);
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(mContext);
        LogUtil.i(ScenicDaolanListFragment.class, "开始刷新！");
        // The parameters match onLoadMore; only the page number and the result code (200 here, 201
        // there) differ. The coordinates are concatenated with an empty string, so 119.2 is sent
        // as "119.2".
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("x",""+lon);
        params.put("y",""+lat);
        params.put("scenicType ", hotelType);
        params.put("level", sort);
        params.put("areaCode", area);
        params.put("dist", distance);
        HttpUtils.postList(Place.class, LYGApiUri.URL_SCENIC_LIST, params, page.getCurrentPage(),
                200, handler, commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; an error reply reaches handler's shared branch,
        // which calls page.backpage().
        page.addpage();//把页数+1
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("x",""+lon);
        params.put("y",""+lat);
        params.put("scenicType ", hotelType);
        params.put("level", sort);
        params.put("areaCode", area);
        params.put("dist", distance);
        HttpUtils.postList(Place.class, LYGApiUri.URL_SCENIC_LIST, params, page.getCurrentPage(),
                201, handler, commonUtil, xListView);
    }

    /**
     * Builds a new popup on every open from the current select. Category (1) and level (2) reuse
     * the loaded lists in the single-list layout, while area (3) uses a two-list layout with
     * hardcoded area and distance rows.
     */
    private void showPopWindow() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 填充布局
        View popupView;
        if (select == 3) {
            popupView = inflater.inflate(R.layout.dropdownlist_popupwindow2, null, false);
        } else {
            popupView = inflater.inflate(R.layout.dropdownlist_popupwindow, null, false);
        }
        final ListView listview = (ListView) popupView.findViewById(R.id.listView);
        final ListView listview2 = (ListView) popupView.findViewById(R.id.listView2);


        // The active button's label and arrow switch to the highlight colour and the up arrow;
        // initpopwindow resets them on the next tap or row choice.
        if (select == 1) {
            dataList = null;
            tv1.setTextColor(ContextCompat.getColor(ScenicAllTicketActivity.this, R.color.lyg_bg));
            img1.setImageResource(R.mipmap.up);
            dataList = dataList2;
        } else if (select == 3) {
            dataList = null;
            distanceData = null;
            tv3.setTextColor(ContextCompat.getColor(ScenicAllTicketActivity.this, R.color.lyg_bg));
            img3.setImageResource(R.mipmap.up);
            // The area and distance lists are rebuilt on every open, so repeated opens never add
            // duplicate rows. Both 附近 and 全城 carry an empty id, so choosing either drops the
            // distance filter.
            dataList = new ArrayList<Leibie>();
            distanceData = new ArrayList<Leibie>();
            Leibie leibie7 = new Leibie("连云港市", "1");
            Leibie leibie8 = new Leibie("连云区", "2");
            Leibie leibie9 = new Leibie("海州区", "4");
            Leibie leibie10 = new Leibie("赣榆区", "5");
            Leibie leibie11 = new Leibie("东海县", "6");
            Leibie leibie12 = new Leibie("灌云县", "7");
            Leibie leibie13 = new Leibie("灌南县", "8");

            dataList.add(leibie7);
            dataList.add(leibie8);
            dataList.add(leibie9);
            dataList.add(leibie10);
            dataList.add(leibie12);
            dataList.add(leibie13);
            dataList.add(leibie11);

            Leibie leibie14 = new Leibie("附近", "");
            Leibie leibie15 = new Leibie("1km", "1");
            Leibie leibie16 = new Leibie("3km", "3");
            Leibie leibie17 = new Leibie("5km", "5");
            Leibie leibie18 = new Leibie("10km", "10");
            Leibie leibie19 = new Leibie("全城", "");
            distanceData.add(leibie14);
            distanceData.add(leibie15);
            distanceData.add(leibie16);
            distanceData.add(leibie17);
            distanceData.add(leibie18);
            distanceData.add(leibie19);


            // Only the area layout has this second list; its adapter is tagged "2", so a tap there
            // sets distance rather than area.
            listview2.setAdapter(new XCDropDownListAdapter(ScenicAllTicketActivity.this, distanceData, "2"));
        } else if (select == 2) {

            tv2.setTextColor(ContextCompat.getColor(ScenicAllTicketActivity.this, R.color.lyg_bg));
            img2.setImageResource(R.mipmap.up);
            dataList = null;
            dataList = dataList1;
        }

        // The main list's adapter is tagged "1"; when select is 3, this makes its rows set area.
        final XCDropDownListAdapter adapter = new XCDropDownListAdapter(ScenicAllTicketActivity.this, dataList, "1");

        listview.setAdapter(adapter);

        // Caps the main list at five rows. The first row is measured unconstrained and its height
        // multiplied by five, so seven area rows of 40px get a 200px list that scrolls; five or
        // fewer rows keep the layout's own height.
        if (dataList.size() > 5) {
            View listItem = adapter.getView(0, null, listview);
            listItem.measure(0, 0);
            int itemHeight = listItem.getMeasuredHeight();
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = itemHeight*5;
            listview.setLayoutParams(params);
        }

        // The popup is not focusable and ignores outside touches, and it is always anchored under
        // the first button, whichever button opened it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(rlSelect1);


    }

    /**
     * Dismisses and clears the field together; the buttons' toggle treats null as closed.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * Returns every label to black and every arrow to the drop-down icon; called before any popup
     * opens and after any row choice, so only the active button is highlighted.
     */
    private void initpopwindow() {
        img1.setImageResource(R.mipmap.dropdown);
        img2.setImageResource(R.mipmap.dropdown);
        img3.setImageResource(R.mipmap.dropdown);
        tv1.setTextColor(ContextCompat.getColor(ScenicAllTicketActivity.this, R.color.black));
        tv2.setTextColor(ContextCompat.getColor(ScenicAllTicketActivity.this, R.color.black));
        tv3.setTextColor(ContextCompat.getColor(ScenicAllTicketActivity.this, R.color.black));
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    test = (List<Place>) msg.obj;

                    // A refresh result replaces the adapter contents and stops only the refresh
                    // indicator.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(test);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                // A load-more result is appended and, with no break, falls through to the shared
                // branch so both indicators stop; the msg.what check keeps the advanced page for
                // this success case.
                case 201:
                    test = (List<Place>) msg.obj;

                    adapter.addlist(test);
                    adapter.notifyDataSetChanged();
                // These codes stop both indicators, step a failed load-more's page back and leave
                // the list unchanged.
                case 402:
                case 403:
                case 304:
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        @SuppressWarnings("unchecked")
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:    //级别列表

                    foodKindList = (ArrayList<FoodKind>) msg.obj;

                    if (foodKindList.size() > 0 && foodKindList != null) {
                        for (FoodKind foodKind : foodKindList) {
                            Leibie leibie = new Leibie(foodKind.getItemText(), foodKind.getItemCode());
                            dataList1.add(leibie);
                        }
                    }
                    Leibie leibie = new Leibie("全部级别", "");
                    dataList1.add(0, leibie);


                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler2 = new Handler() {
        @SuppressWarnings("unchecked")
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:    //类别列表

                    dataList2 = (ArrayList<Leibie>) msg.obj;

                    Leibie leibie = new Leibie("全部类别", "");
                    dataList2.add(0, leibie);
                    break;
            }
        }
    };

    /**
     * Sends one filter request with no parameters: type 1 parses FoodKind rows to handler1, type 2
     * parses Leibie rows to handler2, and any other type sends nothing. Both handlers act only on
     * code 201.
     */
    private void PostLeiBieResult(String url, int type) {
        HttpUtils.setFakeListSizeAndTotal(5, 5);
        if (type == 1) {
            HttpUtils.postListMyFoot(FoodKind.class, url, null, handler1, commonUtil);
        } else if (type == 2) {
            HttpUtils.postListNormal(Leibie.class, url, null, handler2, commonUtil);
        }
    }
    @SuppressLint("InflateParams")
    class XCDropDownListAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<Leibie> mData;
        LayoutInflater inflater;
        String mType;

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

        /**
         * Reuses the row view through its ListItemView tag, and each bind attaches a new click
         * listener that captures this row's name and id.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_dropdown2, null);

                listItemView = new ListItemView();
                listItemView.tv = (TextView) convertView
                        .findViewById(R.id.tv);
                listItemView.layout = (LinearLayout) convertView
                        .findViewById(R.id.layout_container);

                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            listItemView.tv.setText(mData.get(position).getName());
            final String text = mData.get(position).getName();
            final String id = mData.get(position).getId();

            // A row tap resets the header styling, writes the name onto the active button and the
            // id into that button's filter field, closes the popup, and starts a refresh so the
            // list is requested with the new filter.
            listItemView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initpopwindow();
                    if (select == 1) {
                        tv1.setText(text);
                        hotelType = id;
                    } else if (select == 2) {
                        tv2.setText(text);
                        sort = id;
                    } else if (select == 3) {
                        tv3.setText(text);
                        // In the area popup, choosing an area clears the distance and choosing a
                        // distance clears the area, so at most one of the two is sent non-empty.
                        if (mType == "1") {
                            area = id;
                            distance = "";
                        } else {
                            distance = id;
                            area = "";
                        }
                    }
                    closePopWindow();

                    xListView.startRefresh();
                }
            });
            return convertView;
        }

    }

    /**
     * Views of one popup row, kept as the row's tag so recycled rows skip findViewById.
     */
    private static class ListItemView { // 自定义控件集合
        public TextView tv;
        LinearLayout layout;
    }

    /**
     * 景区列表适配器
     */
    class ScenicAdapter extends CommonAdapter<Place> {

        public ScenicAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Fills one place row: the name, the summary from backup, and the distance text in the
         * address field. A place without pictures gets an empty image URL and returns; otherwise
         * only the first picture is shown.
         */
        @Override
        public void convert(ViewHolder holder, Place place) {

            //设置文字
            holder.setText(R.id.item_scenic_title, place.getScenicareaname());
            holder.setText(R.id.item_scenic_summary, place.getBackup());
            holder.setText(R.id.item_scenic_address, place.getDistance());
            if (place.getPics() == null || place.getPics().isEmpty()) {
                holder.setImageResource(R.id.item_scenic_img, "");
                return;
            }
            holder.setImageResource(R.id.item_scenic_img, place.getPics().get(0).getUrl());
        }
    }
}
