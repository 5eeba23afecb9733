/*
 * Collects booking details for a guide order, checks the order with the server, then submits it
 * and hands off to a payment flow. initViews binds the views and reads the id, price and type
 * extras, and initActivity must run after it because it fills nameEt and phoneEt from the session
 * user. The quantity num stays in step with the quantity field through the add and subtract
 * buttons and the text watcher. Each change calls calcuteMoney, which applies the coupon fields
 * that onActivityResult stores. Submitting validates the form and posts a check whose JsonBean
 * reply reaches myhandler, which calls postDate. postDate calls PostGuideOrder, and the alick path
 * finishes through AppPay and mHandler while the weixinck path opens WXPayEntryActivity.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
 * Serves as the quantity field's TextWatcher and as the listener of the radio group that sets
 * oderType.
 */
public class OrderGuideActivity extends BaseActivity implements
		TextWatcher, RadioGroup.OnCheckedChangeListener {
	private EditText mEditText;
	private Button addBtn;
	private Button subBtn;
	/**
	 * Ordered quantity, kept between 1 and 99 by onClick and onTextChanged, and multiplied by
	 * price in calcuteMoney and in the coupon list request.
	 */
	private int num = 1;
	private OnNumChangeListener onNumChangeListener;
	private String guideId;
	private CheckBox alick;
	private CheckBox weixinck;
	/**
	 * When this is "2", initViews hides the coupon row and the quantity buttons, and
	 * PostGuideOrder sends limitSaleID.
	 */
	private String type;
	/**
	 * Unit price as a string from the intent extras, parsed with Double.valueOf wherever a total
	 * is computed.
	 */
	private String price;
	private CommonUtil commonUtil;
	private TextView beginTimeTv;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText addressEt;
	private EditText beizhuEt;
	private TextView totalMoneyTv;
	/**
	 * Start date sent as playTime. initViews sets it, initActivity overwrites it with its own
	 * format, and the date picker replaces it.
	 */
	private String beginDate;
	private Calendar currentCalendar;
	private String userId;
	private String account;
	private String name;
	private String phone;
	private String address;
	private String beizhu;
	private String today;
	private CheckBox yinlianck;
	private String partialPay;
	/**
	 * Set to "1" or "0" by onCheckedChanged.
	 */
	private   String oderType="0";
	private RadioGroup radioGroup;
	private String limitSaleID;
	/**
	 * An empty couponId means no coupon is applied. The four coupon fields are filled together
	 * from the coupon list result and cleared together in calcuteMoney.
	 */
	private  String couponId="";
	private  String couponName="";
	private  String couponPrice="";
	/**
	 * Minimum order total for the coupon. calcuteMoney subtracts couponPrice only when the
	 * undiscounted total reaches this value.
	 */
	private  String discountPrice="";
	private TextView tvCouponName;
	/**
	 * Message code for the check reply that HttpUtils.postJson delivers to myhandler.
	 */
	private static final int ISXIAJIA = 108;
	public static final int REQUEST_CODE_YOUHUI = 200;
	private User user;
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {//您访问的商品已下架
				case ISXIAJIA:
					JsonBean jsonBean = (JsonBean) msg.obj;
					if ("true".equals(jsonBean.getResult())){
						postDate();
					}else {
						if ("S001".equals(jsonBean.getMsg())){
							if (!TextUtils.isEmpty(jsonBean.getContent())){
								commonUtil.shortToast(jsonBean.getContent());
							}
						}else if("C001".equals(jsonBean.getMsg())){
							if (!TextUtils.isEmpty(jsonBean.getContent())){
								commonUtil.shortToast(jsonBean.getContent());
							}
						}else {
							if (!TextUtils.isEmpty(jsonBean.getContent())){
								commonUtil.shortToast(jsonBean.getContent());
							}else{
								commonUtil.shortToast("请求出错");
							}
						}
					}
					break;
			}
		}

		;
	};



	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_guide);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(this);
		TextView  headTitle = (TextView) findViewById(R.id.head_title);
		// The extras bundle is expected to be present, because every later read calls getString on
		// it directly.
		Bundle bundle=this.getIntent().getExtras();
		bundle.getString("name");
		headTitle.setText("导游预订");
		guideId=this.getIntent().getExtras().getString("id");
		price=this.getIntent().getExtras().getString("price");
		type=this.getIntent().getExtras().getString("type");
		// limitSaleID is read only for type "2", which matches the only case in which
		// PostGuideOrder sends it.
		if ("2".equals(type)){
			limitSaleID=this.getIntent().getExtras().getString("limitSaleID");
		}

		this.findViewById(R.id.head_back).setOnClickListener(this);
		// 加减按钮
		addBtn = (Button) this.findViewById(R.id.btn_add);
		subBtn = (Button) this.findViewById(R.id.btn_sub);
		// numET
		mEditText = (EditText) findViewById(R.id.shooping_num);
		beginTimeTv=(TextView) findViewById(R.id.order_hotel_begintime);
		nameEt=(EditText) findViewById(R.id.order_hotel_name_et);
		phoneEt=(EditText) findViewById(R.id.order_hotel_phone);
		radioGroup = (RadioGroup) findViewById (R.id.order_radioGroup) ;

		addressEt=(EditText) findViewById(R.id.order_play_address);
		beizhuEt=(EditText) findViewById(R.id.order_beizhu);
		//radiobutton的监听器
		radioGroup.setOnCheckedChangeListener(this);
		totalMoneyTv=(TextView) findViewById(R.id.total_money);
		// This yyyy-MM-dd value holds only until initActivity replaces it with an unpadded date.
		String date=DateUtil.getCurrentDate("yyyy-MM-dd");
		beginDate=date;
		beginTimeTv .setText(date);
		findViewById(R.id.order_hotel_commit).setOnClickListener(this);
		beginTimeTv.setOnClickListener(this);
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
		findViewById(R.id.ll_choose_youhui).setOnClickListener(this);
		tvCouponName=(TextView) findViewById(R.id.youhui_tv);


		// With the buttons hidden, the quantity field is the only place left to change num, and
		// its background is set to white.
		if ("2".equals(type)){
			findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
			findViewById(R.id.tv_tishi).setVisibility(View.VISIBLE);
			addBtn.setVisibility(View.GONE);
			subBtn.setVisibility(View.GONE);
			mEditText.setBackgroundColor(ContextCompat.getColor(this,R.color.white));

		}

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		currentCalendar = Calendar.getInstance(Locale.CHINA);
		// The session user supplies the default contact name and phone, and its account decides
		// whether booking is allowed at all.
		user = new UserSession(this).getUser();
		nameEt.setText(user.getRealname());
		phoneEt.setText(user.getAccount());
		// Without an account the user is sent to login and this activity finishes, so userId stays
		// unset and no total is computed.
		if (TextUtils.isEmpty(user.getAccount())) { // 手机
			commonUtil.shortToast("登录后才可以预订");
			pageJumpResultActivity(OrderGuideActivity.this,
					LoginActivity.class, null);
			this.finish();
		} else {
			account = user.getAccount();
			// Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded, so a
			// third month and fifth day come out as "3" and "5", not "03" and "05".
			today = currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(Calendar.DAY_OF_MONTH);
			beginTimeTv.setText(today);
			beginDate = today;
			userId = user.getId();
			calcuteMoney();
		}

	}

	/**
	 * Removes leading zeros by parsing each dash-separated part as an int, so parts "03" and "05"
	 * become "3" and "5". Input with fewer than three parts or with non-numeric parts throws.
	 */
	public String formatDate(String date) {
		String[] values = date.split("-");
		return Integer.valueOf(values[0]).intValue() + "-" + Integer.valueOf(values[1]).intValue() + "-"
				+ Integer.valueOf(values[2]).intValue();
	}

	@SuppressWarnings("deprecation")
	private void PostHttp2(String url,String price,
						   String roomTypeName,
						   String customer, String phone, String userId,
						   String endTime,String startTime,
						   String hotelId,String roomNumber,String roomTypeId) {
		final AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("customer", customer);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("hotelId", hotelId);
		params.put("phone", phone);
		params.put("price", price);
		params.put("roomNumber", roomNumber);
		params.put("roomTypeId", roomTypeId);
		params.put("roomTypeName", roomTypeName);
		params.put("userId", userId);
		Log.i("json", url + params.toString());
		httpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				LogUtil.i(OrderGuideActivity.this, response);
				Log.d("json", "返回的数据：" + response);
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					if ("S000".equals(obj.getString("msg"))) {
						commonUtil.shortToast("预约成功");
						OrderGuideActivity.this.finish();
					} else {
						commonUtil.shortToast("预订失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("服务器异常");
				}finally {
					LogUtil.d("111", "》》》》》》住所" + response);
					commonUtil.dismiss();
				}
			}
		});
	}
	// 生成订单
	@SuppressWarnings("deprecation")
	private void PostHttp3(String url, String orderNo) {
		final AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		httpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								  Throwable arg3) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					if ("S000".equals(obj.getString("msg"))) {
						Log.d("111", "支付宝订单info：" + response);
						commonUtil.shortToast("生成订单成功");
						OrderGuideActivity.this.finish();
					} else {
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

	// GuideOrder
	@SuppressWarnings("deprecation")
	private void PostGuideOrder(String url, String userId,
								String id, String contact, String hoteName, String start,
								String count, String price, String hotelId,String remark,
								String couponId) {
		final AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("playTime", start);
		params.put("guideID", id);
		params.put("userid", userId);
		params.put("contact", contact);
		params.put("phone", hoteName);
		params.put("playDays", count);
		params.put("howToPay", price);
		params.put("scenicSpot", hotelId);
		params.put("remark", remark);
		params.put("couponID", couponId);
		if ("2".equals(type)){
			params.put("limitSaleID", limitSaleID);
		}
		Log.i("json", url + params.toString());
		httpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								  Throwable arg3) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				Log.i("json", response);
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					if ("S000".equals(obj.getString("msg"))) {

						// On S000 the result string is either handed to AppPay.pay, with mHandler
						// receiving the outcome so the activity stays open, or parsed into a
						// WeixinBean. The WeixinBean is passed as the "weixinBean" extra to
						// WXPayEntryActivity before this activity finishes. If neither box is
						// checked, nothing happens.
						if (alick.isChecked()) {
							String result = new JSONObject(response).getString("result");
							AppPay.pay(mHandler, OrderGuideActivity.this, result);
						}else if (weixinck.isChecked()) {
							String result = new JSONObject(response).getString("result");
							WeixinBean weixinInfo = new Gson().fromJson(result,WeixinBean.class);// 解析数据
							Bundle bundle = new Bundle();
							bundle.putSerializable("weixinBean", weixinInfo);
							pageJumpResultActivity(OrderGuideActivity.this,WXPayEntryActivity.class,bundle);
							OrderGuideActivity.this.finish();
						}
					} else if("S222".equals(obj.getString("msg"))){
						String remain;
						if (obj.has("limitNum")){
							remain=obj.getString("limitNum");
							commonUtil.shortToast("同一账号只能购买"+remain+"次该产品");
						}else{
							if (obj.has("result")){
								remain=obj.getString("result");
								commonUtil.shortToast("同一账号只能购买"+remain+"次该产品");
							}else{
								commonUtil.shortToast("同一账号只能购买一次该产品");
							}
						}
						OrderGuideActivity.this.finish();
					}else if ("S333".equals(obj.getString("msg"))){
						commonUtil.shortToast("没有库存");
						OrderGuideActivity.this.finish();
					} else {
						commonUtil.shortToast("订单生成失败");
						OrderGuideActivity.this.finish();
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

	@Override
	protected void onResume() {
		super.onResume();
		AppUtil.closeSoftInput(this);
	}

	/**
	 * Example: price "50" and num 3 give 150. A coupon with discountPrice "100" and couponPrice
	 * "20" brings that to 130. With num 1 the total is 50, which is below 100, so the coupon is
	 * cleared and the label reset.
	 */
	private void calcuteMoney(){
		final double yuanjia=Double.valueOf(price)*num;
		double currentPrice=yuanjia;
		//有优惠券
		if (!TextUtils.isEmpty(couponId)) {
			//未达到优惠券使用门槛时清除优惠券
			if (yuanjia>=Double.valueOf(discountPrice)) {
				currentPrice= yuanjia-Double.valueOf(couponPrice);
			}else{
				couponId ="";
				couponName ="";
				couponPrice="";
				discountPrice="";
				tvCouponName.setText("请选择优惠券");

			}
		}
		// US symbols keep the decimal separator a dot so Double.valueOf can parse the formatted
		// text. Reparsing drops trailing zeros, so 130 is shown as "￥130.0", not "￥130.00".
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		totalMoneyTv.setText("￥"+Double.valueOf(df.format(currentPrice)));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A coupon is applied only for result code 1 with extras. calcuteMoney then rechecks the
		// threshold against the current quantity.
		if (requestCode == REQUEST_CODE_YOUHUI && resultCode == 1 && data.getExtras()!=null) {
			couponId = data.getExtras().getString("couponId");
			couponName = data.getExtras().getString("couponName");
			couponPrice = data.getExtras().getString("couponPrice");
			discountPrice = data.getExtras().getString("discountPrice");
			tvCouponName.setText(couponName);
			calcuteMoney();
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.ll_choose_youhui:
				Intent intent=new Intent(OrderGuideActivity.this,YouHuiListActivity.class);
				Bundle bundle=new Bundle();
				// The coupon list receives the total before any coupon, formatted by
				// String.valueOf, for example "150.0".
				bundle.putString("totalprice",String.valueOf(Double.valueOf(price)*num));
				intent.putExtras(bundle);
				startActivityForResult(intent,REQUEST_CODE_YOUHUI);
				break;
			case R.id.btn_add:
				subBtn.setEnabled(true);
				// num is raised first and then lowered again when it passes 99. setText also
				// triggers onTextChanged, which sets num and recomputes the total a second time.
				num++;
				if (num>99){
					num--;
					commonUtil.shortToast("最大数量不能大于99");
				}else{
					mEditText.setText(String.valueOf(num));
					calcuteMoney();
				}
				break;
			case R.id.btn_sub:
				// At 1 the button is only disabled. Each decrement that reaches 1 disables it as
				// well, and pressing add enables it again.
				if (num <= 1) {
					subBtn.setEnabled(false);
					break;
				}
				num--;
				if (num==1)
					subBtn.setEnabled(false);
				mEditText.setText(String.valueOf(num));
				calcuteMoney();
				break;
			// The three checkboxes and their three rows act as one single-choice group. Each click
			// leaves only the chosen box checked.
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
			case R.id.order_hotel_begintime: //开始日期
				//自定义日期选择器
				// 定义对话框窗口
				final AlertDialog dialog = (new AlertDialog.Builder(mContext)).create();
				dialog.show();
				DatePicker datePicker = new DatePicker(mContext);
				datePicker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
				datePicker.setMode(DPMode.SINGLE);
				datePicker.setHistoryEnabled(false);
				datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
					@Override
					public void onDatePicked(String date) {
						beginTimeTv.setText(date);
						beginDate = date;
						// 关闭对话框窗口
						dialog.dismiss();
					}
				});
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setContentView(datePicker, params);
				dialog.getWindow().setGravity(Gravity.CENTER);
				break;
			case R.id.order_hotel_commit:
				AppUtil.closeSoftInput(this);
				name=nameEt.getText().toString().trim();
				phone=phoneEt.getText().toString().trim();
				address=addressEt.getText().toString().trim();//游玩地区
				beizhu=beizhuEt.getText().toString().trim();//备注
				// Checks run in this order, and the first failure returns from onClick before any
				// request is made. An overlong name or an invalid phone number also clears that
				// field.
				if (TextUtils.isEmpty(beginDate)){
					commonUtil.shortToast("请选择开始时间");
					return;
				}
				if (TextUtils.isEmpty(name)){
					commonUtil.shortToast("请输入姓名");
					return;
				}
				if (TextUtils.isEmpty(phone)){
					commonUtil.shortToast("请输入手机号码");
					return;
				}
				if (TextUtils.isEmpty(address)){
					commonUtil.shortToast("请输入游玩地区");
					return;
				}
				if (name.length() > 20) {
					commonUtil.shortToast("请输入不超过20个字的姓名");
					nameEt.setText("");
					return;
				}
				//判断号码是否正确
				if (ValidatorUtil.validMobileNumber(phone)){
					HttpUtils.HelpRequestParams params2 = HttpUtils.newHelpRequestParams();
					params2.put("id",guideId);
					params2.put("type", "7");
					// count, price and couponId are sent only when a coupon is applied, so the
					// check without a coupon carries just id and type.
					if (!TextUtils.isEmpty(couponId)) {
						params2.put("count",num);
						params2.put("price",price);
						params2.put("couponId",couponId);
					}
					// The reply arrives on myhandler as ISXIAJIA, and the order itself is posted
					// only after that reply's result is "true".
					HttpUtils.postJson(JsonBean.class,
							LYGApiUri.URL_XIAJIA, params2,
							myhandler, ISXIAJIA, commonUtil);
				}
				else {
					commonUtil.shortToast("输入的电话号码不正确，请重新输入");
					phoneEt.setText("");
				}
				break;
			default:
				break;
		}
	}
	/**
	 * The progress dialog shown here is dismissed in PostGuideOrder's callbacks. alick posts to
	 * URL_ORDER_GUIDE with code "1" and weixinck posts to URL_WEIXIN_ORDER_GUIDE with code "2".
	 * With yinlianck or no box checked, the dialog is closed and no order is sent.
	 */
	private void postDate(){
		commonUtil.showProgressDialog("正在提交数据。。。");
		if (alick.isChecked()) {
			PostGuideOrder(LYGApiUri.URL_ORDER_GUIDE, userId,
					guideId, name, phone, beginDate,                        		"" + num
					, "1", address,beizhu,couponId);
		} else
		if (weixinck.isChecked()) {
			PostGuideOrder(LYGApiUri.URL_WEIXIN_ORDER_GUIDE, userId,
					guideId, name, phone, beginDate, ""+num, "2", address,beizhu,couponId);
		} else {
			commonUtil.dismiss();
			commonUtil.shortToast("暂不支持银联支付");
		}
	}
	/**
	 * This also fires when the add and subtract buttons call setText, so num always follows the
	 * field. Values below 1 and an empty field reset num to 1 but leave the text as typed; values
	 * above 99 reset both num and the field to 1.
	 */
	@Override
	public void onTextChanged(CharSequence sequence, int start, int before,
			int count) {
		String value = sequence.toString();
		if (value != null && !value.equals("")) {
			int input = Integer.parseInt(value);
			if (input < 1) {
				commonUtil.shortToast("请输入大于1的数");
				// The total is not recomputed here, so the label keeps the value from the last
				// accepted quantity.
				num = 1;
			} else {
				if (input < 100) {
					// Keeps the cursor at the end of the text after a programmatic setText from
					// the buttons.
					mEditText.setSelection(mEditText.getText().toString()
							.length());
					num = input;
					calcuteMoney();
					if (onNumChangeListener != null) {
						onNumChangeListener.onNumChange(mEditText, num);
					}
				} else {
					num = 1;
					commonUtil.shortToast("输入的数量不能大于99");
					// This setText re-enters onTextChanged with "1", which takes the valid branch
					// and recomputes the total.
					mEditText.setText(String.valueOf(num));
				}
			}
		} else{
			num = 1;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	/**
	 * The only message code that mHandler acts on, and it carries the payment SDK's raw result
	 * string in msg.obj.
	 */
	public static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						commonUtil.shortToast("预订成功!");
						commonUtil.dismiss();
						pageJumpResultActivity(OrderGuideActivity.this, OrderListActivity.class, null);
						finish();
					} else {
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(OrderGuideActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();

						} else {
							// 其他值判断为支付失败
							Toast.makeText(OrderGuideActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();
							pageJumpResultActivity(OrderGuideActivity.this, OrderListActivity.class, null);
							finish();
						}

					}
					break;
				}
				default:
					break;
			}
		};
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radio_yes:
				//定金预付
				oderType="1";
				Log.d("111", "是否定金预定："+oderType);
				break;
			case R.id.radio_no:
				oderType="0";
				Log.d("111", "是否定金预定："+oderType);
				break;
		}
	}

	/**
	 * Callback for quantity changes, called from onTextChanged only for accepted values from 1 to
	 * 99 and only when a listener has been set.
	 */
	public interface OnNumChangeListener {
		public void onNumChange(View view, int num);
	}
}
