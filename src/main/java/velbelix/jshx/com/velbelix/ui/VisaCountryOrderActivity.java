/*
 * Collects a visa order (quantity, contact name and phone, delivery address, optional coupon,
 * payment method), checks it with the server and then places it. Setup fills the screen from the
 * launching intent and requests the user's address list. Pressing order runs a validation chain
 * and then a check request. When that check passes, postDate sends the order for the chosen
 * payment type. The Alipay path reports through mHandler; the WeChat path hands a parsed bean to
 * the WeChat payment screen. Address and coupon choices return through onActivityResult, and every
 * quantity or coupon change recomputes the displayed total.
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
import android.view.Menu;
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
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.PayResult;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two request codes are used for the address and coupon pickers, and both pickers must return
 * result code 1 for a choice to be accepted. Three Handlers receive results on the main thread:
 * the pre-order check, the address list and the Alipay result.
 */
public class VisaCountryOrderActivity extends BaseActivity {

    private Button addBtn;
    private Button subBtn;
    private EditText etNum;
    /**
     * Order quantity. The add and subtract buttons keep it between 1 and 99.
     */
    private int num = 1;
    private String id;
    private TextView tvname;
    private TextView tvallprice;
    /**
     * Unit price, parsed from the "price" intent extra. It is multiplied by num for every total
     * shown or sent.
     */
    private Double price;
    private EditText etName;
    private EditText etPhone;
    private User user;
    private CheckBox alick;
    private CheckBox weixinck;
    private CheckBox yinlianck;
    private String userid;
    private String username;
    private String userphone;
    private String myid;
    private String myid2;
    private String myname;
    private TextView tvAddress;
    private String address;
    /**
     * Message code that HttpUtils.postJson uses when it delivers the pre-order check response to
     * myhandler.
     */
    private static final int ISXIAJIA = 108;
    private CommonUtil commonUtil;
    private String addressid;
    public static final int REQUEST_CODE_ADDRESS = 100;
    public static final int REQUEST_CODE_YOUHUI = 200;
    private TextView tvCouponName;
    private String type;
    /**
     * Read only when type is "2", and sent with the order only in that case. Otherwise it stays
     * null.
     */
    private String limitSaleID;


    /**
     * Handles the pre-order check response. A result of "true" goes on to postDate and submits the
     * order. For any other result, a non-empty content string is toasted, whatever the msg value.
     * Only an empty content gives the generic "请求出错" toast, so the user always sees something.
     */
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == ISXIAJIA) {

                JsonBean jsonBean = (JsonBean) msg.obj;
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
                    } else if (!TextUtils.isEmpty(jsonBean.getContent())) {
                        commonUtil.shortToast(jsonBean.getContent());
                    } else {
                        commonUtil.shortToast("请求出错");
                    }

                }
            }
        }
    };
    /**
     * The four coupon strings below are set together from the coupon picker. calcuteMoney clears
     * all of them together when the coupon no longer applies. An empty couponId means no coupon.
     */
    private String defaultAddress = "";
    private String couponId = "";
    private String couponName;
    private String couponPrice;
    private String discountPrice;

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    /**
     * Only sets the layout. View lookups happen in initActivity.
     */
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_visa_country_order);
    }

    @Override
    protected void initViews() {

        // All values come from the launching intent's extras. Double.valueOf throws
        // NumberFormatException if "price" is missing or not numeric, so callers must pass a
        // numeric string.
        myid = getIntent().getExtras().getString("id");
        myid2 = getIntent().getExtras().getString("id2");
        myname = getIntent().getExtras().getString("name");
        price = Double.valueOf(getIntent().getExtras().getString("price"));
        type = getIntent().getExtras().getString("type");
        if ("2".equals(type)) {
            // Other types leave limitSaleID null.
            limitSaleID = getIntent().getExtras().getString("limitSaleID");
        }

        commonUtil = new CommonUtil(this);

        TextView title = (TextView) this.findViewById(R.id.head_title);
        title.setText(myname);
        tvname = (TextView) findViewById(R.id.ticket_name_tv);
        tvname.setText(myname);
        this.findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisaCountryOrderActivity.this.finish();
            }
        });

        // This user supplies the default phone and the id for the address request in initActivity,
        // so it must be loaded before initActivity runs.
        user = new UserSession(this).getUser();
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Uses user and commonUtil from initViews, so initViews must already have run.
        this.addBtn = (Button) findViewById(R.id.btn_add);
        this.subBtn = (Button) findViewById(R.id.btn_sub);
        this.etNum = (EditText) findViewById(R.id.shooping_num);
        this.addBtn.setOnClickListener(this);
        this.subBtn.setOnClickListener(this);
        tvname = (TextView) findViewById(R.id.ticket_name_tv);
        tvallprice = (TextView) findViewById(R.id.all_price);
        etName = (EditText) findViewById(R.id.et_order_name);
        etPhone = (EditText) findViewById(R.id.et_order_phone);
        // Prefills the phone with the account, which the order flow then checks with
        // ValidatorUtil.
        etPhone.setText(user.getAccount());
        findViewById(R.id.btn_order).setOnClickListener(this);
        findViewById(R.id.ll_choose_address).setOnClickListener(this);
        findViewById(R.id.ll_choose_youhui).setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.address_tv);
        tvCouponName = (TextView) findViewById(R.id.youhui_tv);

        // For type "2" the coupon row and both quantity buttons are hidden. This fixes num at 1
        // and keeps couponId empty, because the picker can no longer be opened.
        if ("2".equals(type)) {
            findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
            this.addBtn.setVisibility(View.GONE);
            this.subBtn.setVisibility(View.GONE);
            etNum.setBackgroundColor(ContextCompat.getColor(VisaCountryOrderActivity.this, R.color.white));
        }


        //支付方式选择
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.ll_weixinpay).setOnClickListener(this);
        findViewById(R.id.ll_yinlianpay).setOnClickListener(this);
        alick = (CheckBox) findViewById(R.id.checkbox1);
        weixinck = (CheckBox) findViewById(R.id.checkbox2);
        yinlianck = (CheckBox) findViewById(R.id.checkbox3);
        alick.setOnClickListener(this);
        weixinck.setOnClickListener(this);
        yinlianck.setOnClickListener(this);
        // Asynchronous request. Its list arrives in addressHandler with what 201, after
        // calcuteMoney below has already drawn the first total.
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userid", user.getId());
        HttpUtils.postListNormal(MyAddress.class, LYGApiUri.URL_ADDRESS_LIST, params, addressHandler, commonUtil);
        calcuteMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Only the first address in the list is examined, and it is used only if flagged default
     * ("1"). Otherwise addressid stays null until the user picks one, and the order is then sent
     * without it.
     */
    @SuppressLint("HandlerLeak")
    Handler addressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                List<MyAddress> list = (List<MyAddress>) msg.obj;
                if (list.size() > 0) {
                    MyAddress address = list.get(0);
                    if ("1".equals(address.getIsdefault())) {
                        addressid = address.getId();
                        // Qualified with the activity name because the local variable address
                        // shadows the String field of the same name.
                        VisaCountryOrderActivity.this.address = address.getRegion() + address.getAddress();
                        tvAddress.setText(VisaCountryOrderActivity.this.address);
                    }
                }
            }
        }


    };

    /**
     * Posts the order form and branches on the "msg" code in the JSON reply. addressid and
     * limitSaleID are read from fields, not parameters. payType "1" goes to the Alipay SDK and "2"
     * to the WeChat screen. The progress dialog opened by postDate is dismissed on every outcome.
     */
    private void postOrderHttp(String url, String userid, String username, String myid, String myid2, String myname, String userphone, String numcount, final String payType, String couponId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("countryid", myid2);
        params.put("visaProductId", myid);
        params.put("countryname", myname);
        params.put("number", numcount);
        params.put("systemid", "1");
        params.put("paytype", payType);
        // addressid may still be null here if no default address existed and none was picked.
        params.put("addressid", addressid);
        params.put("couponID", couponId);
        if ("2".equals(type)) {
            params.put("limitSaleID", limitSaleID);
        }

        Log.i("json", url + params.toString());
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // Network or HTTP error: the user gets a toast and the activity stays open, so the
                // order can be retried.
                LogUtil.d("mmm", "未请求到");
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();

            }

            @Override
            public void onSuccess(int statusCode, Header[] arg1, String response) {
                LogUtil.d("mmm", response);

                try {
                    // The response is parsed again for each field read. A missing "msg" throws
                    // JSONException, which is only printed, and then the dialog is dismissed at
                    // the end.
                    if ("S000".equals(new JSONObject(response).getString("msg"))) {
                        commonUtil.dismiss();
                        if ("1".equals(payType)) {
                            // For Alipay, "result" is the order string given to AppPay.pay. The
                            // outcome comes back later through mHandler as SDK_PAY_FLAG.
                            String orderInfo = new JSONObject(response).getString("result");
                            // 使用SDK调起支付
                            AppPay.pay(mHandler, VisaCountryOrderActivity.this, orderInfo);
                        } else if ("2".equals(payType)) {
                            String weinxinResult = new JSONObject(response).getString("result");
                            Gson gson = new Gson();
                            // For WeChat, "result" is itself JSON, mapped by Gson onto WeixinBean
                            // and passed serialized in the bundle. This screen then closes, and
                            // WXPayEntryActivity carries on the payment.
                            WeixinBean weixinBean = gson.fromJson(weinxinResult, WeixinBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("weixinBean", weixinBean);
                            VisaCountryOrderActivity.this.pageJumpResultActivity(VisaCountryOrderActivity.this, WXPayEntryActivity.class,
                                    bundle);
                            VisaCountryOrderActivity.this.finish();
                        }

                    } else {
                        if ("S222".equals(new JSONObject(response).getString("msg"))) {
                            // The purchase-count message prefers "limitNum", then falls back to
                            // "result", then to a fixed text. For example, limitNum "2" shows
                            // "同一账号只能购买2次该产品".
                            if (new JSONObject(response).has("limitNum")) {
                                String limitNum = new JSONObject(response).getString("limitNum");
                                commonUtil.shortToast("同一账号只能购买" + limitNum + "次该产品");

                            } else {
                                if (new JSONObject(response).has("result")) {
                                    String result = new JSONObject(response).getString("result");
                                    commonUtil.shortToast("同一账号只能购买" + result + "次该产品");

                                } else {
                                    commonUtil.shortToast("同一账号只能购买一次该产品");
                                }
                            }

                            finish();
                        } else if ("S333".equals(new JSONObject(response).getString("msg"))) {
                            commonUtil.shortToast("没有库存");
                            // Both the limit case and the stock case close the screen. Any other
                            // failure code only toasts, so the user can change the order and
                            // retry.
                            finish();
                        } else {
                            commonUtil.shortToast("预订失败!");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commonUtil.dismiss();
            }
        });

    }

    /**
     * Total = num × price, minus couponPrice when the total reaches discountPrice; otherwise the
     * coupon is dropped. Example: num 3, price 120.5 gives 361.5. With discountPrice "300" and
     * couponPrice "50" it shows "￥311.5". With discountPrice "400" the coupon is cleared and
     * "￥361.5" is shown.
     */
    private void calcuteMoney() {
        double payMoney = 0.0;
        double allMoney = num * price;
        if (!TextUtils.isEmpty(couponId)) {//选择了优惠卷
            // Changing num can invalidate a coupon chosen earlier. The coupon is then removed here
            // rather than kept.
            if (allMoney >= Double.valueOf(discountPrice)) {//优惠卷可以使用
                allMoney = allMoney - Double.valueOf(couponPrice);
            } else {
                couponId = "";
                couponName = "";
                couponPrice = "";
                discountPrice = "";
                tvCouponName.setText("请选择优惠券");
            }
        }
        // Locale.US forces a '.' separator, so Double.valueOf can parse the formatted text back.
        // Parsing drops trailing zeros: "311.50" is displayed as 311.5.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        payMoney = Double.valueOf(decimalFormat.format(allMoney));
        tvallprice.setText("￥" + payMoney);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_add:
                // Re-enables subtract, which btn_sub disables once num is at 1.
                subBtn.setEnabled(true);
                num++;
                // The increment is undone past 99, so num never exceeds 99 and the text and total
                // stay unchanged.
                if (num > 99) {
                    num--;
                    commonUtil.shortToast("最大数量不能大于99");
                } else {
                    etNum.setText(String.valueOf(num));
                    calcuteMoney();
                }
                break;
            case R.id.btn_order:
                // The session is re-read on each press, so a login made through LoginActivity is
                // picked up on the next attempt.
                user = new UserSession(this).getUser();
                if (TextUtils.isEmpty(user.getAccount())) {
                    commonUtil.shortToast("请先登录");
                    pageJumpResultActivity(this, LoginActivity.class, null);
                } else {
                    userid = user.getId();
                    username = etName.getText().toString();
                    userphone = etPhone.getText().toString();
                    if (TextUtils.isEmpty(username)) {
                        commonUtil.shortToast("请输入姓名");
                    } else {
                        if (TextUtils.isEmpty(userphone)) {
                            commonUtil.shortToast("请输入电话");
                        } else {
                            // An invalid number clears the phone field. The user has to re-enter
                            // it.
                            if (!ValidatorUtil.validMobileNumber(userphone)) {
                                commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                                etPhone.setText("");

                            } else {
                                // 下单前先检查产品是否已下架
                                HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                                params.put("id", myid);
                                // count, price and couponId are sent only with a coupon, so the
                                // server can check the coupon against the order. The reply goes to
                                // myhandler under ISXIAJIA, and only a "true" result continues to
                                // postDate.
                                params.put("type", "9");
                                if (!TextUtils.isEmpty(couponId)) {
                                    params.put("count", num);
                                    params.put("price", price + "");
                                    params.put("couponId", couponId);
                                }
                                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA,
                                        params, myhandler, ISXIAJIA, commonUtil);
                            }
                        }
                    }

                }
                break;
            case R.id.btn_sub:
                // At num 1, pressing subtract disables the button instead of going lower. Example:
                // from 2 one press gives 1 with the button still enabled, and the next press
                // disables it.
                if (num == 1) {
                    subBtn.setEnabled(false);
                } else {
                    num--;
                    // Here the total is redrawn before the text, while btn_add updates the text
                    // first. Both end with matching text and total.
                    calcuteMoney();
                    etNum.setText(String.valueOf(num));
                }
                break;
            // Each checkbox and its row select one payment method and uncheck the other two, so at
            // most one is checked and postDate sees a single choice.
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
            case R.id.ll_choose_address:
                Intent intent = new Intent(this, ShoppingChooseAddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;
            case R.id.ll_choose_youhui:
                Intent intent2 = new Intent(this, YouHuiListActivity.class);
                Bundle bundle = new Bundle();
                // The picker gets the pre-coupon total, e.g. num 3 and price 120.5 give "361.5",
                // so it can offer coupons whose threshold that total meets.
                bundle.putString("totalprice", String.valueOf(num * price));
                intent2.putExtras(bundle);
                startActivityForResult(intent2, REQUEST_CODE_YOUHUI);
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

            default:
                break;
        }
    }

    /**
     * Chooses the endpoint and payType from the checked box: Alipay sends "1" and WeChat sends
     * "2". The third option only shows a toast. If no box is checked, nothing is sent and no
     * message is shown.
     */
    private void postDate() {
        if (alick.isChecked()) {
            commonUtil.showProgressDialog("正在提交数据。。。");
            postOrderHttp(LYGApiUri.URL_VISA_COUNTRY_ORDER_ALIPAY, userid, username, myid, myid2, myname, userphone,
                    String.valueOf(num), "1", couponId);
        } else if (weixinck.isChecked()) {
            commonUtil.showProgressDialog("正在提交数据。。。");
            postOrderHttp(LYGApiUri.URL_VISA_COUNTRY_ORDER_WECHATPAY, userid, username, myid, myid2, myname, userphone,
                    String.valueOf(num), "2", couponId);
        } else if (yinlianck.isChecked()) {
            commonUtil.shortToast("银联支付正在开发中");
        }
    }

    /**
     * The what value that AppPay.pay is expected to use when it posts the Alipay result to
     * mHandler.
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
                        commonUtil.shortToast("预订成功!");
                        commonUtil.dismiss();
                        // The order list is opened before finish, so the user lands there instead
                        // of returning to this form.
                        pageJumpResultActivity(VisaCountryOrderActivity.this, OrderListActivity.class, null);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(VisaCountryOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(VisaCountryOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            pageJumpResultActivity(VisaCountryOrderActivity.this, OrderListActivity.class, null);
                            finish();
                        }
                    }
                    break;
                }


            }
        }
    };

    /**
     * Both pickers must return result code 1, not RESULT_OK. Any other code leaves the current
     * address or coupon unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADDRESS) {
            if (resultCode == 1) {
                if (data.getExtras() != null) {
                    address = data.getExtras().getString("address");
                    // Replaces the id taken from the default address, so the picked address is the
                    // one sent with the order.
                    addressid = data.getExtras().getString("addressid");
                    tvAddress.setText(address);
                }
            }
        } else if (requestCode == REQUEST_CODE_YOUHUI) {
            if (resultCode == 1) {
                if (data.getExtras() != null) {
                    couponId = data.getExtras().getString("couponId");
                    couponName = data.getExtras().getString("couponName");
                    couponPrice = data.getExtras().getString("couponPrice");
                    discountPrice = data.getExtras().getString("discountPrice");
                    tvCouponName.setText(couponName);
                    // Recomputes right away. If the new coupon's discountPrice exceeds the current
                    // total, calcuteMoney drops it again and resets the label.
                    calcuteMoney();
                }
            }
        }
    }
}
