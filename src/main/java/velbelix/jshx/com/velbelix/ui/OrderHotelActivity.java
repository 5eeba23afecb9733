/*
 * Runs a hotel booking form. It reads the hotel and room type from the launching intent's extras
 * and fills the guest name and phone from the stored user session. It defaults check-in to today
 * and check-out to tomorrow, and lets the user change the room count, dates, room type, deposit
 * choice and payment method. On submit the fields are checked locally, then a listing-status
 * request goes through HttpUtils and answers on myhandler; only a "true" result leads to postDate,
 * which posts the order with AsyncHttpClient. For limit-sale bookings (type "2") the server's
 * payment data goes to AppPay or WXPayEntryActivity, and Alipay outcomes arrive on mHandler.
 * initActivity fills views bound in initViews, so initViews has to run first.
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
 * 预定酒店
 */
public class OrderHotelActivity extends BaseActivity implements TextWatcher, RadioGroup.OnCheckedChangeListener{

	/**
	 * Message code that ties the listing-status reply from HttpUtils.postJson to its case in
	 * myhandler.
	 */
	private static final int ISXIAJIA = 108;//判断商家是否下架了
	private TextView beginTimeTv;
	private TextView endTimeTv;
	private String beginDate;//入住时间
	private String endDate;//离店时间
	/**
	 * Room count. onTextChanged and the add and subtract buttons keep it between 1 and 99. It is
	 * sent as roomNumber and multiplied by price for the coupon total.
	 */
	private int num = 1;
	private EditText mEditText,nameEt,phoneEt,beizhuEt;
	private Button addBtn,subBtn;
	private Calendar currentCalendar;
	private User user;
    /**
     * price is kept as a string and later parsed with Double.valueOf. name, phone and beizhu are
     * snapshots of the input fields, taken only when the order is submitted.
     */
    private String roomTypeId,price,roomTypeString,hotelId,roomName,userId,name,phone,beizhu,hotelName,account,type,limitSaleID;
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_hotel);
	}

	@Override
	protected void initViews() {
		commonUtil=new CommonUtil(this);
		//标题
		TextView headTitle = (TextView) findViewById(R.id.head_title);
        // The launching intent must carry an extras bundle with hotelName, hotelId, roomTypeId,
        // roomName and price, and also limitSaleID when type is "2". Without the bundle, the next
        // line fails.
        Bundle bundle = getIntent().getExtras();
		hotelName = bundle.getString("hotelName");
		headTitle.setText(hotelName);
		hotelId = bundle.getString("hotelId");
        // The type value switches four things: the layout changes made here, the extra limitSaleID
        // parameter in PostHttp2, the one-night rule in isTimeOk, and how a successful order
        // response is handled.
        type = getIntent().getExtras().getString("type");//限时特价活动type为2
		//左上角
		findViewById(R.id.head_back).setOnClickListener(this);
		payContainer1=(LinearLayout) findViewById(R.id.pay_container1);
		//数量
		addBtn = (Button) findViewById(R.id.btn_add);
		subBtn = (Button) findViewById(R.id.btn_sub);
		mEditText = (EditText) findViewById(R.id.shooping_num);
		//开始，结束时间
		beginTimeTv = (TextView) findViewById(R.id.order_hotel_begintime);
		endTimeTv = (TextView) findViewById(R.id.order_hotel_endtime);
		//限时特价活动不能修改数量
		if ("2".equals(type)){
			// Hiding both count buttons leaves num at its initial 1 unless the field text itself
			// changes.
			limitSaleID = getIntent().getExtras().getString("limitSaleID");
			addBtn.setVisibility(View.GONE);
			subBtn.setVisibility(View.GONE);
			mEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
		}
		//预订类型
		typeTv = (TextView) findViewById(R.id.order_hotel_type);
		typeTv.setOnClickListener(this);
		roomTypeId = getIntent().getExtras().getString("roomTypeId");
		roomName = getIntent().getExtras().getString("roomName");
		price = getIntent().getExtras().getString("price");
		// Joins id, price and name with commas, for example "12,199,Double".
		roomTypeString = roomTypeId+","+price+","+roomName;

		//预订人信息
		typeTv.setText(roomName);
		nameEt = (EditText) findViewById(R.id.order_hotel_name_et);
		phoneEt = (EditText) findViewById(R.id.order_hotel_phone);
		beizhuEt = (EditText) findViewById(R.id.order_hotel_beizhu);
		//酒店说明
		explainTv = (TextView) findViewById(R.id.order_hotel_complain);
		container = (LinearLayout) findViewById(R.id.order_hotel_container);
        //是否定金
        radioGroup = (RadioGroup) findViewById(R.id.order_radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        //获取系统当前时间
        String todayTime = DateUtil.getCurrentDate("yyyy-MM-dd");
        //优惠券
        findViewById(R.id.ll_choose_youhui).setOnClickListener(this);
        tvCouponName = (TextView) findViewById(R.id.youhui_tv);
        // This zero-padded date is a first value only. initActivity replaces it with an unpadded
        // one built from currentCalendar.
        beginTimeTv.setText(todayTime);
        beginDate = todayTime;
        findViewById(R.id.order_hotel_commit).setOnClickListener(this);
        beginTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        //数量加减
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);

        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.ll_weixinpay).setOnClickListener(this);
        findViewById(R.id.ll_yinlianpay).setOnClickListener(this);
        alipayLL = (LinearLayout) findViewById(R.id.ll_alipay);
        weixinpayLL = (LinearLayout) findViewById(R.id.ll_weixinpay);
        yinlianpayLL = (LinearLayout) findViewById(R.id.ll_yinlianpay);
        alick = (CheckBox) findViewById(R.id.checkbox1);
        weixinck = (CheckBox) findViewById(R.id.checkbox2);
        yinlianck = (CheckBox) findViewById(R.id.checkbox3);
        alick.setOnClickListener(this);
        weixinck.setOnClickListener(this);
        yinlianck.setOnClickListener(this);
        // 创建微信API实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		//优惠券
		findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
        // In limit-sale mode the notice and the Alipay and WeChat rows are shown. The UnionPay row
        // keeps whatever visibility the layout gives it.
        if ("2".equals(type)){//隐藏优惠券
            findViewById(R.id.ll_choose_youhui).setVisibility(View.GONE);
            findViewById(R.id.tv_tishi).setVisibility(View.VISIBLE);
            payContainer1.setVisibility(View.VISIBLE);
            alipayLL.setVisibility(View.VISIBLE);
            weixinpayLL.setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
        commonUtil=new CommonUtil(this);
        // Supplies the default dates and the month that both date pickers open on.
        currentCalendar = Calendar.getInstance(Locale.CHINA);
        user=new UserSession(this).getUser();
        nameEt.setText(user.getRealname());
        phoneEt.setText(user.getAccount());
        // An empty account counts as not logged in. The user is sent to LoginActivity and this
        // screen closes. The return skips the date defaults and userId, so nothing below runs
        // without a login.
        if (TextUtils.isEmpty(user.getAccount())){
            commonUtil.shortToast("登录后才可以预订");
            pageJumpResultActivity(this,LoginActivity.class,null);
            finish();
            return;
        }else {
            account = user.getAccount();
            //获取系统当前时间
            today = currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1)
                    + "-" + currentCalendar.get(Calendar.DAY_OF_MONTH);
        }
		//入住时间:默认系统当前时间
		beginTimeTv.setText(today);
		beginDate = today;
        // s is tomorrow in padded form, for example "2016-03-06". formatDate turns it into
        // "2016-3-6", which becomes both the shown check-out date and endDate.
        String s = DateUtil.getStringByFormat(DateUtil.getDateByOffset(currentCalendar.getTime(), Calendar.DATE,1), "yyyy-MM-dd");
		String time = formatDate(s);
		//离店时间
		endTimeTv.setText(formatDate(s));
		endDate = time;
        userId = user.getId();
	}	

	// 工具：格式化时间数据，年-月-日，去掉前导零，如2016-2-3
	public String formatDate(String date) {
		String[] split = date.split("-");
		String str = Integer.valueOf(split[0]) + "-"
				+ Integer.valueOf(split[1]) + "-"
				+ Integer.valueOf(split[2]) + "";
		return str;
	}

	
	//POST提交
	private void PostHttp2(final String url, String roomPrice, String roomNam, String roomPeople, String roomPhone, String accountuserId, String roomEnd, String roomBegin, String roomHotelId, String roomCount, String roomRoomTypeId,String roomOrderType,String beizhu,final String payType,String couponId) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams p=new RequestParams();
		p.put("ordertype", roomOrderType);
		p.put("customer", roomPeople);
		p.put("startTime", roomBegin);
		p.put("endTime", roomEnd);
		p.put("hotelId", roomHotelId);
		p.put("phone", roomPhone);
		p.put("price",roomPrice);
		p.put("roomNumber", roomCount);
		p.put("roomTypeId", roomRoomTypeId);
		p.put("roomTypeName", roomNam);
		p.put("userId", accountuserId);
		p.put("hotelName", hotelName);
		p.put("remark",beizhu);
        p.put("payType", payType);
		// The client IP is added only for WeChat orders.
		if ("2".equals(payType)){
			String ip = NetUtil.getIpAddress();
			p.put("clientip", ip);
		}
        p.put("systemid", "1");//系统类型
        p.put("couponID",couponId);//优惠券ID
        // The limit-sale ID is sent only in limit-sale mode, matching the type check in initViews.
        if ("2".equals(type)){
            p.put("limitSaleID",limitSaleID);//抢购券ID
        }
		Log.i("json", url + p.toString());
		client.post(url, p, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1,
					String arg2, Throwable arg3) {
				// On a network failure the activity stays open, so the user can submit again after
				// the dialog from postDate is dismissed.
				commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.i(OrderHotelActivity.this, arg2);
				Log.d("json", "返回的数据：" + arg2);
				try {
					String msg = new JSONObject(arg2).getString("msg");
					// On success, limit-sale orders get payment data in "result". For Alipay it
					// goes to AppPay.pay together with mHandler; for WeChat it goes to
					// WXPayEntryActivity. Other orders only show the success toast and close,
					// awaiting the merchant.
					if("S000".equals(msg)){
                        if ("1".equals(payType)) {
                            if ("2".equals(type)) {
                                String result = new JSONObject(arg2).getString("result");
                                AppPay.pay(mHandler, OrderHotelActivity.this, result);
                            } else {
                                commonUtil.shortToast("预订成功，等待商家确认！");
                                OrderHotelActivity.this.finish();
                            }
                        }else if("2".equals(payType)){//微信支付
                            if ("2".equals(type)) {
                                String result = new JSONObject(arg2).getString("result");
                                Gson gson=new Gson();
                                // Gson maps the result JSON onto WeixinBean, which travels to the
                                // payment screen as a Serializable extra.
                                WeixinBean weixinBean = gson.fromJson(result, WeixinBean.class);
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("weixinBean", weixinBean);
                                pageJumpResultActivity(OrderHotelActivity.this, WXPayEntryActivity.class, bundle);
                            } else {
                                commonUtil.shortToast("预订成功，等待商家确认！");
                                OrderHotelActivity.this.finish();
                            }
                        }
					}else if("S222".equals(msg)){//S222表示限购
                        // The count comes from limitNum first, then from result, and otherwise
                        // falls back to a fixed "once" message. For example,
                        // {"msg":"S222","limitNum":"3"} shows 3. Every non-success branch closes
                        // the screen.
                        if(new JSONObject(arg2).has("limitNum")){
                            String limitNum = new JSONObject(arg2).getString("limitNum");
                            commonUtil.shortToast("同一账号只能购买"+limitNum+"次该产品");
                        }else if(new JSONObject(arg2).has("result")){
                            String limitNum = new JSONObject(arg2).getString("result");
                            commonUtil.shortToast("同一账号只能购买"+limitNum+"次该产品");
                        }else {
                            commonUtil.shortToast("同一账号只能购买一次该产品");
                        }
                        OrderHotelActivity.this.finish();
					}else if("S333".equals(msg)){//S333表示没有库存了
						commonUtil.shortToast("没有库存");
						OrderHotelActivity.this.finish();
					}else {
						commonUtil.shortToast("预订失败");
                        OrderHotelActivity.this.finish();
					}
				} catch (JSONException e) {
					// A response that cannot be parsed keeps the screen open. The finally block
					// dismisses the progress dialog on every path, this one included.
					e.printStackTrace();
					commonUtil.shortToast("服务器异常");
					
				}finally{
					commonUtil.dismiss();
				}
			}
		});

	}


	
	/**
	 * 关闭输入法 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppUtil.closeSoftInput(this);
	}
	
	/**
	 * 判断时间是否合理
	 * @return
	 */
	private boolean isTimeOk(){
		// Re-reads both dates from the text views, so the check uses exactly what is displayed.
		beginDate = beginTimeTv.getText().toString().trim();
		endDate = endTimeTv.getText().toString().trim();
		
		long beginTime = DateUtil.getDateByFormat(beginDate, "yyyy-MM-dd").getTime();
		long endTime = DateUtil.getDateByFormat(endDate, "yyyy-MM-dd").getTime();
		
		// Compares parsed milliseconds: check-in after check-out or on the same day is rejected.
		// For example, with type "2", check-in 2016-3-5 and check-out 2016-3-7 give an offset
		// above 1 and fail the one-night rule.
		if (beginTime-endTime > 0) {
			commonUtil.showMsg("提示", "入住时间不能大于离店时间，请重新选择");
			return false;
		}else if (beginTime-endTime == 0) {
			commonUtil.showMsg("提示", "入住时间不能等于离店时间，请重新选择");
			return false;
		}else{
			int offectDay = DateUtil.getOffectDay(endTime, beginTime);
			if ("2".equals(type) && offectDay > 1){
				commonUtil.showMsg("提示", "限时特价活动仅限购一天时间,请重新选择");
				return false;
			}else{
				return true ;
			}
		}
		
	}
	
	/**
     * 定义接口
     *
     */
    public interface OnNumChangeListener{
        public void onNumChange(View view, int num);
    }
    private OnNumChangeListener onNumChangeListener;
    private LinearLayout container;
	private CommonUtil commonUtil;
	private IWXAPI api;
    private TextView explainTv,typeTv;
	private CheckBox alick,weixinck,yinlianck;
	private LinearLayout alipayLL, weixinpayLL, yinlianpayLL, payContainer1;
	private RadioGroup radioGroup;
    @SuppressLint("HandlerLeak")
    private Handler myhandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISXIAJIA:
                    JsonBean jb = (JsonBean) msg.obj;
                    if("true".equals(jb.getResult())){
                        postDate();//提交数据
                    } else  if("S001".equals(jb.getMsg())){
                        if(!TextUtils.isEmpty(jb.getContent())) {
                            commonUtil.shortToast(jb.getContent());
                        }
                    }else if("C001".equals(jb.getMsg())){
                        if(!TextUtils.isEmpty(jb.getContent())) {
                            commonUtil.shortToast(jb.getContent());
                        }
                    }else {
                        if(!TextUtils.isEmpty(jb.getContent())) {
                            commonUtil.shortToast(jb.getContent());
                        }else {
                            commonUtil.shortToast("请求出错");
                        }
                    }
                    break;
            }

        }
    };

	/** 选择房型的请求码 */
	public static final int REQUEST_CODE = 100;
	/** 选择优惠券的请求码 */
	public static final int REQUEST_CODE_YOUHUI = 200;
	/**
	 * mHandler acts only on messages with this what code.
	 */
	public static final int SDK_PAY_FLAG = 1;
    private String today;
	/**
	 * 支付宝支付业务
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功
					commonUtil.shortToast("预订成功!");
					commonUtil.dismiss();
					pageJumpResultActivity(OrderHotelActivity.this, OrderListActivity.class, null);
                    finish();
				} else if (TextUtils.equals(resultStatus, "8000")){
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Toast.makeText(OrderHotelActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(OrderHotelActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					pageJumpResultActivity(OrderHotelActivity.this, OrderListActivity.class, null);
					finish();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both pickers signal success with resultCode 1, not Activity.RESULT_OK. A new room type
		// replaces the id, name and price, so later coupon totals and the order use the new price.
		if (requestCode == REQUEST_CODE){
			if (resultCode == 1){
				if (data.getExtras() != null){
					roomTypeId = data.getExtras().getString("roomTypeId");
					roomName = data.getExtras().getString("roomName");
					price = data.getExtras().getString("price");
					roomTypeString = roomTypeId+","+price+","+roomName;
					Log.d("111", "roomType:"+roomTypeString);
					typeTv.setText(roomName);
				}
			}
		}else if (requestCode == REQUEST_CODE_YOUHUI){//选择优惠券回调
			if (resultCode == 1){
				if (data.getExtras() != null){
                    // The coupon ID chosen here is sent both in the listing-status check and in
                    // the order post.
                    couponId = data.getExtras().getString("couponId");
                    couponName = data.getExtras().getString("couponName");
                    couponPrice = data.getExtras().getString("couponPrice");
                    tvCouponName.setText(couponName);
				}
			}
		}	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String s1 = s.toString();
        if(s1 != null && !s1.equals("")){
            // Keeps num within 1 to 99. Values below 1 reset num to 1 but leave the field text as
            // typed, values above 99 reset the field to 1 too. An empty field also gives 1. The
            // listener hears only accepted values.
            int n = Integer.parseInt(s1);
            if(n<1){
                commonUtil.shortToast("请输入大于1的数");
                num = 1;
            }else if(n < 100){
				// Moves the cursor to the end of the field after an accepted value.
				mEditText.setSelection(mEditText.getText().toString().length());
                num = n;
                if (onNumChangeListener!=null){
                    onNumChangeListener.onNumChange(mEditText, num);
                }
            }else{
                commonUtil.shortToast("输入的数量不能大于99");
                num = 1;
                // Setting the text fires onTextChanged again with "1". That call takes the
                // accepted branch and notifies the listener.
                mEditText.setText(String.valueOf(num));
            }
        }else{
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

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btn_add://数量加
			// num is raised first and rolled back if it passes 99: from 99 it goes to 100, back to
			// 99, and the toast shows. Setting the text re-runs onTextChanged, which stores the
			// same value again.
			subBtn.setEnabled(true);
            num++;
            if(num > 99){
                num--;
                commonUtil.shortToast("最大数量不能大于99");
            }else{
                mEditText.setText(String.valueOf(num));
            }
			break;
		case R.id.btn_sub://数量减
			// num never drops below 1, and the subtract button is disabled once it reaches 1; the
			// add button turns it back on.
			if (num > 1) num--;
			if (num == 1) {
				subBtn.setEnabled(false);
			}
            mEditText.setText(String.valueOf(num));
            break;
        // Each payment row and its checkbox do the same thing: check one box and clear the other
        // two, so at most one method is chosen when postDate reads them.
        case R.id.ll_alipay://支付宝
            alick.setChecked(true);	
    		weixinck.setChecked(false);
    		yinlianck.setChecked(false);
    		break;
        case R.id.checkbox1://支付宝
            alick.setChecked(true);	
    		weixinck.setChecked(false);
    		yinlianck.setChecked(false);
    		break;
        case R.id.ll_weixinpay://微信支付
        	alick.setChecked(false);	
    		weixinck.setChecked(true);
    		yinlianck.setChecked(false);
    		break;
        case R.id.checkbox2://微信支付
        	 alick.setChecked(false);	
     		 weixinck.setChecked(true);
      		 yinlianck.setChecked(false);
     		 break;
        case R.id.ll_yinlianpay://银联支付
        	alick.setChecked(false);	
    		weixinck.setChecked(false);
    		yinlianck.setChecked(true);
    		break;
        case R.id.checkbox3://银联支付
        	 alick.setChecked(false);	
     		 weixinck.setChecked(false);
      		 yinlianck.setChecked(true);
     		 break;
        case R.id.ll_choose_youhui://选择优惠券
            Intent intent=new Intent(this,YouHuiListActivity.class);
            Bundle bundleYouhui = new Bundle();
            // The total is price times the room count as a double string. For example, price "199"
            // with num 2 gives "398.0". price must therefore parse as a number.
            bundleYouhui.putString("totalprice",String.valueOf(Double.valueOf(price) * num));
            intent.putExtras(bundleYouhui);
            startActivityForResult(intent, REQUEST_CODE_YOUHUI);
            break;
		case R.id.order_hotel_begintime://入住时间

			final AlertDialog beginDialog = new AlertDialog.Builder(mContext).create();
			beginDialog.show();
			DatePicker datePicker = new DatePicker(mContext);
			// The picker opens on the current month with past dates disabled. The chosen check-in
			// does not adjust check-out, so their order is checked only at submit.
			datePicker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH)+1);//设置当前的年月
			datePicker.setMode(DPMode.SINGLE);
			datePicker.setHistoryEnabled(false);//不能选历史的日期
			datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
				@Override
				public void onDatePicked(String date) {
					//修改textview
					beginTimeTv.setText(date);
					beginDate = date;
					beginDialog.dismiss();
				}
			});
			//日期选择器宽度铺满，居中显示
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			beginDialog.getWindow().setContentView(datePicker,lp);
			beginDialog.getWindow().setGravity(Gravity.CENTER);
		
			break;
		case R.id.order_hotel_endtime://离店时间
			// Check-out can be picked only after a check-in exists.
			if (TextUtils.isEmpty(beginDate)){
				commonUtil.shortToast("请选择入住时间！");
				return ;
			}
			final String[] strings = beginDate.split("-");
			final AlertDialog endDialog = new AlertDialog.Builder(mContext).create();
			endDialog.show();
			DatePicker endDatePicker = new DatePicker(mContext);
			endDatePicker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH)+1);//设置当前的年月
			endDatePicker.setMode(DPMode.SINGLE);
			endDatePicker.setHistoryEnabled(false);//不能选历史的日期
            endDatePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
				@Override
				public void onDatePicked(String date) {
					//修改texview
					endTimeTv.setText(date);
					endDate = date;
					endDialog.dismiss();
				}
			});
			//日期选择器宽度铺满，居中显示
			ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			endDialog.getWindow().setContentView(endDatePicker,lp2);
			endDialog.getWindow().setGravity(Gravity.CENTER);
			break;
		case R.id.order_hotel_type://房间类型
			Bundle bundle = new Bundle();
			bundle.putString("hotelId", hotelId);
			bundle.putString("roomTypeId", roomTypeId);
			Intent intent2 = new Intent(this,ChooseHotelTypeActivity.class);
			intent2.putExtras(bundle);
			// The chosen room type returns through onActivityResult under REQUEST_CODE.
			startActivityForResult(intent2, REQUEST_CODE);
			break;	
		case R.id.order_hotel_commit://提交订单

			AppUtil.closeSoftInput(OrderHotelActivity.this);//关闭键盘
			
			name = nameEt.getText().toString().trim();
			phone = phoneEt.getText().toString().trim();
			beizhu = beizhuEt.getText().toString().trim();
			
			// Checks run in this order and stop at the first failure with a toast. A name over 20
			// characters or an invalid phone number also clears that field. isTimeOk runs last and
			// shows a dialog instead of a toast; only when it passes is a request sent.
			if (TextUtils.isEmpty(roomTypeId)) {
				commonUtil.shortToast("请选择预订类型");
				return;
			}else if (TextUtils.isEmpty(beginDate)) {
				commonUtil.shortToast("请选择入住时间");
				return;
			}else if (TextUtils.isEmpty(endDate)) {
				commonUtil.shortToast("请选择离店时间");
				return;
			}else if (!DateUtil.compareDate(endDate, beginDate)) {
				commonUtil.shortToast("请选择离店时间大于入店时间");
				return;
			} else if (TextUtils.isEmpty(name)) {
				commonUtil.shortToast("请输入姓名");
				return;
			} else if (TextUtils.isEmpty(phone)) {
				commonUtil.shortToast("请输入手机号码");
				return;
			}else if (name.length()>20) {
				commonUtil.shortToast("请输入不超过20个字的姓名");
				nameEt.setText("");
				return;
			}else if (!ValidatorUtil.validMobileNumber(phone)) {
				commonUtil.shortToast("输入的电话号码不正确，请重新输入");
				phoneEt.setText("");
				return;
			}else if (isTimeOk()) {
                //判断商家是否下架了
                HttpUtils.HelpRequestParams p = HttpUtils.newHelpRequestParams();
                // Checks the room type's listing status with type "4". The count, price and coupon
                // ID are added only when a coupon was chosen. The reply arrives on myhandler as
                // ISXIAJIA.
                p.put("id", roomTypeId);
                p.put("type", "4");
                //用优惠券
                if (!TextUtils.isEmpty(couponId)) {
                    p.put("count", num);
                    p.put("price", price);
                    p.put("couponId", couponId);
                }
                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, p, myhandler, ISXIAJIA, commonUtil);
            }
			break;
		default:
			break;
		}
	}

	//提交数据
	private void postDate() {
		// This dialog is dismissed by PostHttp2's callbacks or by the UnionPay branch below.
		commonUtil.showProgressDialog("正在提交数据。。。");
		// The order type is the deposit choice; Alipay sends pay type "1", WeChat "2". UnionPay only
		// shows a notice and posts nothing.
		if (alick.isChecked()) {
			// The guest name from the form goes to customer and roomName goes to roomTypeName. The
			// deposit choice oderType becomes the order type.
			PostHttp2(LYGApiUri.URL_ALIPAY_ORDER, price, roomName, name, phone, userId, endDate, beginDate,hotelId, num+"", roomTypeId,oderType,beizhu,"1",couponId);
		}else if (weixinck.isChecked()) {
			PostHttp2("https://www.booking.example/lygds/website/hotel_back_order/wechatPay.action?", price, roomName, name, phone, userId, endDate, beginDate,hotelId, num+"", roomTypeId,oderType,beizhu,"2",couponId);
		}else if (yinlianck.isChecked()) {
			commonUtil.shortToast("银联支付正在开发中");
			commonUtil.dismiss();
		}
	}

    //是否是定金预定：String值，0为不是定金预定，1为定金预定
    private String oderType = "0";

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio_no stores "0" and radio_yes stores "1"; any other ID leaves the previous value.
        switch (checkedId){
            case R.id.radio_no:
                oderType = "0";
                Log.d("111", "是否定金预定："+oderType);
                break;
            case R.id.radio_yes:
                oderType = "1";
                Log.d("111", "是否定金预定："+oderType);
                break;
            default:
                break;
        }
    }

    private TextView tvCouponName;//优惠券名称
    /**
     * The empty defaults mean the order posts an empty couponID and the listing check leaves out
     * the coupon fields until a coupon is chosen.
     */
    private String couponId="";
    private String couponName="";
    private String couponPrice="";

}
