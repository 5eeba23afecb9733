/*
 * Runs the booking form for a route: reads the route id, type and unit price from the launching
 * intent, lets the user set a quantity from 1 to 99, a start date, contact details, a coupon and a
 * payment method, and shows a live total. Quantity, coupon and checkbox state live in fields
 * shared by the click, text-change and result callbacks, and every change funnels through
 * calcuteMoney. Submitting first posts a listing check whose reply reaches myhandler; only a
 * "true" result goes on to postDate and PostRouteOrder. A successful order then either hands the
 * server's payload to AppPay, whose outcome mHandler reads, or opens WXPayEntryActivity with a
 * WeixinBean.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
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
import velbelix.jshx.com.velbelix.utils.PayResult;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单页
 */
public class OrderRouteActivity extends BaseActivity implements TextWatcher, RadioGroup.OnCheckedChangeListener {

	public static final int REQUEST_CODE_ADDRESS = 100;
	public static final int REQUEST_CODE_YOUHUI = 200;
	/**
	 * The message what value that mHandler treats as a payment result.
	 */
	public static final int SDK_PAY_FLAG = 1;

	private EditText mEditText;
	/**
	 * Quantity being ordered; the buttons and the text watcher keep it within 1 to 99.
	 */
	private int num = 1;
	private Button subBtn, addBtn;
	private TextView totalMoneyTv;
	private String price;
	private EditText phoneEt;
	private EditText nameEt;
    private String name, phone, routeId, beizhu;

	private Calendar currentCalendar;
	private EditText beizhuEt;
	private String today;

	private String userId;
	private TextView beginTimeTv;
	private String beginDate;
	private User user;

	private OnNumChangeListener onNumChangeListener;
	private TextView tvCouponName;
	/**
	 * When a coupon is chosen, couponPrice is the amount deducted and discountPrice is the minimum
	 * pre-coupon total it needs; all four are strings parsed when used, and are emptied together
	 * when the coupon no longer applies.
	 */
	private String couponId, couponName, couponPrice, discountPrice;//优惠券
	private String partialPay;
	private CommonUtil commonUtil;
	private LinearLayout ll_choose_youhui;
	/**
	 * 单选按钮
	 */
	private RadioGroup radioGroup;

	/**
	 * Set to "1" or "0" by the radio group.
	 */
	private String oderType = "0";

	/**
	 * Notified from onTextChanged with the quantity field and the accepted quantity, once num has
	 * been updated and the total recalculated.
	 */
	public interface OnNumChangeListener {
		public void onNumChange(View view, int num);
	}


	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_route);
	}

	private CheckBox alick, weixinck, yinlianck;
	private String account;

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(this);
		TextView head = (TextView) findViewById(R.id.head_title);
		getIntent().getExtras().getString("name");
		head.setText("线路预订");
		// Price must be a numeric string, since calcuteMoney and the coupon button parse it with
		// Double.valueOf.
		routeId = getIntent().getExtras().getString("id");
		type = getIntent().getExtras().getString("type");
		price = getIntent().getExtras().getString("price");
		if ("2".equals(type)) {
			limitSaleID = getIntent().getExtras().getString("limitSaleID");
		}
		findViewById(R.id.head_back).setOnClickListener(this);

		addBtn = (Button) findViewById(R.id.btn_add);
		subBtn = (Button) findViewById(R.id.btn_sub);
		totalMoneyTv = (TextView) findViewById(R.id.total_money);

        mEditText = (EditText) findViewById(R.id.shooping_num);
        beginTimeTv = (TextView) findViewById(R.id.order_hotel_begintime);
		nameEt = (EditText) findViewById(R.id.order_hotel_name_et);
		phoneEt = (EditText) findViewById(R.id.order_hotel_phone);
		radioGroup = (RadioGroup) findViewById(R.id.order_radioGroup);
		beizhuEt = (EditText) findViewById(R.id.order_beizhu);
		radioGroup.setOnCheckedChangeListener(this);
		String curDate = DateUtil.getCurrentDate("yyyy-MM-dd");
		beginTimeTv.setText(curDate);
        beginDate = curDate;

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

		ll_choose_youhui = (LinearLayout) findViewById(R.id.ll_choose_youhui);
		ll_choose_youhui.setOnClickListener(this);
		// For type "2" this shown state is overridden below, where the coupon row is hidden again.
		if (TextUtils.isEmpty(limitSaleID)) {
			ll_choose_youhui.setVisibility(View.VISIBLE);
		}
        tvCouponName = (TextView) findViewById(R.id.youhui_tv);
		// Type "2" orders carry a limitSaleID, so the coupon row and the quantity buttons are
		// hidden and the quantity field is shown on a white background.
		if ("2".equals(type)) {
			findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
			findViewById(R.id.tv_tishi).setVisibility(View.VISIBLE);
			addBtn.setVisibility(View.GONE);
			subBtn.setVisibility(View.GONE);
			mEditText.setBackgroundColor(ContextCompat.getColor(OrderRouteActivity.this, R.color.white));
		}

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Uses nameEt, phoneEt and beginTimeTv, so the views must already have been bound in
		// initViews.
		commonUtil = new CommonUtil(this);
		currentCalendar = Calendar.getInstance(Locale.CHINA);

		user = new UserSession(OrderRouteActivity.this).getUser();
		nameEt.setText(user.getRealname());
		phoneEt.setText(user.getAccount());

		// The name and phone fields are filled before this check, but without an account the user
		// is sent to login and this screen closes without computing a total.
		if (TextUtils.isEmpty(user.getAccount())) {
			commonUtil.shortToast("登录后才可以预订");
			pageJumpResultActivity(OrderRouteActivity.this,LoginActivity.class,null);
			finish();
			return;
		}
		account = user.getAccount();
		// Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so this text
		// replaces the padded yyyy-MM-dd date set in initViews.
		today = currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(Calendar.DAY_OF_MONTH);
		beginTimeTv.setText(today);
        beginDate = today;

		userId = user.getId();
		calcuteMoney();
	}

	/**
	 * Splits on "-" and parses each part as an integer, which drops leading zeros: parts "07" and
	 * "05" come back as "7" and "5". Needs at least three numeric parts or it throws.
	 */
	public String formatDate(String date) {
		String[] strings = date.split("-");
		return Integer.valueOf(strings[0]) + "-" + Integer.valueOf(strings[1]) + "-" + Integer.valueOf(strings[2]);
	}

	private void PostRouteOrder(String url, final String accountId, final String typeid, final String trueName, final String phone, final String usertime, final String count, final String howToPay, final String remark, final String couponId1) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("ordertime", usertime);
		params.put("routeID", typeid);
		params.put("userid", accountId);
		params.put("username", trueName);
		params.put("mobile", phone);
		params.put("count", count);
		params.put("howToPay", howToPay);
		params.put("remark", remark);
		params.put("couponID", couponId1);
		// Only type "2" orders send limitSaleID, matching the extra read in initViews.
		if ("2".equals(type)) {
			params.put("limitSaleID", limitSaleID);
		}
		Log.i("json", url + params.toString());
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int i, final Header[] headers, String s) {
				Log.i("json", s);
				try {
					// On "S000" the order exists and payment starts; for Alipay the screen stays
					// open until mHandler reads the result, while WeChat Pay closes it after
					// opening the payment screen.
					if ("S000".equals(new JSONObject(s).getString("msg"))) {//创建订单成功 接着支付
						if (alick.isChecked()) {
							String payvalue = new JSONObject(s).getString("result");
							AppPay.pay(mHandler, OrderRouteActivity.this, payvalue);
						} else if (weixinck.isChecked()) {
							String payvalue = new JSONObject(s).getString("result");
							Gson gson = new Gson();
							WeixinBean weixinBean= gson.fromJson(payvalue,WeixinBean.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("weixinBean", weixinBean);
							pageJumpResultActivity(OrderRouteActivity.this, WXPayEntryActivity.class, bundle);
							finish();
						}
					} else if ("S222".equals(new JSONObject(s).getString("msg"))) {
						if (new JSONObject(s).has("limitNum")) {
							String limitNum = new JSONObject(s).getString("limitNum");
							commonUtil.shortToast("同一账号只能购买" + limitNum + "次该产品");
						} else {
							if (new JSONObject(s).has("result")) {
								String limitNum=new JSONObject(s).getString("result");
								commonUtil.shortToast("同一账号只能购买" + limitNum + "次该产品");
							}else{
								commonUtil.shortToast("同一账号只能购买一次该产品");
							}
						}
						finish();
					} else if ("S333".equals(new JSONObject(s).getString("msg"))) {
						commonUtil.shortToast("没有库存");
						finish();
					} else {
						commonUtil.shortToast("订单生成失败");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("服务器异常");
				} finally {
					// Dismisses the progress dialog shown in postDate on every success path,
					// including parse errors.
					commonUtil.dismiss();
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);

					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						commonUtil.shortToast("预订成功!");
						commonUtil.dismiss();
						pageJumpResultActivity(OrderRouteActivity.this, OrderListActivity.class,null);
						finish();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(
								OrderRouteActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						Toast.makeText(
								OrderRouteActivity.this,
								"支付失败", Toast.LENGTH_SHORT)
								.show();
						pageJumpResultActivity(OrderRouteActivity.this, OrderListActivity.class,null);
						finish();
					}

					break;
				}
			}
		}

		;
	};
	private String limitSaleID;
	private String type;
	@Override
	protected void onResume() {
		super.onResume();
		AppUtil.closeSoftInput(this);
	}

	/**
	 * 计算总价
	 */

	private void calcuteMoney() {
		// Example: price "100" and num 3 give 300; a coupon with discountPrice "200" and
		// couponPrice "20" leaves 280. If num drops to 1 the total 100 is below 200, so the coupon
		// is dropped and the label reset.
		double totalMoney = Double.valueOf(price) * num;
		if (!TextUtils.isEmpty(couponId)) {
			if (totalMoney >= Double.valueOf(discountPrice)) {
				totalMoney -= Double.valueOf(couponPrice);
			} else {
				couponId = "";
				couponName = "";
				couponPrice = "";
				discountPrice = "";
				tvCouponName.setText("请选择优惠券");
			}
		}
		// Formats to two decimals with US symbols and then parses back to a double, so trailing
		// zeros vanish: 99.5 becomes "99.50", then 99.5, shown as "￥99.5".
		totalMoneyTv.setText("￥" + Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(totalMoney)));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_add:
				subBtn.setEnabled(true);
				// Incremented first and rolled back if it passes 99; the setText that follows also
				// runs onTextChanged, which recalculates with the same value.
				num++;
				if (num > 99) {
					num--;
					commonUtil.shortToast("最大数量不能大于99");
				} else {
					mEditText.setText(String.valueOf(num));
					calcuteMoney();
				}
				break;
			case R.id.btn_sub:
				// num is never taken below 1, and the subtract button is disabled on reaching 1.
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
			// The three checkboxes and their rows act as one exclusive choice; postDate reads
			// which one is checked.
			case R.id.checkbox1://支付宝
				alick.setChecked(true);
				weixinck.setChecked(false);
				yinlianck.setChecked(false);
				break;
			case R.id.checkbox2://微信
				alick.setChecked(false);
				weixinck.setChecked(true);
				yinlianck.setChecked(false);
				break;
			case R.id.checkbox3://银联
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
                Intent intent = new Intent(OrderRouteActivity.this, YouHuiListActivity.class);
				Bundle bundle = new Bundle();
				// Passes the pre-coupon total, e.g. price "100" with num 3 sends "300.0", so the
				// coupon list can judge which coupons apply.
				bundle.putString("totalprice", String.valueOf(Double.valueOf(price) * num));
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
			case R.id.order_hotel_begintime:
				final AlertDialog dialog1 = new AlertDialog.Builder(mContext).create();
				dialog1.show();
				DatePicker picker1 = new DatePicker(mContext);
				// The picker takes a 1-based month, hence the +1 on Calendar.MONTH; past dates are
				// disabled.
				picker1.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
				picker1.setMode(DPMode.SINGLE);
				picker1.setHistoryEnabled(false);
				picker1.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
					@Override
					public void onDatePicked(String date) {
						beginTimeTv.setText(date);
						// The picked date string becomes the order time sent as "ordertime".
						beginDate = date;
						dialog1.dismiss();
					}
				});
				ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog1.getWindow().setContentView(picker1, params1);
				dialog1.getWindow().setGravity(Gravity.CENTER);
				break;
			case R.id.order_hotel_commit:
				AppUtil.closeSoftInput(this);
				name = nameEt.getText().toString().trim();
				phone = phoneEt.getText().toString().trim();
				beizhu = beizhuEt.getText().toString().trim();
				// Checks run in this order and stop at the first failure; an over-long name or an
				// invalid phone also clears that field.
				if (TextUtils.isEmpty(beginDate)) {
					commonUtil.shortToast("请选择租车时间");
				} else if (TextUtils.isEmpty(name)) {
					commonUtil.shortToast("请输入姓名");
				} else if (TextUtils.isEmpty(phone)) {
					commonUtil.shortToast("请输入手机号码");
                } else if (name.length() > 20) {
                    commonUtil.shortToast("请输入不超过20个字的姓名");
                    nameEt.setText("");
                } else if (ValidatorUtil.validMobileNumber(phone)) {
					// Asks the server whether the route can still be booked, with type "8"; count,
					// price and couponId are sent only when a coupon is chosen. The reply comes
					// back to myhandler tagged ISXIAJIA.
					HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
					params.put("id", routeId);
					params.put("type", "8");
					if (!TextUtils.isEmpty(couponId)) {
						params.put("count", num);
						params.put("price", price);
						params.put("couponId", couponId);
					}

					HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler, ISXIAJIA, commonUtil);

				} else {
					commonUtil.shortToast("输入的电话号码不正确，请重新输入");
					phoneEt.setText("");
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Tag shared by the listing-check request in onClick and the case in myhandler.
	 */
	private static final int ISXIAJIA = 108;


	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ISXIAJIA:
					JsonBean jsonBean = (JsonBean) msg.obj;
				// Only a "true" result goes on to place the order; every other reply shows the
				// server's content text, or a generic error when that is empty.
				if ("true".equals(jsonBean.getResult())) {//上架的线路
						postDate();
					} else if ("S001".equals(jsonBean.getMsg())) {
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
						}else{
							commonUtil.shortToast("请求出错");
						}
					}
					break;
			}
		}

		;
	};

	private void postDate() {
		// The dialog shown here is dismissed by PostRouteOrder's callbacks, or right away below
		// when no supported method is checked.
		commonUtil.showProgressDialog("正在提交数据。。。");

		if (alick.isChecked()) {
			// howToPay "1" with the Alipay endpoint, "2" with the WeChat endpoint; the checkbox
			// state is read at this moment, not when commit was pressed.
			PostRouteOrder(LYGApiUri.URL_ORDER_ROUTE, userId, routeId, name, phone, beginDate, num + "", "1", beizhu, couponId);
		} else if (weixinck.isChecked()) {
			PostRouteOrder(LYGApiUri.URL_WEIXIN_ORDER_ROUTE, userId, routeId, name, phone, beginDate, num + "", "2", beizhu, couponId);
		} else {
			commonUtil.dismiss();
			commonUtil.shortToast("暂不支持银联支付");
		}
	}

    @Override
    public void afterTextChanged(Editable editable) {

    }

	@Override
	public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

	}

	/**
	 * Every edit of the quantity field lands here, including the setText calls from the add and
	 * subtract buttons, which re-set num to the same value. Empty text sets num to 1 without
	 * rewriting the field. Only 1 to 99 is kept as typed. Below 1 num is reset to 1 while the field
	 * keeps its text; above 99 the field is reset to 1 as well.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String couponId1 = s.toString();
		if (couponId1 == null || couponId1.equals("")) {
			num = 1;
			return;
		}
		int input = Integer.parseInt(couponId1);
		if (input < 1) {
			commonUtil.shortToast("请输入大于1的数");
			num = 1;
		} else if (input < 100) {
			// Keeps the cursor after the typed digits.
			mEditText.setSelection(mEditText.getText().toString().length());
			num = input;
			calcuteMoney();
			if (onNumChangeListener != null) {
				onNumChangeListener.onNumChange(mEditText, num);
			}
		} else {
			commonUtil.shortToast("输入的数量不能大于99");
			num = 1;
			// Re-enters this method with "1", which takes the in-range branch and recalculates the
			// total. Example: typing 150 shows the toast, then the field becomes 1 and the total
			// is one unit price.
			mEditText.setText(String.valueOf(num));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		switch (i) {
			case R.id.radio_yes:
				oderType = "1";
				Log.d("111", "是否定金预定：" + oderType);
				break;
			case R.id.radio_no:
				oderType = "0";
				Log.d("111", "是否定金预定：" + oderType);
				break;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the coupon list is used; any other return leaves the current
		// coupon in place.
		if (requestCode == REQUEST_CODE_YOUHUI && resultCode == 1) {
			if (data.getExtras() == null) {
				return;
			}
			couponId = data.getExtras().getString("couponId");
			couponName = data.getExtras().getString("couponName");
			couponPrice = data.getExtras().getString("couponPrice");
			discountPrice = data.getExtras().getString("discountPrice");
			tvCouponName.setText(couponName);
			// May clear the coupon straight away if the current total is below its discountPrice.
			calcuteMoney();
		}
	}
}
