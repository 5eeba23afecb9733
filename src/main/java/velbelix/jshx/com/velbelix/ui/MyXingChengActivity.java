/*
 * Lists the signed-in user's itinerary orders in a pull-to-refresh list and opens a detail screen
 * for a tapped row. initViews reads the order-status table from an XML resource into a map keyed
 * by module and code. initActivity sets up the adapter, click handling and the first refresh.
 * onRefresh asks for page 1 with reply code 200, and onLoadMore asks for the page after the
 * current one with code 201. The handler checks the reply's message code, replaces or appends the
 * rows, and advances the page counter only after a page has arrived. A reply shorter than ten rows
 * turns off further loading.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.MyXingChengJson;
import velbelix.jshx.com.velbelix.modle.Order;
import velbelix.jshx.com.velbelix.modle.OrderStatus;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.tool.CommonAdapter2;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.FoodListFragment;
import velbelix.jshx.com.velbelix.ui.orderdetail.OrderDetailActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyXingChengActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    /**
     * Shared paging state: onRefresh resets it to 1, onLoadMore reads it to build the next page
     * number, and only a successful 201 reply moves it forward.
     */
    private Page page = new Page();
    private OrderListAdapter adapter;
    private List<Order> results;
    private CommonUtil commonUtil;
    private User user;

    public XListView xListView;

    private List<OrderStatus> orderStatusList = new ArrayList<>();
    /**
     * Maps "module-code" keys, built from the XML status table, to the status description shown on
     * each row.
     */
    private Map<String, String> orderStatusMap = new HashMap<>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    // Message 200 carries a parsed MyXingChengJson. Its msg field decides between
                    // showing rows, a no-data toast, or just stopping the indicators.
                    MyXingChengJson json = (MyXingChengJson) msg.obj;
                    if ("S000".equals(json.getMsg())) {//返回数据正确
                        results = json.getResult().getMyItinerary();
                        // Fewer than 10 rows is taken as the last page, so pulling up is turned
                        // off. Each refresh turns it on again in onRefresh.
                        if (results.size() < 10) {
                            xListView.disablePullLoad();
                        }
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(results);
                        adapter.notifyDataSetChanged();
                        xListView.stopRefresh(DateUtil.getTimeDescription());
                    } else if ("S111".equals(json.getMsg())) {
                        commonUtil.shortToast("没有数据");
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    } else {
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    }
                    break;
                case 201:
                    MyXingChengJson json1 = (MyXingChengJson) msg.obj;
                    if ("S000".equals(json1.getMsg())) {//返回数据正确
                        // With the counter at 1, onLoadMore asked for page 2; this success moves
                        // the counter to 2, so the next load-more asks for 3.
                        page.addpage();
                        results = json1.getResult().getMyItinerary();
                        // The same ten-row threshold applies when appending, so a short later page
                        // also ends paging until the next refresh.
                        if (results.size() < 10) {
                            xListView.disablePullLoad();
                        }
                        adapter.addlist(results);
                        adapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    } else if ("S111".equals(json1.getMsg())) {
                        commonUtil.shortToast("没有数据");
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    } else {
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    }
                    break;
                // Error codes only stop the indicators. The page counter only advances once a page
                // has arrived.
                case 402:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 403:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 304:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initUI() {
        this.setContentView(R.layout.activity_choose_room);
    }

    @Override
    protected void initViews() {
        ((TextView) this.findViewById(R.id.head_title)).setText("我的行程");
        this.findViewById(R.id.head_back).setOnClickListener(this);

        this.xListView = (XListView) this.findViewById(R.id.xlistview);
        // Closes the soft keyboard as soon as the views are bound.
        AppUtil.closeSoftInput(this);

        //接受传过来的参数
        this.getIntent().getExtras();

        //从session中取出user
        this.user = new UserSession(this).getUser();

        //加载订单状态
        this.getOrderStatusList();
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(this);
        adapter = new OrderListAdapter(this, R.layout.item_order);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        commonUtil.showProgressDialog("正在加载数据...");
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is shifted down by one to index the adapter data, so row 1 reads
                // element 0.
                Order order = adapter.getmDatas().get(position - 1);

                String orderId = order.getId();

                String name = order.getName();
                String createtime = order.getCreatetime();
                String productname = order.getProductname();

                String num = order.getNum();

                String img = order.getPicPath();

                Bundle bundle = new Bundle();

                bundle.putString("id", orderId);
                bundle.putString("name", name);
                bundle.putString("productname", productname);
                bundle.putString("num", num);
                bundle.putString("time", createtime);
                bundle.putString("img", img);
                bundle.putString("module", order.getModule());
                bundle.putString("price",order.getTotalmoney());

                // The bundle's name may be the product name, because convert copies it into an
                // order whose name is empty.
                pageJumpResultActivity(MyXingChengActivity.this, OrderDetailActivity.class, bundle);
            }
        });
        // Starts the first load through onRefresh, so no separate initial request is made.
        xListView.startRefresh();
    }

    /**
     * 从xml文件中获取订单状态
     */
    private void getOrderStatusList() {
        XmlResourceParser xp = this.getResources().getXml(R.xml.order_status);
        try {
            // Walks the parser's events one by one until the end of the document. The next() call
            // at the bottom of the loop moves to the following event.
            while (xp.getEventType() != XmlResourceParser.END_DOCUMENT) {

                switch (xp.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only status start tags become entries; any other tags are passed over.
                        if ("status".equals(xp.getName())) {
                            OrderStatus os = new OrderStatus();
                            // Attributes are read without a namespace. A missing attribute yields
                            // null, which later appears as "null" inside the map key.
                            String module = xp.getAttributeValue(null, "module");
                            String code = xp.getAttributeValue(null, "code");
                            String des = xp.getAttributeValue(null, "des");
                            os.setModule(module);
                            os.setCode(code);
                            os.setDes(des);
                            orderStatusList.add(os);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                xp.next();
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The parser is closed whether or not parsing succeeded.
            xp.close();
        }

        // Builds each key by joining module and code with a dash, so module A with code 2 becomes
        // "A-2". A duplicate key keeps the description that comes later in the file.
        for (OrderStatus os : this.orderStatusList) {
            this.orderStatusMap.put(os.getModule() + "-" + os.getCode(), os.getDes());
        }
    }

    @Override
    public void onRefresh() {
        // 更新xList的刷新时间
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        // Turns pulling up back on, since the handler may have disabled it after a short page.
        xListView.setPullLoadEnable(this);
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(this);
        LogUtil.i(FoodListFragment.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userid",user.getId());
        // The page is sent as a string; after the reset above this is page 1.
        params.put("page",""+page.getCurrentPage());
        HttpUtils.postJson(MyXingChengJson.class, LYGApiUri.URL_MY_XINGCHENG,params,handler,200,commonUtil);
    }


    @Override
    public void onLoadMore() {
        // Asks for the page after the current one; the counter advances once that page arrives.
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userid",user.getId());
        // Sends the current page plus one without changing the counter, so "2" becomes "3". A
        // failed request leaves the counter where it was.
        params.put("page", "" + (Integer.parseInt(page.getCurrentPage()) + 1));
        HttpUtils.postJson(MyXingChengJson.class, LYGApiUri.URL_MY_XINGCHENG,params,handler,201,commonUtil);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this activity adds no view-specific cases.
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    class OrderListAdapter extends CommonAdapter2<Order> {
        public OrderListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Order item, int position) {
            //设置名字
            if (item.getName() != null && !item.getName().isEmpty()) {
                holder.setText(R.id.item_order_name, item.getName());
            } else {
                // Writing the product name back into the order means the click listener later
                // sends it as the name.
                item.setName(item.getProductname());
                holder.setText(R.id.item_order_name, item.getProductname());
            }
            //设置图片
            if (item.getPicPath() != null && !item.getPicPath().isEmpty()) {
                holder.setImageResource(R.id.item_order_img, item.getPicPath());
            }
            //设置时间  createtime
            if (item.getCreatetime() != null) {
                holder.setText(R.id.item_order_time, item.getCreatetime());
            }
            //设置金额
            if (item.getTotalmoney() != null) {
                holder.setText(R.id.item_order_price, "￥" + item.getTotalmoney());
            }
            // 设置订单数量
            if (item.getNum() != null) {
                holder.setText(R.id.item_order_num, "数量：" + item.getNum());
            }
            // 设置商品名
            if (item.getProductname() != null) {
                holder.setText(R.id.item_order_productname, item.getProductname());
            }
            // 设置订单状态
            String state = orderStatusMap.get(item.getModule() + "-" + item.getState());
            holder.setText(R.id.item_order_state, state);
            // Keeps the resolved status text on the order so it travels with the row's data.
            item.setStatename(state);
        }
    }
}
