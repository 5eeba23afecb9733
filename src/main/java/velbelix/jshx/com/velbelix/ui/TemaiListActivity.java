/*
 * Shows limited-time special offers as a list of category groups, each holding its own nested list
 * of products. Each onResume posts a list request starting at page 1. The handler gets the Bargain
 * list under code 200, sorts the items by module value into fixed TeMai groups and swaps them into
 * TeMaiAdapter, which gives each group a GvAdapter over that group's items. In GvAdapter, tapping
 * a row opens a detail screen chosen by module. Tapping the buy button stores the item in myresult
 * and mymodule and posts a check; the handler uses the ISXIAJIA reply to open an order screen or
 * show a toast.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Bargain;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.TeMai;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;

/**
 * 类描述：限时特价列表
 */
public class TemaiListActivity extends BaseActivity {
	/**
	 * Groups built from the latest list reply; replaced as a whole on each code-200 message, never
	 * appended to.
	 */
	private List<TeMai> results;
	/**
	 * Outer adapter with one row per non-empty group.
	 */
	private TeMaiAdapter adapter;
	/**
	 * 页面显示数据对象
	 */
	private Page page;

	/** 加载数据工具 */
	private CommonUtil commonUtil;
	/** 顶部标题 */
	private TextView titleTv;
	/** 顶部返回按键 */
	private ImageView headBack;
	/**
	 * Found in initViews and given its adapter in initActivity, so initViews has to run first.
	 */
	public NoScrollListView xListView;
	/**
	 * Item whose buy button was tapped last; the ISXIAJIA reply reads its ids, names and price to
	 * fill the order bundle.
	 */
	private Bargain myresult;
	/**
	 * Module of myresult, saved alongside it; it picks which order screen the ISXIAJIA reply
	 * opens.
	 */
	private int mymodule;
	/**
	 * Message code passed to postJson for the buy check and matched in the handler; kept apart
	 * from the 200 used for the list.
	 */
	private static final int ISXIAJIA=108;
	private boolean isfirst=true;
	@Override
	protected void initUI() {
		setContentView(R.layout.temai_route_list);
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.head_title);
		headBack = (ImageView) findViewById(R.id.head_back);
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTv.setText("限时特价");
		// Must exist before onResume, which resets it and reads the current page for the request.
		page = new Page();
		xListView = (NoScrollListView) findViewById(R.id.route_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		adapter = new TeMaiAdapter(this, R.layout.item_temai);
		xListView.setAdapter(adapter);
		AppUtil.closeSoftInput(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Always starts from page 1, so coming back to this screen reloads the whole list instead
		// of continuing to page.
		page.setPage(1);
		// 初始化
		HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
		params.put("typeflag", "2");
		// Sends typeflag 2 as the only parameter; 200 is the code the handler's list case switches
		// on.
		HttpUtils.postList(Bargain.class, "http://www.travel.example/lygds/web/limitrestaurant/findLimitRestaurantList.action?", params, page.getCurrentPage(),
				       200, handler, commonUtil, null);
	}


	/**
	 * 返回列表数据
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast according to msg.what, so each code must only ever carry its
			// matching type: a List of Bargain for 200, a JsonBean for ISXIAJIA.
			switch (msg.what) {
			case 200:
				// A fresh list for each reply, so groups from an earlier load never remain.
				results=new ArrayList<TeMai>();
				List<Bargain> resuBargain = (List<Bargain>) msg.obj;
				// One group per module value except 6. Each relies on getList() returning a ready
				// list, because the loop adds to it directly.
				TeMai scenicTe=new TeMai();
				scenicTe.setName("景区门票特卖");
				TeMai carTe=new TeMai();
				carTe.setName("租车特卖");
				TeMai resTe=new TeMai();
				resTe.setName("餐馆团购特卖");
				TeMai shopTe=new TeMai();
				shopTe.setName("购物特卖");
				TeMai hotelTe=new TeMai();
				hotelTe.setName("酒店特卖");
				TeMai yuleTe=new TeMai();
				yuleTe.setName("娱乐特卖");
				TeMai guideTe=new TeMai();
				guideTe.setName("导游特卖");
				TeMai routeTe=new TeMai();
				routeTe.setName("线路特卖");
				TeMai visaTe=new TeMai();
				visaTe.setName("签证特卖");
				// Sorts each item by getModule(). Values 0 to 9 map to the groups in creation
				// order, with 6 skipped; any other value is dropped. Example: modules [4, 0, 4]
				// leave scenicTe with one item and hotelTe with two.
				for (int i = 0; i < resuBargain.size(); i++) {
					if(resuBargain.get(i).getModule()==0){
						scenicTe.getList().add(resuBargain.get(i));
					}else if(1==resuBargain.get(i).getModule()){
						carTe.getList().add(resuBargain.get(i));
					}else if(2==resuBargain.get(i).getModule()){
						resTe.getList().add(resuBargain.get(i));
					}else if(3==resuBargain.get(i).getModule()){
						shopTe.getList().add(resuBargain.get(i));
					}else if(4==resuBargain.get(i).getModule()){
						hotelTe.getList().add(resuBargain.get(i));
					}else if(5==resuBargain.get(i).getModule()){
						yuleTe.getList().add(resuBargain.get(i));
					}else if(6==resuBargain.get(i).getModule()){
						// 模块6不归入任何分组
					}else if(7==resuBargain.get(i).getModule()){
						guideTe.getList().add(resuBargain.get(i));
					}else if(8==resuBargain.get(i).getModule()){
						routeTe.getList().add(resuBargain.get(i));
					}else if(9==resuBargain.get(i).getModule()){
						visaTe.getList().add(resuBargain.get(i));
					}
					
				}
				// Only non-empty groups are shown, in this fixed order whatever the server order.
				// For the example above, the list becomes scenicTe then hotelTe.
				if(scenicTe.getList().size()>0){
					results.add(scenicTe);
				}
				if(carTe.getList().size()>0){
					results.add(carTe);
				}
				if(resTe.getList().size()>0){
					results.add(resTe);
				}
				if(shopTe.getList().size()>0){
					results.add(shopTe);
				}
				if(hotelTe.getList().size()>0){
					results.add(hotelTe);
				}
				if(yuleTe.getList().size()>0){
					results.add(yuleTe);
				}
				if(guideTe.getList().size()>0){
					results.add(guideTe);
				}
				if(routeTe.getList().size()>0){
					results.add(routeTe);
				}
				if(visaTe.getList().size()>0){
					results.add(visaTe);
					}
					// Clears old rows before handing over the new list, then notifies so the outer
					// list redraws; an empty reply leaves an empty screen.
					if (adapter.getmDatas().size() != 0){
						adapter.clear();
					} adapter.setmDatas(results);
					adapter.notifyDataSetChanged();
					
					break;
					case ISXIAJIA:
						// The reply only tells whether the stored item can still be bought; what
						// to open comes from mymodule and myresult, set by the last buy tap.
						JsonBean resul = (JsonBean) msg.obj;
						// Branches on mymodule; 6 or any value outside 0 to 9 has no branch, so
						// such a reply does nothing.
						if(mymodule==0){
							// Compared against the literal "true"; a null or any other result
							// shows the toast instead.
							if ("true".equals(resul.getResult())) {
								// Every order branch sends type "2" and getXstjId() as
								// limitSaleID. The key names for the product id, name and price
								// differ from screen to screen.
								Bundle b = new Bundle();
								b.putString("ticketid", myresult.getTgqId());
								b.putString("scenicid", myresult.getParentid());
								b.putString("scenicName", myresult.getProductname());
								b.putString("price", myresult.getSale());
								b.putString("limitSaleID", myresult.getXstjId());
								b.putString("type", "2");
								pageJumpResultActivity(TemaiListActivity.this, OrderScenicAreaTicketActivity.class, b);
							} else {
								commonUtil.shortToast("该产品已下架");

							}
						}else if(mymodule==1){
							if ("true".equals(resul.getResult())) {
								Bundle b = new Bundle();
								b.putString("carid", myresult.getTgqId());
								b.putString("name", myresult.getProductname());
								b.putString("price", myresult.getSale());
								b.putString("limitSaleID", myresult.getXstjId());
								b.putString("type", "2");
								pageJumpResultActivity(TemaiListActivity.this, OrderCarActivity.class, b);
							} else {
								commonUtil.shortToast("该产品已下架");
							}
						}else if(mymodule==2){
							if ("true".equals(resul.getResult())) {
								Bundle b2 = new Bundle();
								b2.putString("ticketId", myresult.getTgqId());
								b2.putString("name", myresult.getProductname());
								b2.putString("price", myresult.getSale());
								b2.putString("type", "2");
								b2.putString("limitSaleID", myresult.getXstjId());
								pageJumpResultActivity(TemaiListActivity.this, RestaurantOrderTicketActivity.class, b2);
							} else {
								commonUtil.shortToast("该产品已下架");
							}
						}else if(mymodule==3){
							if ("true".equals(resul.getResult())) {
								Bundle b = new Bundle();
								b.putString("id", myresult.getTgqId());
								b.putString("name", myresult.getProductname());
								b.putString("price", myresult.getSale());// 价格
								b.putString("type", "2");
								b.putString("limitSaleID", myresult.getXstjId());
								pageJumpResultActivity(TemaiListActivity.this, OrderShoppingActivity.class, b);
							} else {
								commonUtil.shortToast("该产品已下架");

							}
						}else if(mymodule==4){
							// Hotel passes getParentid() as the hotel id and getTgqId() as the
							// room type id, plus the room name from getTeambuyname().
							if ("true".equals(resul.getResult())) {
								Bundle b = new Bundle();
								b.putString("hotelId", myresult.getParentid());// 酒店id
								b.putString("hotelName", myresult.getProductname());// 酒店名称
								b.putString("type", "2");
								b.putString("limitSaleID", myresult.getXstjId());
								b.putString("roomTypeId", myresult.getTgqId());// 房型id
								b.putString("roomName", myresult.getTeambuyname());// 房型名称
								b.putString("price", myresult.getSale());
								pageJumpResultActivity(TemaiListActivity.this, OrderHotelActivity.class, b);
							} else {
								commonUtil.shortToast("该产品已下架");

							}
						}else if(mymodule==5){
							if ("true".equals(resul.getResult())) {
								Bundle b = new Bundle();
								b.putString("ticketid", myresult.getTgqId());
								b.putString("casinoname", myresult.getProductname());
								b.putString("type", "2");
								b.putString("limitSaleID", myresult.getXstjId());
								b.putString("price", myresult.getSale());
								pageJumpResultActivity(TemaiListActivity.this, OrderEventTicketActivity.class, b);
							} else {
								commonUtil.shortToast("该产品已下架");

							}
						}else if(mymodule==7){
							if ("true".equals(resul.getResult())) {
								Bundle b = new Bundle();
								b.putString("id", myresult.getTgqId());
								b.putString("price", myresult.getSale());
								b.putString("name", myresult.getProductname());
								b.putString("type", "2");
								b.putString("limitSaleID", myresult.getXstjId());
								pageJumpResultActivity(TemaiListActivity.this, OrderGuideActivity.class, b);
							} else {
								commonUtil.shortToast("该产品已下架");

							}
						}else if(mymodule==8){
							if ("true".equals(resul.getResult())) {
								Bundle b = new Bundle();
								b.putString("id", myresult.getTgqId());// routeid
								b.putString("price", myresult.getSale());
								b.putString("name", myresult.getProductname());
								b.putString("type", "2");
								b.putString("limitSaleID", myresult.getXstjId());
								pageJumpResultActivity(TemaiListActivity.this, OrderRouteActivity.class, b);
							} else {
								commonUtil.shortToast("该产品已下架");

							}
						}else if(mymodule==9){
							if ("true".equals(resul.getResult())) {
								Bundle b = new Bundle();
								// Visa passes getTeambuyname() as the name, with getTgqId() and
								// getParentid() as the two ids.
								b.putString("name", myresult.getTeambuyname()); // 签证类别
								b.putString("id", myresult.getTgqId());
								b.putString("id2", myresult.getParentid());
								b.putString("type", "1");
								b.putString("price", myresult.getSale());
								b.putString("type", "2");
								b.putString("limitSaleID", myresult.getXstjId());
								pageJumpResultActivity(TemaiListActivity.this, VisaCountryOrderActivity.class, b);
							} else {
								commonUtil.shortToast("该产品已下架");

							}
						}
						break;
			}

		}
	};

	/**
	 * Renders one group: its name, plus an inner list bound to that group's items.
	 */
	class TeMaiAdapter extends CommonAdapter<TeMai>{
		public TeMaiAdapter(Context context, int mLayoutId) {
			super(context, mLayoutId);
		}
		@Override
		public void convert(ViewHolder holder, TeMai t) {
			holder.setText(R.id.item_temai_name, t.getName());
			NoScrollListView gv=holder.getView(R.id.item_gv);
			// A new inner adapter on each bind, so a recycled row never shows the previous group's
			// items.
			GvAdapter ga=new GvAdapter(mContext, R.layout.item_temaiproduct);
			ga.setmDatas(t.getList());
			gv.setAdapter(ga);
		}
	}

	/**
	 * Renders one Bargain and wires its two click targets; both listeners capture the final item
	 * t.
	 */
	class GvAdapter extends CommonAdapter<Bargain>{
		public GvAdapter(Context context, int mLayoutId) {
			super(context, mLayoutId);
		}
		@Override
		public void convert(ViewHolder holder, final Bargain t) {
			holder.setText(R.id.item_temaiproduct_title, t.getTeambuyname());
			holder.setText(R.id.shop,t.getProductname());
			// The price gets a currency prefix and the stock a label; both values are shown as
			// returned, with no formatting.
			holder.setText(R.id.item_temaiproduct_price, "￥"+t.getSale());
			holder.setText(R.id.item_temaiproduct_stock, "库存："+t.getStock());
			// Prefers imgName when it is non-null and non-empty, and otherwise falls back to
			// imgPath.
			if(t.getImgName()!=null&&!t.getImgName().isEmpty()){
				holder.setImageResource(R.id.item_temaiproduct_image, t.getImgName());
			}else{
			     holder.setImageResource(R.id.item_temaiproduct_image, t.getImgPath());
			}
			// A row tap opens a detail screen picked by module. Only 0, 1, 2, 4, 5, 7 and 8 have
			// branches, so other modules do nothing here. Detail bundles carry the offer id under
			// temaiId.
			holder.setOnClickListener(R.id.container, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int module=t.getModule();
					t.getTgqId();
					if(module==1){
						Bundle bundle = new Bundle();
						bundle.putString("id", t.getTgqId());
						bundle.putString("price", t.getSale());
						bundle.putString("temaiId",t.getXstjId());
						bundle.putString("type","2");
						pageJumpResultActivity(TemaiListActivity.this, CarDetailActivity.class, bundle);
					}else	if(module==8){
						Bundle bundle = new Bundle();
						bundle.putString("routeid", t.getTgqId());
						bundle.putString("price", t.getSale());
						bundle.putString("type","2");
						bundle.putString("temaiId",t.getXstjId());
						pageJumpResultActivity(TemaiListActivity.this, RouteDetailActivity.class, bundle);
					}else if(module==2){
						Bundle bundle = new Bundle();
						bundle.putString("name", t.getProductname()); // 餐馆名字
						bundle.putString("id", t.getTgqId());
						bundle.putString("price", t.getSale());
						bundle.putString("temaiId",t.getXstjId());
						bundle.putString("type","2");
						pageJumpResultActivity(TemaiListActivity.this, RestaurantTicketDetailActivity.class, bundle);
					}else	if(module==4){
						Bundle bundle = new Bundle();
						bundle.putString("name", t.getTeambuyname()); // 房间名称
						bundle.putString("name2",  t.getProductname()); // 酒店名称
						bundle.putString("id", t.getTgqId()); // 房型ID
						bundle.putString("id2", t.getParentid()); // 酒店ID
						bundle.putString("price", t.getSale());
						bundle.putString("temaiId",t.getXstjId());
						bundle.putString("img",t.getImgPath());
						pageJumpResultActivity(TemaiListActivity.this, HotelTicketDetailActivity.class, bundle);
					}else	if(module==5){
						Bundle bundle = new Bundle();
						bundle.putString("name",  t.getTeambuyname());
						bundle.putString("name2",  t.getProductname());
						bundle.putString("id", t.getTgqId());
						bundle.putString("id2", t.getParentid()); // 娱乐ID
						bundle.putString("price", t.getSale());
						bundle.putString("temaiId",t.getXstjId());
						bundle.putString("img",t.getImgPath());
						pageJumpResultActivity(TemaiListActivity.this, YuleTicketDetailActivity.class, bundle);
					}else if(module==7){
						Bundle bundle = new Bundle();
						bundle.putString("name",  t.getTeambuyname());
						bundle.putString("name2",  t.getProductname());
						bundle.putString("id", t.getTgqId());
						bundle.putString("id2", t.getParentid());
						bundle.putString("price", t.getSale());
						bundle.putString("temaiId",t.getXstjId());
						bundle.putString("img",t.getImgPath());
						pageJumpResultActivity(TemaiListActivity.this, GuideDetailActivity.class, bundle);
					}else if(module==0){
						Bundle bundle = new Bundle();
						bundle.putString("title", t.getTeambuyname());  // 门票名字
						bundle.putString("title2",  t.getProductname()); // 景区名称
						bundle.putString("id", t.getTgqId());
						bundle.putString("id2", t.getParentid());
						bundle.putString("price", t.getSale());
						bundle.putString("temaiId",t.getXstjId());
						bundle.putString("type","3");
						pageJumpResultActivity(TemaiListActivity.this, ScenicTicketActivity.class, bundle);
					}
				}
			});
			// A buy tap does not open an order screen directly. It stores the item and its module,
			// then posts the item id with the module as type, and the handler continues on
			// ISXIAJIA.
			holder.setOnClickListener(R.id.item_temai_buy, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int module=t.getModule();
					t.getTgqId();
					// Each branch sends the module number as the type string, e.g. module 4 posts
					// type "4"; module 6 and values outside 0 to 9 send nothing.
					if(module==0){
						// Stored before the request so the reply can read it; a second tap before
						// the reply replaces it, and the reply is then matched to the newer item.
						myresult=t;
						mymodule = module;
						HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
						params.put("id", t.getTgqId());
						params.put("type", "0");
					    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA,commonUtil);
					}else if(module==1){
						myresult=t;
						mymodule = module;
						HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
						params.put("id", t.getTgqId());
						params.put("type", "1");
						HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA,commonUtil);
					}else if(module==2){
						myresult=t;
						mymodule = module;
						HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
						params.put("id", t.getTgqId());
						params.put("type", "2");
						HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA,commonUtil);
					}else if(module==3){
						myresult=t;
						mymodule = module;
						HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
						params.put("id", t.getTgqId());
						params.put("type", "3");
						HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA,commonUtil);
					}else if(module==4){
						myresult=t;
						mymodule = module;
						HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
						params.put("id", t.getTgqId());
						params.put("type", "4");
						HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA,commonUtil);
					}else if(module==5){
						myresult=t;
						mymodule = module;
						HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
						params.put("id", t.getTgqId());
						params.put("type", "5");
						HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA,commonUtil);
					}else if(module==6){
						// 模块6不可购买
					}else if(module==7){
						myresult=t;
						mymodule = module;
						HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
						params.put("id", t.getTgqId());
						params.put("type", "7");
						HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA,commonUtil);
					}else if(module==8){
						myresult=t;
						mymodule = module;
						HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
						params.put("id", t.getTgqId());
						params.put("type", "8");
						HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA,commonUtil);
					}else if(module==9){
						myresult=t;
						mymodule = module;
						HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
						params.put("id", t.getTgqId());
						params.put("type", "9");
						HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA,commonUtil);
					}
				}
			});
		}
	}
}
