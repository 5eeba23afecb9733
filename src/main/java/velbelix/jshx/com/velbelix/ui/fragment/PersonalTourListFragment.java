/*
 * Pull-to-refresh, paged list of personal tours that opens a detail screen when a row is tapped. A
 * route type can arrive through the fragment arguments. initActivity sets up the adapter and
 * listeners and calls startRefresh; onRefresh and onLoadMore request pages with codes 200 and 201
 * through HttpUtils.postList, each with freshly built params. The handler swaps in or appends the
 * rows and adjusts the shared page counter, which is created in initViews.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.PersonalTour;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.PersonalTourDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 游玩主题列表
 */
public class PersonalTourListFragment extends BaseFragment implements
		IXListViewLoadMore,IXListViewRefreshListener{
	/**
	 * Bundle key under which newInstance stores the route type and onCreate reads it back.
	 */
	private static final String ARG_ROUTE_TYPE = "paramRouteType";
	public XListView xListView;
	private List<PersonalTour> results;
	private PersonalTourAdapter adapter;
	private boolean isfirst=true;
	private CommonUtil commonUtil;
	private Page page;

	/**
	 * Defaults to "0". It becomes null if arguments exist but lack the key, because
	 * Bundle.getString returns null for a missing key.
	 */
	private String mParamRouteType = "0";

	/**
	 * Passes the route type through setArguments, so the value survives the fragment being
	 * recreated.
	 */
	public static PersonalTourListFragment newInstance(String param1) {
		PersonalTourListFragment fragment = new PersonalTourListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ROUTE_TYPE, param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParamRouteType = getArguments().getString(ARG_ROUTE_TYPE);
		}
	}
	@Override
	protected void initViews() {
		// The page counter is created here rather than in initActivity; onRefresh and onLoadMore
		// both rely on it existing.
		page = new Page();
		xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
	}
	@Override
	protected void initActivity() {
		commonUtil = new CommonUtil(context);
		adapter = new PersonalTourAdapter(context,R.layout.item_route);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are one higher than adapter indices, so position 1 maps to
				// element 0 of the adapter data.
				String id1=adapter.getmDatas().get(position-1).getId();
				Bundle bundle=new Bundle();
				bundle.putString("id",id1);
				pageJumpResultActivity(context, PersonalTourDetailActivity.class,bundle);
			}
		});
		// The first load goes through onRefresh, so it starts at page 1 with code 200.
		xListView.startRefresh();

	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Resets to page 1 and clears the rows right away, so a stale list is not shown while the
		// request is in flight.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(context);
		LogUtil.i(PersonalTourListFragment.class, "开始刷新！");

		// A new params object is built for every request; nothing carries over between the refresh
		// and load-more calls.
		HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
		HttpUtils.postList(PersonalTour.class, LYGApiUri.URL_PERSONAL_TOUR_LIST, params, page.getCurrentPage(), 200, handler, commonUtil,xListView);
	}

	@Override
	public void onLoadMore() {

		// Advances the page before requesting it; a 304, 402 or 403 reply steps it back in the
		// handler.
		page.addpage();
		HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
		HttpUtils.postList(PersonalTour.class, LYGApiUri.URL_PERSONAL_TOUR_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);
	}
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the view updates in
	 * handleMessage run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 接受消息并且去更新UI线程上的控件
			switch (msg.what) {

				case 200:// 刷新
					results = (List<PersonalTour>) msg.obj;
					if (adapter.getmDatas().size() != 0) {
						adapter.clear();
					}
					adapter.setmDatas(results);
					adapter.notifyDataSetChanged();
					xListView.stopRefresh(DateUtil.getTimeDescription());
					break;
				// Falls through with no break into the shared branch below, where what == 201
				// skips backpage but still stops both indicators.
				case 201:// 加载
					results = (List<PersonalTour>) msg.obj;
					adapter.addlist(results);
					adapter.notifyDataSetChanged();
				// These codes stop the indicators, step a failed load-more's page back and keep the
				// rows already shown.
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
	 * Binds each tour to a row: Chinese name, service price followed by "起", and the list image
	 * URL, or an empty string if there is none.
	 */
	class PersonalTourAdapter extends CommonAdapter<PersonalTour> {
		public PersonalTourAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}
		@Override
		public void convert(ViewHolder helper, PersonalTour item) {
			helper.setText(R.id.item_route_title,item.getNamecn());
			// The price is concatenated as-is, so a price of 199 shows as "199起".
			helper.setText(R.id.item_route_price,item.getServicePrice()+"起");
			if (item.getListimg()!=null && !item.getListimg().isEmpty()){
				helper.setImageResource(R.id.item_route_image,item.getListimg());
			}else{
				helper.setImageResource(R.id.item_route_image,"");
			}

		}
	}
	/**
	 * Supplies the layout that the base fragment inflates into rootView.
	 */
	@Override
	protected int initUI() {
		return R.layout.fragment_route_list;

	}


}
