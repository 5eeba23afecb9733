/*
 * Shows one order's details and lets the user act on it according to the order's type and status.
 * initViews fills the summary from the launching intent's extras and posts a detail request for
 * the type named by module. The reply reaches handler, which stores it in the one order field
 * matching module and calls fillDate to build the status-dependent part of the screen. fillDate
 * wires the action button and the pay button to requests whose replies go to orderHandler or
 * hetelHandler, keyed by the what codes declared near the end. A successful reply finishes the
 * screen and asks an open OrderListActivity to refresh. Alipay repayment continues through AppPay
 * and mHandler, WeChat repayment through WXPayEntryActivity, and comment photos are gathered into
 * list through the camera or gallery.
 */
package velbelix.jshx.com.velbelix.ui.orderdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.CarOrder;
import velbelix.jshx.com.velbelix.modle.Erweima;
import velbelix.jshx.com.velbelix.modle.GuideOrder;
import velbelix.jshx.com.velbelix.modle.HotelOrder;
import velbelix.jshx.com.velbelix.modle.JieSongOrder;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.PersonalTourOrder;
import velbelix.jshx.com.velbelix.modle.Pic;
import velbelix.jshx.com.velbelix.modle.QianzhengOrder;
import velbelix.jshx.com.velbelix.modle.RestaurantOrder;
import velbelix.jshx.com.velbelix.modle.RouteOrder;
import velbelix.jshx.com.velbelix.modle.ScenicTicketOrder;
import velbelix.jshx.com.velbelix.modle.ShoppingOrder;
import velbelix.jshx.com.velbelix.modle.SpecialHuodongOrder;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.modle.WeixinRepayJson;
import velbelix.jshx.com.velbelix.modle.YuleTicketOrder;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.CarDetailActivity;
import velbelix.jshx.com.velbelix.ui.EventTicketActivity;
import velbelix.jshx.com.velbelix.ui.GuideDetailActivity;
import velbelix.jshx.com.velbelix.ui.HotelTicketActivity;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.OrderListActivity;
import velbelix.jshx.com.velbelix.ui.PDFShowActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicTicketActivity;
import velbelix.jshx.com.velbelix.ui.ShopDetailActivity;
import velbelix.jshx.com.velbelix.ui.SpecialHuodongDetailActivity;
import velbelix.jshx.com.velbelix.ui.VisaGoodsActivity;
import velbelix.jshx.com.velbelix.ui.adapter.YJUpAddAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppManager;
import velbelix.jshx.com.velbelix.utils.AppPay;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.ImageUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.utils.PayResult;
import velbelix.jshx.com.velbelix.utils.PicPopupWindow;
import velbelix.jshx.com.velbelix.view.NoScrollGridView;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

/**
 * The initUI, initViews and initActivity hooks, pageJumpResultActivity and mContext come from
 * BaseActivity. Every view lookup in initViews and fillDate needs the layout set in initUI.
 * initActivity uses the commonUtil created in initViews, so the hooks must run in that order for
 * the login check to work.
 */
public class OrderDetailActivity extends BaseActivity {

    private TextView tvName, tvProductname, tvNum, tvTime, tvPrice;
    /**
     * Product name, parent name, parent id and product id are read once from the launch extras and
     * are used only to build the bundle for the product page opened from orderContainer. For visa
     * orders parentid is sent as the country id. mynum is the quantity text shown in tvNum.
     */
    private String productName, parentName, parentid, productid, mynum;
    /**
     * The order identifier from the extra named id. It keys the detail request and, in most action
     * requests, is sent as id, orderid, orderId or out_trade_no. Some actions send the id read
     * from the loaded order object instead, so the two must not be assumed to be interchangeable.
     */
    private String id;
    private ImageView Img;
    /**
     * Order type as a string from 0 to 11, taken from the extras. initViews, handler and fillDate
     * all compare it with equals, so a null or out-of-range value sends no detail request, never
     * reaches fillDate, and leaves the screen showing only the extras.
     */
    private String module;
    private TextView codeTv, companyTv, guideTimeTv, guideRemarkTv;

    private NoScrollListView noScrollListView;
    private ErweimaAdapter adapter;
    /**
     * The three pay-method boxes are kept mutually exclusive by the listeners in initViews. The
     * repay listeners in fillDate read alipayCk and weixinCk at click time, not when the listener
     * is attached, so the choice can change after the order loads.
     */
    private CheckBox alipayCk, weixinCk, yinlianCk;
    /**
     * payContainer is only ever made visible, in the unpaid branches of fillDate. containerLl is
     * the anchor for the photo-source popup, which is shown at its bottom edge.
     */
    private LinearLayout payContainer, containerLl;
    private User user;
    /**
     * Set by initActivity from the logged-in user and sent with every comment request. If no
     * account is stored, initActivity returns before assigning it, so it stays null.
     */
    private String account;

    /**
     * One holder per order type. handler fills only the field that matches module, and fillDate
     * reads only that field, so for the life of the screen all the others stay null.
     */
    private ScenicTicketOrder scenicTicketOrder;
    private RestaurantOrder restaurantOrder;
    private HotelOrder hotelOrder;
    private YuleTicketOrder yuleTicketOrder;
    private RouteOrder routeOrder;
    private CarOrder carOrder;
    private ShoppingOrder shoppingOrder;
    /**
     * Order number, contact name and phone are filled from the loaded order in fillDate. Each
     * order class exposes them under its own getter names.
     */
    private TextView tvOrderNo, tvUsername, tvUserphone;
    private View view1, view2;
    private LinearLayout container1, container2;
    private LinearLayout orderContainer;
    private QianzhengOrder qianzhengOrder;
    private GuideOrder guideOrder;
    private JieSongOrder jieSongOrder;
    /**
     * Shared helper for toasts and the progress dialog. It is passed into every HttpUtils call and
     * used by all three reply handlers, so it must exist before any request is sent.
     */
    private CommonUtil commonUtil;
    private SpecialHuodongOrder specialHuodongOrder;
    private PersonalTourOrder personalTourOrder;
    private NoScrollGridView noScrollGridView;
    /**
     * Photos for a comment, shown through yjAddAdapter, which holds this same list object. The
     * code treats the last element as an add placeholder whose url is add. New pictures are
     * inserted just before it, a tap on it opens the picker, and uploads leave it out.
     */
    private List<Pic> list = new ArrayList<Pic>();
    /**
     * commentStr holds the trimmed comment or refund reason. expressStr and excompany hold the
     * trimmed tracking number and carrier name. Each is written by a check method just before the
     * click handler that sends it reads it.
     */
    private String commentStr, expressStr, excompany;
    private EditText etComment, etExpress, etCompany;
    /**
     * The grid adapter is built over list and refreshed through updateList and
     * notifyDataSetChanged after every insert or removal.
     */
    private YJUpAddAdapter yjAddAdapter;
    /**
     * Looked up once in initViews from AppManager and may be null. Every success path checks it
     * before calling startRefresh. Because it is read only once, a list screen opened later is not
     * refreshed from here.
     */
    private OrderListActivity orderListActivity;


    /**
     * Only sets the content view. Every findViewById in initViews and fillDate returns a view only
     * after this layout has been set.
     */
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_detail);
    }

    /**
     * Binds views and listeners, shows the summary passed in the extras, then starts the one
     * detail request chosen by module. The request is asynchronous, so everything that depends on
     * the loaded order waits for handler and fillDate.
     */
    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.head_title)).setText("订单详情");
        // The back arrow in the header closes the screen without any request.
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Created here rather than in a field initializer because it takes this activity as its
        // context. initActivity and all reply handlers depend on it existing.
        commonUtil = new CommonUtil(this);
        etComment = (EditText) findViewById(R.id.et_comment);
        etExpress = (EditText) findViewById(R.id.et_express);
        etCompany = (EditText) findViewById(R.id.et_company);
        containerLl = (LinearLayout) findViewById(R.id.content_llyt);

        // orderContainer is the product summary block. Its click target is set per order type in
        // fillDate, and for jiesong and personal-tour orders it gets no listener at all.
        orderContainer = (LinearLayout) findViewById(R.id.container_ll);

        noScrollGridView = (NoScrollGridView) findViewById(R.id.order_add_gv);
        // The adapter and the activity share one list instance, so changes made in
        // onActivityResult and removePic appear only after the adapter is told to refresh.
        yjAddAdapter = new YJUpAddAdapter(this, list);
        noScrollGridView.setAdapter(yjAddAdapter);
        // The grid stays hidden until fillDate reaches a status that offers commenting and makes
        // it visible.
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pic pic = list.get(position);

                // Only the last cell opens the picker, and only when its url is add. Taps on photo
                // cells are ignored here. The soft keyboard is closed first, then the popup is
                // shown at the bottom of containerLl.
                if (list.size() - 1 == position && "add".equals(pic.getUrl())) {
                    AppUtil.closeSoftInput(OrderDetailActivity.this);
                    // A new popup replaces the field on each tap. picPopupItemsOnClick always
                    // dismisses whichever popup is current.
                    picPopupWindow = new PicPopupWindow(OrderDetailActivity.this, picPopupItemsOnClick);
                    picPopupWindow.showAtLocation(containerLl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });


        tvName = (TextView) findViewById(R.id.item_order_name);
        tvProductname = (TextView) findViewById(R.id.item_order_productname);
        tvNum = (TextView) findViewById(R.id.item_order_num);
        tvTime = (TextView) findViewById(R.id.item_order_time);
        tvPrice = (TextView) findViewById(R.id.item_order_price);
        Img = (ImageView) findViewById(R.id.item_order_img);

        tvOrderNo = (TextView) findViewById(R.id.tv_detail_orderid);
        tvUsername = (TextView) findViewById(R.id.tv_detail_username);
        tvUserphone = (TextView) findViewById(R.id.tv_detail_orderphone);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        container1 = (LinearLayout) findViewById(R.id.container1);
        container2 = (LinearLayout) findViewById(R.id.container2);
        companyTv = (TextView) findViewById(R.id.tv_detail_company);
        codeTv = (TextView) findViewById(R.id.tv_detail_code);


        guideTimeTv = (TextView) findViewById(R.id.tv_detail_creattime);
        guideRemarkTv = (TextView) findViewById(R.id.tv_detail_remark);

        noScrollListView = (NoScrollListView) findViewById(R.id.nlv);
        alipayCk = (CheckBox) findViewById(R.id.checkbox1);
        weixinCk = (CheckBox) findViewById(R.id.checkbox2);
        yinlianCk = (CheckBox) findViewById(R.id.checkbox3);
        payContainer = (LinearLayout) findViewById(R.id.pay_container);
        // Returns null when AppManager holds no OrderListActivity, for example when this screen
        // was opened from elsewhere.
        orderListActivity = (OrderListActivity) AppManager.getAppManager().getActivity(OrderListActivity.class);
        // A CheckBox toggles itself before its click listener runs, and the listener then forces
        // it back to checked. So clicking a box that is already checked cannot clear it, and the
        // other two are always cleared. The same holds for the other two boxes.
        alipayCk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCk.setChecked(true);
                weixinCk.setChecked(false);
                yinlianCk.setChecked(false);
            }
        });
        weixinCk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCk.setChecked(false);
                weixinCk.setChecked(true);
                yinlianCk.setChecked(false);
            }
        });
        yinlianCk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCk.setChecked(false);
                weixinCk.setChecked(false);
                yinlianCk.setChecked(true);
            }
        });
        // The surrounding rows repeat the box logic, so tapping anywhere in a pay-method row
        // selects that method.
        findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipayCk.setChecked(true);
                weixinCk.setChecked(false);
                yinlianCk.setChecked(false);
            }
        });
        findViewById(R.id.ll_weixinpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipayCk.setChecked(false);
                weixinCk.setChecked(true);
                yinlianCk.setChecked(false);
            }
        });
        findViewById(R.id.ll_yinlianpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipayCk.setChecked(false);
                weixinCk.setChecked(false);
                yinlianCk.setChecked(true);
            }
        });

        // The QR list starts empty. fillDate fills it through setmDatas only for the statuses
        // listed in each order type's branch, and only when the order's QR list is non-null.
        adapter = new ErweimaAdapter(this, R.layout.item_erweima);
        noScrollListView.setAdapter(adapter);

//        获取数据
        Bundle bundle = getIntent().getExtras();
        // All keys read here come from the screen that launched this one. getExtras must return a
        // bundle, or this line throws before any view is filled.
        id = bundle.getString("id");
        tvName.setText(bundle.getString("name"));
        productName = bundle.getString("productname");
        tvProductname.setText(bundle.getString("productname"));

        // The parent name and id are kept only for the product-page jump. They are not displayed
        // here.
        parentName = bundle.getString("parentName");
        parentid = bundle.getString("parentid");
        // The price is shown as passed, prefixed with the yuan sign. No number parsing happens, so
        // any text is displayed as-is.
        tvPrice.setText("￥" + bundle.getString("price"));

        productid = bundle.getString("productid");
        mynum = bundle.getString("num");
        tvNum.setText("数量：" + mynum);
        tvTime.setText(bundle.getString("time"));
        String imgurl = bundle.getString("img");
        // Glide loads the image address as URL_IMAGE followed by the img extra, shows the loading
        // placeholder meanwhile, and shows the error image if loading fails.
        Glide.with(mContext).
                load(LYGApiUri.URL_IMAGE + imgurl).
                placeholder(R.mipmap.loding_c).
                error(R.mipmap.zwtp).
                into(Img);
        // Read after the summary is filled but before the request is chosen. The module-7 relabel
        // of tvNum depends on running after the default quantity label.
        module = bundle.getString("module");
        user = new UserSession(this).getUser();


        // One parameter object per screen. Each branch adds its own key name (ordercode, id,
        // orderid or orderId), and that name must match what its endpoint expects.
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        // Each branch pairs an endpoint with the bean class that postBean should parse. handler
        // later casts msg.obj to the class matching the same module, so the two chains must stay
        // in step.
        if ("0".equals(module)) {
//            门票
            String urlQm = LYGApiUri.URL_SCENIC_TICKET_ORDER_DETAIL;
            // Scenic orders are looked up by the order code under ordercode, while most other
            // types use the id under id or orderid.
            params.put("ordercode", id);
            HttpUtils.postBean(ScenicTicketOrder.class, urlQm, params, handler, commonUtil);

        } else if ("1".equals(module)) {
//            用车
            String url = LYGApiUri.CAR_ORDER_DETAIL_URL;
            params.put("id", id);
            HttpUtils.postBean(CarOrder.class, url, params, handler, commonUtil);

        } else if ("2".equals(module)) {
//            餐饮
            String urlQm = LYGApiUri.URL_RESTAURANT_ORDER_DETAIL;
            params.put("orderid", id);
            HttpUtils.postBean(RestaurantOrder.class, urlQm, params, handler, commonUtil);


        } else if ("3".equals(module)) {
//          商品
            String urlQm = LYGApiUri.URL_SHOPPING_ORDER_DETAIL;
            params.put("orderid", id);
            HttpUtils.postBean(ShoppingOrder.class, urlQm, params, handler, commonUtil);

        } else if ("4".equals(module)) {
//          酒店
            String urlQm = "http://www.travel-portal.example/lygds/android/getDataForAndroid.action?interCode=HR00006";
            params.put("orderId", id);
            HttpUtils.postBean(HotelOrder.class, urlQm, params, handler, commonUtil);

        } else if ("5".equals(module)) {
//          娱乐
            String urlQm = "http://www.travel-portal.example/lygds/android/getDataForAndroid.action?interCode=PY00005";
            params.put("id", id);
            HttpUtils.postBean(YuleTicketOrder.class, urlQm, params, handler, commonUtil);

        } else if ("6".equals(module)) {
//          接送机
            String urlQm = "http://www.travel-portal.example/lygds/android/getDataForAndroid.action?interCode=TF00003";
            params.put("id", id);
            HttpUtils.postBean(JieSongOrder.class, urlQm, params, handler, commonUtil);

        } else if ("7".equals(module)) {
//          导游
            tvNum.setText("游玩天数：" + mynum);

            // Guide orders show the number as days rather than quantity. That label is set just
            // before this request and overwrites the default label set earlier.
            String urlQm = "http://www.travel-portal.example/lygds/android/getDataForAndroid.action?interCode=GO00002";
            params.put("id", id);
            HttpUtils.postBean(GuideOrder.class, urlQm, params, handler, commonUtil);

        } else if ("8".equals(module)) {
//          旅游路线
            String urlQm = LYGApiUri.URL_ORDER_ROUTE_DETAIL;
            params.put("id", id);
            HttpUtils.postBean(RouteOrder.class, urlQm, params, handler, commonUtil);

        } else if ("9".equals(module)) {
//          签证
            String urlQm = LYGApiUri.URL_VISA_COUNTRY_ORDER_DETAIL;
            params.put("orderid", id);

            HttpUtils.postBean(QianzhengOrder.class, urlQm, params, handler, commonUtil);

        } else if ("10".equals(module)) {
//          特惠活动
            String urlQm = LYGApiUri.URL_SPECIAL_HUODONG_ORDER_DETAIL;
            params.put("orderid", id);
            // The request address and id are logged under the tag json, joined without a
            // separator.
            Log.i("json", urlQm + "orderid=" + id);
            HttpUtils.postBean(SpecialHuodongOrder.class, urlQm, params, handler, commonUtil);

        } else if ("11".equals(module)) {
//          私家团
            String url = LYGApiUri.URL_PERSONAL_TOUR_ORDER_DETAIL;
            params.put("orderid", id);
            Log.i("json", url + "orderid=" + id);
            HttpUtils.postBean(PersonalTourOrder.class, url, params, handler, commonUtil);

        }

    }


    /**
     * Checks that a user is logged in. An empty account shows a prompt, opens LoginActivity for a
     * result and returns without setting account. Otherwise account is cached for comment
     * requests. The detail request already sent in initViews is not affected.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        UserSession us = new UserSession(this);
        User user = us.getUser();
        // TextUtils.isEmpty treats both null and an empty account as not logged in.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("请先登录");
            pageJumpResultActivity(OrderDetailActivity.this, LoginActivity.class, null);
            return;
        } else
            account = user.getAccount();
    }

    /**
     * Receives the detail reply from HttpUtils.postBean. The Handler is created during
     * construction on the main thread, so messages are handled there and views can be touched
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what 201 carries a parsed order. Any other what is ignored, fillDate is never
            // called, and the screen keeps only the extras.
            if (msg.what == 201) {
                if ("0".equals(module)) {
//                    门票
                    scenicTicketOrder = (ScenicTicketOrder) msg.obj;
                } else if ("1".equals(module)) {
//                    用车
                    carOrder = (CarOrder) msg.obj;

                } else if ("2".equals(module)) {
//                    餐饮
                    restaurantOrder = (RestaurantOrder) msg.obj;

                } else if ("3".equals(module)) {
//                    商品
                    shoppingOrder = (ShoppingOrder) msg.obj;

                } else if ("4".equals(module)) {
//                    酒店
                    hotelOrder = (HotelOrder) msg.obj;

                } else if ("5".equals(module)) {
//                   娱乐
                    yuleTicketOrder = (YuleTicketOrder) msg.obj;

                } else if ("6".equals(module)) {
//                    接送
                    jieSongOrder = (JieSongOrder) msg.obj;

                } else if ("7".equals(module)) {
//                    导游
                    guideOrder = (GuideOrder) msg.obj;

                } else if ("8".equals(module)) {
//                    旅游路线
                    routeOrder = (RouteOrder) msg.obj;

                } else if ("9".equals(module)) {
//                    签证
                    qianzhengOrder = (QianzhengOrder) msg.obj;

                } else if ("10".equals(module)) {
//                    特惠活动
                    specialHuodongOrder = (SpecialHuodongOrder) msg.obj;

                } else if ("11".equals(module)) {
                    //                    私家团
                    personalTourOrder = (PersonalTourOrder) msg.obj;

                }
                // Must follow the assignment, because fillDate reads only the field that matches
                // module and dereferences it without a null check.
                fillDate();
            }

        }
    };


    /**
     * Builds the status-dependent part of the screen. Each type branch sets order number, phone
     * and name, may fill the QR list, usually makes orderContainer open the product page, then
     * picks at most one status case that labels tvpay and attaches a request. Statuses that match
     * nothing hide ll_order_status.
     */
    private void fillDate() {
        // These refund-progress views are looked up once and shared by every type's cancel-refund
        // case below.
        final TextView operation_shop = (TextView) findViewById(R.id.tv_operation_shop);
        final TextView operation_platform = (TextView) findViewById(R.id.tv_operation_platform);
        final LinearLayout ll_payback = (LinearLayout) findViewById(R.id.ll_payback);
        final LinearLayout ll_auto = (LinearLayout) findViewById(R.id.ll_auto);
        final LinearLayout ll_not_auto = (LinearLayout) findViewById(R.id.ll_not_auto);

        // Scenic ticket orders use getOrderStatus, which can be negative. The unpaid state here is
        // -2, whereas other types use 1 or 2.
        if ("0".equals(module)) {
//            门票

            tvOrderNo.setText(scenicTicketOrder.getOrderCode());
            tvUserphone.setText(scenicTicketOrder.getTelphone());
            tvUsername.setText(scenicTicketOrder.getLinkName());


            // QR codes are listed only for statuses 15, 9, 6, 8, 14 and 18. A null code list
            // leaves the adapter empty.
            int status = scenicTicketOrder.getOrderStatus();
            // The same status value is read again through getOrderStatus in each else-if below, so
            // all these checks see one reply.
            if (status == 15 || status == 9 || status == 6 || status == 8 || status == 14 || status == 18) {
                if (scenicTicketOrder.getQrcodeList() != null) {
                    adapter.setmDatas(scenicTicketOrder.getQrcodeList());
                    adapter.notifyDataSetChanged();
                }
            }

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            // Opens the scenic ticket page with type 2 and an empty price. parentid and parentName
            // are passed as id2 and title2.
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", productName);
                    bundle.putString("type", "2");
                    bundle.putString("id", productid);
                    bundle.putString("price", "");
                    bundle.putString("id2", parentid);
                    bundle.putString("title2", parentName);
                    pageJumpResultActivity(OrderDetailActivity.this, ScenicTicketActivity.class, bundle);
                }
            });
            // Statuses 15 and 14 offer a refund. The comment box is shown with a refund-reason
            // hint, and the reply goes to hetelHandler, which accepts a result of true without
            // checking msg.
            if (15 == scenicTicketOrder.getOrderStatus() || 14 == scenicTicketOrder.getOrderStatus()) {
//                申请退款
                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // checkReasonInput fills commentStr, and the request reads it on the next
                        // lines, so the check must stay first. On empty input it shows a toast and
                        // nothing is sent.
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        // Unlike the other actions in this branch, the refund uses the loaded
                        // order's own id under prefixed field names.
                        params.put("scenicticketorder.id", scenicTicketOrder.getId());
                        params.put("scenicticketorder.backReason", commentStr);
                        String url = "http://www.travel-portal.example/lygds/website/zxyd/scenicticket/ajaxReturnBackTicket.action?";
                        HttpUtils.postJson(JsonBean.class, url, params, hetelHandler, REFUND, commonUtil);

                    }
                });
            } else if (12 == scenicTicketOrder.getOrderStatus()) {
//               撤销退款

                tvpay.setText("撤销退款");
                // Status 12 is the refund-in-progress case. Cancelling the refund posts status 15
                // for the order id, and orderHandler handles the reply as CANCELREFUND.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", scenicTicketOrder.getId());
                        params.put("status", "15");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.SCENIC_ORDER_CANCEL_BACK_URL, params,
                                orderHandler,
                                CANCELREFUND, commonUtil);
                    }
                });
                // The refund-progress panel appears only when isShow is the text true.
                // isAutoRefund picks the auto panel or the manual one. In the manual panel an
                // empty merchant or platform operation is displayed as "agreed" instead of blank.
                if ("true".equals(scenicTicketOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(scenicTicketOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(scenicTicketOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(scenicTicketOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(scenicTicketOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(scenicTicketOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (-2 == scenicTicketOrder.getOrderStatus()) {
//           取消
                tvpay.setText("取消订单");
                // Status -2 is the unpaid case. Cancelling reuses the hotel cancel endpoint with
                // dutyType 7, and the reply goes to hetelHandler, which judges success by msg
                // alone.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", scenicTicketOrder.getId());
                        params.put("dutyType", "7");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.HOTEL_ORDER_CANCEL_URL, params, hetelHandler,
                                CANCEL, commonUtil);
                    }
                });
                // The pay-method row and the repay button are revealed only in unpaid cases, and
                // stay as the layout left them otherwise.
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                // Alipay sends ordertype 2 with the order id as out_trade_no, and the reply goes
                // through REPAY to AppPay. WeChat sends the id plus the device IP, and the reply
                // goes through WEIXINREPAY. If neither of the first two boxes is checked, the
                // click sends nothing.
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
//                        去付款
                        if (alipayCk.isChecked()) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("ordertype", "2");
                            params.put("out_trade_no", id);
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.ORDER_REPAY_URL, params, orderHandler,
                                    REPAY, commonUtil);

                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            // NetUtil.getIpAddress supplies the device address under clientip. It
                            // is sent only in some WeChat requests.
                            params.put("clientip", NetUtil.getIpAddress());
                            String url = "http://www.travel-portal.example/lygds/website/zxyd/scenicticket/wechatPay.action?";
                            HttpUtils.postJson(WeixinRepayJson.class, url, params, orderHandler, WEIXINREPAY,
                                    commonUtil);

                        }
                    }
                });

            } else if (6 == scenicTicketOrder.getOrderStatus()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Status 6 allows commenting. The text box and photo grid are revealed, and the
                // button submits text and photos together.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        // The progress dialog opened here is closed in orderHandler's COMMENT
                        // case, which dismisses it before looking at the result.
                        commonUtil.showProgressDialog("正在上传。。。");

                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", module);
                        // Photos are attached only when the list holds more than the placeholder.
                        // The array is one shorter than the list so the last element is skipped.
                        // For example, [p1, p2, add] has size 3, giving an array of 2 holding p1
                        // and p2.
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                // Each url is used as a local file path, namely the path that
                                // onActivityResult stored after ImageUtil.changeImageMatrix.
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            // params.put with files declares FileNotFoundException. It is only
                            // printed, and the comment request on the following lines is still
                            // sent.
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                // Any other status hides the whole action area, so no stale button text or
                // listener from the layout is reachable.
                ll_order_status.setVisibility(View.GONE);
            }


        } else if ("1".equals(module)) {
//            用车
            tvOrderNo.setText(carOrder.getOrderno());
            tvUserphone.setText(carOrder.getUsermobile());
            tvUsername.setText(carOrder.getUsername());
            // Car orders use getState. QR codes are listed for states 3, 4, 7, 9, 10 and 11.
            int state = carOrder.getState();
            if (3 == state || 4 == state || 7 == state || 9 == state || 10 == state || 11 == state) {
                if (carOrder.getQrcodeList() != null) {
                    adapter.setmDatas(carOrder.getQrcodeList());
                    adapter.notifyDataSetChanged();
                }
            }

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            // Opens the car detail page with the product id and type 1.
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", productid);

                    bundle.putString("type", "1");
                    pageJumpResultActivity(OrderDetailActivity.this, CarDetailActivity.class, bundle);

                }
            });
            // State 3 offers a refund keyed by the extra id with the reason as backReason. The
            // reply goes to orderHandler, which needs both msg S000 and result true.
            if (3 == carOrder.getState()) {

                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("backReason", commentStr);
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_CAR_TUIKUAN_DETAIL, params, orderHandler,
                                REFUND, commonUtil);

                    }
                });
            } else if (5 == carOrder.getState()) {

                // State 5 shows cancel-refund, posting status 3 to the same car endpoint that
                // cancellation uses.
                tvpay.setText("撤销退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("status", "3");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.CAR_ORDER_CANCEL_URL, params, orderHandler,
                                CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(carOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(carOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(carOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(carOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(carOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(carOrder.getPlatformOperation());

                    }
                }
            } else if (1 == carOrder.getState()) {

                // State 1 is unpaid. Cancelling posts state 2 to the car cancel endpoint, and the
                // same branch reveals the pay controls.
                tvpay.setText("取消订单");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("state", "2");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.CAR_ORDER_CANCEL_URL, params,
                                orderHandler, CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Car repayment sends only the id. No ordertype is sent because each
                        // method has its own car endpoint.
                        if (alipayCk.isChecked()) {

                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);

                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_CAR_ORDER, params,
                                    orderHandler, REPAY, commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            HttpUtils.postJson(WeixinRepayJson.class, LYGApiUri.URL_WEIXIN_CAR_ORDER, params, orderHandler,
                                    WEIXINREPAY, commonUtil);
                        }
                    }
                });

            } else if (10 == carOrder.getState()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // State 10 allows commenting with the screen's module value. The attachment
                // handling matches the scenic branch.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");

                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", module);
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }


        } else if ("2".equals(module)) {
//           餐饮

            tvOrderNo.setText(restaurantOrder.getOrdercode());
            tvUserphone.setText(restaurantOrder.getUserphone());
            tvUsername.setText(restaurantOrder.getUsername());
            // Restaurant orders use getState. QR codes are shown for states 3, 4, 7, 9, 10 and 11.
            int state = restaurantOrder.getState();
            if (3 == state || 4 == state || 7 == state || 9 == state || 10 == state || 11 == state) {
                if (restaurantOrder.getQrcodeList() != null) {
                    adapter.setmDatas(restaurantOrder.getQrcodeList());
                    adapter.notifyDataSetChanged();
                }
            }

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            // Opens the restaurant page with the product name, id and type 1.
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", productName);
                    bundle.putString("id", productid);
                    bundle.putString("type", "1");
                    pageJumpResultActivity(OrderDetailActivity.this, RestaurantTicketDetailActivity.class, bundle);

                }
            });
            // State 3 offers a refund keyed by the order object's id. The reply goes to
            // hetelHandler rather than orderHandler.
            if (3 == restaurantOrder.getState()) {
//                申请退款


                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", restaurantOrder.getId());
                        params.put("backReason", commentStr);
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_RESTAURANT_ORDER_REFUND, params,
                                hetelHandler, REFUND, commonUtil);

                    }
                });
            } else if (5 == restaurantOrder.getState()) {
//                撤销退款

                tvpay.setText("撤销退款");
                // The cancel-refund request for restaurant orders sends status 17.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", restaurantOrder.getId());
                        params.put("status", "17");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_RESTAURANT_ORDER_CANCEL_BACK, params, orderHandler,
                                CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(restaurantOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(restaurantOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(restaurantOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(restaurantOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(restaurantOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(restaurantOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (1 == restaurantOrder.getState()) {

//           取消
                tvpay.setText("取消订单");
                // Cancelling an unpaid restaurant order sends dutyType 11, and the reply goes to
                // hetelHandler.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", restaurantOrder.getId());
                        params.put("dutyType", "11");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_RESTAURANT_ORDER_CANCEL, params, hetelHandler,
                                CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                // The repay button is relabelled "continue paying" here. Branches that never set
                // it keep the layout's text.
                order_repay.setText("继续支付");
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alipayCk.isChecked()) {

                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            // Alipay repayment uses the generic repay endpoint with ordertype 5
                            // and the extra id under orderId, not out_trade_no.
                            params.put("ordertype", "5");
                            params.put("orderId", id);
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_REPAY, params, orderHandler,
                                    REPAY, commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            HttpUtils.postJson(WeixinRepayJson.class, LYGApiUri.URL_RESTAURANT_ORDER_WECHATPAY, params, orderHandler,
                                    WEIXINREPAY, commonUtil);
                        }
                    }
                });
            } else if (10 == restaurantOrder.getState()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        // The comment uses the restaurant order object's id and the literal module
                        // 2 rather than the extra id and the module field.
                        params.put("orderid", restaurantOrder.getId());
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", "2");
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }

        } else if ("3".equals(module)) {
//            商品
            tvOrderNo.setText(shoppingOrder.getOrdercode());
            tvUserphone.setText(shoppingOrder.getPhoneno());
            tvUsername.setText(shoppingOrder.getBuyername());
            // The return carrier and invoice rows are shown only when their text is non-empty.
            // TextUtils.isEmpty already covers null.
            if (shoppingOrder.getBkExpressCompany() != null && !TextUtils.isEmpty(shoppingOrder.getBkExpressCompany())) {
                view1.setVisibility(View.VISIBLE);
                container1.setVisibility(View.VISIBLE);
                companyTv.setText(shoppingOrder.getBkExpressCompany());
            }
            if (shoppingOrder.getInvoiceNumber() != null && !TextUtils.isEmpty(shoppingOrder.getInvoiceNumber())) {
                view2.setVisibility(View.VISIBLE);
                container2.setVisibility(View.VISIBLE);
                codeTv.setText(shoppingOrder.getInvoiceNumber());
            }

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            // The express input block exists only in the shopping and visa branches, so it is
            // looked up only there.
            final LinearLayout ll_express_content = (LinearLayout) findViewById(R.id.ll_express_content);
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();

                    bundle.putString("id", productid);

                    pageJumpResultActivity(OrderDetailActivity.this, ShopDetailActivity.class, bundle);
                }
            });
            // Shopping orders use getOrderstatus. State 3 offers a refund, and the reply goes to
            // orderHandler.
            if (3 == shoppingOrder.getOrderstatus()) {
//                申请退款

                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", shoppingOrder.getId());
                        params.put("backReason", commentStr);
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_SHOPPING_ORDER_REFUND, params,
                                orderHandler, REFUND, commonUtil);

                    }
                });
            } else if (5 == shoppingOrder.getOrderstatus()) {
//                撤销退款

                tvpay.setText("撤销退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        // Cancel-refund for shopping orders sends the extra id with status 21.
                        params.put("status", "21");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.SHOP_ORDER_CANCEL_BACK_URL, params, orderHandler,
                                CANCELREFUND, commonUtil);

                    }
                });
                if ("true".equals(shoppingOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(shoppingOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(shoppingOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(shoppingOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(shoppingOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(shoppingOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (1 == shoppingOrder.getOrderstatus()) {

//           取消
                tvpay.setText("取消订单");
                // Cancelling an unpaid shopping order sends dutyType 12 and the order object's id.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", shoppingOrder.getId());
                        params.put("dutyType", "12");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_SHOPPING_ORDER_CANCEL, params, orderHandler,
                                CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setText("继续支付");
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // One parameter object serves both pay methods. Alipay adds ordertype 6
                        // and out_trade_no, while WeChat adds only id.
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        if (alipayCk.isChecked()) {
                            params.put("ordertype", "6");
                            params.put("out_trade_no", id);
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_REPAY, params,
                                    orderHandler, REPAY, commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            params.put("id", id);
                            HttpUtils.postJson(WeixinRepayJson.class, LYGApiUri.URL_SHOPPING_ORDER_WECHATPAY, params, orderHandler,
                                    WEIXINREPAY, commonUtil);
                        }
                    }
                });
            } else if (10 == shoppingOrder.getOrderstatus()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Commenting is offered at state 10 with the literal module 3.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", shoppingOrder.getId());
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", "3");
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            }else if (12 == shoppingOrder.getOrderstatus()) {
//                确认收货
                tvpay.setText("确认收货");
                // State 12 offers receipt confirmation. Only the order id is sent, and the reply
                // is handled as GET.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", shoppingOrder.getId());

                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_SHOPPING_ORDER_GET, params,
                                orderHandler, GET, commonUtil);
                    }
                });
            } else if (13 == shoppingOrder.getOrderstatus() || 16 == shoppingOrder.getOrderstatus()) {
//                申请退货

                ll_comment_content.setVisibility(View.VISIBLE);
                // States 13 and 16 offer a return. The comment box is revealed, but the request
                // sends only the order id, so no reason is transmitted.
                tvpay.setText("申请退货");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", shoppingOrder.getId());

                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_SHOPPING_ORDER_BACK, params,
                                orderHandler, BACK, commonUtil);
                    }
                });
            } else if (15 == shoppingOrder.getOrderstatus()) {
//                设置物流编号
                ll_express_content.setVisibility(View.VISIBLE);
                // State 15 reveals the carrier and tracking inputs. checkExpressInput must pass
                // before the return tracking number and carrier are posted as returnSingleNumber
                // and bkExpressCompany.
                etCompany.setVisibility(View.VISIBLE);
                tvpay.setText("提交退货单号");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkExpressInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", shoppingOrder.getId());

                        // expressStr and excompany were just written by checkExpressInput and are
                        // read here in the same click.
                        params.put("returnSingleNumber", expressStr);

                        params.put("bkExpressCompany", excompany);

                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_SHOPPING_ORDER_EXPRESS_ID, params, orderHandler, EXPRESS, commonUtil);
                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }


        } else if ("4".equals(module)) {
//            酒店

            tvOrderNo.setText(hotelOrder.getOrderNo());
            tvUserphone.setText(hotelOrder.getPhone());
            tvUsername.setText(hotelOrder.getCustomer());
            if (8 == hotelOrder.getStatus() || 11 == hotelOrder.getStatus() || 10 == hotelOrder.getStatus() || 15 == hotelOrder.getStatus()) {


            } else if (hotelOrder.getStatus() == 8) {

            }

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            // Opens the hotel page with title, empty price, parent name and id as title2 and id2,
            // and type 1.
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", productName);
                    bundle.putString("price", "");
                    bundle.putString("title2", parentName);
                    bundle.putString("id2", parentid);
                    bundle.putString("id", productid);
                    bundle.putString("type", "1");
                    pageJumpResultActivity(OrderDetailActivity.this, HotelTicketActivity.class, bundle);

                }
            });
            // Statuses 8, 14 and 16 allow a refund only when getRetire is the text 1. Otherwise
            // the action button is hidden, although ll_order_status stays visible.
            if (8 == hotelOrder.getStatus() || 14 == hotelOrder.getStatus() || 16 == hotelOrder.getStatus()) {
//                申请退款

                if (hotelOrder.getRetire() != null && "1".equals(hotelOrder.getRetire())) {
                    // The refund is sent as a back-order record with ordertype 2, the hotel order
                    // id and the reason, and the reply goes to hetelHandler.
                    ll_comment_content.setVisibility(View.VISIBLE);
                    etComment.setHint("请输入退款原因");
                    tvpay.setText("退款");
                    tvpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!checkReasonInput()) {
                                return;
                            }
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("iyHotelBackOrder.orderid", hotelOrder.getId());
                            params.put("iyHotelBackOrder.ordertype", "2");
                            params.put("iyHotelBackOrder.backreason", commentStr);
                            String url = "http://www.travel-portal.example/lygds/website/hotel_back_order/ajaxSaveBackOrder.action?";
                            HttpUtils.postJson(JsonBean.class, url, params, hetelHandler, REFUND, commonUtil);
                        }
                    });
                } else {
                    // Hiding only tvpay keeps the status area visible with no action for
                    // non-refundable orders.
                    tvpay.setVisibility(View.GONE);
                }
            } else if (12 == hotelOrder.getStatus()) {
//               撤销退款

                tvpay.setText("撤销退款");
                // Cancel-refund for hotel orders sends the order object's id under orderId with
                // status 8.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderId", hotelOrder.getId());
                        params.put("status", "8");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.HOTEL_ORDER_CANCEL_BACK_URL, params,
                                orderHandler, CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(hotelOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(hotelOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(hotelOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(hotelOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(hotelOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(hotelOrder.getPlatformOperation
                                    ());

                    }
                }

            } else if (1 == hotelOrder.getStatus() || 15 == hotelOrder.getStatus()) {
//           取消

                tvpay.setText("取消订单");
                // Statuses 1 and 15 both offer cancellation with dutyType 2. Only status 15 also
                // reveals the pay controls.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", hotelOrder.getId());
                        params.put("dutyType", "2");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.HOTEL_ORDER_CANCEL_URL, params, hetelHandler,
                                CANCEL, commonUtil);
                    }
                });
                if (15 == hotelOrder.getStatus()) {
                    payContainer.setVisibility(View.VISIBLE);
                    order_repay.setVisibility(View.VISIBLE);
                    order_repay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (alipayCk.isChecked()) {

                                HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                                // Alipay repayment for hotels sends ordertype 1 with out_trade_no
                                // set to the extra id.
                                params.put("ordertype", "1");
                                params.put("out_trade_no", id);
                                HttpUtils.postJson(JsonBean.class, LYGApiUri.ORDER_REPAY_URL, params,
                                        orderHandler, REPAY, commonUtil);
                            } else if (weixinCk.isChecked()) {
//                            微信支付
                                HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                                params.put("id", id);
                                params.put("clientip", NetUtil.getIpAddress());
                                String url = "http://www.travel-portal.example/lygds/website/hotel_back_order/wechatPay.action?";
                                HttpUtils.postJson(WeixinRepayJson.class, url, params, orderHandler, WEIXINREPAY, commonUtil);
                            }
                        }
                    });
                }

            } else if (10 == hotelOrder.getStatus()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Commenting for hotel orders is offered at status 10 with the screen's module
                // value.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", module);
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }


        } else if ("5".equals(module)) {
//            娱乐

            tvOrderNo.setText(yuleTicketOrder.getOrderno());
            // Entertainment ticket orders use getOrderStatus, like scenic orders.
            tvUserphone.setText(yuleTicketOrder.getTelphone());
            tvUsername.setText(yuleTicketOrder.getLinkname());
            int status = yuleTicketOrder.getOrderStatus();
            // QR codes are listed for statuses 15, 6, 8, 9, 14 and 18.
            if (15 == status || 6 == status || 8 == status || 9 == status || 14 == status || 18 == status) {
                if (yuleTicketOrder.getQrcodeList() != null) {
                    adapter.setmDatas(yuleTicketOrder.getQrcodeList());
                    adapter.notifyDataSetChanged();
                }
            }

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            // Opens the event ticket page with type 3, the product id, the title, the parent title
            // and an empty price.
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();

                    bundle.putString("id", productid);
                    bundle.putString("title", productName);
                    bundle.putString("title2", parentName);
                    bundle.putString("type", "3");
                    bundle.putString("price", "");
                    pageJumpResultActivity(OrderDetailActivity.this, EventTicketActivity.class, bundle);
                }
            });
            // Statuses 15 and 14 offer a refund. The reply goes to hetelHandler.
            if (15 == yuleTicketOrder.getOrderStatus() || 14 == yuleTicketOrder.getOrderStatus()) {
//                申请退款

                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        // The id key and the reason key carry different prefixes. Both are sent
                        // exactly as written.
                        params.put("lygCasinoticketorder.id", id);
                        params.put("casinoticketorder.backReason", commentStr);
                        String url = "http://www.travel-portal.example/lygds/website/zxyd/casinoticket/ajaxReturnBackTicket.action?";
                        HttpUtils.postJson(JsonBean.class, url, params, hetelHandler, REFUND, commonUtil);

                    }
                });
            } else if (12 == yuleTicketOrder.getOrderStatus()) {
//               撤销退款

                tvpay.setText("撤销退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        // Cancel-refund sends the extra id under orderid with status 15.
                        params.put("status", "15");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.YULE_ORDER_CANCEL_BACK_URL, params,
                                orderHandler, CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(yuleTicketOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(yuleTicketOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(yuleTicketOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(yuleTicketOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(yuleTicketOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(yuleTicketOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (-2 == yuleTicketOrder.getOrderStatus()) {
//           取消
                tvpay.setText("取消订单");
                // The unpaid status -2 cancels through the hotel cancel endpoint with dutyType 5,
                // the same endpoint the scenic branch uses with dutyType 7.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("dutyType", "5");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.HOTEL_ORDER_CANCEL_URL, params, hetelHandler,
                                CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alipayCk.isChecked()) {

                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            // Alipay repayment sends ordertype 4. The WeChat path adds the device
                            // IP.
                            params.put("ordertype", "4");
                            params.put("out_trade_no", id);
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.ORDER_REPAY_URL, params,
                                    orderHandler, REPAY, commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            params.put("clientip", NetUtil.getIpAddress());
                            String url = "http://www.travel-portal.example/lygds/website/zxyd/casinoticket/wechatPay.action?";
                            HttpUtils.postJson(WeixinRepayJson.class, url, params, orderHandler, WEIXINREPAY, commonUtil);
                        }
                    }
                });

            } else if (6 == yuleTicketOrder.getOrderStatus()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Commenting is offered at status 6 with the screen's module value.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", module);
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }

        } else if ("6".equals(module)) {
//            接送机

            tvOrderNo.setText(jieSongOrder.getOrderno());
            // Airport-transfer orders get no click target on orderContainer, so tapping the
            // product block does nothing.
            tvUserphone.setText(jieSongOrder.getPhone());
            tvUsername.setText(jieSongOrder.getUsername());
            // QR codes are listed for states 3, 4, 7, 8, 9, 10 and 11.
            if (4 == jieSongOrder.getState() || 3 == jieSongOrder.getState() || 7 == jieSongOrder.getState() || 8 == jieSongOrder
                    .getState() || 9 == jieSongOrder.getState() || 10 == jieSongOrder.getState() || 11 == jieSongOrder.getState()) {
                if (jieSongOrder.getQrcodeList() != null) {
                    adapter.setmDatas(jieSongOrder.getQrcodeList());
                    adapter.notifyDataSetChanged();
                }
            }

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            // States 3 and 9 offer a refund keyed by the extra id.
            if (3 == jieSongOrder.getState() || 9 == jieSongOrder.getState()) {
//                申请退款

                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("backReason", commentStr);
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_JIESONGJI_TUIKUAN_DETAIL, params, orderHandler,
                                REFUND, commonUtil);

                    }
                });
            } else if (5 == jieSongOrder.getState()) {
//                撤销退款

                tvpay.setText("撤销退款");
                // Cancel-refund sends status 21 to the transfer endpoint.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("status", "21");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.JIESONG_ORDER_CANCEL_BACK_URL, params,
                                orderHandler, CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(jieSongOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(jieSongOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(jieSongOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(jieSongOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(jieSongOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(jieSongOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (1 == jieSongOrder.getState()) {

                // State 1 cancels by posting state 2, and also reveals the pay controls.
                tvpay.setText("取消订单");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("state", "2");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.JIESONG_ORDER_CANCEL_URL, params,
                                orderHandler, CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alipayCk.isChecked()) {

                            // Both pay methods post only the id, each to its own transfer
                            // endpoint.
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_CAR_JIESONG_SAVE, params, orderHandler, REPAY,
                                    commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            HttpUtils.postJson(WeixinRepayJson.class, LYGApiUri.URL_WEIXIN_CAR_JIESONG_SAVE, params,
                                    orderHandler, WEIXINREPAY, commonUtil);
                        }
                    }
                });

            } else if (10 == jieSongOrder.getState()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Commenting is offered at state 10 with the screen's module value.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", module);
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }

        } else if ("7".equals(module)) {
//            导游

            tvOrderNo.setText(guideOrder.getOrderno());
            tvUserphone.setText(guideOrder.getPhone());
            tvUsername.setText(guideOrder.getContact());

            // Only guide orders reveal the creation-time and remark rows.
            findViewById(R.id.guide_container1).setVisibility(View.VISIBLE);
            findViewById(R.id.guide_container2).setVisibility(View.VISIBLE);
            guideTimeTv.setText(guideOrder.getCreateTime());
            guideRemarkTv.setText(guideOrder.getRemark());
            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();

                    bundle.putString("id", productid);

                    // This jump passes mContext, where other branches pass the activity itself.
                    pageJumpResultActivity(mContext, GuideDetailActivity.class, bundle);
                }
            });
            // States 3 and 11 offer a refund keyed by the extra id.
            if (3 == guideOrder.getState() || 11 == guideOrder.getState()) {
//                申请退款
                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("backReason", commentStr);
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_GUIDE_TUIKUAN_DETAIL, params,
                                orderHandler, REFUND, commonUtil);

                    }
                });
            } else if (7 == guideOrder.getState()) {
//                撤销退款

                tvpay.setText("撤销退款");
                // State 7 cancel-refund posts status 3 to the same guide endpoint that
                // cancellation uses.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("status", "3");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.GUIDE_ORDER_CANCEL_URL, params, orderHandler,
                                CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(guideOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(guideOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(guideOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(guideOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(guideOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(guideOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (1 == guideOrder.getState()) {

                // State 1 cancels with state 2 and reveals the pay controls.
                tvpay.setText("取消订单");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("state", "2");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.GUIDE_ORDER_CANCEL_URL, params, orderHandler,
                                CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alipayCk.isChecked()) {

                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            // Guide repayment sends only the id to per-method guide endpoints.
                            params.put("id", id);
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ORDER_GUIDE, params, orderHandler,
                                    REPAY, commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            HttpUtils.postJson(WeixinRepayJson.class, LYGApiUri.URL_WEIXIN_ORDER_GUIDE, params, orderHandler,
                                    WEIXINREPAY, commonUtil);
                        }
                    }
                });

            } else if (10 == guideOrder.getState()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Commenting is offered at state 10 with the screen's module value.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", module);
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }


        } else if ("8".equals(module)) {
//            旅游路线

            tvOrderNo.setText(routeOrder.getOrderno());
            // Route orders show no QR codes.
            tvUserphone.setText(routeOrder.getMobile());
            tvUsername.setText(routeOrder.getUsername());

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            // Opens the route page, passing the product id under routeid and type 1.
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("routeid", productid);
                    bundle.putString("type", "1");

                    pageJumpResultActivity(OrderDetailActivity.this, RouteDetailActivity.class, bundle);
                }
            });
            // States 3 and 4 offer a refund keyed by the route order object's id.
            if (3 == routeOrder.getState() || 4 == routeOrder.getState()) {
//                申请退款

                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", routeOrder.getId());
                        params.put("backReason", commentStr);
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ORDER_ROUTE_REFUND, params,
                                orderHandler, REFUND, commonUtil);

                    }
                });
            } else if (7 == routeOrder.getState()) {
//                撤销退款

                tvpay.setText("撤销退款");
                // State 7 cancel-refund posts status 3 to the route cancel endpoint, which state 1
                // cancellation also uses with state 2.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", routeOrder.getId());
                        params.put("status", "3");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ORDER_ROUTE_CANCEL, params,
                                orderHandler, CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(routeOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(routeOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(routeOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(routeOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(routeOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(routeOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (1 == routeOrder.getState()) {

                tvpay.setText("取消订单");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", routeOrder.getId());
                        params.put("state", "2");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ORDER_ROUTE_CANCEL, params,
                                orderHandler, CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // One parameter object serves both pay methods, and each adds only the id.
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        if (alipayCk.isChecked()) {
                            params.put("id", id);
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ORDER_ROUTE, params, orderHandler, REPAY,
                                    commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付

                            params.put("id", id);
                            HttpUtils.postJson(WeixinRepayJson.class, LYGApiUri.URL_WEIXIN_ORDER_ROUTE, params,
                                    orderHandler, WEIXINREPAY, commonUtil);

                        }
                    }
                });

            } else if (10 == routeOrder.getState()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Commenting is offered at state 10 with the screen's module value.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", module);
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }


        } else if ("9".equals(module)) {
//            签证

            tvOrderNo.setText(qianzhengOrder.getOrdercode());
            // Visa orders show the carrier and invoice rows under the same non-empty rule as
            // shopping orders.
            tvUserphone.setText(qianzhengOrder.getPhoneno());
            tvUsername.setText(qianzhengOrder.getUsername());
            if (qianzhengOrder.getBkExpressCompany() != null && !TextUtils.isEmpty(qianzhengOrder.getBkExpressCompany())) {
                view1.setVisibility(View.VISIBLE);
                container1.setVisibility(View.VISIBLE);
                companyTv.setText(qianzhengOrder.getBkExpressCompany());
            }
            if (qianzhengOrder.getInvoiceNumber() != null && !TextUtils.isEmpty(qianzhengOrder.getInvoiceNumber())) {
                view2.setVisibility(View.VISIBLE);
                container2.setVisibility(View.VISIBLE);
                codeTv.setText(qianzhengOrder.getInvoiceNumber());

            }

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            final LinearLayout ll_express_content = (LinearLayout) findViewById(R.id.ll_express_content);
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens the visa goods page with a null goods entry, the product id, and
                    // parentid passed as countryid.
                    bundle.putSerializable("goods", null);

                    bundle.putString("id", productid);
                    bundle.putString("countryid", parentid);

                    pageJumpResultActivity(OrderDetailActivity.this, VisaGoodsActivity.class, bundle);
                }
            });
            // Visa orders are unpaid at state 2, not 1. That case offers cancellation with
            // dutyType 13 and the pay controls.
            if (2 == qianzhengOrder.getState()) {
//                取消
                tvpay.setText("取消订单");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", qianzhengOrder.getId());
                        params.put("dutyType", "13");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_VISA_COUNTRY_ORDER_CANCEL, params, orderHandler,
                                CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setText("继续支付");
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();

                        if (alipayCk.isChecked()) {
                            // Alipay repayment sends ordertype 7 on a shared parameter object.
                            params.put("ordertype", "7");
                            params.put("out_trade_no", id);

                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_REPAY, params, orderHandler, REPAY,
                                    commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            params.put("id", id);
                            HttpUtils.postJson(WeixinRepayJson.class, LYGApiUri.URL_VISA_COUNTRY_ORDER_WECHATPAY, params,
                                    orderHandler, WEIXINREPAY, commonUtil);
                        }
                    }
                });


            } else if (5 == qianzhengOrder.getState()) {
//                撤销退款
                tvpay.setText("撤销退款");
                // State 5 cancel-refund sends the order object's id with status 21.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", qianzhengOrder.getId());
                        params.put("status", "21");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_VISA_COUNTRY_ORDER_CANCEL_BACK, params,
                                orderHandler, CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(qianzhengOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(qianzhengOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(qianzhengOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(qianzhengOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(qianzhengOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(qianzhengOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (3 == qianzhengOrder.getState()) {
//                设置物流编号
                ll_express_content.setVisibility(View.VISIBLE);
                // State 3 uses both buttons. tvpay submits the tracking number as invoiceNumber
                // and the carrier as usExpressCompany, while order_repay becomes a refund button
                // that needs a reason.
                etCompany.setVisibility(View.VISIBLE);
                tvpay.setText("提交物流单号");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkExpressInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", qianzhengOrder.getId());

                        params.put("invoiceNumber", expressStr);

                        params.put("usExpressCompany", excompany);

                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_VISA_COUNTRY_ORDER_EXPRESS, params,
                                orderHandler, EXPRESS, commonUtil);
                    }
                });

                // order_repay is repurposed without revealing payContainer, so only the button
                // appears, not the pay-method row.
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setText("退款");
                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", qianzhengOrder.getId());
                        params.put("backReason", commentStr);
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_VISA_COUNTRY_ORDER_REFUND, params,
                                orderHandler, REFUND, commonUtil);
                    }
                });
            } else if (14 == qianzhengOrder.getState()) {
//                确认收货
                tvpay.setText("确认收货");
                // State 14 confirms receipt, and the reply is handled as GET.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", qianzhengOrder.getId());
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_VISA_COUNTRY_ORDER_GET, params,
                                orderHandler, GET, commonUtil);
                    }
                });
            } else if (10 == qianzhengOrder.getState()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Commenting is offered at state 10 with the literal module 9 and the order
                // object's id.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", qianzhengOrder.getId());
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", "9");
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }

                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }

        } else if ("10".equals(module)) {
//            特惠活动

            tvOrderNo.setText(specialHuodongOrder.getOrderNo());
            tvUserphone.setText(specialHuodongOrder.getMobile());
            tvUsername.setText(specialHuodongOrder.getUserName());
            // Special-offer orders list QR codes for states 3, 4, 6, 11, 12 and 13.
            int status = specialHuodongOrder.getState();
            if (3 == status || 4 == status || 6 == status || 11 == status || 12 == status || 13 == status) {
                if (specialHuodongOrder.getQrcodeList() != null) {
                    adapter.setmDatas(specialHuodongOrder.getQrcodeList());
                    adapter.notifyDataSetChanged();
                }
            }

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
            orderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();

                    bundle.putString("id", productid);

                    pageJumpResultActivity(OrderDetailActivity.this, SpecialHuodongDetailActivity.class, bundle);
                }
            });
            // State 3 refunds without a reason input, so only the extra id is sent.
            if (3 == specialHuodongOrder.getState()) {
//                退款

                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);

                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_TUIKUAN_ORDER_SPECIAL_HUODONG, params,
                                orderHandler, REFUND, commonUtil);
                    }
                });
            } else if (7 == specialHuodongOrder.getState()) {
//                撤销退款

                tvpay.setText("撤销退款");
                // State 7 cancel-refund posts status 3 to the same endpoint that state 1
                // cancellation uses with state 2.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("status", "3");

                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_CANCEL_ORDER_SPECIAL_HUODONG, params,
                                orderHandler, CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(specialHuodongOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(specialHuodongOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(specialHuodongOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(specialHuodongOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(specialHuodongOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(specialHuodongOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (1 == specialHuodongOrder.getState()) {

                // Cancelling an unpaid special-offer order sends state 2.
                tvpay.setText("取消订单");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("state", "2");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_CANCEL_ORDER_SPECIAL_HUODONG, params,
                                orderHandler, CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setText("继续支付");
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alipayCk.isChecked()) {

                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);

                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ORDER_SPECIAL_HUODONG, params, orderHandler,
                                    REPAY, commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            // This WeChat path adds the device IP, while the Alipay path sends
                            // only the id.
                            params.put("clientip", NetUtil.getIpAddress());
                            HttpUtils.postJson(WeixinRepayJson.class, LYGApiUri.URL_WEIXIN_ORDER_SPECIAL_HUODONG, params, orderHandler,
                                    WEIXINREPAY, commonUtil);
                        }
                    }
                });
            } else if (12 == specialHuodongOrder.getState()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Commenting is offered at state 12 rather than 10, with the literal module 10.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", "10");
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }

        } else if ("11".equals(module)) {
//          私家团

            tvOrderNo.setText(personalTourOrder.getOrderno());
            // Private tour orders use getOrderstatus and have no orderContainer click target.
            tvUserphone.setText(personalTourOrder.getUserphone());
            tvUsername.setText(personalTourOrder.getOrdername());

            TextView tvpay = (TextView) findViewById(R.id.tv_order_pay);
            final TextView order_repay = (TextView) findViewById(R.id.tv_order_repay);
            final LinearLayout ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
            final LinearLayout ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);

            // The PDF row is shown for every status except 1. It opens PDFShowActivity with the
            // attachment path as pdf_url and the attachment name.
            RelativeLayout rl_order_pdf = (RelativeLayout) findViewById(R.id.rl_order_pdf);
            if (1 != personalTourOrder.getOrderstatus()) {
                rl_order_pdf.setVisibility(View.VISIBLE);
                rl_order_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pdf_url", personalTourOrder.getAttachpatch());
                        bundle.putString("name", personalTourOrder.getAttachname());
                        pageJumpResultActivity(mContext, PDFShowActivity.class, bundle);

                    }
                });
            }

            // Status 4 offers a refund with a reason.
            if (4 == personalTourOrder.getOrderstatus()) {
//                退款
                ll_comment_content.setVisibility(View.VISIBLE);
                etComment.setHint("请输入退款原因");
                tvpay.setText("退款");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkReasonInput()) {
                            return;
                        }
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("backReason", commentStr);
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_PERSONAL_TOUR_ORDER_REFUND, params,
                                orderHandler, REFUND, commonUtil);

                    }
                });
            } else if (7 == personalTourOrder.getOrderstatus()) {
//                撤销退款

                tvpay.setText("撤销退款");
                // Status 7 cancel-refund sends the extra id under orderid with status 4.
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("status", "4");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_PERSONAL_TOUR_ORDER_CANCEL, params, orderHandler,
                                CANCELREFUND, commonUtil);
                    }
                });
                if ("true".equals(personalTourOrder.getIsShow())) {
                    ll_payback.setVisibility(View.VISIBLE);
                    if ("true".equals(personalTourOrder.getIsAutoRefund())) {
                        ll_auto.setVisibility(View.VISIBLE);
                        ll_not_auto.setVisibility(View.GONE);
                    } else {
                        ll_auto.setVisibility(View.GONE);
                        ll_not_auto.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(personalTourOrder.getMerchantOperation())) {
                            operation_shop.setText("已同意");
                        } else
                            operation_shop.setText(personalTourOrder.getMerchantOperation());
                        if (TextUtils.isEmpty(personalTourOrder.getPlatformOperation())) {
                            operation_platform.setText("已同意");
                        } else
                            operation_platform.setText(personalTourOrder.getPlatformOperation
                                    ());

                    }
                }
            } else if (1 == personalTourOrder.getOrderstatus()) {

                // Status 1 cancels with state 3 keyed as orderid. Status 2 sends the same state
                // keyed as id and also offers payment.
                tvpay.setText("取消订单");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("state", "3");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_PERSONAL_TOUR_ORDER_CANCEL, params, orderHandler,
                                CANCEL, commonUtil);
                    }
                });
            } else if (2 == personalTourOrder.getOrderstatus()) {
                // Status 2 is the only private tour case that reveals the pay controls,
                // relabelling the button "pay".
                tvpay.setText("取消订单");
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", id);
                        params.put("state", "3");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_PERSONAL_TOUR_ORDER_CANCEL, params, orderHandler,
                                CANCEL, commonUtil);
                    }
                });
                payContainer.setVisibility(View.VISIBLE);
                order_repay.setVisibility(View.VISIBLE);
                order_repay.setText("支付");
                order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alipayCk.isChecked()) {

                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_PERSONAL_TOUR_ORDER_ALIPAY, params, orderHandler,
                                    REPAY, commonUtil);
                        } else if (weixinCk.isChecked()) {
//                            微信支付
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", id);
                            params.put("clientip", NetUtil.getIpAddress());

                            HttpUtils.postJson(WeixinRepayJson.class, LYGApiUri.URL_PERSONAL_TOUR_ORDER_WECHATPAY, params, orderHandler,
                                    WEIXINREPAY, commonUtil);
                        }
                    }
                });
            } else if (12 == personalTourOrder.getOrderstatus()) {
//                评价
                ll_comment_content.setVisibility(View.VISIBLE);
                // Commenting is offered at status 12 and sends the literal module 12, not the
                // screen's module value 11.
                tvpay.setText("评价");
                noScrollGridView.setVisibility(View.VISIBLE);
                tvpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkCommentInput()) {
                            return;
                        }
                        commonUtil.showProgressDialog("正在上传。。。");
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("orderid", id);
                        params.put("account", account);
                        params.put("content", commentStr);
                        params.put("module", "12");
                        if (list != null && list.size() > 1) {
                            File[] file = new File[list.size() - 1];
                            for (int i = 0; i < list.size() - 1; i++) {
                                File file2 = new File(list.get(i).getUrl());
                                Log.i("json", list.get(i).getUrl());
                                file[i] = file2;
                            }
                            try {
                                params.put("attachs", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMMENT, params, orderHandler, COMMENT, commonUtil);

                    }
                });
            } else {
                ll_order_status.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Handles replies to most action requests, switching on the what code passed to postJson.
     * Success generally needs msg S000 and result true. Success shows a toast, finishes the screen
     * and refreshes the order list when one exists.
     */
    @SuppressLint("HandlerLeak")
    private Handler orderHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // E009 gets a specific "already consumed, cannot refund" toast. Any other failure
                // gets the generic failure toast.
                case REFUND:
                    JsonBean jsonBean1 = (JsonBean) msg.obj;
                    if ("S000".equals(jsonBean1.getMsg())) {
                        if ("true".equals(jsonBean1.getResult())) {
                            commonUtil.shortToast("退款申请已提交");
                            finish();
                            if (orderListActivity != null)
                                orderListActivity.startRefresh();
                        } else {
                            commonUtil.shortToast("退款申请提交失败");
                        }
                    } else if ("E009".equals(jsonBean1.getMsg())) {
                        commonUtil.shortToast("该订单已消费，不能申请退款");
                    } else
                        commonUtil.shortToast("退款申请提交失败");
                    break;
                case REPAY:
                    JsonBean jsonBean2 = (JsonBean) msg.obj;
                    if ("S000".equals(jsonBean2.getMsg())) {
                        // The result string is handed as-is to AppPay.pay, which reports back to
                        // mHandler. The screen stays open until that reply.
                        String data = jsonBean2.getResult();
                        AppPay.pay(mHandler, OrderDetailActivity.this, data);
                    } else commonUtil.shortToast("重新支付订单失败");
                    break;

                case COMMENT:
                    JsonBean jsonBean3 = (JsonBean) msg.obj;
                    // The dialog opened before the upload is closed first, whatever the outcome.
                    commonUtil.dismiss();
                    if ("S000".equals(jsonBean3.getMsg())) {
                        if ("true".equals(jsonBean3.getResult())) {
                            commonUtil.shortToast("评价成功");
                            finish();
                            if (orderListActivity != null)
                                orderListActivity.startRefresh();
                        } else
                            commonUtil.shortToast("评价失败");
                    } else commonUtil.shortToast("评价失败");
                    break;

                // GET, EXPRESS and BACK share one pattern and differ only in the what code the
                // request used.
                case GET:
                    JsonBean jsonBean4 = (JsonBean) msg.obj;
                    if ("S000".equals(jsonBean4.getMsg())) {
                        if ("true".equals(jsonBean4.getResult())) {
                            commonUtil.shortToast("成功");
                            finish();
                            if (orderListActivity != null)
                                orderListActivity.startRefresh();
                        } else
                            commonUtil.shortToast("失败");
                    } else commonUtil.shortToast("失败");
                    break;

                case EXPRESS:
                    JsonBean jsonBean5 = (JsonBean) msg.obj;
                    if ("S000".equals(jsonBean5.getMsg())) {
                        if ("true".equals(jsonBean5.getResult())) {
                            commonUtil.shortToast("成功");
                            finish();
                            if (orderListActivity != null)
                                orderListActivity.startRefresh();
                        } else
                            commonUtil.shortToast("失败");
                    } else commonUtil.shortToast("失败");

                    break;

                case BACK:
                    JsonBean jsonBean6 = (JsonBean) msg.obj;
                    if ("S000".equals(jsonBean6.getMsg())) {
                        if ("true".equals(jsonBean6.getResult())) {
                            commonUtil.shortToast("成功");
                            finish();
                            if (orderListActivity != null)
                                orderListActivity.startRefresh();
                        } else
                            commonUtil.shortToast("失败");
                    } else commonUtil.shortToast("失败");

                    break;

                // Cancellation success also needs both S000 and result true here, unlike
                // hetelHandler's CANCEL case.
                case CANCEL:
                    JsonBean jsonBean7 = (JsonBean) msg.obj;
                    if ("S000".equals(jsonBean7.getMsg())) {
                        if ("true".equals(jsonBean7.getResult())) {
                            commonUtil.shortToast("已取消订单");
                            finish();
                            if (orderListActivity != null)
                                orderListActivity.startRefresh();
                        } else
                            commonUtil.shortToast("取消订单失败");
                    } else commonUtil.shortToast("取消订单失败");

                    break;

                case CANCELREFUND:
                    JsonBean jsonBean8 = (JsonBean) msg.obj;
                    // Success needs both conditions. E004 gets its own toast.
                    if ("S000".equals(jsonBean8.getMsg()) && "true".equals(jsonBean8.getResult())) {
                        commonUtil.shortToast("撤销退款成功");
                        finish();
                        if (orderListActivity != null)
                            orderListActivity.startRefresh();
                    } else if ("E004".equals(jsonBean8.getMsg())) {
                        commonUtil.shortToast("取消退款失败,请重新检查订单状态");
                    }


                    break;

                // On S000 the result object is passed as the weixinBean extra to
                // WXPayEntryActivity, and this screen finishes straight away, so the payment
                // outcome is not seen here.
                case WEIXINREPAY:
                    WeixinRepayJson weixinJson = (WeixinRepayJson) msg.obj;
                    if ("S000".equals(weixinJson.getMsg())) {

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("weixinBean", weixinJson.getResult());
                        pageJumpResultActivity(OrderDetailActivity.this, WXPayEntryActivity.class, bundle);
                        finish();
                    } else commonUtil.shortToast("重新支付订单失败");

                    break;

                // What 304 shows a generic request-error toast in both reply handlers.
                case 304:
                    commonUtil.shortToast("请求出错");
                    break;

            }

        }
    };


    /**
     * Binds QR code rows. The data comes from setmDatas in fillDate, and each row gets its own
     * dialog showing the code and its image.
     */
    class ErweimaAdapter extends CommonAdapter<Erweima> {

        /**
         * The layout id is item_erweima, as passed when the adapter is created in initViews.
         */
        public ErweimaAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Status 0 shows the QR icon. Statuses 1 and 2 hide it and show a used or expired label.
         * Any other status leaves visibility as it was.
         */
        @Override
        public void convert(ViewHolder holder, Erweima item) {
            holder.setText(R.id.title_qr, "券码：" + item.getQrcode());
            ImageView imgQr = (ImageView) holder.getView(R.id.img_qr);
            TextView stateQr = (TextView) holder.getView(R.id.state_qr);
            TextView titleQr = (TextView) holder.getView(R.id.title_qr);
            if (item.getCodestatus() == 0) {
                imgQr.setVisibility(View.VISIBLE);
                stateQr.setVisibility(View.GONE);
                // The paint keeps its flags between calls on the same TextView, so strike-through
                // is cleared explicitly for status 0, just as statuses 1 and 2 set it.
                titleQr.getPaint().setFlags(titleQr.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (1 == item.getCodestatus()) {
                imgQr.setVisibility(View.GONE);
                stateQr.setVisibility(View.VISIBLE);
                stateQr.setText("已使用");
                titleQr.getPaint().setFlags(titleQr.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (2 == item.getCodestatus()) {
                imgQr.setVisibility(View.GONE);
                stateQr.setVisibility(View.VISIBLE);
                stateQr.setText("已过期");
                titleQr.getPaint().setFlags(titleQr.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            titleQr.invalidate();
            // A new dialog is built on every bind, and its image starts loading immediately even
            // if it is never opened.
            final Dialog picDialog = new Dialog(mContext, R.style
                    .qr_dialog);
            picDialog.setContentView(R.layout.item_dialog);
            //初始化视图
            TextView codeTv = (TextView) picDialog.findViewById(R.id.qr_code_tv);
            codeTv.setText(item.getQrcode());
            ImageView delectIvIv = (ImageView) picDialog.findViewById(R.id.delect_iv);
            ImageView imgQrPicIv = (ImageView) picDialog.findViewById(R.id.img_qr_pic);

            // An empty image path shows a toast during binding, so it appears whenever such a row
            // is bound, not when the user taps.
            if (!TextUtils.isEmpty(item.getUrl())) {
                Picasso.with(OrderDetailActivity.this).load
                        (LYGApiUri.URL_IMAGE + item.getUrl())
                        .placeholder(R.mipmap.loding_c)
                        .error(R.mipmap.zwtp).into(imgQrPicIv);
            } else {
                commonUtil.shortToast("没有二维码图片");
            }
            delectIvIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picDialog.dismiss();
                }
            });
            // The dialog closes either through its delete icon or by a touch outside.
            picDialog.setCanceledOnTouchOutside(true);
            // Only the QR icon opens the dialog, and that icon is visible only for status 0.
            imgQr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picDialog.show();
                }
            });


        }

    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener picPopupItemsOnClick = new View.OnClickListener() {

        // Dismisses the popup before starting the camera or the gallery, so it is gone when the
        // user returns.
        public void onClick(View v) {
            picPopupWindow.dismiss();
            switch (v.getId()) {
                //拍照
                case R.id.btn_photograph:
                    goCamera();
                    break;
                //相册
                case R.id.btn_user_album:

                    goPhotoAlbum();
                    break;
            }
        }
    };

    /**
     * Stores the trimmed reason in commentStr for the calling click handler. Whitespace-only input
     * counts as empty and blocks the request.
     */
    private boolean checkReasonInput() {
        commentStr = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(commentStr)) {
            commonUtil.shortToast("请输入退款原因！");
            return false;
        }
        return true;
    }

    /**
     * Same field and rule as checkReasonInput, with a comment prompt instead.
     */
    private boolean checkCommentInput() {
        commentStr = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(commentStr)) {
            commonUtil.shortToast("请输入评论！");
            return false;
        }
        return true;
    }

    /**
     * Reads both fields before validating. The carrier is checked first, so when both are empty
     * only the carrier prompt shows.
     */
    private boolean checkExpressInput() {
        expressStr = etExpress.getText().toString().trim();
        excompany = etCompany.getText().toString().trim();
        if (TextUtils.isEmpty(excompany)) {
            commonUtil.shortToast("请输入物流公司名称！");
            return false;
        } else if (TextUtils.isEmpty(expressStr)) {
            commonUtil.shortToast("请输入物流单号！");
            return false;
        }
        return true;
    }

    /**
     * Reply handler used by the scenic, restaurant, hotel and entertainment refund and cancel
     * requests. It judges success differently from orderHandler.
     */
    @SuppressLint("HandlerLeak")
    private Handler hetelHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFUND:
                    JsonBean jsonBean1 = (JsonBean) msg.obj;
                    // A refund succeeds on result true alone. msg is consulted only to pick the
                    // E009 toast.
                    if ("true".equals(jsonBean1.getResult())) {
                        commonUtil.shortToast("退款申请已提交");

                        finish();

                        if (orderListActivity != null)
                            orderListActivity.startRefresh();
                    } else if ("E009".equals(jsonBean1.getMsg())) {
                        commonUtil.shortToast("该订单已消费，不能申请退款");
                    } else
                        commonUtil.shortToast("退款申请提交失败");

                    break;
                // Cancellation succeeds on msg S000 alone, without checking result.
                case CANCEL:
                    JsonBean jsonBean2 = (JsonBean) msg.obj;
                    if ("S000".equals(jsonBean2.getMsg())) {
                        commonUtil.shortToast("已取消订单");
                        finish();
                        if (orderListActivity != null)
                            orderListActivity.startRefresh();
                    } else commonUtil.shortToast("取消订单失败");
                    break;

                case 304:
                    commonUtil.shortToast("请求出错");
                    break;

            }

        }
    };

    // 移除图片，列表满 9 张时补回添加按钮
    public void removePic(int position) {

        // A list of 9 whose ninth element isn't add is full, with no placeholder. The placeholder
        // is appended before removing, so the list ends with add again. For example, nine photos
        // and position 3 give size 10, then size 9: eight photos plus add.
        if (list.size() == 9) {
            // position must index an existing element. The placeholder is appended at the end, so
            // positions below 9 still point at the same photos.
            if (!"add".equals(list.get(8).getUrl())) {
                Pic pic = new Pic("add");
                pic.setUrl("add");
                list.add(pic);
            }
            list.remove(position);
        } else
            list.remove(position);
        yjAddAdapter.updateList();
        yjAddAdapter.notifyDataSetChanged();
    }

    /**
     * The picked image returns to onActivityResult under PHOTO.
     */
    private void goPhotoAlbum() {
        Intent getImage = new Intent();
        getImage.setAction(Intent.ACTION_PICK);
        getImage.setType("image/*");
        startActivityForResult(getImage, PHOTO);
    }

    //拍照
    private static final int CAMERA = 201;//拍照请求码
    /**
     * Request codes are compared only in onActivityResult. CAMERA shares the value 201 with
     * handler's what code, but the two are never checked in the same place.
     */
    private static final int PHOTO = 202;//相册请求码
    /**
     * Set by goCamera and read in onActivityResult once the camera returns.
     */
    private File cameraSavePath;//拍照照片路径

    /**
     * The camera writes its picture to a file named from the current time in milliseconds at the
     * external storage root, and its result returns under CAMERA.
     */
    private void goCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() +
                ".jpg");
        //Android 7.0 及以上通过 FileProvider 提供拍照输出地址
        Uri uri;
        // From API 24 on, a FileProvider content URI is used and read permission is granted to the
        // camera app. The authority string must match the provider declared for the app. Older
        // versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(OrderDetailActivity.this, "velbelix.jshx.com.velbelix" + ".fileprovider",
                    cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加权限

        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        // EXTRA_OUTPUT makes the camera write to cameraSavePath, so no image data comes back in
        // the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * Receives the Alipay SDK result from AppPay.pay. msg.obj is expected to be the result string
     * when what equals SDK_PAY_FLAG.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 is treated as success: two toasts are shown, the screen finishes
                    // and the order list refreshes.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        commonUtil.shortToast("支付成功!");
                        finish();
                        if (orderListActivity != null)
                            orderListActivity.startRefresh();

                    } else if (TextUtils.equals(resultStatus, "8000")) {

                        // Status 8000 shows a pending toast and keeps the screen open. Every other
                        // status shows a failure toast.
                        commonUtil.shortToast("支付确认中");
                    } else {
                        commonUtil.shortToast("支付失败");
                    }
                    // The dialog is dismissed after every result, whichever branch ran.
                    commonUtil.dismiss();
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Recreated on every tap of the add cell, and read by picPopupItemsOnClick to dismiss it.
     */
    private PicPopupWindow picPopupWindow;
    /**
     * The what value mHandler matches for payment results. It is public, so code outside this
     * class can read it.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * What codes passed to postJson and matched by orderHandler and hetelHandler. They must stay
     * distinct within a handler and must avoid 304, which both handlers treat as a request error.
     * HOTEL_REFUND and HOTEL_CANCEL repeat 101 and 102.
     */
    private static final int REFUND = 101;//退款
    private static final int HOTEL_REFUND = 101;//退款
    private static final int CANCEL = 102;//取消
    public static final int HOTEL_CANCEL = 102;//取消
    private static final int REPAY = 103;//重新支付
    private static final int WEIXINREPAY = 105;
    private static final int COMMENT = 104;//评论
    private static final int GET = 106;//收货
    private static final int BACK = 107;//申请退货
    private static final int EXPRESS = 108;//设置快递
    private static final int CANCELREFUND = 110;//撤销退款


    /**
     * Adds a picked or captured photo just before the placeholder. The add cell stays last as long
     * as the list already ends with it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Computed before the switch. For example, [p1, add] gives index 1, and the insert yields
        // [p1, new, add]. An empty list would give -1, so this relies on the placeholder being
        // present.
        int index = list.size() - 1;
        switch (requestCode) {
            case CAMERA:
                if (resultCode == RESULT_OK) {
                    Pic pic = new Pic();
                    // The stored url is the path ImageUtil.changeImageMatrix returns for the
                    // captured file, and that path is what the comment upload opens.
                    pic.setUrl(ImageUtil.changeImageMatrix(cameraSavePath.getAbsolutePath(), this));
                    list.add(index, pic);

                    yjAddAdapter.updateList();
                    yjAddAdapter.notifyDataSetChanged();
                }
                break;
            case PHOTO:
                // A cancelled pick, or no returned data, leaves the list unchanged.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves the picked URI to a file path through the DATA column.
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        // A null cursor leaves the list unchanged.
                        if (cursor == null) {
                            break;
                        }
                        String fileSrc = null;
                        try {
                            int columnIndex = cursor.getColumnIndex(proj[0]);
                            // A missing column or an empty cursor leaves fileSrc null. The cursor
                            // is closed in finally on every path.
                            if (cursor.moveToFirst() && columnIndex != -1) {
                                fileSrc = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                        // No path means nothing is added.
                        if (fileSrc == null) {
                            break;
                        }

                        Pic pic = new Pic();
                        pic.setUrl(ImageUtil.changeImageMatrix(fileSrc, OrderDetailActivity.this));
                        // Inserted at the placeholder's position, like the camera result, and
                        // followed by the same adapter refresh.
                        list.add(index, pic);

                        yjAddAdapter.updateList();
                        yjAddAdapter.notifyDataSetChanged();
                    }

                }
                break;

        }


    }


    /**
     * Only forwards to the superclass. The order is not reloaded on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only forwards to the superclass. Pending requests and handler messages are not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
