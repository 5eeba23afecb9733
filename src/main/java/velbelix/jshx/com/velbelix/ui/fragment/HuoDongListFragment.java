/*
 * Shows a paged, pull-to-refresh list of activity items and opens a detail screen when a row is
 * tapped. onRefresh asks for page 1 with code 200 and onLoadMore asks for the next page with code
 * 201, both through HttpUtils.postList. Replies reach the shared Handler, which replaces or
 * appends the adapter's data and stops the list indicators. The Page counter and the adapter's
 * data are the state these three share.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.HuoDong;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.TravelDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 *  活动列表
 * 
 */
public class HuoDongListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {
	/**
	 * Page number of the last request; onRefresh resets it to 1, onLoadMore increments it and a
	 * failed load-more steps it back.
	 */
	private Page page;
	private CommonUtil commonUtil;
	private boolean isfirst = true;
	private HuoDongAdapter adapter;
	private List<HuoDong> results;
	public XListView xListView;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		page = new Page();
		xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
	}

	@Override
	protected void initActivity() {
		commonUtil = new CommonUtil(context);
		adapter = new HuoDongAdapter(context, R.layout.item_huodong);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				Bundle bundle = new Bundle();
				// The code treats the clicked position as one past the adapter index, so position
				// 1 opens item 0. Only the item id and the activity detail endpoint are passed on.
				bundle.putString("id", adapter.getmDatas().get(position-1).getId());
				bundle.putString("url", LYGApiUri.URL_HUODONG_DETAIL);
				pageJumpResultActivity(context, TravelDetailActivity.class, bundle);

			}
		});
		xListView.startRefresh();

	}

	@Override
	public void onResume() {
		super.onResume();
	}


	// 网络请求回来数据显示
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The codes match those passed to HttpUtils.postList. 200 from onRefresh replaces the
			// list and 201 from onLoadMore appends to it. 304, 402 and 403 stop both indicators,
			// step a failed load-more's page back and leave the shown items unchanged.
			switch (msg.what) {
			case 200:// 加载数据
				// 网络请求回来的数据
				results = (List<HuoDong>) msg.obj;
				// Clearing before setmDatas makes page 1 replace whatever the adapter holds rather
				// than join it.
				if (adapter.getmDatas().size() != 0){
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				// Only the refresh header is stopped here, with a fresh time label; the load-more
				// footer is not touched on this path.
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 201:
				// 网络请求回来的数据
				results = (List<HuoDong>) msg.obj;
				// addlist puts the new page after the rows already shown. An empty page adds
				// nothing, but the fall-through still stops the indicators.
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				// 继续执行下面的停止刷新与加载
			case 304:// 数据一致
			case 402:
			case 403:
				// Because 201 falls through, this test keeps a successful append from undoing
				// onLoadMore's increment. For example, a 402 for page 2 returns the counter to 1,
				// so the next pull asks for page 2 again.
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
	 * 下拉刷新，加载第一页
	 */
	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(context);
		LogUtil.i(HuoDongListFragment.class, "开始刷新！");
		// No page field is put into the params here; the page number travels only as postList's
		// own argument.
		HttpUtils.postList(HuoDong.class, LYGApiUri.URL_HUODONG_LIST, HttpUtils.newHelpRequestParams(), page.getCurrentPage(), 200, handler, commonUtil, xListView);
	}

	/**
	 * 上拉加载下一页
	 */
	@Override
	public void onLoadMore() {
		// Incremented before the request, so the counter already holds the page being asked for;
		// the handler undoes this on a failure code.
		page.addpage();
		HttpUtils.postList(HuoDong.class, LYGApiUri.URL_HUODONG_LIST, HttpUtils.newHelpRequestParams(), page.getCurrentPage(), 201, handler, commonUtil, xListView);
	}


	@Override
	protected int initUI() {
		return R.layout.fragment_route_list;
	}



	class HuoDongAdapter extends CommonAdapter<HuoDong> {
		public HuoDongAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, HuoDong s) {
			// Rows without an image path show the zwtp placeholder.
			if (!TextUtils.isEmpty(s.getImage()))
				holder.setImageResource(R.id.img, s.getImage());
			else
				holder.setImageResource(R.id.img,R.mipmap.zwtp);
			holder.setText(R.id.title, s.getTitle());
			holder.setText(R.id.address, s.getAdress());
			{
				// Start and end are joined with a hyphen as given, so a start of a and an end of b
				// give a-b. A null part appears as the text null.
				holder.setText(R.id.time, s.getStrattime() + "-" + s.getEndtime());
			}
		}
	}
}
