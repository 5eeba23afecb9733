/*
 * Runs the booking screen for a special event. The event's name, unit price and id arrive as
 * intent extras. The user picks a head count from 1 to 99, a date, contact details and a payment
 * option, and the total shown is recomputed from price times count. Submitting validates the form,
 * then asks the server whether the event is still on sale. That reply reaches myhandler under
 * ISXIAJIA, and only a "true" result calls postDate, which posts the order to an endpoint chosen
 * by the ticked payment checkbox. The order reply hands payment data either to AppPay, whose
 * result comes back through mHandler, or to WXPayEntryActivity. num, beginDate and the contact
 * strings read at submit time are fields these later callbacks read.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.utils.PayResult;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the TextWatcher of the count field and as the listener of the deposit radio
 * group, so typing and radio changes come back to methods of this class.
 */
public class OrderSpecialHuoDongActivity extends BaseActivity implements TextWatcher,
        RadioGroup.OnCheckedChangeListener {
    /**
     * what code that routes the availability reply from HttpUtils.postJson into myhandler; that
     * handler ignores messages with any other what value.
     */
    private static final int ISXIAJIA = 108;
    private Button addBtn;
    private Button subBtn;
    /**
     * Head count booked. The add and sub buttons and onTextChanged keep it between 1 and 99, and
     * calcuteMoney multiplies price by it.
     */
    private int num = 1;
    private EditText mEditText;
    private OnNumChangeListener onNumChangeListener;
    private TextView totalMoneyTv;
    /**
     * Unit price as the string passed in the intent extra; calcuteMoney parses it with
     * Double.valueOf, so it must hold a number.
     */
    private String price;
    private TextView beginTimeTv;
    private Calendar currentCalendar;
    private String today;
    /**
     * Date sent as occDate with the order. initViews sets it to the padded current date,
     * initActivity replaces it with an unpadded form, and the date picker replaces it with the
     * picked string.
     */
    private String beginDate;
    private EditText nameEt, phoneEt, beizhuEt;
    private User user;
    private String account;
    private CommonUtil commonUtil;
    private String eventId;
    private String productname;
    /**
     * Contact fields captured at submit time and read later by postDate, which only runs after the
     * availability reply arrives.
     */
    private String name, phone, beizhu, userId;
    private String partialPay;

    private RadioGroup radioGroup;
    //是否定金预定--0--不定金预定--1--定金预定
    private String oderType = "0";

    /**
     * Three separate checkboxes that onClick keeps mutually exclusive by hand. postDate and the
     * order reply both read which one is ticked.
     */
    private CheckBox alick, weixinck, yinlianck;
    /**
     * what value that mHandler treats as a payment result.
     */
    public static final int SDK_PAY_FLAG = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_specialhuodong);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        TextView tvheadtitle = (TextView) findViewById(R.id.head_title);
        // The extras must hold name, price and id. price feeds calcuteMoney, and id becomes
        // eventId, which is sent both in the availability check and in the order.
        Bundle bundle = getIntent().getExtras();
        productname = bundle.getString("name");
        price = bundle.getString("price");
        tvheadtitle.setText("精彩活动预订");
        eventId = bundle.getString("id");

        findViewById(R.id.head_back).setOnClickListener(this);
        totalMoneyTv = (TextView) findViewById(R.id.total_money);
        addBtn = (Button) findViewById(R.id.btn_add);
        subBtn = (Button) findViewById(R.id.btn_sub);
        mEditText = (EditText) findViewById(R.id.shooping_num);

        beginTimeTv = (TextView) findViewById(R.id.order_hotel_begintime);
        nameEt = (EditText) findViewById(R.id.order_hotel_name_et);
        phoneEt = (EditText) findViewById(R.id.order_hotel_phone);
        radioGroup = (RadioGroup) findViewById(R.id.order_radioGroup);
        beizhuEt = (EditText) findViewById(R.id.order_beizhu);
        radioGroup.setOnCheckedChangeListener(this);

        // Padded yyyy-MM-dd date, shown until initActivity replaces it.
        String date = DateUtil.getCurrentDate("yyyy-MM-dd");
        beginTimeTv.setText(date);
        beginDate = date;

        findViewById(R.id.order_hotel_commit).setOnClickListener(this);
        beginTimeTv.setOnClickListener(this);
        // With this watcher registered, every setText on the count field, including those made by
        // the buttons, goes through onTextChanged.
        mEditText.addTextChangedListener(this);
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);

        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.ll_weixinpay).setOnClickListener(this);
        findViewById(R.id.ll_yinlianpay).setOnClickListener(this);
        alick = (CheckBox) findViewById(R.id.checkbox1);
        weixinck = (CheckBox) findViewById(R.id.checkbox2);
        yinlianck = (CheckBox) findViewById(R.id.checkbox3);

        alick.setOnClickListener(this);
        weixinck.setOnClickListener(this);
        yinlianck.setOnClickListener(this);

        // Hides container1 and relabels the layout's count row as a number of people.
        findViewById(R.id.container1).setVisibility(View.GONE);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText("购买人数");
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(this);
        // Shows price × 1 at once, since num starts at 1.
        calcuteMoney();
        currentCalendar = Calendar.getInstance(Locale.CHINA);
        user = new UserSession(this).getUser();
        nameEt.setText(user.getRealname());
        phoneEt.setText(user.getAccount());
        // An empty account means no logged-in user. The screen then opens LoginActivity and
        // closes, leaving account, today and userId unset.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("登录后才可以预订");
            pageJumpResultActivity(this, LoginActivity.class, null);
            finish();
        } else {
            account = user.getAccount();
            // Calendar.MONTH counts from 0, hence the +1. The parts are not zero-padded, so a
            // third month reads as -3- rather than the -03- written by initViews.
            today = currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) +
                    "-" + currentCalendar.get(Calendar.DAY_OF_MONTH);
            beginTimeTv.setText(today);
            beginDate = today;
            userId = user.getId();
        }
    }

    /**
     * Rebuilds a dash-separated date by parsing each part as an integer, which drops leading
     * zeros: parts "03" and "07" come back as 3 and 7. The input needs at least three numeric
     * parts, or split indexing or Integer.valueOf throws.
     */
    public String formatDate(String date) {
        String str = "";
        String[] split = date.split("-");
        str = Integer.valueOf(split[0]) + "-" + Integer.valueOf(split[1]) + "-" + Integer.valueOf(split[2]);
        return str;
    }

    /**
     * Posts a room-style booking with the given values as form parameters. A reply whose msg is
     * S000 shows success and closes the screen, any other msg shows a failure toast, and a reply
     * that is not JSON shows a server-error toast.
     */
    private void PostHttp2(String uri, String price, String roomTypeName, String customer, String phone, String userId, String endTime,
                           String startTime, String hotelId, String rooformNumber, String roomTypeId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("customer", customer);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("hotelId", hotelId);
        params.put("phone", phone);
        params.put("price", price);
        params.put("roomNumber", rooformNumber);
        params.put("roomTypeId", roomTypeId);
        params.put("roomTypeName", roomTypeName);
        params.put("userId", userId);
        Log.i("json", uri + params.toString());
        client.post(uri, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderSpecialHuoDongActivity.this, responseString);
                Log.d("json", "返回的数据：" + responseString);

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String msg = jsonObject.getString("msg");
                    if ("S000".equals(msg)) {
                        commonUtil.shortToast("预约成功");
                        finish();
                    } else {
                        commonUtil.shortToast("预订失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                } finally {
                    LogUtil.d("111", "》》》》》》住所" + responseString);
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
        });
    }

    /**
     * Posts only an order number. An S000 reply closes the screen, and any other msg leaves it
     * open with a failure toast.
     */
    private void PostHttp3(String uri, String orderNumber) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNumber);
        client.post(uri, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String msg = jsonObject.getString("msg");
                    if ("S000".equals(msg)) {
                        Log.d("111", "支付宝订单info：" + responseString);
                        commonUtil.shortToast("生成订单成功");
                        finish();
                    } else {
                        commonUtil.shortToast("生成订单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                } finally {
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
        });
    }


    /**
     * Sends the event order as form fields and acts on the reply according to the checkbox ticked
     * when the reply arrives. For Alipay the result string goes to AppPay.pay, whose outcome
     * returns through mHandler. For WeChat the result is turned into a WeixinBean and
     * WXPayEntryActivity opens with it. occDate comes from the beginDate field, not from a
     * parameter.
     */
    private void PostSpecialHuodongOrder(String uri, String userid, String eventId, String username, String mobile, String count, String howToPay, String remark) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("eventId", eventId);
        params.put("userid", userid);
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("count", count);
        params.put("howToPay", howToPay);
        params.put("remark", remark);
        params.put("occDate", beginDate);
        // howToPay "2" is the WeChat path chosen in postDate, and only that request carries the
        // device IP as clientip.
        if ("2".equals(howToPay)) {
            String ipAddress = NetUtil.getIpAddress();
            params.put("clientip", ipAddress);
        }
        Log.i("json", uri + params.toString());
        client.post(uri, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("json", responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String msg = jsonObject.getString("msg");
                    if ("S000".equals(msg)) {
                        if (alick.isChecked()) {
                            JSONObject jsonobject = new JSONObject(responseString);
                            String result = jsonobject.getString("result");
                            AppPay.pay(mHandler, OrderSpecialHuoDongActivity.this, result);
                        } else if (weixinck.isChecked()) {
                            JSONObject jsonobject = new JSONObject(responseString);
                            String result = jsonobject.getString("result");
                            Gson gson = new Gson();
                            WeixinBean weixinbean = gson.fromJson(result, WeixinBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("weixinBean", weixinbean);
                            pageJumpResultActivity(OrderSpecialHuoDongActivity.this, WXPayEntryActivity.class, bundle);
                            finish();
                        }
                    } else if ("E007".equals(new JSONObject(responseString).getString("msg"))) {
                        commonUtil.shortToast("库存量不足");
                    } else {
                        commonUtil.shortToast("订单生成失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                } finally {
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard each time the screen comes to the front.
        AppUtil.closeSoftInput(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ISXIAJIA) {
                JsonBean bean = (JsonBean) msg.obj;
                if ("true".equals(bean.getResult())) {
                    postDate();
                } else {
                    commonUtil.shortToast("该产品已下架,不能购买");
                    finish();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_add:
                // Re-enabled here because btn_sub disables itself at 1.
                subBtn.setEnabled(true);
                num++;
                // Increments first and then undoes: when num is already 99, a press leaves it at
                // 99 and only shows the limit toast.
                if (num > 99) {
                    num--;
                    commonUtil.shortToast("最大数量不能大于99");
                } else {
                    // setText fires onTextChanged, which also sets num from the text and
                    // recalculates, so the total is computed twice per press.
                    mEditText.setText(String.valueOf(num));
                    calcuteMoney();
                }
                break;
            case R.id.btn_sub:
                // num does not drop below 1, and reaching 1 disables this button.
                if (num > 1) {
                    num--;
                }
                if (num == 1) {
                    subBtn.setEnabled(false);
                }
                mEditText.setText(String.valueOf(num));
                calcuteMoney();
                break;
            // A click toggles a CheckBox before onClick runs, so each branch sets the clicked box
            // back to true and clears the other two, which makes them behave like radio buttons.
            // The ll_* rows do the same for taps outside the box.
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
            case R.id.order_hotel_begintime:
                // Shows the dialog before replacing its window content, because showing an
                // AlertDialog installs its own layout and would overwrite a view set earlier.
                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.show();
                DatePicker picker = new DatePicker(mContext);
                // The picker is given a 1-based month, so Calendar.MONTH is shifted by one.
                picker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
                picker.setMode(DPMode.SINGLE);
                picker.setHistoryEnabled(false);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        // The picked string replaces both the label and beginDate, so it is what
                        // the order sends as occDate.
                        beginTimeTv.setText(date);
                        beginDate = date;
                        dialog.dismiss();
                    }
                });
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(picker, layoutParams);
                dialog.getWindow().setGravity(Gravity.CENTER);
                break;
            case R.id.order_hotel_commit:
                AppUtil.closeSoftInput(this);
                name = nameEt.getText().toString().trim();
                phone = phoneEt.getText().toString().trim();
                beizhu = beizhuEt.getText().toString().trim();
                // Checks run in order and stop at the first failure: date, name, phone, then a
                // name over 20 characters (which clears the name), then the mobile number format
                // (which clears the phone).
                if (TextUtils.isEmpty(beginDate)) {
                    commonUtil.shortToast("请选择租车时间");
                } else if (TextUtils.isEmpty(name)) {
                    commonUtil.shortToast("请输入姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    commonUtil.shortToast("请输入手机号码");
                } else if (name.length() > 20) {
                    commonUtil.shortToast("请输入不超过20个字的姓名");
                    nameEt.setText("");
                } else {
                    boolean validMobileNumber = ValidatorUtil.validMobileNumber(phone);
                    if (!validMobileNumber) {
                        commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                        phoneEt.setText("");
                    } else {
                        // 先查询商品是否已下架
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        // Places no order here. This request only checks the event, and myhandler
                        // calls postDate when the reply says it is still available.
                        params.put("id", eventId);
                        params.put("type", "10");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params,
                                myhandler, ISXIAJIA, commonUtil);

                    }
                }
                break;
        }
    }

    /**
     * Opens the progress dialog, then picks the endpoint and howToPay code from the ticked
     * checkbox: Alipay sends "1" to URL_ORDER_SPECIAL_HUODONG, and WeChat sends "2" to the WeChat
     * URL. The third option shows an unsupported toast and closes the dialog itself.
     */
    private void postDate() {
        commonUtil.showProgressDialog("正在提交数据。。。");
        if (alick.isChecked()) {
            PostSpecialHuodongOrder(LYGApiUri.URL_ORDER_SPECIAL_HUODONG, userId, eventId, name, phone, "" + num, "1", beizhu);
        } else if (weixinck.isChecked()) {
            PostSpecialHuodongOrder(LYGApiUri.URL_WEIXIN_ORDER_SPECIAL_HUODONG, userId, eventId, name, phone, "" + num, "2", beizhu);

        } else if (yinlianck.isChecked()) {
            commonUtil.shortToast("暂不支持银联支付");
            commonUtil.dismiss();
        }
    }

    /**
     * Rounds price × num to two decimals by formatting with pattern #.00 and US symbols, so the
     * separator is a dot that Double.valueOf can parse back. Parsing back drops trailing zeros:
     * price 12.5 and num 2 give 25.0, format to "25.00", and show as ￥25.0.
     */
    private void calcuteMoney() {
        double p = Double.valueOf(price);
        double o = p * num;
        DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double totalMoney = Double.valueOf(formatter.format(o));
        totalMoneyTv.setText("￥" + totalMoney);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        // Accepts 1 to 99 as the new num. Below 1, num resets to 1 but the text is left as typed;
        // above 99 the text is reset to 1 too. Empty text also resets num to 1.
        String s = sequence.toString();
        if (s != null && !s.equals("")) {
            int temp = Integer.parseInt(s);

            if (temp < 1) {
                commonUtil.shortToast("请输入大于1的数");
                num = 1;
            } else if (temp < 100) {
                // Moves the cursor to the end of the accepted text so that further digits append
                // after it.
                mEditText.setSelection(mEditText.getText().toString().length());
                this.num = temp;
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(mEditText, this.num);
                }
            } else {
                commonUtil.shortToast("输入的数量不能大于99");
                num = 1;
                // Setting the text to 1 re-enters this method with "1", which then takes the 1–99
                // branch and notifies the listener.
                mEditText.setText(String.valueOf(num));
            }
        } else {
            num = 1;
        }
        // Reached after each branch, including empty text, so the total follows num after each
        // edit.
        calcuteMoney();
    }

    /**
     * Optional callback given the new count whenever typed text is accepted in the 1–99 range.
     * onTextChanged skips it when none is set.
     */
    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.radio_no:
                oderType = "0";
                Log.d("111", "是否定金预定：" + oderType);
                break;
            case R.id.radio_yes:
                oderType = "1";
                Log.d("111", "是否定金预定：" + oderType);
                break;
        }
    }

    /**
     * 支付宝支付业务返回码
     */
    private static final String PAY_SUCCESS = "9000";                   //9000 订单支付成功
    private static final String PAY_PROCESSING = "8000";                   //8000 正在处理中，支付结果未知
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    final String returnInformation = payResult.getResult();       // 同步返回需要验证的信息
                    final String resultStatus = payResult.getResultStatus();      //返回状态码
                    if (TextUtils.equals(resultStatus, PAY_SUCCESS)) {
                        commonUtil.shortToast("预订成功!");
                        commonUtil.dismiss();
                        pageJumpResultActivity(OrderSpecialHuoDongActivity.this, OrderListActivity.class, null);
                        finish();
                    } else if (TextUtils.equals(resultStatus, PAY_PROCESSING)) {
                        Toast.makeText(OrderSpecialHuoDongActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderSpecialHuoDongActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        pageJumpResultActivity(OrderSpecialHuoDongActivity.this, OrderListActivity.class, null);
                        finish();
                    }
                    break;
                }
            }
        }
    };

}
