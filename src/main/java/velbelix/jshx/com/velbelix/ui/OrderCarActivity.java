/*
 * Books a car. It reads the car's name, id, unit price and sale type from the launching intent,
 * fills name and phone from the stored user session, and lets the user set quantity, start date,
 * payment method and coupon while calcuteMoney refreshes the total. Submitting checks the form and
 * posts an availability check whose JsonBean reply reaches myhandler. A "true" result calls
 * postDate, which sends the order through PostCarOrder. initActivity uses fields that initViews
 * looks up, so initViews must run first.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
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
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.PayResult;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订车
 */

public class OrderCarActivity extends BaseActivity implements TextWatcher,RadioGroup.OnCheckedChangeListener {
    private TextView beginTimeTv;
    private TextView totalMoneyTv;
    private EditText nameEt;
    private EditText phoneEt;
    private Button subBtn;
    private Button addBtn;
    private EditText mEditText;
    /**
     * Payment choice boxes. Each click sets all three so only the chosen one stays checked, and
     * postDate reads only alick and weixinck.
     */
    private CheckBox alick,weixinck,yinlianck;
    /**
     * Session user loaded in initActivity. Its id becomes userId, and an empty account blocks
     * booking.
     */
    private User user;
    private String userId;
    /**
     * Car id from the intent extra "carid". It is sent as id in the availability check and as
     * carid in the order.
     */
    private String carId;
    private CommonUtil commonUtil;
    private String name;
    private String phone;
    /**
     * Today as year-month-day without zero padding, built in initActivity and used as the default
     * start date.
     */
    private String today;
    /**
     * Unit price from the string extra "price". It is parsed with Double.valueOf wherever a total
     * is needed, so it must be a numeric string.
     */
    private String price;
    private String beginDate;//开始时间
    private RadioGroup radioGroup;
    /**
     * Set to "0" or "1" by onCheckedChanged when the radio choice changes.
     */
    private String oderType= "0";// 是否定金预定
    private TextView tvCouponName;

    public static final int REQUEST_CODE_ADDRESS = 100;
    /**
     * Request code for the coupon list started from onClick. onActivityResult reacts only to this
     * code.
     */
    public static final int REQUEST_CODE_YOUHUI = 200;
    /**
     * Sale type extra. "2" marks a limited-time sale, which hides the coupon row and the quantity
     * buttons and adds limitSaleID to the order.
     */
    private String type="";
    /**
     * Read only when type is "2", and then sent with the order.
     */
    private String limitSaleID;


    /**
     * Optional listener told of each accepted typed quantity. onTextChanged skips it when it is
     * null.
     */
    private OnNumChangeListener onNumChangeListener;
    private String account;
    //支付宝 变量
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Reads the Alipay outcome from SDK_PAY_FLAG messages whose obj is the raw result string
     * wrapped by PayResult. Success and failure both open the order list and close this screen.
     * The pending status only shows a toast and leaves the user here.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler mHandler = new android.os.Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为 "9000"则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        commonUtil.shortToast("预订成功!");
                        commonUtil.dismiss();
                        pageJumpResultActivity(OrderCarActivity.this, OrderListActivity.class,null);
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderCarActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(OrderCarActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            pageJumpResultActivity(OrderCarActivity.this, OrderListActivity.class,null);
                            finish();

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Message code under which HttpUtils.postJson hands the availability check reply to myhandler.
     */
    private static final int ISXIAJIA = 108;//判断下架消息
    /**
     * Handles the availability check reply; only a result of "true" goes on to postDate. For S001
     * and C001 the server content is shown if present and nothing otherwise. Any other code shows
     * the content or a generic request error.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler myhandler = new android.os.Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISXIAJIA:
                    JsonBean xajiabean = (JsonBean) msg.obj;
                    if ("true".equals(xajiabean.getResult())) {
                        postDate();
                    }else{
                        if ("S001".equals(xajiabean.getMsg())) {
                            if (!TextUtils.isEmpty(xajiabean.getContent())) {
                                String bb = xajiabean.getContent();
                                commonUtil.shortToast(bb);
                            }
                            return;
                        }
                        if ("C001".equals(xajiabean.getMsg())) {
                            if (!TextUtils.isEmpty(xajiabean.getContent())) {
                                String bb = xajiabean.getContent();
                                commonUtil.shortToast(bb);
                            }
                            return;
                        }
                        if (!TextUtils.isEmpty(xajiabean.getContent())) {
                            String bb = xajiabean.getContent();
                            commonUtil.shortToast(bb);
                        }else{
                            commonUtil.shortToast("请求出错") ;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Quantity to book. The buttons and the text watcher keep it between 1 and 99, and it
     * multiplies the unit price in every total.
     */
    private int num = 1;
    /**
     * Inflates the layout whose view ids initViews looks up.
     */
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_car);
    }

    /**
     * Created in initActivity. It supplies the month the date picker opens at and the parts of
     * today's string.
     */
    private Calendar currentCalendar;
    /**
     * Reads the intent extras, which must be present, and binds views and listeners. The start
     * date is first set from DateUtil in zero-padded yyyy-MM-dd form; initActivity later
     * overwrites both the label and beginDate with an unpadded form. For type "2" the add and
     * subtract buttons and the coupon row are hidden.
     */
    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(OrderCarActivity.this);
        TextView title = (TextView) findViewById(R.id.head_title);
        Bundle bundle = getIntent().getExtras();
        title.setText(bundle.getString("name"));
        carId= bundle.getString("carid");
        type = getIntent().getExtras().getString("type");
        if("2".equals(type)){
            limitSaleID = getIntent().getExtras().getString("limitSaleID");
        }
        findViewById(R.id.head_back).setOnClickListener(this);
        addBtn= (Button) findViewById(R.id.btn_add);
        subBtn = (Button) findViewById(R.id.btn_sub);
        mEditText = (EditText) findViewById(R.id.shooping_num);
        beginTimeTv = (TextView) findViewById(R.id.order_hotel_begintime);
        nameEt = (EditText) findViewById(R.id.order_hotel_name_et);
        phoneEt = (EditText)findViewById(R.id.order_hotel_phone);
        radioGroup= (RadioGroup) findViewById(R.id.order_radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        String str= DateUtil.getCurrentDate("yyyy-MM-dd");
        beginTimeTv.setText(str);
        beginDate=str;
        findViewById(R.id.order_hotel_commit).setOnClickListener(this);
        beginTimeTv.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        totalMoneyTv = (TextView) findViewById(R.id.total_money);
        findViewById(R.id.ll_alipay).setOnClickListener(this);//支付宝
        findViewById(R.id.ll_weixinpay).setOnClickListener(this);//微信支付
        findViewById(R.id.ll_yinlianpay).setOnClickListener(this);//银联
        alick = (CheckBox) findViewById(R.id.checkbox1);//支付宝勾选框
        weixinck = (CheckBox) findViewById(R.id.checkbox2);//微信勾选框
        yinlianck = (CheckBox) findViewById(R.id.checkbox3);//银联商务勾选框
        alick.setOnClickListener(this);
        weixinck.setOnClickListener(this);
        yinlianck.setOnClickListener(this);
        price= getIntent().getExtras().getString("price");
        findViewById(R.id.ll_choose_youhui).setOnClickListener(this);//选择优惠卷
        tvCouponName = (TextView) findViewById(R.id.youhui_tv);//优惠卷名字
        if("2".equals(type)){
            findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
            findViewById(R.id.tv_tishi).setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            subBtn.setVisibility(View.GONE);
            mEditText.setBackgroundColor(ContextCompat.getColor(OrderCarActivity.this,R.color.white));
        }
    }
    /**
     * Loads the session user and prefills name and phone. An empty account sends the user to the
     * login screen and returns before today, userId or the first total are set.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(this);
        currentCalendar = Calendar.getInstance(Locale.CHINA);
        UserSession sessionManager = new UserSession(OrderCarActivity.this);
        user = sessionManager.getUser();
        nameEt.setText(user.getRealname());
        phoneEt.setText(user.getAccount());
        if(TextUtils.isEmpty(user.getAccount())){
            commonUtil.shortToast("登录后才可以预订");
            pageJumpResultActivity(OrderCarActivity.this, LoginActivity.class,null);
            finish();
            return;
        }else{
            account= user.getAccount();
        }
        // Calendar.MONTH counts from zero, hence the +1. Month and day are not padded, so
        // single-digit values appear as one digit, the same form formatDate produces.
        today = currentCalendar.get(Calendar.YEAR) + "-"
                + (currentCalendar.get(Calendar.MONTH) + 1)+ "-"
                + currentCalendar.get(Calendar.DAY_OF_MONTH);

        beginTimeTv.setText(today);
        beginDate= today;
        userId= user.getId();
        calcuteMoney();
    }
    /**
     * Normalises a year-month-day string by parsing each part to an int and back, which drops
     * leading zeros: "03" becomes "3". Fewer than three dash-separated parts throw
     * ArrayIndexOutOfBoundsException, and non-digit parts throw NumberFormatException.
     */
    public String formatDate(String time){
        String[] str=time.split("-");
        String year=Integer.valueOf(str[0])+"";
        String month=Integer.valueOf(str[1])+"";
        String day=Integer.valueOf(str[2])+"";
        return year+"-"+month+"-"+day;

    }
    /**
     * Posts a booking built from customer, date range, hotel and room fields. A reply with msg
     * S000 shows success and finishes the screen, other replies show a failure toast, and
     * unparsable JSON shows a server error. The progress dialog is dismissed in onFailure or in
     * the finally block on every outcome.
     */
    private void PostHttp2( String URL, String price, String roomTypeName, String customer, String phone, String userId, String endTime, String startTime, String hotelId, String roomNumber, String roomTypeId){
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("customer", customer);
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        params.put("hotelId", hotelId);
        params.put("phone", phone);
        params.put("price", price);
        params.put("roomNumber", roomNumber);
        params.put("roomTypeId", roomTypeId);
        params.put("roomTypeName", roomTypeName);
        params.put("userId", userId);
        Log.i("json",URL+params.toString());
        client.post(URL,params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                LogUtil.i(OrderCarActivity.this, arg2 );
                Log.d("json","返回的数据：" + arg2);
                try {
                    JSONObject jsonObject=new JSONObject(arg2);
                    String msg = jsonObject.getString("msg");
                    if("S000".equals(msg)){
                        commonUtil.shortToast("预约成功");
                        finish();
                    }else {
                        commonUtil.shortToast("预订失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                }finally{
                    LogUtil.d("111", "》》》》》》住所"+arg2);
                    commonUtil.dismiss();
                }
            }
        });
    }
    /**
     * Posts an order number and finishes the screen when the reply's msg is S000. Other replies
     * and unparsable JSON only show a toast, and the progress dialog is dismissed on every path.
     */
    private void PostHttp3( String URL, String orderNo){
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        client.post(URL,params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                try {
                    JSONObject jsonObject=new JSONObject(arg2);
                    String msg = jsonObject.getString("msg");
                    if("S000".equals(msg)){
                        Log.d("111", "支付宝订单info："+arg2);
                        commonUtil.shortToast("生成订单成功");
                        finish();
                    }else {
                        commonUtil.shortToast("生成订单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                }finally {
                    commonUtil.dismiss();
                }
            }
        });
    }
    /**
     * Sends the car order, with howTopay choosing how a successful reply is paid. S000 starts
     * payment, S222 reports a purchase limit, S333 reports no stock, and anything else reports
     * failure. All outcomes except S000 finish the screen, and unparsable JSON only shows a toast.
     */
    private void PostCarOrder(String URL,String userId ,String carid ,String username,String usermobile,String time,String count,final String howTopay){
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("time", time);
        params.put("carid", carid);
        params.put("userid", userId);
        params.put("username", username);
        params.put("usermobile", usermobile);
        params.put("count", count);
        params.put("howToPay", howTopay); //1是支付宝 2是微信
        // couponId is null until a coupon is chosen and empty after calcuteMoney clears it.
        params.put("couponID", couponId); //优惠券ID
        if("2".equals(type)){
            params.put("limitSaleID", limitSaleID); //限时抢购ID
        }
        Log.i("json",URL+params.toString());
        client.post(URL,params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Log.i("json","======="+arg2);
                try {
                    JSONObject jsonObject=new JSONObject(arg2);
                    String msg = jsonObject.getString("msg");
                    if("S000".equals(msg)){
                        // For Alipay the screen stays open here. mHandler is handed to AppPay, and
                        // its SDK_PAY_FLAG case is where the outcome is handled and the screen
                        // finished.
                        if("1".equals(howTopay)){
                            String info=new JSONObject(arg2).getString("result");
                            AppPay.pay(mHandler, OrderCarActivity.this, info);
                        }else if("2".equals(howTopay)){
                            String info=new JSONObject(arg2).getString("result");
                            // Gson maps the WeChat payment fields in result onto WeixinBean, which
                            // travels to WXPayEntryActivity as a Serializable extra.
                            WeixinBean weixinBean=new Gson().fromJson(info,WeixinBean.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("weixinBean",weixinBean);
                            pageJumpResultActivity(OrderCarActivity.this,WXPayEntryActivity.class,bundle);
                            finish();
                        }
                    }else if("S222".equals(msg)){
                        // The limit count comes from limitNum when present, otherwise from result,
                        // and falls back to "once" if neither key exists. For example, limitNum 3
                        // gives a toast saying the product can be bought 3 times.
                        if(new JSONObject(arg2).has("limitNum")){
                            String maxBuyNum=new JSONObject(arg2).getString("limitNum");
                            commonUtil.shortToast("同一账号只能购买"+maxBuyNum+"次该产品");
                        }else if(new JSONObject(arg2).has("result")){
                            String maxBuyNum=new JSONObject(arg2).getString("result");
                            commonUtil.shortToast("同一账号只能购买"+maxBuyNum+"次该产品");
                        }else{
                            commonUtil.shortToast("同一账号只能购买一次该产品");
                        }
                        finish();
                    }else if("S333".equals(msg)){
                        commonUtil.shortToast("没有库存");
                        finish();
                    }
                    else{
                        commonUtil.shortToast("预订失败");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                }finally{
                    commonUtil.dismiss();
                }
            }
        });
    }
    /**
     * Hides the soft keyboard each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.closeSoftInput(OrderCarActivity.this);
    }
    /**
     * Routes every registered click. Payment boxes and rows set all three checks, and the quantity
     * buttons change num and rewrite the text field. The date row opens a picker dialog, and the
     * commit button validates the form and starts the availability check.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_add:
                // Any increase re-enables subtraction. num is raised first and rolled back if it
                // passes 99, so at 99 it stays 99 and only a toast appears.
                subBtn.setEnabled(true);
                num++;
                if (num <= 99) {
                    // setText also fires onTextChanged, which reparses the same value and
                    // recomputes the total, so calcuteMoney runs twice per press.
                    mEditText.setText(String.valueOf(num));
                    calcuteMoney();
                } else {
                    num--;
                    commonUtil.shortToast("最大数量不能大于99");
                }
                break;
            case R.id.btn_sub:
                // At 1 the button is disabled and nothing changes. Reaching 1 by decrement also
                // disables it, so num never drops below 1 here.
                if (num <= 1) {
                    subBtn.setEnabled(false);
                    break;
                }
                num--;
                if (num == 1) {
                    subBtn.setEnabled(false);
                }
                mEditText.setText(String.valueOf(num));
                calcuteMoney();
                break;
            case R.id.checkbox1://支付宝
                alick.setChecked(true);
                weixinck.setChecked(false);
                yinlianck.setChecked(false);
                break;
            case R.id.checkbox2://微信支付
                alick.setChecked(false);
                weixinck.setChecked(true);
                yinlianck.setChecked(false);
                break;
            case R.id.checkbox3://银联商务
                alick.setChecked(false);
                weixinck.setChecked(false);
                yinlianck.setChecked(true);
                break;
            case R.id.ll_alipay://支付宝
                alick.setChecked(true);
                weixinck.setChecked(false);
                yinlianck.setChecked(false);
                break;
            case R.id.ll_choose_youhui://选择优惠券
                Intent intent = new Intent(OrderCarActivity.this,YouHuiListActivity.class);
                Bundle bundle = new Bundle();
                // Passes the undiscounted total as a string. For price "50" and num 3 that is
                // "150.0".
                String totalprice = String.valueOf(Double.valueOf(price) * num);
                bundle.putString("totalprice", totalprice);
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_CODE_YOUHUI);
                break;
            case R.id.ll_weixinpay://微信支付
                alick.setChecked(false);
                weixinck.setChecked(true);
                yinlianck.setChecked(false);
                break;
            case R.id.ll_yinlianpay://银联商务
                alick.setChecked(false);
                weixinck.setChecked(false);
                yinlianck.setChecked(true);
                break;
            case R.id.order_hotel_begintime:
                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.show();
                DatePicker picker = new DatePicker(mContext);
                // The picker is given a one-based month, hence the +1 on Calendar.MONTH.
                picker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH)+1);
                picker.setMode(DPMode.SINGLE);
                picker.setHistoryEnabled(false);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        beginTimeTv.setText(date);
                        beginDate = date;
                        dialog.dismiss();
                    }
                });

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // The content view is set after show(), replacing the dialog's own layout with the
                // picker.
                dialog.getWindow().setContentView(picker, layoutParams);
                dialog.getWindow().setGravity(Gravity.CENTER);
                break;
            case R.id.order_hotel_commit:
                AppUtil.closeSoftInput(OrderCarActivity.this);//收起软键盘
                // Values are trimmed first, so input of only spaces counts as empty. Checks run in
                // this order: date, name, phone, name over 20 characters, then mobile format. A
                // failed length or format check also clears that field.
                name = nameEt.getText().toString().trim();
                phone = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(beginDate)) {
                    commonUtil.shortToast("请选择租车时间");
                } else if (TextUtils.isEmpty(name)) {
                    commonUtil.shortToast("请输入姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    commonUtil.shortToast("请输入手机号码");
                } else {
                    if(name.length()>20){
                        commonUtil.shortToast("请输入不超过20个字的姓名");
                        nameEt.setText("");
                    }else{
                        boolean isM = ValidatorUtil.validMobileNumber(phone);
                        if(isM){
                            HttpUtils.HelpRequestParams urlParams1 = HttpUtils.newHelpRequestParams();
                            urlParams1.put("id",carId);
                            urlParams1.put("type","1");//表示车
                            // Count, unit price and coupon id are added only when a coupon is
                            // chosen. With a null or empty couponId, the check carries just the
                            // car id and type.
                            if(!TextUtils.isEmpty(couponId)){
                                urlParams1.put("count",num);//数量
                                urlParams1.put("price",price);//单价
                                urlParams1.put("couponId",couponId);//优惠券ID
                            }
                            // The reply reaches myhandler as ISXIAJIA, and the order is sent only
                            // once that reply's result is "true".
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA,urlParams1, myhandler, ISXIAJIA,commonUtil);
                        }else{
                            commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                            phoneEt.setText("");
                        }
                    }
                }
                break;
        }
    }
    /**
     * Called from myhandler after a passed check. It uses name, phone, beginDate and num as they
     * stand at that moment, and the progress dialog it opens is closed by PostCarOrder's
     * callbacks.
     */
    private void postDate(){
        commonUtil.showProgressDialog("正在提交数据。。。");
        // Only Alipay sends howToPay "1" and only WeChat sends "2", each to its own URL. Any other
        // payment choice sends no order request and dismisses the progress dialog.
        if(alick.isChecked()){
            PostCarOrder(LYGApiUri.URL_CAR_ORDER, userId, carId, name, phone, beginDate, num + "", "1");
        }else if(weixinck.isChecked()){
            PostCarOrder(LYGApiUri.URL_WEIXIN_CAR_ORDER, userId, carId, name, phone, beginDate, num + "", "2");
        }else{
            commonUtil.dismiss();
            commonUtil.shortToast("暂不支持银联支付");
        }
    }
    /**
     * 计算支付总额
     **/
    private void calcuteMoney() {
        // Multiplies the unit price by num, then applies a chosen coupon only if the total reaches
        // discountPrice, subtracting couponPrice. For price 50, num 3, threshold 100 and face
        // value 20, the total is 130. Below the threshold the coupon is removed and its label
        // reset, so lowering the quantity can drop a coupon.
        double price1=Double.valueOf(price);
        double totalprice = price1*num;
        if(!TextUtils.isEmpty(couponId)){
            if(totalprice>=Double.valueOf(discountPrice)){
                totalprice = totalprice-Double.valueOf(couponPrice);
                // A coupon at least as large as the total never yields zero or less: a total of 30
                // with face value 50 gives -20, which is raised to 0.01.
                if(totalprice<=0.01){
                    totalprice = 0.01;
                }
            }else{
                // 总价不满足优惠券使用条件时清空优惠券
                couponId = "";
                couponName = "";
                couponPrice = "";
                discountPrice = "";
                tvCouponName.setText("请选择优惠券");
            }
        }
        // Locale.US symbols keep the decimal point a dot so Double.valueOf can parse the formatted
        // text. The pattern has no leading zero, so 0.5 formats as ".50" and shows as ￥0.5. A
        // total of 130 formats as "130.00" and shows as ￥130.0, the parsed double's own form.
        DecimalFormat fm=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        totalMoneyTv.setText("￥"+Double.valueOf(fm.format(totalprice)));
    }
    @Override
    public void afterTextChanged(Editable input) {

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Keeps num in step with typed text. Empty text resets num to 1 without recomputing the total.
     * A value below 1 shows a toast and sets num to 1 but leaves the text. Values from 1 to 99
     * move the cursor to the end, recompute the total and notify the listener. Values of 100 or
     * more reset the text to "1", which re-enters this method and recomputes with 1.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        if (str == null || str.equals("")) {
            num = 1;
        } else {
            int inputNum = Integer.parseInt(str);
            if (inputNum < 1) {
                commonUtil.shortToast("请输入大于1的数");
                num = 1;
                return;
            }
            if (inputNum < 100) {
                mEditText.setSelection(mEditText.getText().toString().length());
                num = inputNum;
                calcuteMoney();
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(mEditText, num);
                }
            } else {
                commonUtil.shortToast("输入的数量不能大于99");
                num = 1;
                mEditText.setText(String.valueOf(num));
            }
        }
    }

    /**
     * Only the two known radio ids change oderType; any other id keeps the previous value.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_no://否
                oderType = "0";
                Log.d("111", "是否定金预定："+oderType);
                break;
            case R.id.radio_yes://是
                oderType = "1";
                Log.d("111", "是否定金预定："+oderType);
                break;
        }
    }
//    获取优惠券相关参数
    private String couponId;
    /**
     * Coupon state set together in onActivityResult and cleared together by calcuteMoney when the
     * total falls below the threshold.
     */
    private String couponName;
    private String couponPrice;
    private String discountPrice;
    /**
     * Only the coupon request with result code 1 is used; Activity.RESULT_OK is -1, so the coupon
     * list must return exactly 1. The chosen coupon is shown and the total recomputed at once,
     * which clears the coupon again if the current total is below its threshold.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_YOUHUI:
                if(resultCode==1){
                    //选择某个优惠券 成功返回
                    if(data.getExtras()!=null){
                        couponId = data.getExtras().getString("couponId");//优惠券ID
                        couponName = data.getExtras().getString("couponName");//优惠券名字
                        couponPrice = data.getExtras().getString("couponPrice");//优惠券面值
                        discountPrice = data.getExtras().getString("discountPrice");//使用门槛
                        tvCouponName.setText(couponName);
                        calcuteMoney();
                    }
                }
                break;
        }
    }
   /**
    * Callback for a quantity accepted from typed input, receiving the edit text and the new num.
    */
   public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }
}
