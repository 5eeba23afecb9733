/*
 * Shows a paged, pull-to-refresh list of routes fetched from the route-list endpoint with request
 * type "0", and opens a route's detail screen when a row is tapped. onRefresh and onLoadMore each
 * post a request through HttpUtils.postList with a result code (200 or 201) and this activity's
 * handler. The handler receives the parsed list and either replaces or extends the adapter's data.
 * The shared Page object decides which page each request asks for.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Route;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.RouteListFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class HotRouteListActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener{

	 
	private boolean isfirst = true;
	/**
	 * Holds the last list delivered to the handler; a refresh makes it the adapter's data and a
	 * load-more appends it.
	 */
	private List<Route> results;
 
	private RouteAdapter adapter;
	private TextView titleTv;
	private ImageView headBack;
	public XListView xListView;
	private CommonUtil commonUtil;
	
	/**
	 * Page number sent with each request: onRefresh sets it to 1, onLoadMore advances it, and the
	 * handler steps it back on codes 304, 402 and 403.
	 */
	private Page page;
	
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_travle_listl);
		
		
	}

	@Override
	protected void initViews() {
		titleTv = (TextView)findViewById(R.id.head_title);
		headBack = (ImageView)findViewById(R.id.head_back);
		headBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		titleTv.setText("热门推荐");
		// Created here, before any refresh or load-more can read or change it.
		page = new Page();
		
		xListView = (XListView) findViewById(R.id.xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Needs initViews to have run first, since the lines below dereference xListView.
		commonUtil = new CommonUtil(this);
		
		adapter = new RouteAdapter(this,R.layout.item_route);
		xListView.setAdapter(adapter);
		// This activity is both listener, so pulling up reaches onLoadMore and pulling down
		// reaches onRefresh.
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		
		//商品点击事件
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

				// List positions run one ahead of adapter indices, so tapping position 1 reads
				// element 0 of the adapter data.
				String id1 = adapter.getmDatas().get(position-1).getId();
				 
				Bundle b = new Bundle();
				b.putString("routeid", id1);
				b.putString("type", "1");
				pageJumpResultActivity(HotRouteListActivity.this, RouteDetailActivity.class, b);
				
			}
		});
		// Called last, once the adapter and both listeners are attached, to begin the first load.
		xListView.startRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/*************** HANDLER ******************/
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what is the code passed to HttpUtils.postList: 200 for a refresh and 201 for a
			// load-more. The other cases stop the indicators and step a failed load-more's page back.
			switch (msg.what) {
			case 200:// 刷新
				results = (List<Route>) msg.obj;

				// Drops any rows left from earlier, so a refresh shows only the returned page.
				if (adapter.getmDatas().size() != 0)
					adapter.clear();
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
                xListView.stopRefresh(DateUtil.getTimeDescription());
				// 刷新时间
				break;
			case 201:// 更多
				results = (List<Route>) msg.obj;
				adapter.addlist(results);
				adapter.notifyDataSetChanged();

			// Case 201 has no break and runs on into this block, so a load-more also stops both
			// indicators. The check below keeps a 201 from stepping the page back.
			case 304:
			case 402:
			case 403:
				if (msg.what != 201) {
					page.backpage();
				}
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 刷新列表
	 */
	 
	@Override
	public void onRefresh() {
		 
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Starts again from page 1. The adapter is emptied at once rather than when the reply
		// arrives.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0) {

			adapter.clear();
		}

		AppUtil.closeSoftInput(this);
		LogUtil.i(RouteListFragment.class, "开始刷新！");
		HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
		params.put("type","0");

		// Code 200 makes the handler treat the reply as a refresh and replace the adapter's data.
		HttpUtils.postList(Route.class, LYGApiUri.URL_ROUTE_LIST, params, page.getCurrentPage(),
					200, handler, commonUtil, xListView);
	 
		
		 
	}

	@Override
	public void onLoadMore() {
		// Advances the page before the request is built, so it asks for the next page: page 1
		// becomes 2. On a 304, 402 or 403 reply the handler steps it back, so the next load-more
		// asks for 2 again.
		page.addpage();
		HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
		params.put("type","0");
		// Code 201 makes the handler append the reply to the existing rows.
		HttpUtils.postList(Route.class, LYGApiUri.URL_ROUTE_LIST, params, page.getCurrentPage(),
					201, handler, commonUtil, xListView);
	}

	/**
	 * Binds one Route to an item_route row, while CommonAdapter keeps the data list that the
	 * handler fills.
	 */
	class RouteAdapter extends CommonAdapter<Route> {

		public RouteAdapter(Context context, int mLayoutId) {
			super(context, mLayoutId);
		}

		@Override
		public void convert(ViewHolder holder, Route route) {
			holder.setText(R.id.item_route_title, route.getSubjectname());
			holder.setText(R.id.tv_mysales, "销量：" + route.getSales());
			holder.setText(R.id.item_route_price, route.getPrice() + "起");
			// Uses the first image's URL when there is one; a null or empty image list passes an
			// empty string instead.
			if (route.getImgList() != null && !route.getImgList().isEmpty()) {

				holder.setImageResource(R.id.item_route_image, route
						.getImgList().get(0).getUrl());
			} else {
				holder.setImageResource(R.id.item_route_image, "");
			}
		}
	}

}
