/*
 * Shows a paged, pull-to-refresh list of travel notes of one type and opens a detail screen when a
 * row is tapped. newInstance puts the type string into the fragment's arguments, onCreate reads it
 * back, and every request sends it as noteType. onRefresh uses code 200 and onLoadMore code 201.
 * The shared Handler replaces or appends the adapter's data, stops the indicators and steps the
 * Page counter back on failure codes.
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
import velbelix.jshx.com.velbelix.modle.Travel;
import velbelix.jshx.com.velbelix.modle.TravelNews;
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
 * 当地游记列表
 * 
 */
public class LocalTravelListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {
	private Page page;
	private CommonUtil commonUtil;
	private boolean isfirst = true;
	private TravelNewsAdapter adapter;
	private List<Travel> results;
	public XListView xListView;


	/**
	 * The argument key shared by newInstance and onCreate; both must use this same constant for
	 * the type to arrive.
	 */
	private static final String TRAVELURL = "travleurl";
	/**
	 * 加载url
	 */
	private String travelurl;

	/**
	 * Storing the type in the arguments Bundle lets it survive when Android recreates the
	 * fragment, which a constructor field would not.
	 */
	public static LocalTravelListFragment newInstance(String url) {
		LocalTravelListFragment fragment = new LocalTravelListFragment();
		Bundle args = new Bundle();
		args.putString(TRAVELURL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果有参数，则接受参数
		if (getArguments() != null) {
			travelurl = getArguments().getString(TRAVELURL);
		}
	}

	@Override
	protected void initViews() {
		page = new Page();
		xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
	}

	@Override
	protected void initActivity() {
		commonUtil = new CommonUtil(context);
		adapter = new TravelNewsAdapter(context, R.layout.item_travel);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				Bundle bundle = new Bundle();
				// The clicked position is treated as one past the adapter index, so position 1
				// opens item 0. Only the id and the travel detail endpoint are passed on.
				bundle.putString("id", adapter.getmDatas().get(position-1).getId());
				bundle.putString("url", LYGApiUri.URL_TRAVEL_DETAIL);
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
			// Code 200 is the onRefresh request and replaces the list. Code 201 is onLoadMore and
			// appends. 304, 402 and 403 stop both indicators, step a failed load-more's page back
			// and leave the shown items unchanged.
			switch (msg.what) {
			case 200:// 加载数据
				// 网络请求回来的数据
				results = (List<Travel>) msg.obj;
				// Clearing before setmDatas makes page 1 replace the adapter's contents rather
				// than join them.
				if (adapter.getmDatas().size() != 0){
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				// Only the refresh header is stopped here, with a fresh time label.
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 201:
				// 网络请求回来的数据
				results = (List<Travel>) msg.obj;
				// After appending, control falls through so both indicators stop; an empty page
				// adds nothing.
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				// 继续执行下面的停止刷新与加载
			case 304:// 数据一致
			case 402:
			case 403:
				// This test keeps a successful append from undoing onLoadMore's increment. For
				// example, a 402 for page 3 returns the counter to 2, so the next load-more asks
				// for page 3 again.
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
		LogUtil.i(LocalTravelListFragment.class, "开始刷新！");
		HttpUtils.HelpRequestParams rp = HttpUtils.newHelpRequestParams();
		// The page number is sent both as a request parameter and as postList's own argument; for
		// a refresh both are 1.
		rp.put("page",page.getCurrentPage());
		rp.put("noteType",travelurl);
		HttpUtils.postList(Travel.class, LYGApiUri.URL_TRAVEL_LIST, rp, page.getCurrentPage(), 200, handler, commonUtil, xListView);
	}


	/**
	 * 上拉加载下一页
	 */
	@Override
	public void onLoadMore() {
		// Incremented before the params are built, so they carry the new page, for example 2 right
		// after a refresh.
		page.addpage();
		HttpUtils.HelpRequestParams rp = HttpUtils.newHelpRequestParams();
		rp.put("page",page.getCurrentPage());
		rp.put("noteType",travelurl);
		HttpUtils.postList(Travel.class, LYGApiUri.URL_TRAVEL_LIST, rp, page.getCurrentPage(), 201, handler, commonUtil, xListView);
	}


	@Override
	protected int initUI() {
		return R.layout.fragment_route_list;
	}



	class TravelNewsAdapter extends CommonAdapter<Travel> {
		public TravelNewsAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, Travel travel) {
			// Notes without an image path show the zwtp placeholder.
			if (!TextUtils.isEmpty(travel.getImgPath()))
				holder.setImageResource(R.id.img, travel.getImgPath());
			else
				holder.setImageResource(R.id.img,R.mipmap.zwtp);
			holder.setText(R.id.travel_title, travel.getTitle());
			holder.setText(R.id.travel_time, travel.getNotedate());
		}
	}


}
