/*
 * Shows an order form for a restaurant ticket and submits the order for payment. The ticket's
 * name, id, unit price and type come from the launching intent, and the buttons keep a quantity
 * that, together with an optional coupon from the coupon list screen, sets the shown total.
 * Pressing the order button checks login and the phone number, then posts a pre-check request
 * whose reply arrives in myhandler. Only when that reply's result is "true" does postDate send the
 * order, using the payment method picked by the three checkboxes. The order reply either starts
 * the SDK payment, whose outcome comes back through mHandler, or opens the second payment screen
 * with the parsed bean.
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
import java.util.Locale;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.modle.WeixinBean;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppPay;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.PayResult;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantOrderTicketActivity extends BaseActivity {

    /**
     * The message what value that mHandler treats as a payment result carrying the SDK's result
     * string in msg.obj.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int REQUEST_CODE_ADDRESS = 100;
    public static final int REQUEST_CODE_YOUHUI = 200;//优惠券请求码
    /**
     * The message what value that HttpUtils.postJson uses to hand the pre-check reply to
     * myhandler.
     */
    private static final int ISXIAJIA = 108;
    /**
     * The ticket quantity; the add and subtract buttons keep it between 1 and 99, and it starts at
     * 1.
     */
    private int num = 1;

    private TextView tvname;
    private TextView tvallprice;
    private EditText etName;
    private EditText etPhone;
    private EditText etNum;

    private Button addBtn;
    private Button subBtn;
    private Button orderBtn;

    private Double totalmoney;
    /**
     * The unit price, parsed from the "price" extra, and replaced by the server's price when the
     * pre-check answers PC001.
     */
    private Double price;
    private String id;
    private User user;
    /**
     * When this is "2", the coupon row and the quantity buttons are hidden, so the quantity stays
     * 1 and the order carries limitSaleID.
     */
    private String type; // 2=限时特价
    private String limitSaleID; // 限时特价Id

    private String userid;
    private String username;
    private String userphone;


    private CommonUtil commonUtil;
    private CheckBox alick; //支付宝
    private CheckBox weixinck; //微信
    private CheckBox yinlianck; //银联

    //优惠券
    private String couponId;
    /**
     * Coupon data from the coupon list screen, all kept as strings; an empty couponId means no
     * coupon is applied. discountPrice is the minimum total the coupon needs, and couponPrice is
     * the amount it takes off.
     */
    private String couponName;
    private String couponPrice;
    private String discountPrice;
    private TextView tvCouponName;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_rt);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);

        TextView titleView = (TextView) findViewById(R.id.head_title);
        // All four extras are read from the intent without a null check, and price is parsed here
        // once; calcuteMoney in initActivity depends on it being set.
        String name = getIntent().getExtras().getString("name");

        id = getIntent().getExtras().getString("ticketId");
        String s = getIntent().getExtras().getString("price");
        price = Double.valueOf(s);
        type = getIntent().getExtras().getString("type");
        if ("2".equals(type)) {
            limitSaleID = getIntent().getExtras().getString("limitSaleID");
        }
        titleView.setText(name);
        tvname = (TextView) findViewById(R.id.ticket_name_tv);
        tvname.setText(name);

        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RestaurantOrderTicketActivity.this.finish();
            }
        });
        // The session user is loaded here because initActivity reads user.getAccount() to prefill
        // the phone field.
        user = new UserSession(this).getUser();

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        addBtn = (Button) findViewById(R.id.btn_add);
        subBtn = (Button) findViewById(R.id.btn_sub);
        etNum = (EditText) findViewById(R.id.shooping_num);
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        tvname = (TextView) findViewById(R.id.ticket_name_tv);
        tvallprice = (TextView) findViewById(R.id.all_price);
        etName = (EditText) findViewById(R.id.et_order_name);
        etPhone = (EditText) findViewById(R.id.et_order_phone);
        etPhone.setText(user.getAccount());
        orderBtn = (Button) findViewById(R.id.btn_order);
        orderBtn.setOnClickListener(this);
        findViewById(R.id.ll_choose_youhui).setOnClickListener(this);
        tvCouponName = (TextView) findViewById(R.id.youhui_tv);

        // A type "2" sale hides the coupon chooser and the quantity buttons and shows the hint
        // text, so this order can use neither a coupon nor a different quantity.
        if ("2".equals(type)) { //限时特价
            findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
            findViewById(R.id.tv_tishi).setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            subBtn.setVisibility(View.GONE);
            etNum.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }

        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.ll_weixinpay).setOnClickListener(this);
        findViewById(R.id.ll_yinlianpay).setOnClickListener(this);
        alick = (CheckBox) findViewById(R.id.checkbox1);
        weixinck = (CheckBox) findViewById(R.id.checkbox2);
        yinlianck = (CheckBox) findViewById(R.id.checkbox3);
        alick.setOnClickListener(this);
        weixinck.setOnClickListener(this);
        yinlianck.setOnClickListener(this);
        // Works out the first total from price and num = 1 before the user touches anything.
        calcuteMoney();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the final order. The paytype value decides how a successful reply is read: "1" passes
     * the reply's "result" string to AppPay.pay with mHandler, and "2" parses the reply's "s"
     * field into a WeixinBean for the second payment screen.
     */
    private void postOrderHttp(String url, String id, String userid, String username, String userphone, String num,
                               String ispickup, String paytype, String couponID) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("userphone", userphone);
        params.put("number", num);
        // systemid is always sent as "1", and couponID is sent even when it is empty or null.
        params.put("systemid", "1");
        params.put("teambuyid", id);
        params.put("paytype", paytype);
        params.put("couponID", couponID);
        if ("2".equals(type)) { // 限时特价
            params.put("limitSaleID", limitSaleID); // 限时特价Id
        }
        Log.i("json", url + params.toString());
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.d("mmm", "未请求到");
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
                // A network failure or an unreadable reply makes the order button clickable again.
                orderBtn.setClickable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.d("mmm", responseString);
                try {
                    String msg = new JSONObject(responseString).getString("msg");
                    // S000 means the order was accepted; any paytype other than "1" or "2" does
                    // nothing more here.
                    if ("S000".equals(msg)) {
                        if ("1".equals(paytype)) {
                            String s = new JSONObject(responseString).getString("result");
                            AppPay.pay(mHandler, RestaurantOrderTicketActivity.this, s);
                        } else if ("2".equals(paytype)) {
                            String s = new JSONObject(responseString).getString("s");
                            WeixinBean weixinBean = new Gson().fromJson(s, WeixinBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("weixinBean",weixinBean);
                            pageJumpResultActivity(RestaurantOrderTicketActivity.this,WXPayEntryActivity.class,bundle);
                            // The page closes here because the payment screen takes over from this
                            // point.
                            finish();
                        }
                    } else if ("S222".equals(msg)) {
                        //购买次数受限，提示后关闭当前页
                        if(new JSONObject(responseString).has("limitNum")){
                            String limitNum = new JSONObject(responseString).getString("limitNum");
                            commonUtil.shortToast("同一账号只能购买"+ limitNum+ "次该产品");
                        }else if (new JSONObject(responseString).has("result")){
                            String result = new JSONObject(responseString).getString("result");
                            commonUtil.shortToast("同一账号只能购买"+ result+ "次该产品");
                        }else{
                            commonUtil.shortToast("同一账号只能购买一次该产品");
                        }
                        finish();
                    } else if ("S333".equals(msg)) {
                        commonUtil.shortToast("没有库存");
                        finish();
                    } else {
                        commonUtil.shortToast("预订失败");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("请求失败！");
                    orderBtn.setClickable(true);
                }
                // The progress dialog is dismissed on every path through onSuccess, including
                // those that have already called finish().
                commonUtil.dismiss();
            }
        });
    }

    /**
     * Works out the payable total. Example: price 25.5 and num 2 give 51.0; a coupon with
     * discountPrice "50" and couponPrice "10" then gives 41.0. If num drops to 1, the total of
     * 25.5 is under 50, so the coupon is cleared and the total stays 25.5.
     */
    private void calcuteMoney() {
        //计算总价
        totalmoney = price * num;
        //有优惠券的情况，总价不低于满减金额则减免，否则清空优惠券
        if (!TextUtils.isEmpty(couponId)){
            if (totalmoney<Double.valueOf(discountPrice)){
                couponId = "";
                couponName = "";
                couponPrice = "";
                discountPrice = "";
                tvCouponName.setText("请选择优惠券");
            }else {
                totalmoney = totalmoney - Double.valueOf(couponPrice);
            }
        }

        // Locale.US forces a '.' separator so that Double.valueOf can parse the formatted text.
        // Rounding to two places and parsing back also drops trailing zeros, so 41.00 shows as
        // "￥41.0".
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double tm = Double.valueOf(df.format(totalmoney));
        tvallprice.setText("￥" + tm);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:

                // Raising the quantity enables subtract again, because subtract disables itself
                // once num is 1.
                subBtn.setEnabled(true);
                num++;
                // Raising past 99 is undone at once, so num never goes over 99 and the total isn't
                // recalculated.
                if (num > 99) {
                    num--;
                    commonUtil.shortToast("最大数量不能大于99");
                    break;
                }
                etNum.setText(String.valueOf(num));
                calcuteMoney();
                break;
            case R.id.btn_sub:
                // Subtract at a quantity of 1 leaves num unchanged and disables the button.
                if (num == 1) {
                    subBtn.setEnabled(false);
                    return;
                }
                num--;
                calcuteMoney();
                etNum.setText(String.valueOf(num));
                break;
            // Each checkbox and each of its rows unticks the other two, so at most one payment
            // method is ticked at a time.
            case R.id.checkbox1:
                alick.setChecked(true);
                weixinck.setChecked(false);
                yinlianck.setChecked(false);
                break;
            case R.id.checkbox2:
                alick.setChecked(false);
                weixinck.setChecked(true);
                yinlianck.setChecked(false);
                break;
            case R.id.checkbox3:
                alick.setChecked(false);
                weixinck.setChecked(false);
                yinlianck.setChecked(true);
                break;
            case R.id.ll_alipay:
                alick.setChecked(true);
                weixinck.setChecked(false);
                yinlianck.setChecked(false);
                break;
            case R.id.ll_choose_youhui:
                Intent intent = new Intent(this,YouHuiListActivity.class);
                Bundle bundle = new Bundle();
                // The coupon list gets the pre-coupon total, for example 25.5 × 2 gives "51.0", so
                // it can filter coupons by their minimum spend.
                bundle.putString("totalprice",String.valueOf(price*num));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_YOUHUI);
                break;
            case R.id.ll_weixinpay:
                alick.setChecked(false);
                weixinck.setChecked(true);
                yinlianck.setChecked(false);
                break;
            case R.id.ll_yinlianpay:
                alick.setChecked(false);
                weixinck.setChecked(false);
                yinlianck.setChecked(true);
                break;
            case R.id.btn_order:
                // The session is read again on each press, so a login done after this page opened
                // is picked up here.
                user = new UserSession(this).getUser();
                if (TextUtils.isEmpty(user.getAccount())) {
                    commonUtil.shortToast("请先登录");
                    pageJumpResultActivity(this, LoginActivity.class, null);
                    return;
                }
                userid = user.getId();
                username = user.getNickname();
                userphone = etPhone.getText().toString();

                if (TextUtils.isEmpty(userphone)) {
                    commonUtil.shortToast("请输入电话");
                    return;
                }

                if (!ValidatorUtil.validMobileNumber(userphone)) {
                    commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                    // An invalid number clears the field so the user must type it again.
                    etPhone.setText("");
                    return;
                }

                //下架
                HttpUtils.HelpRequestParams paramsForXiaJia = HttpUtils.newHelpRequestParams();
                // The pre-check always sends type "2" and the ticket id. Count, unit price and
                // couponId are added only when a coupon is chosen, so the server can check the
                // coupon against the order.
                paramsForXiaJia.put("id", id);
                paramsForXiaJia.put("type", "2");
                if (!TextUtils.isEmpty(couponId)) {
                    paramsForXiaJia.put("count", num);// 优惠券使用情况下必传的字段
                    paramsForXiaJia.put("price", price + "");// 优惠券使用情况下必传的字段
                    paramsForXiaJia.put("couponId", couponId);// 优惠券
                }
                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, paramsForXiaJia, myhandler, ISXIAJIA, commonUtil);
                break;
            default:
                break;
        }

    }

    /**
     * Picks the order URL and paytype from the ticked checkbox: the first box sends "1" and the
     * second sends "2". The third only shows a toast, and with nothing ticked no request is sent.
     */
    private void postDate() {
        if (alick.isChecked()) {
            commonUtil.showProgressDialog("正在提交数据。。。");
            postOrderHttp(LYGApiUri.URL_RESTAURANT_ORDER_ALIPAY, id, userid, username, userphone, num + "", "0",
                    "1", couponId);
            // The order button is made unclickable after the request goes out, which stops a
            // second order until onFailure or a JSON error makes it clickable again.
            orderBtn.setClickable(false);
        } else if (weixinck.isChecked()) {
            commonUtil.showProgressDialog("正在提交数据。。。");
            postOrderHttp(LYGApiUri.URL_RESTAURANT_ORDER_WECHATPAY, id, userid, username, userphone, num + "", "0",
                    "2", couponId);
            orderBtn.setClickable(false);
        } else if (yinlianck.isChecked()) {
            commonUtil.shortToast("银联支付正在开发中");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISXIAJIA:

                    JsonBean jsonBean = (JsonBean) msg.obj;
                    // Only a result of "true" lets the order go on to postDate; any other result
                    // shows the server's content, or "请求出错" as a fallback for unknown codes.
                    if ("true".equals(jsonBean.getResult())) {
                        postDate();
                    } else {
                        if ("S001".equals(jsonBean.getMsg())) {
                            if (!TextUtils.isEmpty(jsonBean.getContent())) {
                                commonUtil.shortToast(jsonBean.getContent());
                            }
                        } else if ("C001".equals(jsonBean.getMsg())) {
                            if (!TextUtils.isEmpty(jsonBean.getContent())) {
                                commonUtil.shortToast(jsonBean.getContent());
                            }
                        } else if ("PC001".equals(jsonBean.getMsg())) {
                            // PC001 means the price has changed. The coupon is dropped, and the
                            // total is rebuilt from the server price without a coupon, using the
                            // same rounding as calcuteMoney; the user must press order again.
                            if (!TextUtils.isEmpty(jsonBean.getContent())) {
                                commonUtil.shortToast(jsonBean.getContent());
                                //清空优惠券信息，刷新支付金额
                                couponId = "";
                                couponName = "";
                                couponPrice = "";
                                discountPrice = "";
                                tvCouponName.setText("请选择优惠券");

                                price = Double.parseDouble(jsonBean.getPrice());
                                totalmoney = price * num;
                                DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                                double tm = Double.valueOf(df.format(totalmoney));
                                tvallprice.setText("￥" + tm);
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
                default:
                    break;
            }
        }

    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_YOUHUI) {
            // The coupon screen must return result code 1 with extras; any other result leaves the
            // current coupon as it is.
            if (resultCode == 1) {
                if (data.getExtras() != null) {
                    couponId = data.getExtras().getString("couponId");
                    couponName = data.getExtras().getString("couponName");
                    couponPrice = data.getExtras().getString("couponPrice");
                    discountPrice = data.getExtras().getString("discountPrice");
                    tvCouponName.setText(couponName);
                    // Re-running the total applies the new coupon, or clears it at once if the
                    // current total is below its discountPrice.
                    calcuteMoney();
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj must be the raw result string from the payment SDK, which PayResult
                    // splits into its status and result fields.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        commonUtil.shortToast("预订成功!");
                        commonUtil.dismiss();
                        pageJumpResultActivity(RestaurantOrderTicketActivity.this, OrderListActivity.class, null);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RestaurantOrderTicketActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(RestaurantOrderTicketActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            pageJumpResultActivity(RestaurantOrderTicketActivity.this, OrderListActivity.class, null);
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
