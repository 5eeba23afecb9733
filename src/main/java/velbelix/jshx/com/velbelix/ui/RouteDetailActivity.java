/*
 * Shows one travel route's detail page. It requests the route detail and its comments when the
 * page is created, and fills the title, price, sales, banner and HTML tabs only once the detail
 * arrives. Network replies come back as Messages to separate Handlers, and the `what` value picks
 * the branch. `handler` stores `route`, which every later listener and `fillDate` depend on.
 * Ordering first asks the server whether the item has been taken off the shelf; `myhandler` then
 * opens `OrderRouteActivity`. While the page is started, a scheduler thread advances the banner
 * every six seconds, sharing `currentItem` under a lock on `bannerVp`.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.Route;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.adapter.CommentListAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.ViewPagerAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.InsideViewPager;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.NoScrollWebView;

/**
 * 旅行路线详情
 */
public class RouteDetailActivity extends BaseActivity {

	private NoScrollWebView wv;
	private  LinearLayout dotLlyt; //显示点号
	private InsideViewPager bannerVp;
	private ViewPagerAdapter vpa;
	/**
	 * One indicator dot per banner image. Its size is also the wrap length that `ScrollTask` uses,
	 * so it must stay in step with `bannerList`.
	 */
	private List<ImageView> dotList;
	private TextView priceTv, headTv, tv1, tv2, tv3, tv4;
	private TextView nameTv;
	private CommonUtil commonUtil;
	String routeid;
	/**
	 * `temaiId` and `temaiPrice` are filled only when `type` is "2". In every other case they stay
	 * null.
	 */
	private String type,temaiId,temaiPrice;
	private Route route;
	private NoScrollListView commentListView;
	private CommentListAdapter commentListAdapter;
	private List<Image> bannerList = new ArrayList<Image>();
	private List<Comment> commentList = new ArrayList<Comment>();
	/**
	 * These codes are passed to `HttpUtils.postJson` so each reply reaches the matching case in
	 * `addHandler` or `myhandler`.
	 */
	private static final int ADD_CONFIRM = 101;
	private static final int ADD_CANCEL = 102;
	private static final int ISXIAJIA = 108;
	private TextView ticketBtn;
	private ImageView ivAdd;
	private User user;
	private TextView salesTv;
	/**
	 * 下架检查结果：未下架则进入订购页面，已下架则提示并退出
	 */
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ISXIAJIA) {
				JsonBean resultBean = (JsonBean) msg.obj;
				if ("true".equals(resultBean.getResult())) {// 验证未下架，进入路线订购页面
					if ("1".equals(type)) {
						// For type "1", an empty `limitSaleId` orders the route as type "1".
						// Otherwise the route is under a limited sale, so it is ordered as type
						// "2" with that id, still using the route's own price.
						if(TextUtils.isEmpty(route.getLimitSaleId())){
							
							Bundle args = new Bundle();
							args.putString("id", routeid);
							args.putString("price", route.getPrice());// 价格
							args.putString("name", route.getSubjectname());
							args.putString("type", "1");
							pageJumpResultActivity(RouteDetailActivity.this,
									OrderRouteActivity.class, args);
						}else{
							Bundle args = new Bundle();
							args.putString("id", routeid);
							args.putString("price", route.getPrice());// 价格
							args.putString("name", route.getSubjectname());
							args.putString("type", "2");
							args.putString("limitSaleID",route.getLimitSaleId());
							pageJumpResultActivity(RouteDetailActivity.this,
									OrderRouteActivity.class, args);
						}
					} else if ("2".equals(type)) {
						// For type "2", the price and `limitSaleID` come from the intent extras,
						// not from `route`. A success reply with any other type opens nothing.
						Bundle args = new Bundle();
						args.putString("id", routeid);
						args.putString("price", temaiPrice);// 价格
						args.putString("name", route.getSubjectname());
						args.putString("type", "2");
						args.putString("limitSaleID", temaiId);
						pageJumpResultActivity(RouteDetailActivity.this,
								OrderRouteActivity.class, args);
					}
				} else {
					// Any result other than "true", including null, counts as off the shelf, and
					// the page closes.
					commonUtil.shortToast("该产品已下架,不能购买");
					finish();
				}
			}
		}
	};

	// 评论列表
	@SuppressLint("HandlerLeak")
	Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 201) {// 成功
				// The whole list is replaced, not appended to. Messages other than 201 are
				// ignored, so a failed load leaves the list empty.
				commentList = (List<Comment>) msg.obj;
				commentListAdapter.setmDatas(commentList);
				commentListAdapter.notifyDataSetChanged();
			}
		}
	};

	// 路线详情
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 201) {// 成功
				// route is only assigned here. Every listener that reads route (favorite, phone,
				// detail tabs, ordering) does nothing until this message has arrived.
				route = (Route) msg.obj;
				
				// Only "0" means not favorited. Any other value shows the favorited icon, and the
				// favorite button later sends a cancel request.
				if(route.getIsCollected().equals("0")){//未收藏
					ivAdd.setImageResource(R.mipmap.icon_route_unadd);
				}else{
					ivAdd.setImageResource(R.mipmap.icon_route_add);
				}
				
				fillDate();
			}
		}
	};

	/**
	 * 添加或取消handler返回
	 */
	@SuppressLint("HandlerLeak")
	private Handler addHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_CONFIRM: // 添加
				JsonBean addBean = (JsonBean) msg.obj;
				// Success needs both msg "S000" and result "true". Flipping `isCollected` locally
				// makes the next tap on `ivAdd` call the opposite endpoint without reloading the
				// detail.
				if ("S000".equals(addBean.getMsg())) {
					if ("true".equals(addBean.getResult())) {
						commonUtil.shortToast("收藏成功");
						ivAdd.setImageResource(R.mipmap.icon_route_add);
						route.setIsCollected("1");
						
					} else {
						commonUtil.shortToast("收藏失败");
					}
				} else {
					commonUtil.shortToast("收藏失败");
				}
				break;

			case ADD_CANCEL: // 取消
				JsonBean cancelBean = (JsonBean) msg.obj;
				if ("S000".equals(cancelBean.getMsg())) {
					if ("true".equals(cancelBean.getResult())) {
						commonUtil.shortToast("取消收藏");
						ivAdd.setImageResource(R.mipmap.icon_route_unadd);
						route.setIsCollected("0");
						
					} else {
						commonUtil.shortToast("取消收藏失败");
					}
				} else {
					commonUtil.shortToast("取消收藏失败");
				}
				break;

			// This case handles reply code 304. No collected state changes.
			case 304: // ERROR
				commonUtil.shortToast("请求出错");
				break;
			}
		}
	};

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_route_detail);
	}

	@Override
	protected void initViews() {
		// The user is read once here. `initActivity` reads `user.getId()`, so this method must run
		// first.
		user = new UserSession(this).getUser();
		commonUtil = new CommonUtil(this);
		nameTv = (TextView) this.findViewById(R.id.title);
		headTv = (TextView) this.findViewById(R.id.head_title);
		ivAdd =  (ImageView) this.findViewById(R.id.head_add);
		
		
		priceTv = (TextView) this.findViewById(R.id.price);
		this.findViewById(R.id.head_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		bannerVp = (InsideViewPager) this.findViewById(R.id.vp);
		dotLlyt = (LinearLayout) this.findViewById(R.id.banner_dot);
		salesTv = (TextView) this.findViewById(R.id.tv_mysales);
		
		wv = (NoScrollWebView) this.findViewById(R.id.webview_detail);
		tv1 = (TextView) this.findViewById(R.id.tv_xcwf);
		tv2 = (TextView) this.findViewById(R.id.tv_cpte);
		tv3 = (TextView) this.findViewById(R.id.tv_fysm);
		tv4 = (TextView) this.findViewById(R.id.tv_ydxz);
		// Each of the four tabs highlights itself and greys the others, then shows one field.
		// `tv_xcwf` shows 2 (backup), `tv_cpte` 1 (tips), `tv_fysm` 3 (reserveTwo) and `tv_ydxz` 4
		// (notice).
		this.findViewById(R.id.tv_xcwf).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv1.setTextColor(Color.parseColor("#5B95E9"));
						tv2.setTextColor(Color.parseColor("#1e1e1e"));
						tv3.setTextColor(Color.parseColor("#1e1e1e"));
						tv4.setTextColor(Color.parseColor("#1e1e1e"));
						setWebViewContent(2);
					}
				});

		this.findViewById(R.id.tv_cpte).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv1.setTextColor(Color.parseColor("#1e1e1e"));
						tv2.setTextColor(Color.parseColor("#5B95E9"));
						tv3.setTextColor(Color.parseColor("#1e1e1e"));
						tv4.setTextColor(Color.parseColor("#1e1e1e"));
						setWebViewContent(1);
					}
				});

		this.findViewById(R.id.tv_fysm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv1.setTextColor(Color.parseColor("#1e1e1e"));
						tv2.setTextColor(Color.parseColor("#1e1e1e"));
						tv3.setTextColor(Color.parseColor("#5B95E9"));
						tv4.setTextColor(Color.parseColor("#1e1e1e"));
						setWebViewContent(3);
					}
				});
		this.findViewById(R.id.tv_ydxz).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv1.setTextColor(Color.parseColor("#1e1e1e"));
						tv2.setTextColor(Color.parseColor("#1e1e1e"));
						tv3.setTextColor(Color.parseColor("#1e1e1e"));
						tv4.setTextColor(Color.parseColor("#5B95E9"));
						setWebViewContent(4);
					}
				});

		commentListView = (NoScrollListView) this.findViewById(R.id.pl_lv);
		commentListAdapter = new CommentListAdapter(mContext,R.layout.item_comment);
		commentListView.setAdapter(commentListAdapter);

		this.findViewById(R.id.rl_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle args = new Bundle();
						args.putString("objectId", routeid);
						// Module "8" matches the comment list request sent in `initActivity`, so
						// the full list shows the same comments.
						args.putString("module", "8");
						pageJumpResultActivity(RouteDetailActivity.this, CommentListActivity.class, args);
					}
				});
		
		
		// The favorite icon is made visible only for a logged-in user. Otherwise it keeps the
		// visibility set in the layout.
		if(!TextUtils.isEmpty(user.getId())){//已登录
			
			ivAdd.setVisibility(View.VISIBLE);
		}
		ivAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (route == null) {
					return;
				}
				// The endpoint follows the current `isCollected` value. The reply goes to
				// `addHandler` as `ADD_CONFIRM` or `ADD_CANCEL`.
				if(route.getIsCollected().equals("0")){//未收藏--收藏
					HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
					params.put("goodsID", routeid);
					params.put("userID", user.getId());
					HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ROUTE_ADD_CONFIRM, params, addHandler, ADD_CONFIRM,commonUtil);
				}else{
					HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
					params.put("goodsID", routeid);
					params.put("userID", user.getId());
					HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ROUTE_ADD_CANCEL, params, addHandler, ADD_CANCEL,commonUtil);
				}
				
			}
		});
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		Bundle args = this.getIntent().getExtras();
		// With no extras, `routeid` and `type` become empty strings, and the requests below go out
		// with an empty id.
		routeid = args == null ? "" : args.getString("routeid");
		
		type = args == null ? "" : args.getString("type");//1 普通路线；2 ；特卖商品详情
		if("2".equals(type)){
			// `args` cannot be null here, because `type` can be "2" only when extras were present.
			temaiId = args.getString("temaiId");
			temaiPrice = args.getString("price");
		}
		// `limitSaleID` is used only for the detail request, which returns the route's
		// limited-sale data.
		String limitSaleID =  args == null ? "" : args.getString("limitSaleID");
		this.findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (route == null) {
					return;
				}
				if(route.getMobile()!=null){
					commonUtil.callPhoneDialog(route.getMobile());
				}else{
					commonUtil.shortToast("暂无联系号码");
				}
				
			}
		});
		ticketBtn = (TextView) this.findViewById(R.id.order);
		// Without a network, only the detail request is skipped and the network settings prompt is
		// shown. The comment request below is still sent.
		if (NetUtil.checkNetWorkStatus(mContext)) {
			HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
			params.put("id", routeid);
			if(!TextUtils.isEmpty(limitSaleID)){//限时大促，多一参数
				params.put("limitSaleID", limitSaleID);
			}
			if (!TextUtils.isEmpty(user.getId())) {
				params.put("userID", user.getId());	
			}
			// No `what` is passed here. `handler` acts only on code 201, so `route` stays null if
			// this fails.
			HttpUtils.postBean(Route.class, LYGApiUri.URL_ROUTE_DETAIL, params, handler,commonUtil);
		} else {
			NetUtil.setNetwork(mContext);
		}

		// 评论数据
		HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
		params.put("objectId", routeid);
		params.put("module", "8");
		HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST, params, commentHandler, commonUtil);
	}

	/**
	 * 界面填充
	 */
	private void fillDate() {
		
		
		// A route already marked off the shelf gets a disabled grey button. Otherwise each tap
		// re-checks the shelf state through `URL_XIAJIA`, with the answer arriving in `myhandler`
		// as `ISXIAJIA`.
		if("true".equals(route.getLowerShelf())){
			ticketBtn.setBackgroundColor(getResources().getColor(R.color.gray));
			ticketBtn.setClickable(false);
			ticketBtn.setText("已下架");
		}else{
			ticketBtn.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {				
					HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
					params.put("id",routeid);
					params.put("type", "8");
					HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler, ISXIAJIA,commonUtil);

				}
			});
		}
		headTv.setText(route.getSubjectname());
		nameTv.setText(route.getSubjectname());
		// Special-sale pages show the price passed in by the caller, not the route's own price.
		if("2".equals(type)){
			priceTv.setText(temaiPrice);
		}else{
			priceTv.setText(route.getPrice());
		}
		salesTv.setVisibility(View.VISIBLE);
		salesTv.setText("销量："+route.getSales());
		// The banner is rebuilt from the route's image list each time the detail arrives.
		bannerList = route.getImgList();
		setWebViewContent(1);// 默认显示产品特色
		fillBanner();
	}

	/**
	 * 内容
	 */
	private void setWebViewContent(int position) {
		// Tab taps made before the detail arrives do nothing. A null field shows as an empty page.
		if (route == null) {
			return;
		}
		String s = "";
		if (1 == position) { 
			if(null==route.getTips()){
				s = "";
			}else{
				s = route.getTips();
			}
		} else if (2 == position) {
			if(null==route.getBackup()){
				s = "";
			}else{
				s = route.getBackup();
			}
		}  else if (3 == position) {
			if(null==route.getReserveTwo()){
				s = "";
			}else{
				s = route.getReserveTwo();
			}
		} else if (4 == position) {
			if(null==route.getNotice()){
				s = "";
			}else{
				s = route.getNotice();
			}
		}
		if (s.contains("/lygds")) {
			String a = "www.media.example";
			// 相对图片地址补全为完整地址
			s = s.replaceAll("src=\"/lygds",  "src=\"http://"+a+"/lygds");
			s = s.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
			// The base URL is null, so relative paths would not resolve. That is why they are
			// rewritten above.
			wv.loadDataWithBaseURL(null,s, "text/html", "UTF-8", null);
		}else{
			s = s.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
			wv.loadDataWithBaseURL(null,s, "text/html", "UTF-8", null);
		}
		
	}

	/**
	 * 设置banner内容，及监听事件
	 */
	private  void fillBanner(){
		
		
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		
		dotList = new ArrayList<ImageView>();
		// Old dots are cleared so that a repeated detail load does not stack extra indicators. The
		// first dot starts selected to match page 0.
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView dotIv = new ImageView(mContext);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			param.setMargins(5, 5, 5, 5);
			dotIv.setLayoutParams(param);
			dotIv.setBackgroundResource(R.drawable.banner_dot_selector);
			if (i == 0) {
				dotIv.setSelected(true);
			}
			dotLlyt.addView(dotIv);
			dotList.add(dotIv);
		}
	}
	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg1) {
		}

		public void onPageScrolled(int index, float arg1, int arg2) {
		}

		public void onPageSelected(int index) {
			// `currentItem` is also written on the scheduler thread. Updating it here means
			// auto-scroll continues from the page the user swiped to.
			synchronized (bannerVp) {
				currentItem = index;
			}
			// Exactly one dot is selected: the one whose position equals the shown page.
			for (int i = 0; i < dotList.size(); i++) {
				if (i == index) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}
		}

	}
	
	
	 private int currentItem = 0;
	@Override
	public void onStart() {
		// 当Activity显示出来后，每六秒切换一次图片显示
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// The first tick comes after one second, then one every six seconds. A new executor is
		// made on each start because one that has been shut down cannot be reused.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
				TimeUnit.SECONDS);
		super.onStart();
	}
	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	private ScheduledExecutorService scheduledExecutorService;

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (bannerVp) {
				// Until `fillBanner` has run, or when the route has no images, the tick does
				// nothing.
				if (dotList == null || dotList.size() == 0) {
					return;
				}
				// Wraps around the pages. With 3 images, `currentItem` 2 becomes (2+1)%3 = 0,
				// returning to the first image.
				currentItem = (currentItem + 1) % dotList.size();
				// The scheduler thread cannot touch views. `handler2` was created on the main
				// thread with the activity, so `setCurrentItem` runs there.
				handler2.sendEmptyMessage(1);
			}
		}

	}

	@SuppressLint("HandlerLeak") 
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// `currentItem` is read without the lock. It holds the value set by the tick that sent
			// this message, or a later one.
			if (msg.what == 1) {
				// viewPager的下一个显示页面
				bannerVp.setCurrentItem(currentItem);
			}
		}
	};
	
	
}
