/*
 * Shows a two-level list of limited-time sale products and sends taps on them to detail or order
 * screens. On each resume it posts one list request, and the handler sorts the returned Bargain
 * records by module number into TeMai groups in a fixed order. TeMaiAdapter draws one row per
 * group and fills each nested list through GvAdapter. For most modules, tapping a product opens a
 * detail screen directly. Tapping buy first stores the product in myresult and mymodule and posts
 * an availability check; the reply, handled under ISXIAJIA, either opens the order screen or shows
 * a toast.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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
import velbelix.jshx.com.velbelix.ui.CarDetailActivity;
import velbelix.jshx.com.velbelix.ui.HotelTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.OrderCarActivity;
import velbelix.jshx.com.velbelix.ui.OrderEventTicketActivity;
import velbelix.jshx.com.velbelix.ui.OrderGuideActivity;
import velbelix.jshx.com.velbelix.ui.OrderHotelActivity;
import velbelix.jshx.com.velbelix.ui.OrderRouteActivity;
import velbelix.jshx.com.velbelix.ui.OrderScenicAreaTicketActivity;
import velbelix.jshx.com.velbelix.ui.OrderShoppingActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantOrderTicketActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicTicketActivity;
import velbelix.jshx.com.velbelix.ui.VisaCountryOrderActivity;
import velbelix.jshx.com.velbelix.ui.YuleTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;

/**
 * Fragment for the sale list, relying on BaseFragment for rootView and context. onResume uses
 * page, created in initViews, and adapter, created in initActivity, so both setup methods must
 * have run before the fragment resumes.
 */
public class TeMaiListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the route type and onCreate reads it back.
     */
    private static final String ARG_ROUTE_TYPE = "paramRouteType";

    /**
     * Defaults to "0" when the fragment has no arguments. If arguments exist but lack the key,
     * Bundle.getString returns null and replaces the default.
     */
    private String mParamRouteType = "0";

    /**
     * Paging state created in initViews. onResume resets it to page 1 before each request, so
     * every resume fetches the first page.
     */
    private Page page;

    private CommonUtil commonUtil;
    /**
     * Groups built from the last successful list reply, one for each module that had at least one
     * product. The whole list is replaced on each reply.
     */
    private List<TeMai> results;
    /**
     * Outer adapter with one row per TeMai group. It is created empty in initActivity and gets its
     * data only from the handler.
     */
    private TeMaiAdapter adapter;
    /**
     * Outer list found in initViews. The handler attaches adapter to it after each successful
     * reply.
     */
    public NoScrollListView xListView;

    private boolean isfirst = true;

    /**
     * Stores the route type in the fragment's arguments, which the system keeps when it recreates
     * the fragment, so onCreate can read the value back.
     */
    public static TeMaiListFragment newInstance(String param1) {
        TeMaiListFragment fragment = new TeMaiListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_TYPE, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mParamRouteType keeps its default.
        if (getArguments() != null) {
            mParamRouteType = getArguments().getString(ARG_ROUTE_TYPE);
        }
    }


    @Override
    protected void initViews() {
        // A fresh Page is made each time the views are built, so paging restarts with the view.
        page = new Page();
        xListView = (NoScrollListView) rootView.findViewById(R.id.route_xlistview);
    }

    @Override
    protected void initActivity() {
        // CommonUtil is used for toasts in the handler and is passed to every HttpUtils call here,
        // so it must exist before onResume posts the first request.
        commonUtil = new CommonUtil(context);
        // Each group row uses item_temai, whose item_temai_name text and item_gv nested list are
        // filled in TeMaiAdapter.convert.
        adapter = new TeMaiAdapter(context,R.layout.item_temai);
        AppUtil.closeSoftInput(context);
        LogUtil.i(TeMaiListFragment.class, "开始刷新！");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from scratch on every resume, for example when returning from an
        // order screen, so the request always starts at the first page.
        page.setPage(1);
        //加载特买相关内容
        //清除以前的缓存
        if (adapter.getmDatas().size() != 0) {
            // Drops the groups from the previous load before posting, since each resume rebuilds
            // the whole list.
            adapter.clear();
        }
        //网络请求
        HttpUtils.HelpRequestParams param= HttpUtils.newHelpRequestParams();
        // typeflag "2" is the only parameter added to this request.
        param.put("typeflag","2");
        // The handler's case 200 casts msg.obj to List<Bargain>, so the success message for this
        // request must carry what 200 and a list of Bargain.
        HttpUtils.postList(Bargain.class, "http://www.app.example/lygds/web/limitrestaurant/findLimitRestaurantList.action?",param, page.getCurrentPage(),200,handler,commonUtil,null);

    }

    /**
     * Receives both kinds of network reply on the looper of the thread that created the fragment.
     * Message 200 carries the sale list, and ISXIAJIA carries the availability check for the
     * product whose buy button was tapped last. The lint suppression covers the anonymous Handler
     * subclass, which holds an implicit reference to the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // Messages with any other what value are ignored.
            switch (msg.what){
                case 200://获取数据成功
                    // A new list on every reply, so groups from an earlier reply are never merged
                    // in.
                    results = new ArrayList<>();
                    List<Bargain> bargains = (List<Bargain>)msg.obj;

                    // One group per supported module. The loop below adds straight into getList,
                    // so a new TeMai must already hold an empty list that can be modified.
                    TeMai allmodule_sp = new TeMai();
                    allmodule_sp.setName("景区门票特卖");

                    TeMai allmodule_cl = new TeMai();
                    allmodule_cl.setName("租车特卖");

                    TeMai allmodule_yg = new TeMai();
                    allmodule_yg.setName("餐馆团购特卖");
                    TeMai allmodule_shop = new TeMai();
                    allmodule_shop.setName("购物特卖");
                    TeMai allmodule_hotel = new TeMai();
                    allmodule_hotel.setName("酒店特卖");
                    TeMai allmodule_entertainment = new TeMai();
                    allmodule_entertainment.setName("娱乐特卖");
                    TeMai allmodule_guide = new TeMai();
                    allmodule_guide.setName("导游特卖");
                    TeMai allmodule_route = new TeMai();
                    allmodule_route.setName("线路特卖");
                    TeMai allmodule_visa = new TeMai();
                    allmodule_visa.setName("签证特卖");
                    // Sorts each Bargain by getModule: 0 scenic tickets, 1 car rental, 2
                    // restaurant group buy, 3 shopping, 4 hotel, 5 entertainment, 7 guide, 8
                    // route, 9 visa. Module 6, and any value outside 0 to 9, goes into no group
                    // and is not shown. For example, modules [4, 0, 6, 4] give the scenic group
                    // one item and the hotel group two.
                    for (int i = 0; i < bargains.size(); i++) {
                        if(bargains.get(i).getModule()==0){
                            allmodule_sp.getList().add(bargains.get(i));
                        }else if(1==bargains.get(i).getModule()){
                            allmodule_cl.getList().add(bargains.get(i));
                        }else if(2==bargains.get(i).getModule()){
                            allmodule_yg.getList().add(bargains.get(i));
                        }else if(3==bargains.get(i).getModule()){
                            allmodule_shop.getList().add(bargains.get(i));
                        }else if(4==bargains.get(i).getModule()){
                            allmodule_hotel.getList().add(bargains.get(i));
                        }else if(5==bargains.get(i).getModule()){
                            allmodule_entertainment.getList().add(bargains.get(i));
                        }else if(6==bargains.get(i).getModule()){
                            // module 6 is not shown
                        }else if(7==bargains.get(i).getModule()){
                            allmodule_guide.getList().add(bargains.get(i));
                        } else if(8==bargains.get(i).getModule()){
                            allmodule_route.getList().add(bargains.get(i));
                        }else if(9==bargains.get(i).getModule()){
                            allmodule_visa.getList().add(bargains.get(i));
                        }
                    }

                    // Only non-empty groups are added, always in this fixed order and not in reply
                    // order. With the example above, results becomes [scenic group, hotel group].
                    // An empty reply leaves results empty, so the list shows no rows.
                    if(allmodule_sp.getList().size()>0){
                        results.add(allmodule_sp);
                    }
                    if(allmodule_cl.getList().size()>0){
                        results.add(allmodule_cl);
                    }
                    if(allmodule_yg.getList().size()>0){
                        results.add(allmodule_yg);
                    }
                    if(allmodule_shop.getList().size()>0){
                        results.add(allmodule_shop);
                    }

                    if(allmodule_hotel.getList().size()>0){
                        results.add(allmodule_hotel);
                    }

                    if(allmodule_entertainment.getList().size()>0){
                        results.add(allmodule_entertainment);
                    }

                    if(allmodule_guide.getList().size()>0){
                        results.add(allmodule_guide);
                    }
                    if(allmodule_route.getList().size()>0){
                        results.add(allmodule_route);
                    }
                    if(allmodule_visa.getList().size()>0){
                        results.add(allmodule_visa);
                    }
                    // Empties whatever the adapter still holds before the new groups are
                    // installed.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    // Setting the adapter again makes the list rebuild its rows from the new
                    // groups.
                    xListView.setAdapter(adapter);
                    break;
                // Reply to the availability check posted by the buy button. mymodule and myresult
                // were set just before that request, so both the branch and the bundle values come
                // from the product tapped last.
                case ISXIAJIA:
                    JsonBean jb = (JsonBean)msg.obj;

                    // Each branch opens the order screen only when getResult equals the string
                    // "true"; a null or any other result shows the unavailable toast. Every order
                    // bundle carries type "2" and the getXstjId value under limitSaleID, but the
                    // id and name keys differ from screen to screen.
                    if(mymodule==0){//景区特卖订单
                        if ("true".equals(jb.getResult())) {
                            Bundle bundle = new Bundle();
                            // For a scenic order, the ticket id comes from getTgqId and the scenic
                            // area id comes from getParentid.
                            bundle.putString("ticketid", myresult.getTgqId());
                            bundle.putString("scenicid", myresult.getParentid());
                            bundle.putString("scenicName", myresult.getProductname());
                            bundle.putString("price", myresult.getSale());
                            bundle.putString("limitSaleID", myresult.getXstjId());
                            bundle.putString("type", "2");
                            //跳转到景区门票订单
                            pageJumpResultActivity(context, OrderScenicAreaTicketActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }else if(mymodule==1){//租车订单
                        if ("true".equals(jb.getResult())) {
                            Bundle bundle = new Bundle();
                            // The car order screen reads the product id under the key carid.
                            bundle.putString("carid", myresult.getTgqId());
                            bundle.putString("name", myresult.getProductname());
                            bundle.putString("price", myresult.getSale());
                            bundle.putString("limitSaleID", myresult.getXstjId());
                            bundle.putString("type", "2");
                            //跳转到租车订单
                            pageJumpResultActivity(context, OrderCarActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }else if(mymodule==2){//餐馆团购
                        if ("true".equals(jb.getResult())) {
                            Bundle bundle = new Bundle();
                            // The restaurant order key is spelled ticketId, unlike ticketid in the
                            // scenic and entertainment branches.
                            bundle.putString("ticketId", myresult.getTgqId());
                            bundle.putString("name", myresult.getProductname());
                            bundle.putString("price", myresult.getSale());
                            bundle.putString("type", "2");
                            bundle.putString("limitSaleID", myresult.getXstjId());
                            //跳转到餐馆团购订单
                            pageJumpResultActivity(context, RestaurantOrderTicketActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }else if(mymodule==3){//购物特卖
                        if ("true".equals(jb.getResult())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", myresult.getTgqId());
                            bundle.putString("name", myresult.getProductname());
                            bundle.putString("price", myresult.getSale());
                            bundle.putString("type", "2");
                            bundle.putString("limitSaleID", myresult.getXstjId());
                            //跳转到购物订单
                            pageJumpResultActivity(context, OrderShoppingActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }else if(mymodule==4){//酒店特卖
                        if ("true".equals(jb.getResult())) {
                            Bundle bundle = new Bundle();
                            // For a hotel order, getParentid gives the hotel and getTgqId the room
                            // type. getTeambuyname is passed as the room name and getProductname
                            // as the hotel name.
                            bundle.putString("hotelId", myresult.getParentid());
                            bundle.putString("hotelName", myresult.getProductname());
                            bundle.putString("type", "2");
                            bundle.putString("limitSaleID", myresult.getXstjId());
                            bundle.putString("roomTypeId", myresult.getTgqId());
                            bundle.putString("roomName", myresult.getTeambuyname());
                            bundle.putString("price", myresult.getSale());
                            //跳转到酒店订单
                            pageJumpResultActivity(context, OrderHotelActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }else if(mymodule==5){//娱乐特卖
                        if ("true".equals(jb.getResult())) {
                            Bundle bundle = new Bundle();
                            // The entertainment order passes the product name under the key
                            // casinoname.
                            bundle.putString("ticketid", myresult.getTgqId());
                            bundle.putString("casinoname", myresult.getProductname());
                            bundle.putString("type", "2");
                            bundle.putString("limitSaleID", myresult.getXstjId());
                            bundle.putString("price", myresult.getSale());
                            pageJumpResultActivity(context, OrderEventTicketActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }else if(mymodule==7){//导游
                        if ("true".equals(jb.getResult())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", myresult.getTgqId());
                            bundle.putString("price", myresult.getSale());
                            bundle.putString("name", myresult.getProductname());
                            bundle.putString("type", "2");
                            bundle.putString("limitSaleID", myresult.getXstjId());
                            //跳转到导游订单
                            pageJumpResultActivity(context, OrderGuideActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }else if(mymodule==8){//线路
                        if ("true".equals(jb.getResult())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", myresult.getTgqId());
                            bundle.putString("price", myresult.getSale());
                            bundle.putString("name", myresult.getProductname());
                            bundle.putString("type", "2");
                            bundle.putString("limitSaleID", myresult.getXstjId());
                            //跳转到线路订单
                            pageJumpResultActivity(context, OrderRouteActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }else if(mymodule==9){//签证国家
                        if ("true".equals(jb.getResult())) {

                            Bundle bundle = new Bundle();
                            // The visa order takes its name from getTeambuyname rather than
                            // getProductname, and passes getParentid as id2.
                            bundle.putString("name", myresult.getTeambuyname());
                            bundle.putString("id", myresult.getTgqId());
                            bundle.putString("id2", myresult.getParentid());
                            bundle.putString("price", myresult.getSale());
                            bundle.putString("type", "2");
                            bundle.putString("limitSaleID", myresult.getXstjId());
                            pageJumpResultActivity(context, VisaCountryOrderActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }
                    // A module with no branch here, such as 6, leaves the reply without any
                    // effect.
                    break;
            }
        }
    };

    @Override
    protected int initUI() {
        // Layout resource id returned to BaseFragment for this fragment's view.
        return R.layout.fragment_route_list2;
    }

    /**
     * Draws one row per TeMai group, with the group name as a header and the group's products in a
     * nested NoScrollListView.
     */
    class TeMaiAdapter extends CommonAdapter<TeMai> {
        public TeMaiAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TeMai t) {
            holder.setText(R.id.item_temai_name, t.getName());
            NoScrollListView gv=holder.getView(R.id.item_gv);
            // A new GvAdapter is built on every bind, so a reused row view always shows the list
            // of the TeMai currently being bound.
            GvAdapter gaAdapter=new GvAdapter(mContext,R.layout.item_temaiproduct);
            gaAdapter.setmDatas(t.getList());
            gv.setAdapter(gaAdapter);
        }


    }
    /**
     * Message code for the availability reply; it must differ from 200, which is the list reply.
     * As a compile-time constant it can serve as a case label in handler even though it is
     * declared further down.
     */
    private final static int ISXIAJIA = 108;
    /**
     * Module of the product whose buy button was tapped last. The ISXIAJIA branch reads it when
     * the reply arrives.
     */
    private  int  mymodule;
    /**
     * Product whose buy button was tapped last, which supplies the order bundle values. Each new
     * tap overwrites it, so a reply is always paired with the latest tap.
     */
    private Bargain myresult;
    /**
     * Draws one product inside a group and sets up two tap targets: the container opens a detail
     * screen, and item_temai_buy starts the availability check.
     */
    class GvAdapter extends CommonAdapter<Bargain> {
        public GvAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final Bargain result) {
            holder.setText(R.id.item_temaiproduct_title,result.getTeambuyname());
            holder.setText(R.id.shop,result.getProductname());
            // Price and stock are shown with fixed prefixes, so a sale value of 99 appears as ￥99.
            holder.setText(R.id.item_temaiproduct_price,"￥"+result.getSale());
            holder.setText(R.id.item_temaiproduct_stock,"库存："+result.getStock());
            // Uses getImgName when it is non-null and non-empty, and otherwise falls back to
            // getImgPath, so an empty name string also falls back to the path.
            if(result.getImgName()!=null&&!result.getImgName().isEmpty()){
                holder.setImageResource(R.id.item_temaiproduct_image, result.getImgName());
            }else{
                holder.setImageResource(R.id.item_temaiproduct_image, result.getImgPath());
            }

            holder.setOnClickListener(R.id.container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detail screens exist only for modules 1, 8, 2, 4, 5 and 0, so tapping a
                    // product of module 3, 6, 7 or 9 does nothing. Detail bundles pass the
                    // getXstjId value as temaiId, not under the limitSaleID key that order screens
                    // get.
                    int moduleType = result.getModule();
                    result.getTgqId();
                    if (moduleType == 1) {
                        Bundle bundle = new Bundle();

                        bundle.putString("id", result.getTgqId());
                        bundle.putString("price", result.getSale());
                        bundle.putString("temaiId", result.getXstjId());
                        bundle.putString("type","2");
                        pageJumpResultActivity(context, CarDetailActivity.class, bundle);
                    } else if (moduleType == 8) {
                        Bundle bundle = new Bundle();
                        bundle.putString("routeid", result.getTgqId());
                        bundle.putString("price", result.getSale());
                        bundle.putString("type","2");
                        bundle.putString("temaiId", result.getXstjId());
                        pageJumpResultActivity(context, RouteDetailActivity.class, bundle);
                    } else if (moduleType == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", result.getProductname());
                        bundle.putString("id", result.getTgqId());
                        bundle.putString("price", result.getSale());
                        bundle.putString("temaiId", result.getXstjId());
                        bundle.putString("type","2");
                        pageJumpResultActivity(context, RestaurantTicketDetailActivity.class, bundle);
                    } else if (moduleType == 4) {
                        // Hotel and entertainment detail bundles carry no type key. Instead they
                        // pass both names, both ids and the image path under img.
                        Bundle bundle = new Bundle();
                        bundle.putString("name", result.getTeambuyname());
                        bundle.putString("name2", result.getProductname());
                        bundle.putString("id", result.getTgqId());
                        bundle.putString("id2", result.getParentid());
                        bundle.putString("price", result.getSale());
                        bundle.putString("temaiId", result.getXstjId());
                        bundle.putString("img", result.getImgPath());
                        pageJumpResultActivity(context, HotelTicketDetailActivity.class, bundle);
                    } else if (moduleType == 5) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", result.getTeambuyname());
                        bundle.putString("name2", result.getProductname());
                        bundle.putString("id", result.getTgqId());
                        bundle.putString("id2", result.getParentid());
                        bundle.putString("price", result.getSale());
                        bundle.putString("temaiId", result.getXstjId());
                        bundle.putString("img", result.getImgPath());
                        pageJumpResultActivity(context, YuleTicketDetailActivity.class, bundle);

                    } else if (moduleType==0) {
                        Bundle bundle = new Bundle();
                        //直接跳转到门票详情界面
                        bundle.putString("title", result.getTeambuyname());
                        bundle.putString("title2", result.getProductname());
                        bundle.putString("id", result.getTgqId());
                        bundle.putString("id2", result.getParentid());
                        bundle.putString("price", result.getSale());
                        bundle.putString("temaiId", result.getXstjId());
                        // Scenic details get type "3", unlike the "2" used for car, route and
                        // restaurant details.
                        bundle.putString("type","3");
                        pageJumpResultActivity(context, ScenicTicketActivity.class, bundle);
                    }
                }
            });

            holder.setOnClickListener(R.id.item_temai_buy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every posting branch stores result and its module before the request,
                    // because handler reads myresult and mymodule when the ISXIAJIA reply arrives.
                    // The type parameter is the module number as a string, for example "4" for a
                    // hotel product, and id is getTgqId. Module 6, and any module outside 0 to 9,
                    // posts nothing.
                    int moduleType = result.getModule();
                    result.getTgqId();
                    // check whether the product is still on sale before ordering
                    if(moduleType==0){
                        myresult = result;
                        mymodule = moduleType;
                        HttpUtils.HelpRequestParams getIsDisplay = HttpUtils.newHelpRequestParams();
                        getIsDisplay.put("id", result.getTgqId());
                        getIsDisplay.put("type","0");
                        // The reply returns to handler as message ISXIAJIA, and the handler casts
                        // its obj to JsonBean.
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, getIsDisplay, handler, ISXIAJIA, commonUtil);
                    }else if(moduleType==1){
                        myresult = result;
                        mymodule = moduleType;
                        HttpUtils.HelpRequestParams getIsDisplay = HttpUtils.newHelpRequestParams();
                        getIsDisplay.put("id", result.getTgqId());
                        getIsDisplay.put("type","1");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, getIsDisplay, handler, ISXIAJIA, commonUtil);
                    }else if(moduleType==2){
                        myresult = result;
                        mymodule = moduleType;
                        HttpUtils.HelpRequestParams getIsDisplay = HttpUtils.newHelpRequestParams();
                        getIsDisplay.put("id", result.getTgqId());
                        getIsDisplay.put("type","2");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, getIsDisplay, handler, ISXIAJIA, commonUtil);
                    }else if(moduleType==3){
                        myresult = result;
                        mymodule = moduleType;
                        HttpUtils.HelpRequestParams getIsDisplay = HttpUtils.newHelpRequestParams();
                        getIsDisplay.put("id", result.getTgqId());
                        getIsDisplay.put("type","3");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, getIsDisplay, handler, ISXIAJIA, commonUtil);
                    }else if(moduleType==4){
                        myresult = result;
                        mymodule = moduleType;
                        HttpUtils.HelpRequestParams getIsDisplay = HttpUtils.newHelpRequestParams();
                        getIsDisplay.put("id", result.getTgqId());
                        getIsDisplay.put("type","4");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, getIsDisplay, handler, ISXIAJIA, commonUtil);
                    }else if(moduleType==5){
                        myresult = result;
                        mymodule = moduleType;
                        HttpUtils.HelpRequestParams getIsDisplay = HttpUtils.newHelpRequestParams();
                        getIsDisplay.put("id", result.getTgqId());
                        getIsDisplay.put("type","5");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, getIsDisplay, handler, ISXIAJIA, commonUtil);
                    }else if(moduleType==6){

                    }else if(moduleType==7){
                        myresult = result;
                        mymodule = moduleType;
                        HttpUtils.HelpRequestParams getIsDisplay = HttpUtils.newHelpRequestParams();
                        getIsDisplay.put("id", result.getTgqId());
                        getIsDisplay.put("type","7");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, getIsDisplay, handler, ISXIAJIA, commonUtil);
                    }else if(moduleType==8){
                        myresult = result;
                        mymodule = moduleType;
                        HttpUtils.HelpRequestParams getIsDisplay = HttpUtils.newHelpRequestParams();
                        getIsDisplay.put("id", result.getTgqId());
                        getIsDisplay.put("type","8");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, getIsDisplay, handler, ISXIAJIA, commonUtil);
                    }else if(moduleType==9){
                        myresult = result;
                        mymodule = moduleType;
                        HttpUtils.HelpRequestParams getIsDisplay = HttpUtils.newHelpRequestParams();
                        getIsDisplay.put("id", result.getTgqId());
                        getIsDisplay.put("type","9");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, getIsDisplay, handler, ISXIAJIA, commonUtil);
                    }

                }
            });
        }
    }
}
