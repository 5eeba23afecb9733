/*
 * Drives the booking screen for one product, taking its name, id, price and sale type from the
 * launching intent. The user sets the quantity, picks an address and coupon in child activities,
 * and chooses a payment method; calcuteMoney re-derives the shown total from num, price and the
 * coupon fields whenever these change. Pressing the order button validates the form, then posts a
 * status check whose reply reaches myhandler, and only a "true" result lets postDate send the
 * order to the Alipay or WeChat endpoint. Alipay results return through mHandler, while WeChat
 * orders are handed to WXPayEntryActivity. Type "2" marks a limited-time sale, which hides the
 * coupon row and the quantity buttons and adds limitSaleID to the order.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.MyAddress;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.modle.WeixinBean;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppPay;
import velbelix.jshx.com.velbelix.utils.Arith;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.PayResult;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 门票预定页面
 *
 */
public class OrderShoppingActivity extends BaseActivity {
    private TextView tvname, tvallprice, tvAddress,tvCouponName;
    private String productname, id;
    private EditText etNum, etName, etPhone, etBeizhu;
    private Button addBtn, subBtn;
    private CheckBox alick, weixinck, yinlianck;
    private String username, userphone, beizhu;//姓名   电话   备注
    /**
     * Starts as an empty string so the address check on the order button fails until
     * addressHandler finds a default address or the address picker returns one; addressid is set
     * alongside it in both places.
     */
    private String address="",addressid;//地址
    /**
     * Kept between 1 and 99 by the add and subtract buttons; a limited-time sale hides those
     * buttons, so it stays 1 there.
     */
    private int num = 1;//门票预订数量
    private CommonUtil commonUtil;
    private String userid;
    private User user;
    /**
     * Unit price parsed in initViews from the "price" extra string; a missing or non-numeric extra
     * makes Double.valueOf throw there.
     */
    private Double price;
    private String limitSaleID;
    /**
     * Filled from the coupon picker's result; an empty or null couponId means no coupon is in use.
     * discountPrice is the minimum total the coupon needs, and couponPrice is the amount
     * calcuteMoney subtracts.
     */
    private String couponId,couponName,couponPrice,discountPrice;//优惠券
    private String type;//限时特卖购买传2
    public static final int REQUEST_CODE_ADDRESS = 100;
    public static final int REQUEST_CODE_YOUHUI = 200;
    /**
     * Passed to HttpUtils.postJson as the message tag for the status check and matched in
     * myhandler to tell that reply apart.
     */
    private static final int ISXIAJIA = 108;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_shopping);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        //标题
        TextView head_title = (TextView) findViewById(R.id.head_title);
        // Assumes the launcher put extras on the intent; a null extras bundle makes this line
        // throw.
        productname = getIntent().getExtras().getString("name");
        id = getIntent().getExtras().getString("id");
        price = Double.valueOf(getIntent().getExtras().getString("price"));
        type = getIntent().getExtras().getString("type");
        // limitSaleID is read only for type "2", and postOrderHttp sends it only under the same
        // condition.
        if ("2".equals(type)){
            limitSaleID = getIntent().getExtras().getString("limitSaleID");
        }
        head_title.setText(productname);
        tvname = (TextView) findViewById(R.id.ticket_name_tv);
        tvname.setText(productname);

        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These rows and the checkboxes use this activity as their listener, so their clicks go to
        // onClick below.
        findViewById(R.id.ll_choose_address).setOnClickListener(this);
        findViewById(R.id.ll_choose_youhui).setOnClickListener(this);
        tvAddress = ((TextView) findViewById(R.id.address_tv));
        tvCouponName = ((TextView) findViewById(R.id.youhui_tv));
        // The session user supplies the id for the address request and the phone prefill; onClick
        // reloads it when an order is placed, so a later login is picked up.
        user = new UserSession(this).getUser();
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.ll_weixinpay).setOnClickListener(this);
        findViewById(R.id.ll_yinlianpay).setOnClickListener(this);
        alick = (CheckBox) findViewById(R.id.checkbox1);
        weixinck = (CheckBox) findViewById(R.id.checkbox2);
        yinlianck = (CheckBox) findViewById(R.id.checkbox3);
        addBtn = (Button) findViewById(R.id.btn_add);
        subBtn = (Button) findViewById(R.id.btn_sub);
        etNum = (EditText) findViewById(R.id.shooping_num);
        tvname = (TextView) findViewById(R.id.ticket_name_tv);
        tvallprice = (TextView) findViewById(R.id.all_price);
        etName = (EditText) findViewById(R.id.et_order_name);
        etPhone = (EditText) findViewById(R.id.et_order_phone);

        alick.setOnClickListener(this);
        weixinck.setOnClickListener(this);
        yinlianck.setOnClickListener(this);

        // A limited-time sale allows no coupon and no quantity change, so both controls are hidden
        // and the quantity field is given a white background.
        if ("2".equals(type)){
            findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
            findViewById(R.id.tv_tishi).setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            subBtn.setVisibility(View.GONE);
            etNum.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        }

        //获取地址
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        // Requests the user's address list; the reply arrives in addressHandler as message 201.
        params.put("userid",user.getId());
        HttpUtils.postListNormal(MyAddress.class,LYGApiUri.URL_ADDRESS_LIST,params,addressHandler,commonUtil);

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Uses views that initViews assigns, so initViews must already have run when this is
        // called.
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        // This label is replaced straight away by calcuteMoney at the end of this method.
        tvallprice.setText("¥" + Arith.mul(num, price));//总价
        etPhone.setText(user.getAccount());

        // etBeizhu is assigned only here, so the order button's handler needs this method to have
        // run.
        etBeizhu = (EditText) findViewById(R.id.et_order_beizhu);
        findViewById(R.id.btn_order).setOnClickListener(this);//预订按钮
        calcuteMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**********
     * 网络请求
     **************/

    private void postOrderHttp(String url, String productid, String userid, String buyname, String phoneno,
                               String pronum, String producttype, String productname, String addressid, String
                                       beizhu, String defaultpay,String couponId) {
        // Posts the order as form fields with a fresh client. On "S000" the defaultpay code picks
        // the path: "1" passes the server's result string to AppPay.pay, whose outcome arrives in
        // mHandler, and "2" parses it into a WeixinBean for WXPayEntryActivity. "S222" means a
        // per-account purchase limit; any other code is reported as a failed booking.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("buyername", buyname);
        params.put("nativeproductid", productid);
        params.put("pronum", pronum);
        params.put("phoneno", phoneno);
        params.put("productname", productname);
        params.put("addressid", addressid);
        params.put("noteinfo", beizhu);
        params.put("howtopay", defaultpay);
        params.put("systemid", producttype);
        params.put("couponID", couponId);
        // Only limited-time sale orders carry limitSaleID, matching its read in initViews.
        if ("2".equals(type)){
            params.put("limitSaleID", limitSaleID);
        }
        Log.i("json", url+params.toString());
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.i("json", response);
                try {
                    JSONObject result = new JSONObject(response);
                    if("S000".equals(result.getString("msg"))){
                        // defaultpay is "1" for Alipay and "2" for WeChat, as postDate passes
                        // them.
                        if ("1".equals(defaultpay)) {
                            //当前是支付宝支付
                            String orderInfo = new JSONObject(response).getString("result");//订单信息
                            AppPay.pay(mHandler, OrderShoppingActivity.this, orderInfo);//调用支付宝接口

                        } else if ("2".equals(defaultpay)) {
                            //当前是微信支付
                            String orderInfo = new JSONObject(response).getString("result");//订单信息
                            Gson gson=new Gson();
                            WeixinBean weixin = gson.fromJson(orderInfo, WeixinBean.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("weixinBean",weixin);
                            pageJumpResultActivity(OrderShoppingActivity.this,WXPayEntryActivity.class,bundle);
                            // This screen closes once the WeChat data is handed over; the payment
                            // result is handled in WXPayEntryActivity.
                            finish();

                        }
                    }else {
                        // The limit count is taken from "limitNum" if present, else from "result",
                        // else a one-purchase message is shown; in each case the screen closes.
                        if ("S222".equals(result.getString("msg"))){
                            //同一账号购买次数受限
                            if (result.has("limitNum")){
                                String result1 = new JSONObject(response).getString("limitNum");
                                commonUtil.shortToast("同一账号只能购买"+result1+"次该产品");
                            }else if (result.has("result")){
                                String limitNum = new JSONObject(response).getString("result");
                                commonUtil.shortToast("同一账号只能购买"+limitNum+"次该产品");
                            }else {
                                commonUtil.shortToast("同一账号只能购买一次该产品");
                            }
                            finish();
                        }else {
                            commonUtil.shortToast("预订失败");
                        }
                    }
                } catch (JSONException e) {
                    // A reply that isn't valid JSON or lacks "msg" is reported as a failed
                    // booking.
                    e.printStackTrace();
                    commonUtil.shortToast("预订失败");
                }
                // Runs after every path through the try block, so the dialog opened in postDate is
                // closed even on parse errors.
                commonUtil.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("mmm", "未请求到");
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
        });
    }

    /****
     * 计算金额
     ****/
    private void calcuteMoney() {
        // Example: price 30 and num 3 give 90; with discountPrice "50" and couponPrice "10" the
        // total becomes 80. If num then drops to 1, 30 is below 50, so the coupon is cleared and
        // 30 is shown.
        double allPrice = Double.valueOf(price)*num;
        // discountPrice and couponPrice are parsed only when a coupon is set, which
        // onActivityResult fills together with couponId.
        if (!TextUtils.isEmpty(couponId)){
            if (allPrice>=Double.valueOf(discountPrice)){
                allPrice = allPrice - Double.valueOf(couponPrice);
            }else {
                couponId = "";
                couponName = "";
                couponPrice = "";
                discountPrice = "";
                tvCouponName.setText("请选择优惠券");
            }
        }
        // Locale.US keeps '.' as the decimal separator so Double.valueOf can parse the result.
        // Example: 79.999 formats as "80.00", parses to 80.0, and is shown as "￥80.0".
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double total = Double.valueOf(df.format(allPrice));
        tvallprice.setText("￥" + total);

    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the cases below handle this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add: {//增加数量
                subBtn.setEnabled(true);
                // Incremented before the check, so reaching 100 is undone and the field and total
                // keep their value of 99.
                num++;
                if (num>99){
                    num--;
                    commonUtil.shortToast("最大数量不能大于99");
                    return;
                }
                etNum.setText(String.valueOf(num));
                calcuteMoney();
            }
            break;
            case R.id.btn_sub: {//减少数量
                // Pressing subtract at 1 disables the button and changes nothing; adding
                // re-enables it.
                if (num == 1) {
                    subBtn.setEnabled(false);
                    return;
                }
                num--;
                calcuteMoney();
                etNum.setText(String.valueOf(num));
            }
            break;
            // Each payment row and its checkbox act as one radio group, checking one method and
            // clearing the other two. If none is checked, postDate sends nothing.
            case R.id.ll_alipay:
            case R.id.checkbox1:
                alick.setChecked(true);
                weixinck.setChecked(false);
                yinlianck.setChecked(false);
                break;
            case R.id.ll_weixinpay:
            case R.id.checkbox2:
                alick.setChecked(false);
                weixinck.setChecked(true);
                yinlianck.setChecked(false);
                break;
            case R.id.ll_yinlianpay:
            case R.id.checkbox3:
                alick.setChecked(false);
                weixinck.setChecked(false);
                yinlianck.setChecked(true);
                break;
            case R.id.btn_order: {//准备预定
                // Reloaded so that a login finished in LoginActivity counts without reopening this
                // screen.
                user = new UserSession(this).getUser();
                if (TextUtils.isEmpty(user.getAccount())) {
                    commonUtil.shortToast("请先登录");
                    pageJumpResultActivity(this, LoginActivity.class, null);
                    return;
                }
                userid = user.getId();
                username = etName.getText().toString();
                userphone = etPhone.getText().toString();
                beizhu = etBeizhu.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    commonUtil.shortToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(userphone)) {
                    commonUtil.shortToast("请输入电话");
                    return;
                }
                // An invalid number is cleared from the field so the user must type it again.
                if (!ValidatorUtil.validMobileNumber(userphone)) {
                    commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                    etPhone.setText("");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    commonUtil.shortToast("请输入收货地址");
                    return;
                }
                //先检查商品状态，通过后再提交订单
                HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                // The status check always sends the product id with type "3". Quantity, unit price
                // and coupon id are added only when a coupon is chosen, and a coupon rejection
                // returns as "PC001".
                params.put("id", id);
                params.put("type", "3");
                if (!TextUtils.isEmpty(couponId)){
                    params.put("count", num);
                    params.put("price", price+"");
                    params.put("couponId", couponId);
                }
                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler, ISXIAJIA,commonUtil);
            }
            break;
            case R.id.ll_choose_address:
                Intent intent = new Intent(this,ShoppingChooseAddressActivity.class);
                // ShoppingChooseAddressActivity answers with resultCode 1 and
                // "address"/"addressid" extras, read in onActivityResult.
                startActivityForResult(intent,REQUEST_CODE_ADDRESS);
                break;
            case R.id.ll_choose_youhui:
                Intent youhuiIntent = new Intent(this,YouHuiListActivity.class);
                Bundle bundle = new Bundle();
                // The picker gets the total before any coupon, e.g. price 30 and num 3 give
                // "90.0", so coupons are offered against the full amount.
                double allPrice = Double.valueOf(price)*num;
                bundle.putString("totalprice",String.valueOf(allPrice));
                youhuiIntent.putExtras(bundle);
                startActivityForResult(youhuiIntent,REQUEST_CODE_YOUHUI);
                break;
            default:
                break;
        }
    }
    /**
     * Receives the status check reply. A result of "true" goes on to postDate. Otherwise the
     * server's content is shown; for "PC001" the chosen coupon is also cleared, but only when
     * content is present. With no content, "S001" and "C001" show nothing, and other codes show a
     * generic error.
     */
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ISXIAJIA) {
                JsonBean obj = (JsonBean) msg.obj;
                if ("true".equals(obj.getResult())) {
                    postDate();
                } else {
                    if ("S001".equals(obj.getMsg())){
                        if (!TextUtils.isEmpty(obj.getContent())){
                            commonUtil.shortToast(obj.getContent());
                        }
                    }else if ("C001".equals(obj.getMsg())){
                        if (!TextUtils.isEmpty(obj.getContent())){
                            commonUtil.shortToast(obj.getContent());
                        }
                    }else if ("PC001".equals(obj.getMsg())){
                        //优惠券不可用，清空已选优惠券
                        if (!TextUtils.isEmpty(obj.getContent())){
                            commonUtil.shortToast(obj.getContent());
                            couponId = "";
                            couponName = "";
                            couponPrice = "";
                            discountPrice = "";
                            tvCouponName.setText("请选择优惠券");
                        }
                    } else {
                        if (!TextUtils.isEmpty(obj.getContent())) {
                            commonUtil.shortToast(obj.getContent());
                        } else {
                            commonUtil.shortToast("请求出错");
                        }
                    }
                }
            }
        }
    };

    /**
     * Picks the endpoint from the checked payment box. "0" is sent as the system id, and "1" or
     * "2" as the payment code that postOrderHttp's success branch switches on.
     */
    private void postDate(){
        //判断是那种支付方式去支付
        if (alick.isChecked()){
            //====================代表支付宝支付方式============================
            commonUtil.showProgressDialog("正在提交数据。。。");
            postOrderHttp(LYGApiUri.URL_SHOPPING_ORDER_ALIPAY, id, userid, username, userphone, num + "", "0",
                    productname, addressid, beizhu, "1",couponId);

        }else if (weixinck.isChecked()){
            //==================代表微信支付方式===============================
            commonUtil.showProgressDialog("正在提交数据。。。");
            postOrderHttp(LYGApiUri.URL_SHOPPING_ORDER_WECHATPAY, id, userid, username, userphone, num + "", "0",
                    productname, addressid, beizhu, "2",couponId);
        }else if (yinlianck.isChecked()){
            //=====================代表银联支付方式=============================
            commonUtil.shortToast("银联支付正在开发中");
        }
    }

    /*********
     * 支付宝支付功能
     **************/

    public static final int SDK_PAY_FLAG = 1;
    /**
     * Receives the Alipay result posted by AppPay with what SDK_PAY_FLAG. The status decides the
     * toast: "9000" is success, "8000" is pending confirmation, and anything else is failure. Each
     * of these opens OrderListActivity and closes this screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result string from the Alipay SDK; PayResult parses it to
                    // get resultStatus.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderShoppingActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        commonUtil.shortToast("预订成功!");
                        pageJumpResultActivity(OrderShoppingActivity.this, OrderListActivity.class, null);
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            commonUtil.shortToast("支付确认中");
                        } else {
                            // 其他值判断为支付失败
                            commonUtil.shortToast("支付失败");
                        }
                        pageJumpResultActivity(OrderShoppingActivity.this, OrderListActivity.class, null);
                        finish();
                    }
                    commonUtil.dismiss();
                }
                break;
                default:
                    break;
            }
        }

    };

    @SuppressLint("HandlerLeak")
    Handler addressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 201 is the code this handler expects from HttpUtils.postListNormal for a successful
            // list.
            if (msg.what == 201){
               List<MyAddress> list = (List<MyAddress>) msg.obj;
                // Only the first address is checked, and it is used only when its isdefault is
                // "1"; otherwise, or with an empty list, address stays "" and the user must pick
                // one.
                if (list.size()>0){
                    MyAddress address1 = list.get(0);
                    if ("1".equals(address1.getIsdefault())){
                        addressid = address1.getId();
                        address = address1.getRegion()+address1.getAddress();
                        tvAddress.setText(address);
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers signal a choice with resultCode 1; any other code leaves the current
        // address or coupon unchanged.
        if (requestCode == REQUEST_CODE_ADDRESS){
            if (resultCode == 1){
                if (data.getExtras() != null){
                    address = data.getExtras().getString("address");
                    addressid = data.getExtras().getString("addressid");
                    tvAddress.setText(address);
                }
            }
        }else if (requestCode == REQUEST_CODE_YOUHUI){
            if (resultCode == 1){
                if (data.getExtras() != null) {
                    couponId = data.getExtras().getString("couponId");
                    couponName = data.getExtras().getString("couponName");
                    couponPrice = data.getExtras().getString("couponPrice");
                    discountPrice = data.getExtras().getString("discountPrice");
                    tvCouponName.setText(couponName);
                    // The total is recomputed at once, so a coupon whose threshold the current
                    // quantity doesn't meet is cleared here, before the order is placed.
                    calcuteMoney();
                }
            }
        }
    }
}
