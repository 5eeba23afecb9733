/*
 * Drives a two-pane transport screen: header tabs switch between a paged car list, filtered by
 * three dropdowns (seating, brand, sort), and a booking form for date, route, seating, brand,
 * count, coupon and payment option. On start one request fills the dropdown data and then starts
 * the first list refresh, and a second request fills the form's seating choices. List pages come
 * back as messages to handler, with 200 for a refresh and 201 for the next page. Booking is a
 * chain: the order button posts an on-sale check, its ISXIAJIA reply runs postDate, postDate
 * validates through check and posts the order, and the returned payment data goes to one of two
 * pay flows. The first flow reports back on mHandler. The fields price, num and the coupon strings
 * are shared state that calcuteMoney turns into the shown total.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Car;
import velbelix.jshx.com.velbelix.modle.CarBrand;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.Leibie;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.modle.WeixinBean;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppPay;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.PayResult;
import velbelix.jshx.com.velbelix.utils.StringUtil;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XListView callbacks, so the list widget calls onRefresh and onLoadMore itself.
 * Many views register this activity as their click listener, which sends them to the onClick
 * override below.
 */
public class TrafficActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {
    /**
     * Request code used to open the coupon list. onActivityResult acts only when this code comes
     * back together with result code 1.
     */
    public static final int REQUEST_CODE_YOUHUI = 200;
    public XListView xListView;
    private CommonUtil commonUtil;
    private Page page;
    /**
     * Holds only the most recent page received; the rows shown so far live in the adapter.
     */
    private List<Car> results;
    private CarAdapter adapter;

    private LinearLayout llJieSong;
    private LinearLayout llZuChe;

    private TextView tvJieSong;
    private TextView tvJiZuChe;

    private EditText etName;
    private EditText etPhone;

    private CheckBox ck1;
    private CheckBox ck2;
    private CheckBox ck3;

    private TextView tv1, tv2, tv3;
    private ImageView img1, img2, img3;
    private RelativeLayout rlSelect1, rlSelect2, rlSelect3;

    private TextView tvChuFaShiJian;
    private TextView tvCheXing;
    private LinearLayout llBrand;
    private TextView tvBrand;
    private TextView tvPrice;
    private Button btOrder;

    private EditText etChuFaDiDian;
    private EditText etMuDiDiDian;

    private GridView gv;
    private Button addBtn;
    private Button subBtn;
    private EditText mEditText;
    private TextView totalMoneyTv;

    private AsyncHttpClient asyncHttpClient;
    private ExecutorService httpExecutor;

    private int type = 1;
    private boolean isfirst = true;

    private LocationClient mLocClient;
    private LocationClientOption LocationClientoption;
    /**
     * Which dropdown header was tapped last: 1 seating, 2 brand, 3 sort. showPopWindow picks its
     * list from this value, and a row click writes back to the filter field it names.
     */
    private int select;
    private PopupWindow popupWindow = null;
    /**
     * dataList is the list the open popup shows. dataList1 holds seating entries and dataList2
     * brand entries. Once loaded, each has an "all" entry with an empty id at index 0.
     */
    private ArrayList<Leibie> dataList = new ArrayList<>();
    private ArrayList<Leibie> dataList1 = new ArrayList<>();
    private ArrayList<Leibie> dataList2 = new ArrayList<>();
    /**
     * The brand row picked in the booking form. The order button requires it, and postDate sends
     * its id as carid.
     */
    private CarBrand carBrandChoosed;

    private TextView tvCouponName;
    /**
     * An empty couponId means no coupon is applied. The other three strings are set only together
     * with it, from the coupon screen's result.
     */
    private String couponId = "";
    private String couponName = "";
    private String couponPrice = "";
    /**
     * The minimum total needed for the coupon to apply; calcuteMoney compares the total against
     * it.
     */
    private String discountPrice;

    /**
     * Filters sent with every list request as brand, seating and sort. An empty string comes from
     * the "all" entries and from the default sort choice.
     */
    private String carBrand = "";
    private String sort = "";
    private String carType = "";

    /**
     * Seating names offered by the form's seating dialog. They are appended from the response and
     * never cleared.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Unit price of the chosen brand, kept as a string. "0" means no brand has been chosen, and it
     * blocks the count buttons and the coupon screen.
     */
    private String price = "0";

    Calendar ca = Calendar.getInstance(Locale.CHINA);
    //获取本地时间,月份用Calendar.getInstance().get(Calendar.MONTH)+1
    int mYear = ca.get(Calendar.YEAR);
    /**
     * mMonth is zero-based, as Calendar returns it, and is shown with one added. The date picker
     * overwrites these three fields, so reopening it starts at the last date chosen.
     */
    int mMonth = ca.get(Calendar.MONTH);
    int mDay = ca.get(Calendar.DAY_OF_MONTH);
    /**
     * Message code for the on-sale check's reply, posted by the order button and handled first in
     * handler.
     */
    private static final int ISXIAJIA = 108;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_traffic);
    }

    @Override
    protected void initViews() {
        llJieSong = (LinearLayout) findViewById(R.id.content_jiesong);
        llZuChe = (LinearLayout) findViewById(R.id.content_zuche);

        findViewById(R.id.head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_title)).setText("交通");

        findViewById(R.id.head_search).setVisibility(View.VISIBLE);
        findViewById(R.id.head_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("mytype", "7");
                // Opens the search screen with mytype "7" and waits for a result.
                pageJumpResultActivity(TrafficActivity.this, MySearchActivity.class, bundle1);
            }
        });

        tvJieSong = (TextView) findViewById(R.id.select_jiesong);
        tvJiZuChe = (TextView) findViewById(R.id.select_zuche);

        tvJieSong.setOnClickListener(this);
        tvJiZuChe.setOnClickListener(this);

        etName = (EditText) findViewById(R.id.name);
        etPhone = (EditText) findViewById(R.id.phone);

        ck1 = (CheckBox) findViewById(R.id.checkbox1);
        ck2 = (CheckBox) findViewById(R.id.checkbox2);
        ck3 = (CheckBox) findViewById(R.id.checkbox3);

        ck1.setOnClickListener(this);
        ck2.setOnClickListener(this);
        ck3.setOnClickListener(this);

        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.ll_weixinpay).setOnClickListener(this);
        findViewById(R.id.ll_yinlianpay).setOnClickListener(this);

        //下拉列表
        tv1 = (TextView) findViewById(R.id.select_leibie);
        tv2 = (TextView) findViewById(R.id.select_quyu);
        tv3 = (TextView) findViewById(R.id.select_zhineng);

        img1 = (ImageView) findViewById(R.id.img_drop1);
        img2 = (ImageView) findViewById(R.id.img_drop2);
        img3 = (ImageView) findViewById(R.id.img_drop3);

        rlSelect1 = (RelativeLayout) findViewById(R.id.rl_select1);
        rlSelect2 = (RelativeLayout) findViewById(R.id.rl_select2);
        rlSelect3 = (RelativeLayout) findViewById(R.id.rl_select3);

        // Each header listener sets select, resets all three headers, then toggles. An open popup
        // is closed, and otherwise a new one is built. Because the open check ignores select,
        // tapping a different header while a popup is open only closes the popup, and a second tap
        // opens the new one.
        rlSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 1;
                initpopwindow();
                if (popupWindow == null) {
                    showPopWindow();
                } else if (popupWindow != null && popupWindow.isShowing()) {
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
                } else if (popupWindow != null && popupWindow.isShowing()) {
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
                } else if (popupWindow != null && popupWindow.isShowing()) {
                    closePopWindow();
                } else {
                    showPopWindow();
                }
            }
        });

        tvChuFaShiJian = (TextView) findViewById(R.id.chufashijian);
        tvCheXing = (TextView) findViewById(R.id.chexing);
        llBrand = (LinearLayout) findViewById(R.id.brand_container);
        tvBrand = (TextView) findViewById(R.id.brand);
        tvPrice = (TextView) findViewById(R.id.price);
        btOrder = (Button) findViewById(R.id.btn_order);
        etChuFaDiDian = (EditText) findViewById(R.id.chufadi);
        etMuDiDiDian = (EditText) findViewById(R.id.mudidi);
        gv = (GridView) findViewById(R.id.gv);
        // The price label stays hidden until a brand is picked in the brand dialog.
        tvPrice.setVisibility(View.INVISIBLE);


        tvChuFaShiJian.setOnClickListener(this);
        // Today's date with a one-based month and no zero padding, so month index 0 and day 5 give
        // "-1-5" after the year.
        String dateString = mYear + "-" + (mMonth + 1) + "-" + mDay;
        tvChuFaShiJian.setText(dateString);

        tvCheXing.setOnClickListener(this);
        tvBrand.setOnClickListener(this);
        btOrder.setOnClickListener(this);

        addBtn = (Button) findViewById(R.id.btn_add);
        subBtn = (Button) findViewById(R.id.btn_sub);
        mEditText = (EditText) findViewById(R.id.shooping_num);
        totalMoneyTv = (TextView) findViewById(R.id.total_money);

        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);

        findViewById(R.id.ll_choose_youhui).setOnClickListener(this);
        tvCouponName = (TextView) findViewById(R.id.youhui_tv);


    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.zuche_xlistview);


        commonUtil = new CommonUtil(this);
        page = new Page();
        adapter = new CarAdapter(this, R.layout.item_car);
        xListView.setAdapter(adapter);
        //设置上拉可加载
        xListView.setPullLoadEnable(this);
        //设置下拉可刷新
        xListView.setPullRefreshEnable(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The clicked position is lowered by one before it indexes the adapter's data. The
                // detail screen receives the car id and type "1".
                bundle.putString("id", adapter.getmDatas().get(position - 1).getId());
                bundle.putString("type", "1");
                pageJumpResultActivity(TrafficActivity.this, CarDetailActivity.class, bundle);
            }
        });


        // The progress dialog is dismissed by the failure callbacks below. commonUtil is also
        // handed to every HttpUtils call.
        commonUtil.showProgressDialog("正在加载...");
        asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so each request waits 3 seconds.
        asyncHttpClient.setTimeout(3000);
        // Its two list requests below would share the client's HttpContext at once (see HttpUtils): one at a time.
        httpExecutor = Executors.newSingleThreadExecutor();
        asyncHttpClient.setThreadPool(httpExecutor);
        //list列表网络请求

        postLeiBieData();

        // The reply is a JSON array of strings, and each string becomes a seating choice for the
        // form. A parse error keeps whatever was added before it. If items stays empty, the
        // seating tap only shows a toast.
        asyncHttpClient.post(LYGApiUri.URL_CAR_JIESONG_SEATING_LIST, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                commonUtil.dismiss();
                commonUtil.shortToast("网络异常");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                Log.e("ddddfd", "onSuccess: " + s);

                try {
                    JSONArray array = new JSONArray(s);
                    for (int ii = 0; ii < array.length(); ii++) {
                        items.add(array.getString(ii));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        if (httpExecutor != null) {
            httpExecutor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * The reply must be an object with string arrays "brandList" and "seatingList". Each string
     * serves as both arguments of a Leibie, and an "all" entry is then put in front. For example,
     * ["A","B"] becomes [all, A, B].
     */
    private void postLeiBieData() {
        asyncHttpClient.post(LYGApiUri.URL_CAR_ZUCHE_BRAND_AND_SEATING_LIST, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                commonUtil.dismiss();
                commonUtil.shortToast("网络异常");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                try {
                    JSONObject obj = new JSONObject(s);
                    JSONArray brands = obj.getJSONArray("brandList");
                    JSONArray types = obj.getJSONArray("seatingList");


                    for (int ii = 0; ii < brands.length(); ii++) {
                        Leibie leibie = new Leibie(brands.getString(ii), brands.getString(ii));
                        dataList2.add(leibie);
                    }

                    for (int iii = 0; iii < types.length(); iii++) {
                        Leibie leibie = new Leibie(types.getString(iii), types.getString(iii));
                        dataList1.add(leibie);
                    }

                    Leibie leibie1 = new Leibie("全部品牌", "");
                    dataList2.add(0, leibie1);

                    Leibie leibie2 = new Leibie("全部车型", "");
                    dataList1.add(0, leibie2);

                    // The first list load starts only here, after the dropdown data parsed. A
                    // network failure or a JSON error means no automatic refresh.
                    xListView.startRefresh();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Total = price × num, minus couponPrice when a coupon is set and the total reaches
     * discountPrice. For example, price "50", num 3, threshold "100" and coupon "20" give 150 − 20
     * = 130. Below the threshold the coupon is dropped and its label reset, and raising the count
     * later does not restore it.
     */
    private void calcuteMoney() {

        double totalPrice;

        totalPrice = Double.valueOf(price) * num;

        if (!TextUtils.isEmpty(couponId)) {
            if (totalPrice >= Double.valueOf(discountPrice)) {
                totalPrice -= Double.valueOf(couponPrice);
            } else {
                couponId = "";
                couponName = "";
                couponPrice = "";
                discountPrice = "";
                tvCouponName.setText("请选择优惠券");
            }

        }

        // US symbols force a '.' decimal point, so Double.valueOf can read the text back in any
        // locale. The double is then printed by string concatenation, so 130.00 shows as "￥130.0"
        // and 0.5 (".50") as "￥0.5".
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double dd = Double.valueOf(df.format(totalPrice));

        totalMoneyTv.setText("￥" + dd);
    }


    /**
     * 创建弹出式列表框*
     */
    private void showPopWindow() {

        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dropdownlist_popupwindow, null,
                false);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);

        if (select == 1) {
            dataList = null;
            tv1.setTextColor(ContextCompat.getColor(TrafficActivity.this, R.color.lyg_bg));
            img1.setImageResource(R.mipmap.up);
            dataList = dataList1;
        } else if (select == 2) {
            dataList = null;
            tv2.setTextColor(ContextCompat.getColor(TrafficActivity.this, R.color.lyg_bg));
            img2.setImageResource(R.mipmap.up);
            dataList = dataList2;
        } else if (select == 3) {
            dataList = null;
            tv3.setTextColor(ContextCompat.getColor(TrafficActivity.this, R.color.lyg_bg));
            img3.setImageResource(R.mipmap.up);
            dataList = new ArrayList<>();

            Leibie leibie = new Leibie();
            leibie.setName("智能排序");
            leibie.setId("");

            Leibie leibie1 = new Leibie();
            leibie1.setName("价格升序");
            leibie1.setId("asc");

            Leibie leibie2 = new Leibie();
            leibie2.setName("价格降序");
            leibie2.setId("desc");

            dataList.add(leibie);
            dataList.add(leibie1);
            dataList.add(leibie2);

        }


        XCDropDownListAdapter adapter = new XCDropDownListAdapter(this, dataList);
        listView.setAdapter(adapter);
        // Lists over five entries are capped at five rows tall, with row 0 measured to get one
        // row's height, e.g. a 44 px row gives a 220 px list.
        if (dataList.size() > 5) {
            View listItem = adapter.getView(0, null, listView);
            listItem.measure(0, 0);
            int height = listItem.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height * 5;
            listView.setLayoutParams(layoutParams);
        }

        // The popup spans the width and wraps its height. The false argument makes it
        // non-focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        //加上这句话就可以响应返回键和外部点击
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        popupWindow.setOutsideTouchable(false);
        // All three dropdowns open below the first header's layout.
        popupWindow.showAsDropDown(rlSelect1);
    }

    /**
     * Adapter over the Leibie rows of one popup. getItem returns null, so rows are read from mData
     * directly. Clicking a row applies it as a filter.
     */
    class XCDropDownListAdapter extends BaseAdapter {

        Context mContext;
        ArrayList<Leibie> mData;
        LayoutInflater inflater;

        public XCDropDownListAdapter(Context context,
                                     ArrayList<Leibie> strings) {
            this.mContext = context;
            this.mData = strings;
            inflater = LayoutInflater.from(mContext);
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
        public int getCount() {

            return mData.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and the holder kept in the view's tag saves a findViewById per
            // bind.
            ListItemView listItemView;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_dropdown, null);
                listItemView = new ListItemView();

                listItemView.tv = (TextView) convertView.findViewById(R.id.tv);
                listItemView.layout = (LinearLayout) convertView.findViewById(R.id.layout_container);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }

            listItemView.tv.setText(mData.get(position).getName());


            final String text = mData.get(position).getName();
            final String id = mData.get(position).getId();

            // The listener captures this row's label and id. It writes the label to the header
            // chosen by select and the id to the matching filter field, then closes the popup and
            // asks the list to refresh with the new filter.
            listItemView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initpopwindow();
                    if (select == 1) {
                        tv1.setText(text);
                        carType = id;
                    } else if (select == 2) {
                        tv2.setText(text);
                        carBrand = id;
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

    /**
     * View holder for one dropdown row: its clickable container and its label.
     */
    private static class ListItemView {
        LinearLayout layout;
        TextView tv;
    }

    // 关闭popWindow
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    //复原控件颜色
    private void initpopwindow() {
        img1.setImageResource(R.mipmap.dropdown);
        img2.setImageResource(R.mipmap.dropdown);
        img3.setImageResource(R.mipmap.dropdown);
        tv1.setTextColor(ContextCompat.getColor(TrafficActivity.this, R.color.black));
        tv2.setTextColor(ContextCompat.getColor(TrafficActivity.this, R.color.black));
        tv3.setTextColor(ContextCompat.getColor(TrafficActivity.this, R.color.black));
    }

    /**
     * 请求下拉列表
     **/
    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    dataList1 = (ArrayList<Leibie>) msg.obj;
                    break;
            }

        }
    };
    /**
     * 请求下拉列表
     **/
    @SuppressLint("HandlerLeak")
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    dataList2 = (ArrayList<Leibie>) msg.obj;
                    break;
            }

        }
    };

    /**
     * post请求获取类别列表
     **/
    private void PostLeiBieResult(String Url, int select) {
        HttpUtils.setFakeListSizeAndTotal(5, 5);
        if (select == 1) {
            HttpUtils.postList(Leibie.class, Url, null, 201, handler1, commonUtil, null);
        } else if (select == 2) {
            HttpUtils.postList(Leibie.class, Url, null, 201, handler2, commonUtil, null);
        }
    }

	/*-----------------------------------------------------------------------*/

    /**
     * list刷新加载完成后的操作
     **/
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Receives list pages (200 refresh, 201 next page), the on-sale check's reply (ISXIAJIA)
        // and the codes 402, 403 and 304, which only stop the refresh and load-more indicators.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            JsonBean jsonBean;
            switch (msg.what) {
                case ISXIAJIA:// 判断产品是否下架
                    jsonBean = (JsonBean) msg.obj;
                    // The result is compared as the string "true"; only then does the booking
                    // continue in postDate.
                    if (("true").equals(jsonBean.getResult())) {
                        postDate();
                    } else {
                        // S001, C001 and other codes all show the server's content when present.
                        // Only the last branch falls back to a generic error toast when the
                        // content is empty.
                        if ("S001".equals(jsonBean.getMsg())) {
                            if (!TextUtils.isEmpty(jsonBean.getContent())) {
                                commonUtil.shortToast(jsonBean.getContent());
                            }
                        } else if ("C001".equals(jsonBean.getMsg())) {
                            if (!TextUtils.isEmpty(jsonBean.getContent())) {
                                commonUtil.shortToast(jsonBean.getContent());
                            }
                        } else {
                            if (!TextUtils.isEmpty(jsonBean.getContent())) {
                                commonUtil.shortToast(jsonBean.getContent());
                            } else {
                                commonUtil.shortToast("请求出错");
                            }
                        }
                    }
                    break;
                case 200:
                    //商家列表刷新成功后
                    results = (List<Car>) msg.obj;
                    // A refresh reply replaces the rows rather than adding to them, so page 1
                    // never stacks on rows that are already shown.
                    if (!(adapter.getmDatas().size() == 0)) {
                        //清空当前数据列表
                        adapter.clear();
                    }
                    //将请求到的第一页的数据设置进去
                    adapter.setmDatas(results);
                    //动态刷新页面
                    adapter.notifyDataSetChanged();
                    //更新xlistview控件的刷新时间
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    //商家列表加载更多成功后
                    page.addpage();
                    results = (List<Car>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 402:
                case 403:
                case 304:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());

        //将页码重置
        page.setPage(1);
        if (!(adapter.getmDatas().size() == 0)) {
            //清空当前数据列表
            adapter.clear();
        }

        //关闭软键盘
        AppUtil.closeSoftInput(this);
        LogUtil.i(TrafficActivity.class, "开始刷新！");

        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("usage", 1);
        params.put("brand", carBrand);
        params.put("seating", carType);
        params.put("sort", sort);
        int onePageSize = 10;   //每一页的记录条数
        int pagesTotal = 10;    //一共的页数
        // Passes 10 as the page size and 10 × 10 = 100 as the total.
        HttpUtils.setFakeListSizeAndTotal(onePageSize, onePageSize * pagesTotal);
        HttpUtils.postList(Car.class, LYGApiUri.URL_CAR_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);

    }

    @Override
    public void onLoadMore() {
        // The page after the current one is asked for, and the page advances only when it arrives
        // (201): the failure code 304 also answers the on-sale check, so it cannot step the page
        // back. The first load after a refresh asks for page 2.
        String next = "" + (Integer.parseInt(page.getCurrentPage()) + 1);
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", next);
        params.put("usage", 1);
        params.put("brand", carBrand);
        params.put("seating", carType);
        params.put("sort", sort);
        int onePageSize = 10;   //每一页的记录条数
        int pagesTotal = 10;    //一共的页数
        HttpUtils.setFakeListSizeAndTotal(onePageSize, onePageSize * pagesTotal);
        HttpUtils.postList(Car.class, LYGApiUri.URL_CAR_LIST, params, next, 201, handler, commonUtil, xListView);
    }

    /**
     * XListView的适配器
     */

    class CarAdapter extends CommonAdapter<Car> {

        public CarAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Car item) {
            holder.setText(R.id.item_car_title, item.getTitle());
            holder.setText(R.id.item_car_price, "￥" + item.getPrice() + "起");
            holder.setText(R.id.item_car_summary, item.getSummary());
            holder.setImageResource(R.id.item_car_img, item.getPicturelocation());
            holder.setText(R.id.tv_sales, "销量：" + item.getSales());
        }

    }

    /*-----------------------------------------------------------------------*/

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        switch (id) {
            case R.id.select_jiesong:
                llJieSong.setVisibility(View.VISIBLE);
                llZuChe.setVisibility(View.GONE);
                tvJieSong.setBackgroundColor(ContextCompat.getColor(this, R.color.lyg_bg));
                tvJieSong.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvJiZuChe.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvJiZuChe.setTextColor(ContextCompat.getColor(this, R.color.black));
                break;
            case R.id.select_zuche:
                llZuChe.setVisibility(View.VISIBLE);
                llJieSong.setVisibility(View.GONE);
                tvJiZuChe.setBackgroundColor(ContextCompat.getColor(this, R.color.lyg_bg));
                tvJiZuChe.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvJieSong.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvJieSong.setTextColor(ContextCompat.getColor(this, R.color.black));
                break;
            // The three checkboxes act as a radio group. A CheckBox toggles itself before its
            // click listener runs, so re-checking it here keeps a tapped, already-checked box
            // checked.
            case R.id.checkbox1:
                ck1.setChecked(true);
                ck2.setChecked(false);
                ck3.setChecked(false);

                break;
            case R.id.checkbox2:
                ck1.setChecked(false);
                ck2.setChecked(true);
                ck3.setChecked(false);
                break;
            case R.id.checkbox3:
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(true);
                break;
            // Tapping a payment row selects its checkbox just as tapping the checkbox itself does.
            case R.id.ll_alipay:
                ck1.setChecked(true);
                ck2.setChecked(false);
                ck3.setChecked(false);
                break;
            case R.id.ll_weixinpay:
                ck1.setChecked(false);
                ck2.setChecked(true);
                ck3.setChecked(false);
                break;
            case R.id.ll_yinlianpay:
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(true);
                break;
            case R.id.chufashijian:

                // The picker opens on the stored date. Its listener's parameters shadow the
                // fields, so the fields are written through TrafficActivity.this.
                DatePickerDialog dateDlg = new DatePickerDialog(
                        mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker pView, int mYear,
                                          int mMonth, int mDay) {

                        TrafficActivity.this.mYear = mYear;
                        TrafficActivity.this.mMonth = mMonth;
                        TrafficActivity.this.mDay = mDay;
                        String dateString = mYear + "-" + (mMonth + 1) + "-" + mDay;
                        tvChuFaShiJian.setText(dateString);
                    }
                }, mYear, mMonth, mDay);
                // Days before the current moment cannot be picked.
                dateDlg.getDatePicker().setMinDate(new Date().getTime());

                dateDlg.show();
                break;
            case R.id.chexing:

                // Picking a seating type resets the brand label to its prompt, hides the price and
                // disables ordering. price and carBrandChoosed still hold the previous brand's
                // values until a new brand is picked.
                if (items != null && items.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TrafficActivity.this);
                    builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Log.e("AG", "onClick: " + i);
                            tvCheXing.setText(items.get(i));
                            llBrand.setVisibility(View.VISIBLE);
                            tvBrand.setText("请选择品牌");
                            tvPrice.setVisibility(View.INVISIBLE);
                            btOrder.setEnabled(false);
                        }
                    });
                    builder.show();
                } else {
                    commonUtil.shortToast("没有获取到车型");
                }
                break;
            case R.id.brand:
                // This local list shadows the seating field items within this case. Both lists are
                // rebuilt on every tap.
                final List<CarBrand> items = new ArrayList<>();
                final List<String> itemForShow = new ArrayList<>();

                // No request is sent while the seating label still reads its prompt text.
                if (("请选择车型").equals(tvCheXing.getText().toString())) {
                    commonUtil.shortToast("请选择车型后再选择品牌");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("seating", tvCheXing.getText().toString());
                // The reply is a JSON array of brand objects. getString returns each element's
                // JSON text, which Gson parses into a CarBrand. Each row reads "brand (price) ".
                asyncHttpClient.post(LYGApiUri.URL_CAR_JIESONG_GET_BRAND_LIST_BY_SEATING, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, org.apache.http.Header[] headers, String s, Throwable throwable) {
                        commonUtil.dismiss();
                        commonUtil.shortToast("网络异常");
                    }

                    @Override
                    public void onSuccess(int i, org.apache.http.Header[] headers, String s) {

                        Log.e("ddddfd", "onSuccess: " + s);

                        try {
                            JSONArray array = new JSONArray(s);
                            for (int ii = 0; ii < array.length(); ii++) {
                                CarBrand brand = new Gson().fromJson(array.getString(ii), CarBrand.class);
                                items.add(brand);
                                itemForShow.add(brand.getBrand() + " (" + brand.getPrice() + ") ");
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(TrafficActivity.this);
                            builder.setItems(itemForShow.toArray(new String[0]), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Log.e("AG", "onClick: " + i);
                                    // Choosing a brand sets the unit price and the chosen brand,
                                    // enables ordering and recomputes the total.
                                    tvBrand.setText(items.get(i).getBrand());
                                    tvPrice.setVisibility(View.VISIBLE);
                                    tvPrice.setText(items.get(i).getPrice());
                                    price = items.get(i).getPrice();
                                    carBrandChoosed = items.get(i);

                                    btOrder.setEnabled(true);
                                    calcuteMoney();
                                }
                            });
                            builder.show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.btn_add:

                // Counting needs a chosen brand, because price "0" means none.
                if ("0".equals(price)) {
                    commonUtil.shortToast("请选择车型");
                    return;
                }

                subBtn.setEnabled(true);
                // The count is raised first and undone if it passes 99, so at 99 a tap leaves 99
                // and shows a toast. Raising it also re-enables the minus button.
                num++;

                if (num > 99) {
                    num--;
                    commonUtil.shortToast("最大数量不能大于99");
                    return;
                }
                mEditText.setText(String.valueOf(num));
                calcuteMoney();

                break;
            case R.id.btn_sub:

                if ("0".equals(price)) {
                    commonUtil.shortToast("请选择车型");
                    return;
                }

                num--;

                // The minus button disables itself when the count reaches 1.
                if (num == 1) {
                    subBtn.setEnabled(false);
                }

                mEditText.setText(String.valueOf(num));
                calcuteMoney();

                break;
            case R.id.btn_order:

                // Requires a brand row with a non-empty id. The check posts that id with type "6",
                // and count, price and couponId only when a coupon is applied. The reply reaches
                // handler as ISXIAJIA.
                if (carBrandChoosed == null || carBrandChoosed.getId().isEmpty()) {
                    commonUtil.shortToast("请选择接送车");
                    return;
                }

                HttpUtils.HelpRequestParams p = HttpUtils.newHelpRequestParams();
                p.put("id", carBrandChoosed.getId());
                p.put("type", "6");
                if (!TextUtils.isEmpty(couponId)) {
                    p.put("count", num);
                    p.put("price", "" + price);
                    p.put("couponId", couponId);
                }


                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, p, handler, ISXIAJIA, commonUtil);

                break;
            case R.id.ll_choose_youhui:

                // The coupon screen opens only after a brand has been chosen.
                if (("0").equals(price)) {
                    return;
                }

                Intent intent1 = new Intent(this, YouHuiListActivity.class);
                Bundle bundle=new Bundle();

                // The screen receives the undiscounted total as text, so num 3 and price "50" give
                // "150.0".
                bundle.putString("totalprice",String.valueOf(num*Double.valueOf(price)));
                intent1.putExtras(bundle);

                startActivityForResult(intent1, REQUEST_CODE_YOUHUI);

                break;

            default:
                break;
        }
    }


    /**
     * Runs after the on-sale check passes. It validates the form, posts the order to the endpoint
     * of the checked payment option with howToPay "1" or "2", then starts that option's payment.
     * The third option stops with a toast.
     */
    private void postDate() {
        UserSession userSession = new UserSession(TrafficActivity.this);

        User user = userSession.getUser();

        if (check()) {
            String url_path = "";
            RequestParams params = new RequestParams();
            if (ck1.isChecked()) {
                url_path = LYGApiUri.URL_CAR_JIESONG_SAVE;
                params.put("transportTime", tvChuFaShiJian.getText().toString());
                params.put("departure", etChuFaDiDian.getText().toString());//出发地点
                params.put("destination", etMuDiDiDian.getText().toString());//目的地点
                params.put("carid", carBrandChoosed.getId());
                params.put("userid", user.getId());
                params.put("username", etName.getText().toString());
                params.put("phone", etPhone.getText().toString());
                params.put("count", "" + num);
                params.put("howToPay", "1"); //1:支付宝；2：微信
                params.put("couponID", couponId); //优惠券id

                Log.i("json", url_path + params.toString());

            } else if (ck2.isChecked()) {
                url_path = LYGApiUri.URL_WEIXIN_CAR_JIESONG_SAVE;
                params.put("transportTime", tvChuFaShiJian.getText().toString());
                params.put("departure", etChuFaDiDian.getText().toString());//出发地点
                params.put("destination", etMuDiDiDian.getText().toString());//目的地点
                params.put("carid", carBrandChoosed.getId());
                params.put("userid", user.getId());
                params.put("username", etName.getText().toString());
                params.put("phone", etPhone.getText().toString());
                params.put("count", "" + num);
                params.put("howToPay", "2"); //1:支付宝；2：微信
                params.put("couponID", couponId); //优惠券id

                Log.i("json", url_path + params.toString());
            } else if (ck3.isChecked()) {
                commonUtil.shortToast("暂不支持银联支付");
                return;
            }
            // In the reply the checked option is read again, and it picks the pay flow. Only msg
            // "S000" counts as success.
            asyncHttpClient.post(url_path, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, org.apache.http.Header[] headers, String s, Throwable throwable) {
                    commonUtil.dismiss();
                    commonUtil.shortToast("网络异常");
                }

                @Override
                public void onSuccess(int i, org.apache.http.Header[] headers, String s) {
                    commonUtil.dismiss();
                    Log.i("json", s);
                    try {
                        if ("S000".equals(new JSONObject(s).getString("msg"))) {
                            if (ck1.isChecked()) {
                                String orderInfo = new JSONObject(s).getString("result");
                                // The order string from "result" goes to AppPay.pay together with
                                // mHandler, which handles SDK_PAY_FLAG messages.
                                AppPay.pay(mHandler, TrafficActivity.this, orderInfo);
                            } else if (ck2.isChecked()) {
                                String result = new JSONObject(s).getString("result");
                                // The "result" text is parsed into a WeixinBean and passed to
                                // WXPayEntryActivity. This activity then finishes.
                                WeixinBean weixinBean = new Gson().fromJson(result, WeixinBean.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("weixinBean", weixinBean);

                                pageJumpResultActivity(TrafficActivity.this, WXPayEntryActivity.class, bundle);
                                finish();
                            }
                        } else {
                            commonUtil.shortToast("预订失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * The only message code mHandler acts on; any other code is ignored.
     */
    public static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        commonUtil.shortToast("预订成功!");
                        commonUtil.dismiss();
                        // Success and plain failure both open the order list and close this
                        // screen. Only status "8000" stays here.
                        pageJumpResultActivity(TrafficActivity.this, OrderListActivity.class, null);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(TrafficActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(TrafficActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();

                            pageJumpResultActivity(TrafficActivity.this, OrderListActivity.class, null);
                            finish();
                        }
                    }
                    break;
                }
            }
        }
    };


    /**
     * Stops at the first failing rule with a toast. The order is: date, departure and destination
     * filled, seating and brand labels not their "all" text, name and phone filled, then phone
     * passing ValidatorUtil.validMobileNumber.
     */
    public boolean check() {
        String chufashijian = tvChuFaShiJian.getText().toString();
        String chufadi = etChuFaDiDian.getText().toString();
        String mudidi = etMuDiDiDian.getText().toString();
        String chexing = tvCheXing.getText().toString();
        String brand = tvBrand.getText().toString();
        String guide = etName.getText().toString();
        String phone = etPhone.getText().toString();


        if (StringUtil.haveNullOrEmpty(chufashijian, chufadi, mudidi)) {
            commonUtil.shortToast("请填写内容");
            return false;
        }
        if ("全部车型".equals(chexing)) {
            commonUtil.shortToast("请填写内容");
            return false;
        }
        if ("全部品牌".equals(brand)) {
            commonUtil.shortToast("请填写内容");
            return false;
        }
        if (TextUtils.isEmpty(guide)) {
            commonUtil.shortToast("请输入联系人姓名");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            commonUtil.shortToast("请输入联系人电话");
            return false;
        }
        if (!(ValidatorUtil.validMobileNumber(phone))) {
            commonUtil.shortToast("输入的电话号码不对");
            return false;
        }
        return true;
    }


    /**
     * Ordered count, starting at 1. The buttons keep it between 1 and 99. It multiplies price in
     * calcuteMoney and in the coupon screen's total, and it is sent as count.
     */
    private int num = 1;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_YOUHUI && resultCode == 1 && data.getExtras() != null) {
            couponId = data.getExtras().getString("couponId");
            couponName = data.getExtras().getString("couponName");
            couponPrice = data.getExtras().getString("couponPrice");
            discountPrice = data.getExtras().getString("discountPrice");
            tvCouponName.setText(couponName);

            calcuteMoney();
        }

    }


    /**
     * convert leaves each row as inflated and binds nothing from the CarBrand.
     */
    class BrandAdapter extends CommonAdapter<CarBrand> {

        public BrandAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CarBrand item) {
        }

    }

}
