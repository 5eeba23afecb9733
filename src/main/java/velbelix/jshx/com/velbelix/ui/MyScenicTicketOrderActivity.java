/*
 * Shows the signed-in user's scenic-ticket orders in a pull-to-refresh list that pages through the
 * server's order list. Each time the screen resumes, onResume rebuilds the adapter and list
 * callbacks and starts a refresh. onRefresh asks for the first page with reply code 200, and
 * onLoadMore asks for the next page with code 201. The handler replaces the rows for 200 and
 * appends them for 201. The Page counter is shared between the request methods and the handler,
 * which steps it back on an error reply.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.TicketOrder;
import velbelix.jshx.com.velbelix.modle.UserSession;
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

public class MyScenicTicketOrderActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore {

    private XListView xListView;
    private TicketOrderAdapter adapter;
    /**
     * Holds the rows from the most recent reply; the handler overwrites it on every 200 or 201
     * message.
     */
    private List<TicketOrder> results;

    private CommonUtil commonUtil;

    private List<TicketOrder> orderList = new ArrayList<>();
    private String userId;
    /**
     * Page counter created in initViews. onRefresh resets it, onLoadMore advances it, and the
     * handler steps it back on error replies.
     */
    private Page page;
    private String url;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_my_scenic_ticket_order);
    }

    @Override
    protected void initViews() {
        page = new Page();
        LogUtil.d("hhh","page"+page);
        ((TextView) this.findViewById(R.id.head_title)).setText("门票订单");
        findViewById(R.id.head_back).setOnClickListener(this);
        xListView = (XListView) this.findViewById(R.id.ticket_xlistview);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("hehe", "resume ok");
        // The user id is read from the session again on every resume, so each request below
        // carries the current user.
        userId = new UserSession(mContext).getUser().getId();
        commonUtil = new CommonUtil(mContext);
        // A fresh adapter on each resume drops the rows from an earlier visit; the startRefresh
        // call at the end then loads them again through onRefresh.
        adapter = new TicketOrderAdapter(mContext, R.layout.item_ticketorder);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("click", position + "");
                Bundle bundle = new Bundle();
                // The clicked row is shifted down by one to index the adapter data, so row 1 reads
                // element 0.
                bundle.putString("id", adapter.getmDatas().get(position-1).getId());
            }
        });
        xListView.startRefresh();
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // Going back to the first page means a later load-more asks for the page after 1, not
        // after wherever paging last stopped.
        page.setPage(1);
        // Emptying the adapter before the request leaves the list blank until the reply arrives;
        // the handler clears it again before filling it.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(mContext);
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userid", userId);
        // Set again with the same arguments before every list request, in both onRefresh and
        // onLoadMore.
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        // Reply code 200 tells the handler to replace the rows. The current page number is sent
        // along with the user id.
        HttpUtils.postList(TicketOrder.class,
                LYGApiUri.URL_SCENIC_TICKET_ORDER_LIST, params, page.getCurrentPage(),
                200, handler, commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        // The counter moves forward before the request. An error reply (402/403/304) stops the
        // indicators and steps the counter back.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userid", userId);
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        // Reply code 201 tells the handler to append the rows instead of replacing them.
        HttpUtils.postList(TicketOrder.class,
                LYGApiUri.URL_SCENIC_TICKET_ORDER_LIST, params, page.getCurrentPage(),
                201, handler, commonUtil, xListView);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    results = (List<TicketOrder>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());

                    break;
                case 201:
                    // The appended rows go after the existing ones. Since this case has no break,
                    // control falls into the shared block below so both indicators stop.
                    results = (List<TicketOrder>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                // These codes stop the indicators, step a failed load-more's page back and leave
                // the current rows untouched.
                case 402:
                case 403:
                case 304:
                    // This check keeps a successful load-more's advanced page. For a real error
                    // code, backpage runs whether the failed request was a refresh or a load-more.
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;

            }
        }
    };

    class TicketOrderAdapter extends CommonAdapter<TicketOrder>{

        public TicketOrderAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TicketOrder item) {

            holder.setText(R.id.item_ticket_name, item.getDetail());
            holder.setText(R.id.order_allprices,item.getOrderPrice());
            holder.setText(R.id.order_date,item.getOccDate());
            holder.setText(R.id.order_name,item.getLinkName());
            holder.setText(R.id.order_telephone,item.getTelphone());
            holder.setText(R.id.tv_order_yes,item.getValidum());
            holder.setText(R.id.tv_order_check,item.getChecknum());
            holder.setText(R.id.tv_order_no,item.getCancelnum());

            String orderStatus = "没有状态";
            // Switching on a String throws NullPointerException when the value is null, so every
            // order must carry a status.
            switch (item.getOrderStatus()) {
                case "-2":
                    orderStatus = "未支付";
                    break;
                case "-1":
                    orderStatus = "未出票";
                    break;
                case "0":
                    orderStatus = "未检票";
                    break;
                case "1":
                    orderStatus = "已检票";
                    break;
                case "2":
                    orderStatus = "已退票";
                    break;
                case "3":
                    orderStatus = "待审核";
                    break;
                case "4":
                    orderStatus = "已退单";
                    break;
                case "5":
                    orderStatus = "核销中";
                    break;
                case "6":
                    orderStatus = "已完结";
                    break;
                case "7":
                    orderStatus = "退票失败";
                    break;
                case "8":
                    orderStatus = "已过期";
                    break;
                case "9":
                    orderStatus = "已评价";
                    break;
                case "10":
                    orderStatus = "已取消";
                    break;
                case "15":
                    orderStatus = "已支付";
                    break;
                case "16":
                    orderStatus = "退票失败";
                    break;
                case "17":
                    orderStatus = "已退款";
                    break;
                case "18":
                    orderStatus = "退款失败";
                    break;
                case "19":
                    orderStatus = "部分检票";
                    break;
                // Any code not listed keeps the default label set above. Codes 7 and 16 show the
                // same text.
                default:
                    break;
            }
            ((Button) holder.getView(R.id.bt_order_status)).setText(orderStatus);
        }

    }
}
