/*
 * Shows one event ticket's details and starts its purchase. initViews reads the title, type, price
 * and id extras. Only for type "3" does it post a detail request, whose reply reaches handler with
 * code 201. fillEventTicketDetail then copies the returned EventTicket into the views and arms the
 * buy button. A tap on that button posts an on-sale check answered by myhandler with code
 * ISXIAJIA, which opens OrderEventTicketActivity or closes the screen; both handlers share the
 * eventTicket field.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.EventTicket;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.tool.CollectionUtils;
import velbelix.jshx.com.velbelix.ui.adapter.AppDetailListAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;

public class EventTicketActivity extends BaseActivity {
	private TextView priceTv, timeTv, personTv, yuyueTv, playTv, detailTv,yudingTv, feiyongTv, useTv, fapiaoTv, tuigaiTv, otherTv,titleTv;
	private ImageView headBack,mCollectionIv;
	private NoScrollListView appLv;
	private AppDetailListAdapter appDetailListAdapter;
	private EventTicket eventTicket;
	/**
	 * id comes from the "id" extra and is used as the detail request key, the on-sale check id and
	 * the order screen's ticketid; price may be empty, in which case the detail reply fills it.
	 */
	private String id,title,type,price,title2, id2 ="";
	private Button ticketBtn;
	/**
	 * Message code that tags the on-sale reply; myhandler ignores any other code.
	 */
	private static final int ISXIAJIA = 108;
	private CommonUtil commonUtil;
	private CollectionUtils mCollectionUtils;
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_event_ticket);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(EventTicketActivity.this);
		titleTv=(TextView) findViewById(R.id.head_title);
		headBack=(ImageView) findViewById(R.id.head_back);
		priceTv=(TextView) findViewById(R.id.tv_price);
		mCollectionIv = (ImageView) findViewById(R.id.head_add);
		headBack.setOnClickListener(this);
		// getExtras() must be non-null here, so this screen has to be started with a Bundle
		// holding these keys.
		title=getIntent().getExtras().getString("title");
		type=getIntent().getExtras().getString("type");
		price=getIntent().getExtras().getString("price");
		timeTv=(TextView) findViewById(R.id.time_tv);
		personTv=(TextView) findViewById(R.id.person_tv);
		yuyueTv=(TextView) findViewById(R.id.yuyue_tv);
		playTv=(TextView) findViewById(R.id.play_tv);
		detailTv=(TextView) findViewById(R.id.detail_tv);
		yudingTv=(TextView ) findViewById(R.id.yuding_tv);
		feiyongTv=(TextView) findViewById(R.id.feiyong_tv);
		useTv=(TextView) findViewById(R.id.use_tv);
		fapiaoTv=(TextView) findViewById(R.id.fapiao_tv);
		tuigaiTv=(TextView) findViewById(R.id.tuigai_tv);
		otherTv=(TextView) findViewById(R.id.other_tv);
		appLv=(NoScrollListView) findViewById(R.id.app_lv);
		appDetailListAdapter=new AppDetailListAdapter(EventTicketActivity.this, R.layout.item_appdetail_pic);
		id=getIntent().getExtras().getString("id");
		titleTv.setText(title);
		// Only type "3" shows the passed price and requests the detail; for any other type
		// fillEventTicketDetail never runs, so the fields keep their layout text and the buy
		// button gets no listener.
		if("3".equals(type)){
			title2=getIntent().getExtras().getString("title2");
			// With a price extra of "80" the label reads "80元/张"; if the extra is missing, the
			// label is rewritten from the ticket price once the detail arrives.
			priceTv.setText(price+"元/张");
			HttpUtils.postBean(EventTicket.class, LYGApiUri.URL_EVENT_TICKET_DETAIL, id, handler, commonUtil);
		}
		ticketBtn = (Button) findViewById(R.id.ticket);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		if(NetUtil.checkNetWorkStatus(mContext)){
			// Uses id and mCollectionIv, so initViews must have run before this.
			mCollectionUtils=new CollectionUtils(this,id,mCollectionIv);
			mCollectionUtils.queryIsCollection();
		} else {
            // Offline, mCollectionUtils stays null, so the collection tap below does nothing.
            NetUtil.setNetwork(mContext);
		}
		mCollectionIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                    if (mCollectionUtils != null) {
                        mCollectionUtils.doCollectionAction(5, 1);
                    }
            }
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Only head_back is wired to this listener; the buy button and collection icon have their
		// own listeners.
		switch(v.getId()){
			case R.id.head_back:
				finish();
				break;
		}
	}

	/**
	 * Receives the detail reply: code 201 carries the parsed EventTicket in msg.obj, and any other
	 * code is ignored, leaving the screen unfilled.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 201:
					eventTicket=(EventTicket) msg.obj;
					fillEventTicketDetail();
					break;
				default:
					break;
			}
		}
	};
	private void fillEventTicketDetail() {
		// A passed price wins; the ticket's price is used only when the extra was null or empty.
		if(TextUtils.isEmpty(price)){
			price = eventTicket.getTicketprice();
			priceTv.setText(price+"元/张");
		}
		// An off-shelf ticket gets a gray, unclickable button and never receives a click listener,
		// so no order can start from it.
		if ("true".equals(eventTicket.getLowerShelf())) {
			ticketBtn.setBackgroundResource(R.drawable.graybtnstyle);
			ticketBtn.setClickable(false);
			ticketBtn.setText("已下架");

		} else {
			ticketBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Instead of relying on the lowerShelf flag read when the detail loaded, it
					// asks the server again whether the ticket is on sale; the reply goes to
					// myhandler tagged ISXIAJIA.
					if ("3".equals(type)) {
						HttpUtils.HelpRequestParams requestParams = HttpUtils.newHelpRequestParams();
						requestParams.put("id", id);
						requestParams.put("type", "5");
						HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, requestParams, myhandler, ISXIAJIA,
								commonUtil);
					}
				}
			});
		}
		// Both dates must be non-empty; each keeps its first ten characters, so a value shaped
		// yyyy-MM-dd HH:mm:ss shows as yyyy-MM-dd, and a string shorter than ten characters would
		// make substring throw.
		if(eventTicket.getBeginDate()!=null&&!eventTicket.getBeginDate().isEmpty()
				&&eventTicket.getEndDate()!=null&&!eventTicket.getEndDate().isEmpty()){
			if(eventTicket.getEndDate().length()>0){
				timeTv.setText(eventTicket.getBeginDate().substring(0,10)+"~"+eventTicket.getEndDate().substring(0,10));
			}else{
				timeTv.setText(eventTicket.getBeginDate()+"~"+eventTicket.getEndDate());
			}
		}
		// Each text field below is set only when its ticket value is non-null and non-empty;
		// otherwise the layout's own text stays.
		if(eventTicket.getApplicablenum()!=null&&!eventTicket.getApplicablenum().isEmpty()){
			personTv.setText(eventTicket.getApplicablenum());
		}
		if(eventTicket.getNotice()!=null&&!eventTicket.getNotice().isEmpty()){
			yuyueTv.setText(eventTicket.getNotice());
		}
		if(eventTicket.getItems()!=null&&!eventTicket.getItems().isEmpty()){
			playTv.setText(eventTicket.getItems());
		}
		if(eventTicket.getContent()!=null&&!eventTicket.getContent().isEmpty()){
			detailTv.setText(eventTicket.getContent());
		}
		if(eventTicket.getBookExplain()!=null&&!eventTicket.getBookExplain().isEmpty()){
			yudingTv.setText(eventTicket.getBookExplain());
		}
		if(eventTicket.getCostInclude()!=null&&!eventTicket.getCostInclude().isEmpty()){
			feiyongTv.setText(eventTicket.getCostInclude());
		}
		if(eventTicket.getUseExplain()!=null&&!eventTicket.getUseExplain().isEmpty()){
			useTv.setText(eventTicket.getUseExplain());
		}
		if(eventTicket.getFpnotice()!=null&&!eventTicket.getFpnotice().isEmpty()){
			fapiaoTv.setText(eventTicket.getFpnotice());
		}
		if(eventTicket.getRefundDecs()!=null&&!eventTicket.getRefundDecs().isEmpty()){
			tuigaiTv.setText(eventTicket.getRefundDecs());
		}
		if(eventTicket.getQtnotice()!=null&&!eventTicket.getQtnotice().isEmpty()){
			otherTv.setText(eventTicket.getQtnotice());
		}
		// The image adapter is attached only when there is at least one image, so an empty or null
		// list leaves appLv without an adapter.
		if(eventTicket.getImgList()!=null&&eventTicket.getImgList().size()>0){
			appDetailListAdapter.setmDatas(eventTicket.getImgList());
			appLv.setAdapter(appDetailListAdapter);
		}
	}
	/**
	 * Reads eventTicket, which is already set because the buy listener only exists after
	 * fillEventTicketDetail has run.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == ISXIAJIA) {//判断门票是否下架，未下架则跳转到下单界面

				JsonBean result = (JsonBean) msg.obj;
				if ("true".equals(result.getResult())) {
					// No limit-sale id means a normal order of type "1"; otherwise type "2" also
					// passes the limit-sale id and the ticket's own price rather than the price
					// extra.
					if(TextUtils.isEmpty(eventTicket.getLimitSaleId())){
						Bundle bundle = new Bundle();// 参数列表
						bundle.putString("ticketid", id);
						bundle.putString("casinoname", title2);
						bundle.putString("type", "1");
						pageJumpResultActivity(EventTicketActivity.this, OrderEventTicketActivity.class, bundle);
					}else{
						Bundle bundle = new Bundle();// 参数列表
						bundle.putString("ticketid", id);
						bundle.putString("casinoname", title2);
						bundle.putString("type", "2");
						bundle.putString("limitSaleID", eventTicket.getLimitSaleId());
						bundle.putString("price", eventTicket.getTicketprice());
						pageJumpResultActivity(EventTicketActivity.this, OrderEventTicketActivity.class, bundle);
					}
				} else {
					// Any result other than "true", including null, shows the off-shelf toast and
					// closes this screen.
					commonUtil.shortToast("该产品已下架,不能购买");
					finish();
				}
			}
		}
	};
}
