/*
 * Runs the order screen for one scenic-area ticket. It loads ticket detail by the id passed in the
 * intent, shows the ticket's HTML tabs and keeps a running total from unit price, quantity and an
 * optional coupon. On submit it checks the buyer rows held in ticketEntities, which the list
 * adapter keeps current through the update callbacks, and asks the server whether the ticket can
 * still be sold. Only a positive reply while mytype is "2" opens the confirmation dialog, which
 * posts the order. The order reply either passes a signed string to AppPay, whose result comes
 * back through mHandler, or opens the WeChat pay screen with the parsed bean.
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
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.ScenicTicket;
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
 * Implements UpdateTicketInfo so the adapter can write edits of name, phone and ID card back into
 * ticketEntities by row position.
 */
public class OrderScenicAreaTicketActivity extends BaseActivity implements UserInfoListAdapter2.UpdateTicketInfo{

	/**
	 * Message code for the sale-status reply; it shares ticketDetailHandler with the detail reply,
	 * so it must differ from that reply's code.
	 */
	private static final int ISXIAJIA = 0X6C;//判断是否下架
	private WebView mWebView;
	private TextView ticketName;
	private TextView tvDate;
	private LinearLayout ticketWvLl;
	private CheckBox alick;
	private User user;
	private String userId;
	private String ticketid;
	private String scenicid;
	private NoScrollListView userInfoLv;
	private UserInfoListAdapter2 adapter;
	private ImageView tiketAdd;
	private ImageView tiketCut;
	private TextView numTv;
	private TextView scenicTv;
	private TextView tvWeek;
	private TextView tvAllPrice;
	private TextView tvOrder;
	/**
	 * Ticket quantity; it starts at 1, and the cut button only decrements while it is above 1.
	 */
	private int num=1;
	private String phoneOrder;
	private String nameOrder;
	private String dateOrderLast;
	private String messageOrder;
	private String ticketnumber;
	private String paytype;
	private String url;
	private String date;
	private CommonUtil commonUtil;
	/**
	 * Total shown to the user, kept as text; fillDate, calcuteMoney and the PC001 reply all
	 * rewrite it.
	 */
	private String allPrice="0";
	private LinearLayout ll_alipay;
	/**
	 * Buyer rows shown by the adapter; initActivity seeds one row, and submit reads the contact
	 * name and phone from row 0.
	 */
	private List<TicketEntity> ticketEntities=new ArrayList<>();
	private TextView ticketDetailTv;
	private TextView scenicDetailTv;
	private TextView noticeDetailTv;
	private ScenicTicket scenicTicket;
	private CheckBox weixinck;
	private CheckBox yinlianck;
	private String scenicName;
	private String currentDate;//当前时间
	/**
	 * "2" marks limited-sale entry: the quantity buttons and coupon row are hidden, the price
	 * comes from the intent extra, and limitSaleID is sent with the order.
	 */
	private String type;//判断从哪个界面进入此界面
	private String[] someIds;
	private TextView tvCouponName;
	private boolean isDayRight;
	public static final int SDK_PAY_FLAG = 1;
	private String limitSaleID;
	private String credentials;
	private String buyType;
	/**
	 * Minimum total the chosen coupon needs; calcuteMoney parses it only while couponId is
	 * non-empty.
	 */
	private String discountPrice;
	//优惠券id
	private String couponId = "";
	private String couponName = "";
	private String couponPrice = "";
	private CheckBox checkBox1;
	private String[] someNumbers;
	protected static final Class<?> ScenicAreaTicketActivity = null;
	/**
	 * The date picker opens on today, and each pick overwrites these fields, so reopening it shows
	 * the last choice.
	 */
	Calendar ca = Calendar.getInstance(Locale.CHINA);
	int mYear = ca.get(Calendar.YEAR);
	int mMonth = ca.get(Calendar.MONTH);
	int mDay = ca.get(Calendar.DAY_OF_MONTH);

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_scenicticket);
	}

	@Override
	protected void initViews() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("订单详情");
		findViewById(R.id.head_back).setOnClickListener(this);
		findViewById(R.id.ll_scenicticket_date).setOnClickListener(this);
		ticketName = (TextView) findViewById(R.id.tv_scenicticket_name);
		tvDate= (TextView) findViewById(R.id.tv_scenicticket_date);
		userInfoLv = (NoScrollListView) findViewById(R.id.order_userinfo_nslv);
		tiketAdd = (ImageView) findViewById(R.id.scenicticket_list_add);
		tiketCut = (ImageView) findViewById(R.id.scenicticket_list_cut);
		numTv = (TextView) findViewById(R.id.scenicticket_list_ticketnumber);
		tvWeek= (TextView) findViewById(R.id.tv_scenicticket_week);
		scenicTv = (TextView) findViewById(R.id.tv_scenic_name);
		numTv.setText(""+num);
		tiketAdd.setOnClickListener(this);
		tiketCut.setOnClickListener(this);
		tvAllPrice = (TextView) findViewById(R.id.tv_order_allprice);
		tvOrder = (TextView) findViewById(R.id.tv_order_go);
		findViewById(R.id.ll_alipay).setOnClickListener(this);
		findViewById(R.id.ll_weixinpay).setOnClickListener(this);
		findViewById(R.id.ll_yinlianpay).setOnClickListener(this);
		alick = (CheckBox) findViewById(R.id.checkbox1);
		weixinck = (CheckBox) findViewById(R.id.checkbox2);
		yinlianck = (CheckBox) findViewById(R.id.checkbox3);

		alick.setOnClickListener(this);
		weixinck.setOnClickListener(this);
		yinlianck.setOnClickListener(this);

		tvOrder.setOnClickListener(this);
		ticketWvLl = (LinearLayout) findViewById(R.id.notice_ticket_ll);
		mWebView = (WebView)findViewById(R.id.notice_ticket_wv);


		ticketDetailTv = (TextView) findViewById(R.id.ticket_detail_tv);
		ticketDetailTv.setOnClickListener(this);
		scenicDetailTv = (TextView) findViewById(R.id.scenic_detail_tv);
		scenicDetailTv.setOnClickListener(this);
		noticeDetailTv = (TextView) findViewById(R.id.notice_detail_tv);
		noticeDetailTv.setOnClickListener(this);

		// The ticket-detail tab starts highlighted, matching fillDate, which loads getContent into
		// the WebView.
		ticketDetailTv.setTextColor(Color.parseColor("#5B95E9"));
		scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
		noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));

		findViewById(R.id.ll_choose_youhui).setOnClickListener(this);
		tvCouponName = (TextView) findViewById(R.id.youhui_tv);

	}


	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// getExtras() is dereferenced directly, so callers must pass a bundle carrying ticketid,
		// scenicid and type.
		user = new UserSession(this).getUser();
		commonUtil = new CommonUtil(mContext);
		url = LYGApiUri.URL_ALIPAY_ORDER;
		Intent intent=getIntent();
		ticketid = intent.getExtras().getString("ticketid");
		scenicid = intent.getExtras().getString("scenicid");
		// Without a network the detail request is skipped and scenicTicket stays null, which is
		// why the click cases that need it return early.
		if (NetUtil.checkNetWorkStatus(mContext)) {
			HttpUtils.postBean(ScenicTicket.class, LYGApiUri.URL_SCENIC_TICKET_DETAIL, ticketid, ticketDetailHandler, commonUtil);
		}else{
			NetUtil.setNetwork(mContext);
		}

		scenicName = intent.getStringExtra("scenicName");
		scenicTv.setText(scenicName);
		type = getIntent().getExtras().getString("type");
		// The limit-sale id is read only for type "2", and postOrderHttp sends it only under the
		// same check.
		if("2".equals(type)){
			limitSaleID = getIntent().getExtras().getString("limitSaleID");
			tiketAdd.setVisibility(View.GONE);
			tiketCut.setVisibility(View.GONE);
		}
		Date date = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, 1);
		Date d = cal.getTime();
		new SimpleDateFormat("yyyy-MM-dd").format(d);
		new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		new Date(System.currentTimeMillis());
		// One buyer row is prefilled from the logged-in user's ID number and account; null values
		// become "" so the adapter starts from empty text.
		adapter = new UserInfoListAdapter2(mContext);
		TicketEntity entity= new TicketEntity();

		User loginUser = new UserSession(this).getUser();

		entity.setUserCard(loginUser.getIdnumber() != null ? loginUser.getIdnumber() : "");//身份证号
		entity.setUserTell(loginUser.getAccount() != null ? loginUser.getAccount() : "");//联系电话

		ticketEntities.add(entity);
		adapter.setmDatas(ticketEntities);
		userInfoLv.setAdapter(adapter);

		if("2".equals(type)){
			findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
			findViewById(R.id.tv_tishi).setVisibility(View.VISIBLE);
		}

	}


	@SuppressLint("HandlerLeak")
	private Handler ticketDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// One handler serves both requests: the detail reply stores the ticket and fills the
			// screen, and ISXIAJIA carries the sale-status reply sent by submit.
			switch (msg.what) {
				case 201:
					scenicTicket = (ScenicTicket) msg.obj;
					fillDate();
					break;
				case ISXIAJIA:
					JsonBean jsbean= (JsonBean) msg.obj;
					if("true".equals(jsbean.getResult())){
						//如果当前门票没有下架则再调用提交按钮
						if("2".equals(mytype)){
							infoIsOkDialog();
						}
					}else{
						// A failed status is reported by its msg code, with the server's content
						// as the toast text when it has any.
						if("S001".equals(jsbean.getMsg())){//门票已下架
							if(!TextUtils.isEmpty(jsbean.getContent())){
								commonUtil.shortToast(jsbean.getContent());
							}

						}else if("C001".equals(jsbean.getMsg())){//优惠券不可以使用
							if(!TextUtils.isEmpty(jsbean.getContent())){
								commonUtil.shortToast(jsbean.getContent());
							}
						}else if("PC001".equals(jsbean.getMsg())){//优惠券最低金额不可以使用
							if(!TextUtils.isEmpty(jsbean.getContent())){
								commonUtil.shortToast(jsbean.getContent());
								couponId = "";
								couponName = "";
								couponPrice = "";
								discountPrice = "";
								tvCouponName.setText("请选择优惠券");


								allPrice = jsbean.getPrice();
								tvAllPrice.setText(String.format("￥%s", jsbean.getPrice()));
								scenicTicket.setTicketprice(jsbean.getPrice());
								// Example: server price 58.5 with num 2 gives 117.0; "#.00"
								// formats it as "117.00", which parses back to 117.0. Locale.US
								// keeps the dot separator that Double.valueOf needs.
								allPrice = "" + Double.parseDouble(scenicTicket.getTicketprice()) * num;
								double moneyStr = Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(Double.valueOf(scenicTicket.getTicketprice()) * num));
								allPrice = "" + moneyStr;

								tvAllPrice.setText(String.format("￥%s", moneyStr));

							}
						}
						else{
							if(!TextUtils.isEmpty(jsbean.getContent())){
								commonUtil.shortToast(jsbean.getContent());
							}else{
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
	private String mytype="1";//判断是否跳转后台

	/**
	 * Sets allPrice from ticket price × num, or from the intent price for type "2", then lets
	 * calcuteMoney apply any coupon and format it. parseDouble throws if the price text is not
	 * numeric.
	 */
	private void fillDate() {
		ticketName.setText(scenicTicket.getTicketname());
		buyType = scenicTicket.getBuyType();
		allPrice = "" + Double.parseDouble(scenicTicket.getTicketprice()) * num;
		if("2".equals(type)){
			String price = getIntent().getExtras().getString("price");
			allPrice = "" + Double.parseDouble(price)*num;
		}
		calcuteMoney();
		// The ticket content goes into the first tab, which initViews already highlights.
		loadHtml(scenicTicket.getContent());

	}

	private void loadHtml(String html) {
		// Null or empty content becomes "", so the WebView is cleared instead of keeping the
		// previous tab.
		if (TextUtils.isEmpty(html)) html = "";
		// 使用WebView加载显示html
		mWebView.setWebViewClient(new WebViewClient());
		// Content is loaded with a null base URL, so relative image paths under /cdly/ are
		// rewritten to the image host to resolve.
		html = html.replace("src=\"/cdly/", "src=\"" + LYGApiUri.URL_IMAGE);
		// Adds size attributes to every img tag so images scale to the WebView width.
		html = html.replace("<img", "<img height=\"auto\"; width=\"100%\"");
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		Log.d("111", "返回的html：" + html);
	}

	/**
	 * 预订订单提交
	 */
	private void postOrderHttp( final String url, String orderid,String number, String mobphone, final String paytype, String userid, String name, String addr, final String SceicId,String besptalk,String systemId,String couponId) {
		// A new client is built for each order; the callbacks run after the request completes.
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ticketid", orderid);//门票id
		params.put("ticketnumber", number);//门票个数
		// occDate is taken from the date field, which only the date picker sets, not from a
		// parameter.
		params.put("occDate", date);//游玩日期
		params.put("telphone", mobphone);//指定手机号
		params.put("payType", paytype);//支付方式
		params.put("userid", userid);//用户id
		params.put("linkName", name);//紧急联系人
		params.put("remark", addr);//留言

		params.put("scenicid", SceicId);//景区id

		// systemid is always "1"; the systemId argument is sent as ordertype instead.
		params.put("systemid", "1");
		params.put("couponID", couponId);
		params.put("credentials", besptalk);
		params.put("ordertype", systemId);
		// The client IP is added only for paytype "2", the WeChat path.
		if("2".equals(paytype)){//微信
			params.put("clientip", NetUtil.getIpAddress());
		}
		if("2".equals(type)){
			params.put("limitSaleID", limitSaleID);
		}


		Log.i("json", url+params.toString());
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				// On a failed request the user sees a toast and the progress dialog set up by the
				// confirm button is closed.
				LogUtil.d("mmm", "未请求到");
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				Log.i("json", result);
				try {
					// S000 goes on to payment by paytype; S222 reports the purchase limit; S333
					// reports no stock; any other code toasts a failure and leaves the screen
					// open.
					if ("S000".equals(new JSONObject(result).getString("msg"))) {
						if ("1".equals(paytype)) {
							String orderstring = (String)new JSONObject(result).getString("result");//签名信息；
							// The server's result is the signed order string; mHandler is handed
							// over, and its SDK_PAY_FLAG case reads the payment outcome.
							AppPay.pay(mHandler, OrderScenicAreaTicketActivity.this, orderstring);
						} else if ("2".equals(paytype)) {
							//微信
							String strResult = new JSONObject(result).getString("result");
							// For WeChat the result is a JSON object parsed into WeixinBean and
							// passed to the pay screen as a serializable extra.
							WeixinBean weixinBean = new Gson().fromJson(strResult,WeixinBean.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("weixinBean", weixinBean);
							pageJumpResultActivity(OrderScenicAreaTicketActivity.this, WXPayEntryActivity.class, bundle);
							finish();
						}
					} else if("S222".equals(new JSONObject(result).getString("msg"))){
						// The limit count comes from limitNum when present, else from result; if
						// neither exists the message says the product can be bought once.
						if(!new JSONObject(result).has("limitNum")){
							if(new JSONObject(result).has("result")){
								String strNum = new JSONObject(result).getString("result");
								commonUtil.shortToast("同一账号只能购买"+strNum+"次该产品");
							}else{
								commonUtil.shortToast("同一账号只能购买一次该产品");
							}

						}else{
							String strNum = new JSONObject(result).getString("limitNum");
							commonUtil.shortToast("同一账号只能购买"+strNum+"次该产品");
						}
						finish();

					}
					else if("S333".equals(new JSONObject(result).getString("msg"))){
						commonUtil.shortToast("没有库存");
						finish();
					}
					else {
						commonUtil.shortToast("预订失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sits outside the try, so the progress dialog closes after every success branch,
				// including a JSON parse error.
				commonUtil.dismiss();
			}

		});
	}

	/**
	 * Rebuilds the total from scratch on each call, so a coupon is never taken off twice. Example:
	 * price 50, num 3 gives 150; a coupon with discountPrice 100 and couponPrice 20 gives 130,
	 * shown as "￥130.0". Cutting to num 1 gives 50 < 100, so the coupon is dropped.
	 */
	private void calcuteMoney() {
		double todayPrice = Double.valueOf(scenicTicket.getTicketprice());
		double totalPrice = todayPrice * num;
		if("2".equals(type)){
			String price = getIntent().getExtras().getString("price");
			totalPrice = Double.parseDouble(price) * num;
		}
		tvAllPrice.setText(" " +allPrice );
		if(!TextUtils.isEmpty(couponId)){
			if(totalPrice >= Double.valueOf(discountPrice)){
				totalPrice = totalPrice -Double.valueOf(couponPrice);
			}else{
				couponId = "";
				couponName = "";
				couponPrice = "";
				discountPrice = "";
				tvCouponName.setText("请选择优惠券");
			}

		}


		// Rounds to two decimals by formatting and parsing back; the double then drops trailing
		// zeros, so 130.00 is shown as 130.0.
		double moneyStr = Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(totalPrice));

		allPrice = "" +moneyStr;
		tvAllPrice.setText("￥" +moneyStr );

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// PayResult parses the raw string from the payment call. Success and failure
					// both open the order list and close this screen, while the pending case only
					// shows a toast and stays.
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(OrderScenicAreaTicketActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						commonUtil.shortToast("预订成功!");
						pageJumpResultActivity(OrderScenicAreaTicketActivity.this,OrderListActivity.class,null);
						finish();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						commonUtil.shortToast("支付确认中");
					} else {
						// 判断resultStatus 为非9000则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
						// 最终交易是否成功以服务端异步通知为准（小概率状态）
						commonUtil.shortToast("支付失败");
						pageJumpResultActivity(OrderScenicAreaTicketActivity.this,OrderListActivity.class,null);
						finish();
					}
					commonUtil.dismiss();
					break;
				}

			}
		};
	};

	/**
	 * The checkbox and row cases keep exactly one payment option checked; each row case mirrors
	 * its checkbox.
	 */
	public void onClick(View v) {
		v.getTag();
		super.onClick(v);
		switch (v.getId()) {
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
			case R.id.ll_scenicticket_date:
				// 选择订单日期
				DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						// monthOfYear is zero-based, hence the +1; parts are not zero-padded, so
						// day 5 of March becomes "-3-5" after the year.
						String week = mYear + "-" + (mMonth + 1) + "-" + mDay;
						tvDate.setText(week);
						tvWeek.setText(commonUtil.dayToWeek(week));
						date = week;

					}
				}, mYear, mMonth, mDay);
				// The minimum date blocks days before today.
				datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
				datePickerDialog.show();
				break;
			case R.id.ticket_detail_tv:
				if (scenicTicket == null) {
					return;
				}
				ticketDetailTv.setTextColor(Color.parseColor("#5B95E9"));
				scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
				noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
				loadHtml(scenicTicket.getContent());
				break;
			case R.id.scenic_detail_tv:
				if (scenicTicket == null) {
					return;
				}
				ticketDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
				scenicDetailTv.setTextColor(Color.parseColor("#5B95E9"));
				noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
				loadHtml(scenicTicket.getScenicIntroduce());
				break;
			case R.id.notice_detail_tv:
				if (scenicTicket == null) {
					return;
				}
				ticketDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
				scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
				noticeDetailTv.setTextColor(Color.parseColor("#5B95E9"));
				loadHtml(scenicTicket.getNotice());
				break;
			case R.id.scenicticket_list_add:
				// Guarded because calcuteMoney reads the ticket price, which exists only once the
				// detail reply arrives.
				if (scenicTicket == null) {
					return;
				}
				num++;
				calcuteMoney();
				numTv.setText("" + num);
				// After any increment the count is at least 2, so the cut button is re-enabled.
				tiketCut.setImageResource(R.drawable.icon_cut_blue);
				tiketCut.setEnabled(true);
				break;
			case R.id.scenicticket_list_cut:
				// From 2 the decrement reaches 1, so the cut button is disabled first to stop
				// further cuts.
				if (num==2){
					tiketCut.setImageResource(R.drawable.icon_cut_gray);
					tiketCut.setEnabled(false);
				}
				if (num>1){
					num--;
					calcuteMoney();
					numTv.setText("" + num);
				}
				break;
			case R.id.tv_order_go:
				// Reloads the session user, so a login made after this screen opened is picked up.
				user = new UserSession(this).getUser();
				userId = user.getId();
				if (TextUtils.isEmpty(user.getAccount())) {
					commonUtil.shortToast("请先登录");
					pageJumpResultActivity(this,LoginActivity.class,null);
					return;
				} else if (ticketEntities.size() == 0) {
					commonUtil.shortToast("请选择票数");
					return;
				}
				Log.d("111","用户信息credentials：：" + credentials);
				ticketnumber = "" + num;
				nameOrder = ticketEntities.get(0).getUserName();
				phoneOrder = ticketEntities.get(0).getUserTell();
				if (isDayRight) {//如果提前一天预定
					commonUtil.shortToast("需提前一天预订！");
					return;
				}
				// Every row needs a name, but only row 0's phone is checked.
				int count = ticketEntities.size();
				for (int i=0;i<count;i++){
					if (TextUtils.isEmpty(ticketEntities.get(i).getUserName())){
						commonUtil.shortToast("请输入姓名");
						return;
					}
				}if (TextUtils.isEmpty(phoneOrder)) {
					commonUtil.shortToast("请输入手机号码");
					return;
				} else {

					if (!ValidatorUtil.validMobileNumber(phoneOrder)) {
						commonUtil.shortToast("输入的电话号码不正确，请重新输入");
						// A bad phone is cleared in row 0 and the list refreshed, so the field
						// shows empty for re-entry.
						ticketEntities.get(0).setUserTell("");
						adapter.notifyDataSetChanged();
						return;
					}

					// Lets the sale-status reply open the confirmation dialog.
					mytype="2";//向判断是否下架的通知

					HttpUtils.HelpRequestParams params2 = HttpUtils.newHelpRequestParams();
					params2.put("id", ticketid);
					//判断票的类型
					params2.put("type","0");
					// Coupon details are sent only when a coupon is chosen, so the server can
					// check the minimum; a failing check returns PC001.
					if(!TextUtils.isEmpty(couponId)){
						params2.put("count",num);
						params2.put("price",scenicTicket.getTicketprice());
						params2.put("couponId",couponId);
					}

					HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params2, ticketDetailHandler, ISXIAJIA, commonUtil);

				}

				break;

			case R.id.ll_choose_youhui:
				if (scenicTicket == null) {
					return;
				}
				Intent intent2 = new Intent(this,YouHuiListActivity.class);
				Bundle bundle2 = new Bundle();
				// The coupon list gets unit price × num before any coupon; the coupon row is
				// hidden for type "2", so the intent price is never used here.
				bundle2.putString("totalprice", String.valueOf(Double.valueOf(scenicTicket.getTicketprice()) * num));
				intent2.putExtras(bundle2);
				startActivityForResult(intent2,REQUEST_CODE_YOUHUI);
				break;

			default:
				break;
		}
	}
	/**
	 * Request code that matches the coupon list result in onActivityResult.
	 */
	public static final int REQUEST_CODE_YOUHUI = 200;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 with extras is accepted; the chosen coupon is stored and the total
		// recomputed, which may drop it again if the minimum is not met.
		if(requestCode == REQUEST_CODE_YOUHUI && resultCode == 1 && data.getExtras() != null){
			couponId = data.getExtras().getString("couponId");
			couponName = data.getExtras().getString("couponName");
			couponPrice = data.getExtras().getString("couponPrice");
			discountPrice = data.getExtras().getString("discountPrice");

			tvCouponName.setText(couponName);
			calcuteMoney();

		}

	}
	/**
	 * 将购票人姓名和证件号拼接成字符串
	 * */
	private String addToString(List<TicketEntity> ticketEntities) {
		StringBuilder postString = new StringBuilder();
		int count=ticketEntities.size();
		// Joins rows as name,card pairs split by "|"; two rows give "A,1|B,2", and an empty list
		// gives "".
		for (int i=0;i<count;i++){
			postString.append(ticketEntities.get(i).getUserName()).append(",").append(ticketEntities.get(i).getUserCard());
			if (i<count-1){
				postString.append("|");
			}
		}
		return postString.toString();
	}

	protected void infoIsOkDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.my_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView message = (TextView) dialog.findViewById(R.id.dialog_content);

		title.setText("提醒");
		message.setText("请确认所填信息,提交之后将不得修改");
		LogUtil.d("111","---url"+ url + "---ticketid"+ticketid + "ticketnumber"+ticketnumber +"---date---idcard---teleph"+phoneOrder+"---paytype"+paytype+"---userid"+userId+"---linkName:"+nameOrder + "---remark:"+messageOrder+"---scenicid"+scenicid);
		Button confirmBtn = (Button) dialog.findViewById(R.id.dialog_sure);
		Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_cancle);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("111","---url" + url + "---ticketid"+ticketid + "ticketnumber"+ticketnumber+"---date---idcard---teleph"+phoneOrder+"---paytype"+paytype+"---userid"+userId+"---linkName:"+nameOrder + "---remark:"+messageOrder+"---scenicid"+scenicid);
				commonUtil.showProgressDialog("正在提交订单。。。");
				// The first option posts to url, set in initActivity, with paytype "1"; WeChat
				// posts to its own endpoint with paytype "2"; both send empty credentials and
				// ordertype "2".
				if (alick.isChecked()) {
					postOrderHttp(url, ticketid, ticketnumber, phoneOrder, "1", userId, nameOrder, messageOrder, scenicid, "", "2", couponId);
				} else if (weixinck.isChecked()) {
					postOrderHttp("https://www.shop.example/lygds/website/zxyd/scenicticket/wechatPay.action?", ticketid, ticketnumber, phoneOrder, "2", userId, nameOrder, messageOrder, scenicid, "", "2", couponId);
				} else if (yinlianck.isChecked()) {
					// The third option posts nothing; it closes the progress dialog it just opened
					// and shows a toast.
					commonUtil.shortToast("暂不支持银联支付");
					commonUtil.dismiss();
				}
				dialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Touching outside does not close the dialog, so only the two buttons end it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	@Override
	public void updateName(int pos, String name) {
		// pos indexes ticketEntities directly, so the adapter must list the same rows in the same
		// order.
		ticketEntities.get(pos).setUserName(name);
	}

	@Override
	public void updateTell(int pos, String tell) {
		ticketEntities.get(pos).setUserTell(tell);
	}

	@Override
	public void updateUserCard(int pos, String card) {
		ticketEntities.get(pos).setUserCard(card);
	}
}
