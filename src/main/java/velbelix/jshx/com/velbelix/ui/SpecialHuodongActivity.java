/*
 * Shows a paged list of special-price events with pull-to-refresh and load-more. onRefresh sets
 * the page to 1, clears the rows and requests with code 200. onLoadMore advances the page and
 * requests with code 201. The handler maps those codes to replacing or appending rows and stops
 * the list's indicators. The Page object is shared between these calls and the handler, which
 * steps it back on 304. The first load starts with startRefresh at the end of initActivity, and a
 * tapped row opens SpecialHuodongDetailActivity with the event id.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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
import velbelix.jshx.com.velbelix.modle.SpecialHuodong;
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

public class SpecialHuodongActivity extends BaseActivity implements
		IXListViewLoadMore, IXListViewRefreshListener {
	public XListView xListView;
	private SpecialHuodongAdapter adapter;
	private Page page;
	private CommonUtil commonUtil;
	private String type = "0";
	private List<SpecialHuodong> results;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_travle_listl);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.head_back).setOnClickListener(this);
		((TextView)findViewById(R.id.head_title)).setText("特价推荐");
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		xListView = (XListView) findViewById(R.id.xlistview);
		commonUtil = new CommonUtil(this);
		page = new Page();
		adapter = new SpecialHuodongAdapter(this, R.layout.item_specialhuodong);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//跳转到详情界面，传递活动的id（列表有头部，位置减一）
				Bundle bundle = new Bundle();
				// position counts the header, so tapping the first event gives position 1, which
				// becomes index 0 in the data list.
				bundle.putString("id", adapter.getmDatas().get(position-1).getId());
				pageJumpResultActivity(SpecialHuodongActivity.this, SpecialHuodongDetailActivity.class, bundle);
			}

		});
		xListView.startRefresh();
	}
	//创建Handler对象，处理接受到的消息
		@SuppressLint("HandlerLeak")
		Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				
				switch (msg.what){
				// 200 is the code onRefresh passes to postList. The page-1 rows replace whatever
				// is in the adapter, and the refresh header gets the current time description.
				case 200:
					results=(List<SpecialHuodong>) msg.obj;
					if (adapter.getmDatas().size() != 0) {
						adapter.clear();
					}
					adapter.setmDatas(results);
					adapter.notifyDataSetChanged();
					xListView.stopRefresh(DateUtil.getTimeDescription());
					break;
				case 201:
					results=(List<SpecialHuodong>) msg.obj;
					// 201 comes from onLoadMore and appends the next page below the existing rows.
					adapter.addlist(results);
					adapter.notifyDataSetChanged();
					xListView.stopRefresh();
					xListView.stopLoadMore();
					break;
		        // 304, 402 and 403 stop the refresh and load indicators. Rows already shown are
		        // kept. 304, sent for a failed load-more, also steps its page back.
		        case 304:
		        	page.backpage();
		        	xListView.stopRefresh();
		        	xListView.stopLoadMore();
					break;
		        case 402:
		        	xListView.stopRefresh();
		        	xListView.stopLoadMore();
		        	break;
		        case 403:
		        	xListView.stopRefresh();
		        	xListView.stopLoadMore();
					break;
				default:
					break;
				}
			};
		};
	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Resetting to 1 makes the next load-more ask for page 2.
		page.setPage(1);
		// 首先将数据集清空
		if (adapter.getmDatas().size() != 0) {// 放到下拉刷新中清空list
			adapter.clear();
		}
		AppUtil.closeSoftInput(this);
			LogUtil.i(SpecialHuodongActivity.class, "开始刷新！");
			HttpUtils.HelpRequestParams helpRequestParams=HttpUtils.newHelpRequestParams();
			helpRequestParams.put("page", page.getCurrentPage());
			HttpUtils.postList(SpecialHuodong.class, LYGApiUri.URL_SPECIAL_HUODONG_LIST, helpRequestParams, page.getCurrentPage(), 200,handler, commonUtil, xListView);	
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request. If the request fails with 304, the handler
		// calls backpage, so the next load-more asks for the same page again.
		page.addpage();
			HttpUtils.HelpRequestParams helpRequestParams=HttpUtils.newHelpRequestParams();
			helpRequestParams.put("page", page.getCurrentPage());
			HttpUtils.postList(SpecialHuodong.class, LYGApiUri.URL_SPECIAL_HUODONG_LIST, helpRequestParams, page.getCurrentPage(), 201, handler, commonUtil, xListView);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	//特价活动列表的适配器
	class SpecialHuodongAdapter extends CommonAdapter<SpecialHuodong>{

		public SpecialHuodongAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}
		@Override
		public void convert(final ViewHolder holder, final SpecialHuodong info) {
			holder.setText(R.id.item_title,info.getEventName());
			holder.setText(R.id.item_summary,info.getSummary());
			// Null and empty paths both take the empty-string call, so the image view is set on
			// every bind.
			if (info.getThumbnailPath() != null&&!info.getThumbnailPath().isEmpty()){
				holder.setImageResource(R.id.item_img,info.getThumbnailPath());
			}else {
				holder.setImageResource(R.id.item_img,"");
			}
			// When there is no price, the price view is cleared.
			if (info.getCurrentPrice() != null&&!info.getCurrentPrice().isEmpty()){
					// A present price is shown after a ￥ sign, so "99" appears as ￥99.
					holder.setText(R.id.item_price,"￥"+info.getCurrentPrice());
			}else {
				holder.setText(R.id.item_price,"");
			}
		}
	}

}
