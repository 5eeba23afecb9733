/*
 * Lists the tickets of one venue, whose id arrives as the "id" extra, in a pull-to-refresh
 * XListView and lets the user buy one. onRefresh resets page to 1 and requests the list with code
 * 200, while onLoadMore advances page and requests with code 201. Both replies go to handler,
 * which replaces or appends the adapter rows and closes the list indicators. Tapping a row stores
 * its id and posts an on-sale check; myhandler, matched by ISXIAJIA, then opens
 * OrderEventTicketActivity or closes the screen.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.EventTicket;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 *
 *
 * 功能描述:门票预定
 *
 */
public class EventTicketListActivity extends BaseActivity implements IXListViewLoadMore,IXListViewRefreshListener{
	
	private XListView xListView;//定义自定义下拉刷新布局对象
	
	private EventTicketListAdapter adapter;//门票预定listView数据适配器
	
	/**
	 * Holds only the latest list reply; the adapter keeps the rows actually shown.
	 */
	private List<EventTicket> results;
	
	/**
	 * onRefresh sets it to 1 and onLoadMore advances it before each request, and handler may step
	 * it back.
	 */
	private Page page;//分页对象
	
	private CommonUtil commonUtil;
	
	private String eventid = "";//场馆id
	
	/**
	 * Starts true and is cleared only in initActivity, so the progress dialog shows just once per
	 * instance.
	 */
	private boolean isfirst = true;//标记是否是第一次进入时刻
	
	/**
	 * Tags the on-sale reply so myhandler can tell it from other messages.
	 */
	private static final int ISXIAJIA = 108;
	
	/**
	 * Id of the last tapped ticket. It is kept because the on-sale reply arrives later in
	 * myhandler.
	 */
	private String myticketid;
	
	/**************************Custom Methods*******************************/
	class EventTicketListAdapter extends CommonAdapter<EventTicket> {

		public EventTicketListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, EventTicket item) {
			
			// Binds one row: the original-price label shows getFavourablePrice and the current one
			// getTicketprice, e.g. "现价:￥80".
			holder.setText(R.id.item_ticket_name,item.getName());
			holder.setText(R.id.item_ticket_scenic,item.getSummary());
			holder.setText(R.id.item_ticket_price_original,"原价:￥"+item.getFavourablePrice());
			holder.setText(R.id.item_ticket_price,"现价:￥"+item.getTicketprice());
			TextView tv_original = (TextView) holder.getView(R.id.item_ticket_price_original);
			// setFlags replaces the paint's whole flag set with strike-through alone, and this
			// runs on each bind.
			tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
			
		}

	}
	
	/**************************Override Methods*******************************/
	
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_event_ticket_list);
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.ticket_xlistview);
		TextView titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("门票预定");
		findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		
		//分页对象
		page = new Page();
		commonUtil = new CommonUtil(mContext);
		adapter = new EventTicketListAdapter(mContext, R.layout.item_ticket_scenic);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);// 开启加载更多
		xListView.setPullRefreshEnable(this);
		// getExtras() must be non-null; the same Intent's "casinoname" extra is read later in
		// myhandler.
		eventid = getIntent().getExtras().getString("id");
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position is one past the adapter index, hence position - 1 here:
				// position 1 is the first ticket.
				myticketid = adapter.getmDatas().get(position - 1).getId();
				// The check sends the tapped ticket's id with type "5"; the reply comes back to
				// myhandler tagged ISXIAJIA.
				HttpUtils.HelpRequestParams requestParams = HttpUtils.newHelpRequestParams();
				requestParams.put("id", myticketid);
				requestParams.put("type", "5");
				HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, requestParams, myhandler, ISXIAJIA, commonUtil);
			}
		});
		
		if (isfirst) {
			commonUtil.showProgressDialog("正在加载...");
			isfirst = false;
		}

		// Called after the adapter and listeners are set, so the first reply has a bound adapter
		// to fill.
		xListView.startRefresh();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@SuppressLint("HandlerLeak") 
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The codes 200 and 201 are the ones passed to HttpUtils.postList by onRefresh and
			// onLoadMore.
			switch (msg.what) {
				case 200 ://刷新
					results = (List<EventTicket>) msg.obj;
					// Empties the adapter again before setting the reply, since rows may have been
					// appended after onRefresh cleared it.
					if(adapter.getmDatas().size()!=0){
						adapter.clear();
					}
					adapter.setmDatas(results);
					adapter.notifyDataSetChanged();
					xListView.stopRefresh(DateUtil.getTimeDescription());
					break;
				case 201 ://加载
					results = (List<EventTicket>) msg.obj;
					adapter.addlist(results);
					adapter.notifyDataSetChanged();
					//不break，当加载到底的时候，直接关闭小圆点
				case 304:
				// These codes change no data. They close the refresh and load-more indicators and
				// step a failed load-more's page back.
				case 402:
				case 403:
					// A 201 reply falls through only to close the indicators and keeps its page,
					// e.g. page 3 stays 3.
					if (msg.what != 201) {
						page.backpage();
					}
					xListView.stopRefresh();
					xListView.stopLoadMore();
					break;
			}
		}
	};
	
	/**************************implements IXListViewLoadMore*******************************/
	
	@Override
	public void onLoadMore() {
		// Advanced before the request; on a 304, 402 or 403 reply handler steps it back, so the
		// next load-more asks for the same page again.
		page.addpage();
		HttpUtils.HelpRequestParams requestParams = HttpUtils.newHelpRequestParams();
		// casinoid 场馆id
		requestParams.put("casinoid", eventid);
		HttpUtils.postList(EventTicket.class, LYGApiUri.URL_EVENT_TICKET_LIST, requestParams, page.getCurrentPage(), 201, handler, commonUtil, xListView);
	}

	/**************************implements IXListViewRefreshListener*******************************/
	
	@Override
	public void onRefresh() {
		// 刷新时间戳
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// The page resets to 1 and the rows are cleared before the request, so the list stays
		// empty until code 200 arrives.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(mContext);
		LogUtil.i(EventTicketListActivity.class, "开始刷新！");
		HttpUtils.HelpRequestParams requestParams = HttpUtils.newHelpRequestParams();
		//casinoid 场馆id
		requestParams.put("casinoid", eventid);
		HttpUtils.postList(EventTicket.class, LYGApiUri.URL_EVENT_TICKET_LIST, requestParams, page.getCurrentPage(), 200, handler, commonUtil, xListView);
	}
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == ISXIAJIA) {//判断门票是否下架，未下架则跳转到下单界面

				JsonBean result = (JsonBean) msg.obj;
				if ("true".equals(result.getResult())) {
					Bundle bundle = new Bundle();// 参数列表
					// This uses the id stored at tap time, so a refresh that lands before this
					// reply does not change the ticket.
					bundle.putString("ticketid", myticketid);
					// The venue name comes from this screen's own Intent, not from the tapped row.
					String title = getIntent().getStringExtra("casinoname");
					bundle.putString("casinoname", title);
					// Always type "1": this path passes no limit-sale id or price.
					bundle.putString("type", "1");
					pageJumpResultActivity(mContext, OrderEventTicketActivity.class, bundle);
				} else {
					// Any result other than "true" shows the toast and closes the whole list, not
					// just the tapped ticket.
					commonUtil.shortToast("该产品已下架,不能购买");
					finish();
				}
			}
		}
	};
}
