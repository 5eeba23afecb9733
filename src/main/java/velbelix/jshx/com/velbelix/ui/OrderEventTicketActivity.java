/*
 * Lets a signed-in user order an event ticket, by choosing a quantity, a visit date, an optional
 * coupon and a payment method, and then paying. initActivity requests the ticket detail, and
 * ticketDetailHandler stores it in eventTicketDetail and fills the price and date. Until that
 * detail arrives, the quantity, coupon and submit actions return early. Submitting checks the form
 * and sends a pre-check request whose answer reaches myhandler. A positive answer opens a confirm
 * dialog, which posts the order through postOrderHttp and then hands off to Alipay (result back
 * through mHandler) or to the WeChat pay activity. When type is "2", a fixed price from the intent
 * replaces the ticket price, and the coupon and quantity controls are hidden.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.EventTicketDetail;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.TicketEntity;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.modle.WeixinBean;
import velbelix.jshx.com.velbelix.ui.adapter.UserInfoListAdapter2;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppPay;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.utils.PayResult;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives edits from the visitor rows through the UpdateTicketInfo callbacks at the end of the
 * class, which write straight into ticketEntities.
 */
public class OrderEventTicketActivity extends BaseActivity implements UserInfoListAdapter2.UpdateTicketInfo {
    private CommonUtil commonUtil;
    /**
     * id is the "ticketid" intent extra. It is the key of the detail request, the "id" of the
     * pre-check and the scenicid argument of postOrderHttp.
     */
    private String id, url, userId, nameOrder, phoneOrder, messageOrder,
            paytype, dateOrder, idCardOrder, ticketid, ticketnumber, limitSaleID;
    private User user;
    private TextView ticketName, tvDate, tvWeek, scenicTv, tvAllPrice, tvOrder,
            numTv;
    private ImageView tiketAdd, tiketCut;
    private NoScrollListView userInfoLv;
    private WebView mWebView;
    public static final int REQUEST_CODE_YOUHUI = 200;
    private TextView ticketDetailTv, scenicDetailTv, noticeDetailTv;
    private LinearLayout ll_alipay;
    private CheckBox alick, weixinck, yinlianck;
    private CheckBox checkBox1;
    private EventTicketDetail eventTicketDetail;
    private String[] someIds;
    private String[] someNumbers;
    /**
     * String form of the latest total. fillDate, calcuteMoney and the PC001 branch of myhandler
     * each rewrite it.
     */
    private String allPrice = "0";
    /**
     * "2" selects the limited-sale mode: myprice replaces the ticket price, limitSaleID is sent
     * with the order, and coupon and quantity controls are hidden.
     */
    private String type;
    /**
     * Ticket quantity. It starts at 1, and the minus button only lowers it while it is above 1.
     */
    private int num = 1;
    /**
     * When true, submitting stops with a toast asking the user to book a day ahead.
     */
    private boolean isDayRight;
    /**
     * Visitor rows shared with the adapter. initActivity adds one row, and the update callbacks
     * write into it by position.
     */
    private List<TicketEntity> ticketEntities = new ArrayList<TicketEntity>();
    private String credentials, scenicName, myprice,currentDate,dateOrderLast,
            date;
    private UserInfoListAdapter2 adapter;
    /**
     * All four coupon values empty means no coupon is chosen. They are set together from the
     * coupon list result and cleared together when the total misses the threshold or the server
     * answers PC001.
     */
    private String couponId = "", couponName = "", couponPrice = "",
            discountPrice = "";
    private TextView tvCouponName;

    protected static final Class<?> OrderEventTicketActivity_2 = null;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_event_ticket);
    }

    /**
     * Wires every clickable view to onClick. R.id.checkbox1 is looked up twice (checkBox1 and
     * alick), so both fields refer to the same box, which is pre-checked to make Alipay the
     * default.
     */
    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.head_title)).setText("订单详情");
        findViewById(R.id.head_back).setOnClickListener(this);
        findViewById(R.id.ll_scenicticket_date).setOnClickListener(this);
        ticketName = (TextView) findViewById(R.id.tv_scenicticket_name);
        tvDate = (TextView) findViewById(R.id.tv_scenicticket_date);
        userInfoLv = (NoScrollListView) findViewById(R.id.order_userinfo_nslv);
        tiketAdd = (ImageView) findViewById(R.id.scenicticket_list_add);
        tiketCut = (ImageView) findViewById(R.id.scenicticket_list_cut);
        numTv = (TextView) findViewById(R.id.scenicticket_list_ticketnumber);
        tvWeek = (TextView) findViewById(R.id.tv_scenicticket_week);
        scenicTv = (TextView) findViewById(R.id.tv_scenic_name);
        numTv.setText("" + num);// 默认1
        tiketAdd.setOnClickListener(this);
        tiketCut.setOnClickListener(this);
        tvAllPrice = (TextView) findViewById(R.id.tv_order_allprice);// 共计消费(元)
        tvOrder = (TextView) findViewById(R.id.tv_order_go);// 去支付

        checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);

        checkBox1.setOnClickListener(this);
        checkBox1.setChecked(true);
        ll_alipay.setOnClickListener(this);

        tvOrder.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.notice_ticket_wv);

        // 景区详情
        ticketDetailTv = (TextView) findViewById(R.id.ticket_detail_tv);
        ticketDetailTv.setOnClickListener(this);
        scenicDetailTv = (TextView) findViewById(R.id.scenic_detail_tv);
        scenicDetailTv.setOnClickListener(this);
        noticeDetailTv = (TextView) findViewById(R.id.notice_detail_tv);
        noticeDetailTv.setOnClickListener(this);

        // The first of the three tab labels starts with the highlight color; onClick recolors them
        // so exactly one is highlighted.
        ticketDetailTv.setTextColor(Color.parseColor("#5B95E9"));
        scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
        noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));

        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.ll_weixinpay).setOnClickListener(this);
        findViewById(R.id.ll_yinlianpay).setOnClickListener(this);
        alick = (CheckBox) findViewById(R.id.checkbox1);
        weixinck = (CheckBox) findViewById(R.id.checkbox2);
        yinlianck = (CheckBox) findViewById(R.id.checkbox3);
        alick.setOnClickListener(this);
        weixinck.setOnClickListener(this);
        yinlianck.setOnClickListener(this);
        // 选优惠券
        findViewById(R.id.ll_choose_youhui).setOnClickListener(this);
        tvCouponName = (TextView) findViewById(R.id.youhui_tv);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        UserSession session = new UserSession(this);
        user = session.getUser();
        commonUtil = new CommonUtil(mContext);
        url = LYGApiUri.URL_EVENT_TICKET_ORDER;
        id = getIntent().getStringExtra("ticketid");
        // 请求详情
        if (NetUtil.checkNetWorkStatus(mContext)) {
            // The answer arrives at ticketDetailHandler. Without a network only the network
            // settings prompt is shown, and the detail never loads on this screen.
            HttpUtils.postBean(EventTicketDetail.class, LYGApiUri.URL_EVENT_TICKET_DETAIL, id, ticketDetailHandler, commonUtil);
        } else {
            NetUtil.setNetwork(mContext);
        }

        // getExtras() is dereferenced directly, so this screen expects to be started with extras.
        type = getIntent().getExtras().getString("type");
        // ---判断是否秒杀---
        if ("2".equals(type)) {
            limitSaleID = getIntent().getExtras().getString("limitSaleID");
            myprice = getIntent().getExtras().getString("price");
            findViewById(R.id.tv_tishi).setVisibility(View.VISIBLE);
        }
        // ---判断是否秒杀---

        scenicName = getIntent().getExtras().getString("casinoname");
        scenicTv.setText(scenicName);

        Date date = new Date();// 给定的日期
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.add(Calendar.DATE, 1);
        Date date1 = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 小写的mm表示的是分钟
        String date2 = sdf.format(date1);
        // 当前日期
        dateOrder = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));

        adapter = new UserInfoListAdapter2(mContext);
        // One visitor row is created, with its phone pre-filled from the account or left empty
        // when the account is null.
        TicketEntity ticketEntity = new TicketEntity();
        User u = new UserSession(this).getUser();
        String tell = u.getAccount() != null ? u.getAccount() : "";
        ticketEntity.setUserTell(tell);
        ticketEntities.add(ticketEntity);
        adapter.setmDatas(ticketEntities);
        userInfoLv.setAdapter(adapter);

        // ---判断是否秒杀---
        if ("2".equals(type)) {
            // 不能使用优惠券
            findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
            tiketCut.setVisibility(View.GONE);
            tiketAdd.setVisibility(View.GONE);
        }
        // ---判断是否秒杀---
    }
    // 下单前的校验结果
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        // Handles the pre-check result. "true" opens the confirm dialog, and the S001, C001 and
        // other codes only toast the server content. PC001 also drops the coupon and reprices at
        // the server's unit price: for a price of 30 and num 2, "#.00" gives "60.00", which parses
        // to 60.0 and shows "￥60.0".
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ISXIAJIA:
                    JsonBean jsonBean = (JsonBean) msg.obj;
                    if ("true".equals(jsonBean.getResult())) {
                        infoIsOkDialog();
                    } else {
                        if ("S001".equals(jsonBean.getMsg())) {
                            if(!TextUtils.isEmpty(jsonBean.getContent())){
                                commonUtil.shortToast(jsonBean.getContent());
                            }
                        } else if ("C001".equals(jsonBean.getMsg())) {
                            if(!TextUtils.isEmpty(jsonBean.getContent())){
                                commonUtil.shortToast(jsonBean.getContent());
                            }
                        } else if ("PC001".equals(jsonBean.getMsg())) {
                            if(!TextUtils.isEmpty(jsonBean.getContent())){
                                commonUtil.shortToast(jsonBean.getContent());
                                couponId = "";
                                couponName = "";
                                couponPrice = "";
                                discountPrice = "";
                                tvCouponName.setText("请选择优惠券");
                                // The server price overwrites the stored detail, so later totals
                                // and the order itself use this unit price.
                                eventTicketDetail.setTicketprice(jsonBean.getPrice());
                                allPrice = "" + (Double.parseDouble(eventTicketDetail.getTicketprice()) * num);
                                Double valueOf = Double.valueOf(eventTicketDetail.getTicketprice()) * num;
                                valueOf = Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US))
                                        .format(valueOf));
                                allPrice = "" + valueOf;
                                tvAllPrice.setText(String.format("￥%s", valueOf));
                            }
                        } else {
                            if(!TextUtils.isEmpty(jsonBean.getContent())){
                                commonUtil.shortToast(jsonBean.getContent());
                            }else {
                                commonUtil.shortToast("请求出错");
                            }
                        }
                    }
                    break;
                default:

                    break;
            }
        }

        ;
    };

    // ---支付的异步---
    public static final int SDK_PAY_FLAG = 1;
    ;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OrderEventTicketActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        commonUtil.shortToast("预订成功!");
                        pageJumpResultActivity(OrderEventTicketActivity.this,OrderListActivity.class,
                                null);
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // 支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            commonUtil.shortToast("支付确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            commonUtil.shortToast("支付失败");
                        }
                    }
                    commonUtil.dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };
    // ---支付的异步---

    @SuppressLint("HandlerLeak")
    private Handler ticketDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    eventTicketDetail = (EventTicketDetail) msg.obj;
                    fillDate();
                    break;
            }
        }
    };

    /**
     * Shows the ticket name, the initial total and today's date with its weekday. It runs only
     * after eventTicketDetail is set, because calcuteMoney reads its price.
     */
    private void fillDate() {
        ticketName.setText(eventTicketDetail.getName());
        allPrice = ""+Double.parseDouble(eventTicketDetail.getTicketprice()) * num;
        if("2".equals(type)){
            allPrice= ""+Double.parseDouble(myprice) * num;
        }
        calcuteMoney();
        currentDate = dateOrder;
        dateOrderLast = currentDate;
        tvDate.setText(currentDate);
        tvWeek.setText(commonUtil.dayToWeek(currentDate));
    }

    // 详情
    private void loadHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            html = "";
        }
        mWebView.setWebViewClient(new WebViewClient());
        // 服务器上面的图片地址为/cdly/,拼接成完整地址
        html = html.replace("src=\"/cdly/", "src=\"" + LYGApiUri.URL_IMAGE);
        html = html.replace("<img", "<img height=\"auto\"; width=\"100%\"");
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        Log.d("111", "返回的html：" + html);
    }

    /**
     * Posts the order form and routes the answer by its "msg" field. The paytype parameter shadows
     * the field of the same name, so the callback below branches on the value passed in.
     * totalPrice is quantity times unit price, for example "3" and "20" give 60.0, and any coupon
     * is sent separately as couponID.
     */
    private void postOrderHttp(String url, String ticketid, String ticketnumber,
                               String date, String idcard, String teleph, String paytype,
                               String userid, String linkName, String remark,
                               String scenicid, String credentials,String couponId) {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        double price = 0;
        price = Integer.parseInt(ticketnumber) * Double.parseDouble(eventTicketDetail.getTicketprice());
        if("2".equals(type)){
            price = Integer.parseInt(ticketnumber) * Double.parseDouble(myprice);
        }
        params.put("userid", userid);
        params.put("userName", nameOrder);
        params.put("telphone", phoneOrder);// 手机号
        params.put("userMobile", phoneOrder);// 手机号
        params.put("idcard", idcard);// 身份证
        params.put("ticketId", ticketid);// 门票ID
        params.put("occDate", date);// 入园日期
        params.put("ticketname", eventTicketDetail.getName());
        params.put("num", ticketnumber); // 数量
        if ("2".equals(type)) {
            params.put("price", myprice);// 单价
        } else {
            params.put("price", eventTicketDetail.getTicketprice());// 单价
        }
        params.put("totalPrice", price);// 总价
        params.put("casinoname", getIntent().getStringExtra("casinoname"));// 公园名称
        params.put("systemid", "2");// 系统
        params.put("credentials", credentials);// 证件，多个证件，用|分隔
        params.put("payType", paytype);// 支付方式 1支付宝 2微信
        params.put("ordertype", "4");// 订单类型
        params.put("couponID", couponId);
        // The client IP is added only for WeChat payment ("2").
        if ("2".equals(paytype)) {
            String phoneIp = NetUtil.getIpAddress();
            params.put("clientip", phoneIp);//微信支付需要
        }
        if ("2".equals(type)) {
            params.put("limitSaleID", limitSaleID);
        }
        Log.i("json", url + params.toString());
        // S000 starts payment. For Alipay, the "result" string goes to AppPay.pay with mHandler.
        // For WeChat, it is parsed into a WeixinBean and handed to WXPayEntryActivity, and this
        // screen closes. S222 reports a purchase limit, taken from "limitNum", then "result", then
        // a default of one. S333 reports no stock. Every non-S000 answer closes the screen.
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Log.i("json", arg2);
                try {
                    if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
                        if ("1".equals(paytype)) {// 支付宝
                            String orderInfo = new JSONObject(arg2).getString("result");
                            AppPay.pay(mHandler, OrderEventTicketActivity.this,
                                    orderInfo);
                            // 微信
                        } else if ("2".equals(paytype)) {
                            String jsonString = new JSONObject(arg2).getString("result");
                            WeixinBean weixinBean = new Gson().fromJson(jsonString, WeixinBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("weixinBean", weixinBean);
                            pageJumpResultActivity(OrderEventTicketActivity.this,WXPayEntryActivity.class, bundle);
                            finish();
                        }
                    } else if ("S222".equals(new JSONObject(arg2).getString("msg"))) {
                        //限购
                        if (new JSONObject(arg2).has("limitNum")) {
                            String limitNum = new JSONObject(arg2).getString("limitNum");
                            commonUtil.shortToast("同一账号只能购买" + limitNum + "次该产品");
                        } else if (new JSONObject(arg2).has("result")) {
                            String limitNum = new JSONObject(arg2).getString("result");
                            commonUtil.shortToast("同一账号只能购买" + limitNum + "次该产品");
                        } else {
                            commonUtil.shortToast("同一账号只能购买一次该产品");
                        }
                        finish();
                    } else if ("S333".equals(new JSONObject(arg2).getString("msg"))) {
                        commonUtil.shortToast("没有库存");
                        finish();
                    } else {
                        commonUtil.shortToast("预订失败");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a JSON parse error too, which is only logged. In the Alipay branch
                // the progress dialog closes here, before the payment result arrives.
                commonUtil.dismiss();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                LogUtil.d("mmm", "未请求到");
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
        });
    }


    /**
     * 计算总价
     */
    private void calcuteMoney() {
        Double valueOf = Double.valueOf(eventTicketDetail.getTicketprice()) * num;
        allPrice = "" + (Double.parseDouble(eventTicketDetail.getTicketprice()) * num);
        if("2".equals(type)){
            valueOf = Double.valueOf(myprice )* num;
        }
        if (!TextUtils.isEmpty(couponId)) {
            if (valueOf >= Double.valueOf(discountPrice)) {
                valueOf -= Double.valueOf(couponPrice);
            } else {
                couponId = "";
                couponName = "";
                couponPrice = "";
                discountPrice ="";
                tvCouponName.setText("请选择优惠券");
            }
        }
        // Rounds to two decimals. Locale.US keeps '.' as the separator so Double.valueOf can parse
        // the result back. A value below 1 formats as ".50", which still parses to 0.5.
        valueOf = Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US))
                .format(valueOf));
        allPrice = "" + valueOf;
        tvAllPrice.setText("￥" + valueOf);
    }

    /**
     * 条目的监听事件
     */
    @Override
    public void onClick(View v) {
        v.getTag();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.scenicticket_list_add:// 门票数量+
                // Adding is blocked until the detail is loaded, because calcuteMoney reads its
                // price.
                if (eventTicketDetail == null) {
                    return;
                }
                num++;
                calcuteMoney();
                numTv.setText("" + num);
                tiketCut.setImageResource(R.drawable.icon_cut_blue);
                tiketCut.setEnabled(true);
                break;
            case R.id.scenicticket_list_cut:// 门票数量-
                // The check runs before the decrement: pressing minus at 2 lowers num to 1 and
                // grays out and disables the button, so the count cannot go below 1.
                if (num == 2) {
                    tiketCut.setImageResource(R.drawable.icon_cut_gray);
                    tiketCut.setEnabled(false);
                }
                if (num > 1) {
                    num--;
                    calcuteMoney();
                    numTv.setText("" + num);

                }
                break;
            case R.id.ll_scenicticket_date: //选择开始时间
                // The picker opens at mYear, mMonth and mDay, and earlier days are blocked. The
                // resulting string is not zero-padded: month index 2 and day 5 become "…-3-5",
                // with the month shifted from 0-based.
                DatePickerDialog dlg = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        String date = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        tvDate.setText(date);
                        // dateOrder is the occDate sent with the order, so the picked date
                        // replaces the today default set in initActivity.
                        dateOrder= date;
                        tvWeek.setText(commonUtil.dayToWeek(date));
                        OrderEventTicketActivity.this.date = date;
                    }
                }, mYear, mMonth, mDay);
                //限制时间选择
                dlg.getDatePicker().setMinDate(System.currentTimeMillis());
                dlg.show();
                break;

            case R.id.ticket_detail_tv:
                ticketDetailTv.setTextColor(Color.parseColor("#5B95E9"));
                scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
                noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
                break;
            // 景区详情
            case R.id.scenic_detail_tv:
                ticketDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
                scenicDetailTv.setTextColor(Color.parseColor("#5B95E9"));
                noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
                break;
            case R.id.notice_detail_tv:
                ticketDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
                scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
                noticeDetailTv.setTextColor(Color.parseColor("#5B95E9"));
                break;
            // 选择支付方式
            case R.id.ll_alipay:
                alick.setChecked(true);
                weixinck.setChecked(false);
                yinlianck.setChecked(false);
                break;
            case R.id.checkbox1:
                alick.setChecked(true);
                weixinck.setChecked(false);
                yinlianck.setChecked(false);
                break;
            case R.id.ll_weixinpay:
                alick.setChecked(false);
                weixinck.setChecked(true);
                yinlianck.setChecked(false);
                break;
            case R.id.checkbox2:
                alick.setChecked(false);
                weixinck.setChecked(true);
                yinlianck.setChecked(false);
                break;
            case R.id.ll_yinlianpay:
                alick.setChecked(false);
                weixinck.setChecked(false);
                yinlianck.setChecked(true);
                break;
            case R.id.checkbox3:
                alick.setChecked(false);
                weixinck.setChecked(false);
                yinlianck.setChecked(true);
                break;
            case R.id.tv_order_go:
                // The session user is reloaded here so that a login made after opening the screen
                // counts. Checks run in order: login, detail loaded, name, phone present, phone
                // format. The pre-check request is sent only if every check passes.
                user = new UserSession(this).getUser();
                userId = user.getId();
                if (TextUtils.isEmpty(user.getAccount())) {
                    commonUtil.shortToast("请先登录");
                    pageJumpResultActivity(this, LoginActivity.class, null);
                    return;
                } else if (ticketEntities.size() == 0) {
                    commonUtil.shortToast("请选择票数");
                    return;
                }
                Log.d("111", "用户信息credentials：：" + credentials);
                if (eventTicketDetail == null) {
                    return;
                }
                ticketid = eventTicketDetail.getId();
                ticketnumber = "" + num;
                // Name and phone come from the first visitor row, the one row added in
                // initActivity.
                nameOrder = ticketEntities.get(0).getUserName();
                phoneOrder = ticketEntities.get(0).getUserTell();
                // This value appears only in the confirm dialog's log line; the dialog passes "1"
                // or "2" to postOrderHttp directly.
                paytype = "vm";

                // 门票需提前一天预订
                if (isDayRight) {
                    commonUtil.shortToast("需提前一天预订！");
                    return;
                }

                int sizeTicket = ticketEntities.size();
                // The name check reads the first row, which with the single row created in
                // initActivity is the visitor being booked.
                for (int i = 0; i < sizeTicket; i++) {
                    String idcard = ticketEntities.get(0).getUserCard();
                    String userName = ticketEntities.get(0).getUserName();
                    idcard = ticketEntities.get(0).getUserCard();
                    if (TextUtils.isEmpty(userName)) {
                        commonUtil.shortToast("请输入姓名");
                        return;
                    }

                }
                if (TextUtils.isEmpty(phoneOrder)) {
                    commonUtil.shortToast("请输入手机号码");
                    return;
                } else if (!ValidatorUtil.validMobileNumber(phoneOrder)) {
                    // An invalid number is cleared from the row, and the adapter is refreshed so
                    // the input field empties.
                    commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                    ticketEntities.get(0).setUserTell("");
                    adapter.notifyDataSetChanged();
                    return;
                }

                HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                params.put("id", id);
                params.put("type", "5");
                // Count, unit price and couponId are added only when a coupon is chosen. The reply
                // reaches myhandler under ISXIAJIA, where PC001 reprices the order.
                if (!TextUtils.isEmpty(couponId)) {
                    params.put("count", num);
                    params.put("price", eventTicketDetail.getTicketprice());
                    params.put("couponId", couponId);
                }
                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler, ISXIAJIA, commonUtil);
                break;
            // 点击选择优惠卷
            case R.id.ll_choose_youhui:
                // The coupon list receives the undiscounted total as a string, for example 20 × 3
                // gives "60.0". Its result comes back in onActivityResult under
                // REQUEST_CODE_YOUHUI.
                if (eventTicketDetail == null) {
                    return;
                }
                Intent intent = new Intent(OrderEventTicketActivity.this,
                        YouHuiListActivity.class);
                Bundle bundle = new Bundle();
                double price = Double.valueOf(eventTicketDetail.getTicketprice()) * num;
                bundle.putString("totalprice", String.valueOf(price));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_YOUHUI);
                break;
        }
    }

    /**
     * The what code for the pre-check reply; it must match the case in myhandler.
     */
    private static final int ISXIAJIA = 108;

    /**
     * Accepts only the coupon request with result code 1 and non-null extras. It copies the four
     * coupon strings and recomputes the total, which can drop the coupon at once if the total is
     * below discountPrice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_YOUHUI && resultCode == 1) {
            if (data.getExtras() != null) {
                couponId = data.getExtras().getString("couponId");
                couponName = data.getExtras().getString("couponName");
                couponPrice = data.getExtras().getString("couponPrice");
                discountPrice = data.getExtras().getString("discountPrice");
                tvCouponName.setText(couponName);
                calcuteMoney();
            }

        }
    }

    /**
     * Builds one name,card pair per list entry, joined by "|" with no trailing bar; a one-entry
     * list gives "name,card".
     */
    private String addToString(List<TicketEntity> ticketEntities2) {
        StringBuilder sb = new StringBuilder();
        int size = ticketEntities2.size();
        for (int i = 0; i < size; i++) {
            sb.append(ticketEntities2.get(0).getUserName());
            sb.append(",");
            sb.append(ticketEntities2.get(0).getUserCard());
            if (i < size - 1) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * Confirm dialog shown after a positive pre-check. "Sure" opens a progress dialog and posts
     * according to the checked payment box, or toasts for UnionPay and closes the progress dialog.
     * The dialog closes either way, and touching outside does not dismiss it.
     */
    protected void infoIsOkDialog() {
        final Dialog builder = new Dialog(this,R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView dialog_tv1 = (TextView) builder.findViewById(R.id.dialog_title);
        TextView dialog_tv = (TextView) builder.findViewById(R.id.dialog_content);
        dialog_tv1.setText("提醒");
        dialog_tv.setText("请确认所填信息,提交之后将不得修改");
        LogUtil.d("111",  "---url" + url + "---ticketid" + ticketid + "ticketnumber"
                + ticketnumber + "---date" + dateOrder + "---idcard" + idCardOrder
                + "---teleph" + phoneOrder + "---paytype" + paytype + "---userid"
                + userId + "---linkName:" + nameOrder + "---remark:"
                + messageOrder + "---scenicid" + id);

        Button sure = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancle = (Button) builder.findViewById(R.id.dialog_cancle);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUtil.showProgressDialog("正在提交订单。。。");

                if (alick.isChecked()) {
                    // Alipay uses the url field set in initActivity, with idcard and credentials
                    // sent as empty strings.
                    postOrderHttp(url, ticketid, ticketnumber, dateOrder, "",
                            phoneOrder, "1", userId, nameOrder, messageOrder, id, "", couponId);
                } else if (weixinck.isChecked()) {
                    // WeChat posts to its own fixed endpoint, with paytype "2", so postOrderHttp
                    // adds the client IP.
                    postOrderHttp(
                            "https://www.ticket-shop.example/lygds/website/zxyd/casinoticket/wechatPay.action?",
                            ticketid, ticketnumber, dateOrder, "", phoneOrder, "2",
                            userId, nameOrder, messageOrder, id, "", couponId);
                } else if (yinlianck.isChecked()) {
                    commonUtil.shortToast("暂不支持银联支付");
                    commonUtil.dismiss();
                }
                builder.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * Seed the date picker with today. onDateSet overwrites them, so reopening the picker shows
     * the last chosen date.
     */
    Calendar ca = Calendar.getInstance(Locale.CHINA);
    int mYear = ca.get(Calendar.YEAR);
    int mMonth = ca.get(Calendar.MONTH);
    int mDay = ca.get(Calendar.DATE);
    @Override
    public void updateName(int position, String s) {
        ticketEntities.get(position).setUserName(s);
    }

    @Override
    public void updateTell(int position, String s) {
        ticketEntities.get(position).setUserTell(s);
    }

    @Override
    public void updateUserCard(int position, String s) {
        ticketEntities.get(position).setUserCard(s);
    }
}
