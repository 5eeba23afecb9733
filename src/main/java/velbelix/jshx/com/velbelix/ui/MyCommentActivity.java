/*
 * Shows the current user's commented orders (every request carries isComment=1) in a
 * pull-to-refresh list, and opens an order's detail page on tap. Status labels come from the
 * order_status XML resource, which getOrderStatusList reads during initViews into a map keyed by
 * module and code. onRefresh and onLoadMore post the query through HttpUtils.postList with what
 * codes 200 and 201, and handler then replaces or extends the adapter data. The adapter's convert
 * looks up each row's status label in that map.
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

import org.xmlpull.v1.XmlPullParserException;

public class MyCommentActivity extends BaseActivity implements
                IXListViewLoadMore, IXListViewRefreshListener {

    private CommonUtil commonUtil;
    /**
     * Page number sent with each request. onRefresh resets it to 1, onLoadMore advances it, and
     * handler steps it back when a load fails.
     */
    private Page page = new Page();
    private User user;       // 当前用户

    private OrderListAdapter adapter;
    /**
     * Last list delivered to handler: either a whole first page or only the page being appended.
     */
    private List<Order> results;
    public XListView xListView;

    /**
     * Entries parsed from the order_status XML. They are only used to build orderStatusMap.
     */
    private List<OrderStatus> orderStatusList = new ArrayList<OrderStatus>();
    // 订单状态缓存
    private Map<String, String> orderStatusMap = new HashMap<String, String>();

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_choose_room);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.head_title)).setText("我的点评");
        findViewById(R.id.head_back).setOnClickListener(this);
        // Assigned here and used by initActivity for the adapter, listeners and the first refresh.
        xListView = (XListView) findViewById(R.id.xlistview);
        AppUtil.closeSoftInput(this);

        Bundle bundle = getIntent().getExtras();
        user = new UserSession(this).getUser();

        // Fills the status map that convert reads for every row.
        getOrderStatusList();
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(this);
        // Rows use the item_order layout, and OrderListAdapter.convert fills each one.
        adapter = new OrderListAdapter(this, R.layout.item_order);
        xListView.setAdapter(adapter);
        // The activity itself receives the load-more and refresh callbacks.
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        commonUtil.showProgressDialog("正在加载数据...");
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                // Positions reported by the list are one ahead of the adapter data, so position 1
                // maps to index 0. The name read here may already be the product name, because
                // convert copies it in when the order has none.
                Order order = adapter.getmDatas().get(position - 1);
                String orderId = order.getId();
                String name = order.getName();
                String productname = order.getProductname();
                String num = order.getNum();
                String createtime = order.getCreatetime();
                String picPath = order.getPicPath();
                // The detail page receives the order fields as strings under these keys.
                // totalmoney travels as "price" and createtime as "time".
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                bundle.putString("name", name);
                bundle.putString("productname", productname);
                bundle.putString("num", num);
                bundle.putString("time", createtime);
                bundle.putString("img", picPath);
                bundle.putString("module", order.getModule());
                bundle.putString("price", order.getTotalmoney());
                pageJumpResultActivity(MyCommentActivity.this,
                                OrderDetailActivity.class, bundle);
            }

        });
        // Starts the first load with the list showing its refresh state.
        xListView.startRefresh();
    }

    private void getOrderStatusList() {
        // Walks the pull-parser events from the start of the resource. Every event other than a
        // status start tag is passed over by next().
        XmlResourceParser xrp = this.getResources().getXml(R.xml.order_status);
        try {
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    // Only status elements produce entries. A missing attribute leaves that field
                    // null, and the null then appears as "null" in the map key.
                    if (xrp.getName().equals("status")) {
                        OrderStatus orderStatus = new OrderStatus();
                        String module = xrp.getAttributeValue(null, "module");
                        String code = xrp.getAttributeValue(null, "code");
                        String des = xrp.getAttributeValue(null, "des");
                        orderStatus.setModule(module);
                        orderStatus.setCode(code);
                        orderStatus.setDes(des);
                        orderStatusList.add(orderStatus);
                    }
                } else if (xrp.getEventType() == XmlResourceParser.END_TAG) {
                    // 不做处理
                } else if (xrp.getEventType() == XmlResourceParser.TEXT) {
                    // 不做处理
                }
                // Advancing on every event, not only on handled ones, keeps the loop from reading
                // the same event again.
                xrp.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or read error ends the loop. The entries read so far still go into the map
            // below.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Releases the parser whether or not parsing finished.
            xrp.close();
        }

        for (OrderStatus orderStatus : orderStatusList) {
            // Duplicate module-code pairs overwrite each other, so the last one in the file wins.
            orderStatusMap.put(orderStatus.getModule() + "-" + orderStatus.getCode(), orderStatus.getDes());
        }
    }

    /**
     * Receives results from HttpUtils.postList, using the what codes passed in onRefresh (200) and
     * onLoadMore (201). Codes 403, 304 and 402 stop the refresh and load-more indicators, step a
     * failed load-more's page back and leave the list as it is.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 首次刷新
                case 200:
                    // A refresh replaces the adapter's data with the new list instead of appending
                    // to it.
                    results = (List<Order>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    // Only the refresh path passes a time description to stopRefresh.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                // 加载
                case 201:
                    results = (List<Order>) msg.obj;
                    // Load-more appends the new page after the rows already shown.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 403:
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 304:
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 402:
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());// 设置更新时间
        // Returns to the first page. The rows are cleared before the request, so the list stays
        // empty until handler receives code 200.
        page.setPage(1);
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(this);
        LogUtil.i(FoodListFragment.class, "开始刷新！");
        HttpUtils.HelpRequestParams mParams = HttpUtils.newHelpRequestParams();
        mParams.put("userid", user.getId());
        mParams.put("isComment", "1");
        // Uses the same URL and parameters as onLoadMore; only the page number and the what code
        // differ.
        HttpUtils.postList(Order.class, LYGApiUri.URL_ALL_ORDER, mParams, page.getCurrentPage(), 200, handler,
                        commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        // The page counter moves forward before the request is sent. The handler moves it back
        // when the load fails.
        page.addpage();
        HttpUtils.HelpRequestParams mParams = HttpUtils.newHelpRequestParams();
        mParams.put("userid", user.getId());
        mParams.put("isComment", "1");
        // Code 201 tells handler to append instead of replace.
        HttpUtils.postList(Order.class, LYGApiUri.URL_ALL_ORDER, mParams, page.getCurrentPage(), 201, handler,
                        commonUtil, xListView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Binds an Order to an item_order row. As a side effect it also fills in the order's name and
     * statename.
     */
    class OrderListAdapter extends CommonAdapter2<Order> {

        public OrderListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Order order, int item) {
            // When the order has no name, the product name is shown and also written back into the
            // order, so later item clicks pass it as the name.
            if (order.getName() != null && !order.getName().isEmpty()) {
                holder.setText(R.id.item_order_name, order.getName());
            } else {
                order.setName(order.getProductname());
                holder.setText(R.id.item_order_name, order.getProductname());
            }
            // Without a picture path the image view is left untouched.
            if (order.getPicPath() != null && !order.getPicPath().isEmpty()) {
                holder.setImageResource(R.id.item_order_img, order.getPicPath());
            }
            if (order.getCreatetime() != null) {
                holder.setText(R.id.item_order_time, order.getCreatetime());
            }
            if (order.getTotalmoney() != null) {
                // The price is prefixed with the fullwidth currency sign.
                holder.setText(R.id.item_order_price, "\uffe5" + order.getTotalmoney());
            }
            if (order.getNum() != null) {
                holder.setText(R.id.item_order_num, "数量：" + order.getNum());
            }
            if (order.getProductname() != null) {
                holder.setText(R.id.item_order_productname, order.getProductname());
            }
            // The key uses the order's module and state, matching the module-code keys built from
            // the XML. For example, module "food" with state "2" reads "food-2". An unknown pair
            // yields null, which is both shown and stored as statename.
            String statename = orderStatusMap.get(order.getModule() + "-" + order.getState());
            holder.setText(R.id.item_order_state, statename);
            order.setStatename(statename);
        }

    }

}
