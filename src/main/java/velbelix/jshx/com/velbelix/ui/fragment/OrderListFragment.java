/*
 * Shows one tab of the signed-in user's orders as a paged pull-to-refresh list, with per-row
 * action buttons chosen by each order's module and numeric state. newInstance stores the status
 * filter, initViews loads the user and a module-and-code-to-label table from an XML resource, and
 * initActivity wires the adapter and starts the first refresh. List pages come back through
 * handler as what 200 (replace) or 201 (append). Row buttons either open OrderDetailActivity
 * through gotoDetail or post an action whose JSON reply lands in orderHandler or hetelHandler,
 * which toast the outcome and restart the refresh on success.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.Order;
import velbelix.jshx.com.velbelix.modle.OrderStatus;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.modle.WeixinRepayJson;
import velbelix.jshx.com.velbelix.tool.CommonAdapter2;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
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

/**
 * The fragment is its own load-more and refresh listener, so onLoadMore and onRefresh below are
 * the only places list requests start; both read user, orderType and page, which must be set
 * before the list is scrolled or pulled.
 */
public class OrderListFragment extends BaseFragment implements IXListViewLoadMore,IXListViewRefreshListener {
    /**
     * Bundle key shared by newInstance, which writes the status filter, and onCreate, which reads
     * it back.
     */
    private static final String ARG_ORDER_TYPE = "orderType";
    /**
     * Nothing in this class assigns this listener, so onButtonPressed forwards only if something
     * else sets it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Set in initViews and used by initActivity and all three handlers; the action handlers check
     * it for null before restarting a refresh.
     */
    public XListView xListView;
    /**
     * Holds the most recent page delivered to handler; the adapter, not this field, keeps the full
     * list that rows are drawn from.
     */
    private List<Order> results;
    private OrderListAdapter adapter;
    /**
     * Message what codes for action replies: each click listener passes one to HttpUtils.postJson
     * together with the handler that should receive it, and the handler's switch matches on the
     * same value.
     */
    private  static final int REFUND = 101;
    private static final int CANCEL = 102;
    private static final int REPAY = 103;
    private static final int COMMENT = 104;
    private static final int WEIXINREPAY = 105;
    private static final int GET = 106;
    private static final int BACK = 107;
    private static final int EXPRESS = 108;
    private static final int CANCELREFUND = 110;
    /**
     * DELETE is 201, the same value handler uses for a load-more page, but the two travel to
     * different Handler instances (orderHandler versus handler), so they never meet in one switch.
     */
    private static final int DELETE = 201;
    /**
     * HOTEL_REFUND is 101 and HOTEL_CANCEL is 102, equal to REFUND and CANCEL, so a reply posted
     * with HOTEL_CANCEL is handled by hetelHandler's CANCEL branch.
     */
    private static final int HOTEL_REFUND = 101;
    public static final int HOTEL_CANCEL = 102;

    /**
     * Status filter sent as the "status" parameter on every list request; stays null if the
     * fragment was created without arguments.
     */
    private String orderType;
    private  CommonUtil commonUtil;
    /**
     * Signed-in user read from UserSession in initViews; its id is sent with list and delete
     * requests.
     */
    private  User user;
    /**
     * Paging cursor: onRefresh sets it to 1, onLoadMore calls addpage before requesting, and a 304
     * reply calls backpage. It is replaced with a fresh Page in initViews.
     */
    private Page page = new Page();
    /**
     * Filled once from R.xml.order_status by getOrderStatusList; orderStatusMap is built from it
     * with keys of the form module + "-" + code, for example "3-12".
     */
    private List<OrderStatus> orderStatusList = new ArrayList<>();
    private Map<String, String> orderStatusMap = new HashMap<>();
    /**
     * Receives list pages from HttpUtils.postOrderList: onRefresh asks for what 200 and onLoadMore
     * for what 201, while 304, 402 and 403 are not requested by this class and only stop the
     * indicators.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Page one from onRefresh. Both branches end with the adapter holding exactly
                    // this page; the non-empty branch clears the old rows first, so a refresh
                    // replaces rather than appends.
                    results = (List<Order>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                        adapter.setmDatas(results);
                    } else {
                        adapter.setmDatas(results);
                    }
                    adapter.notifyDataSetChanged();
                    // Stopping with a time description lets the header show when the list was last
                    // refreshed; the 201 path stops both indicators without one.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    results = (List<Order>) msg.obj;
                    // Later pages are appended to the rows already in the adapter, so the list
                    // grows by one page per load-more.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 304:
                    // Pairs with page.addpage() in onLoadMore, so the page counter is stepped back
                    // when this reply code arrives.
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
            }
        }
    };
    /**
     * Receives JSON replies for row actions posted with orderHandler. Most branches treat a reply
     * as success only when getMsg() is "S000" and getResult() is "true"; success shows a toast and
     * restarts the list refresh so the changed order is reloaded with its new state.
     */
    @SuppressLint("HandlerLeak")
    private Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonBean jsondata;
            WeixinRepayJson jsonBean;
            switch (msg.what) {
                case 304:
                    // Reply code 304 reaches this handler without a JsonBean, so it only shows a
                    // generic request error toast.
                    commonUtil.shortToast("请求出错");
                    break;
                case DELETE:
                    jsondata = (JsonBean) msg.obj;
                    // Deletion is judged on getMsg() alone; getResult() is not consulted here,
                    // unlike the other action branches.
                    if ("S000".equals(jsondata.getMsg())) {
                        commonUtil.shortToast("已删除订单");
                        if (xListView != null) {
                            xListView.startRefresh();
                        }
                    } else {
                        commonUtil.shortToast("删除订单失败");
                    }
                    break;
                case REFUND:
                    jsondata = (JsonBean) msg.obj;
                    if ("S000".equals(jsondata.getMsg())) {
                        if ("true".equals(jsondata.getResult())) {
                            commonUtil.shortToast("退款申请已提交");
                            if (xListView != null) {
                                xListView.startRefresh();
                            }
                        } else {
                            commonUtil.shortToast("退款申请提交失败");
                        }
                    } else if ("E009".equals(jsondata.getMsg())) {
                        commonUtil.shortToast("该订单已消费，不能申请退款");
                    } else {
                        commonUtil.shortToast("退款申请提交失败");
                    }
                    break;
                case CANCEL:
                    jsondata = (JsonBean) msg.obj;
                    if ("S000".equals(jsondata.getMsg())) {
                        if ("true".equals(jsondata.getResult())) {
                            commonUtil.shortToast("已取消订单");
                            if (xListView != null) {
                                xListView.startRefresh();
                            }
                        } else {
                            commonUtil.shortToast("取消订单失败");
                        }
                    } else {
                        commonUtil.shortToast("取消订单失败");
                    }
                    break;
                case REPAY:
                    jsondata = (JsonBean) msg.obj;

                    break;
                case WEIXINREPAY:
                    jsonBean = (WeixinRepayJson) msg.obj;
                    if ("S000".equals(jsonBean.getMsg())) {
                        // The bundle carries the WeChat payment result under "weixinBean" and
                        // lives only inside this branch.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("weixinBean", jsonBean.getResult());
                    } else {
                        commonUtil.shortToast("重新支付订单失败");
                    }
                    break;
                case COMMENT:
                    jsondata = (JsonBean) msg.obj;
                    // Dismisses the progress dialog before the outcome toast, whatever the reply
                    // says.
                    commonUtil.dismiss();
                    if ("S000".equals(jsondata.getMsg())) {
                        if ("true".equals(jsondata.getResult())) {
                            commonUtil.shortToast("评价成功");
                            if (xListView != null) {
                                xListView.startRefresh();
                            }
                        } else {
                            commonUtil.shortToast("评价失败");
                        }
                    } else {
                        commonUtil.shortToast("评价失败");
                    }
                    break;
                case GET:
                    jsondata = (JsonBean) msg.obj;
                    if ("S000".equals(jsondata.getMsg())) {
                        if ("true".equals(jsondata.getResult())) {
                            commonUtil.shortToast("成功");
                            if (xListView != null) {
                                xListView.startRefresh();
                            }
                        } else {
                            commonUtil.shortToast("失败");
                        }
                    } else {
                        commonUtil.shortToast("失败");
                    }
                    break;
                case BACK:
                    jsondata = (JsonBean) msg.obj;
                    if ("S000".equals(jsondata.getMsg())) {
                        if ("true".equals(jsondata.getResult())) {
                            commonUtil.shortToast("成功");
                            if (xListView != null) {
                                xListView.startRefresh();
                            }
                        } else {
                            commonUtil.shortToast("失败");
                        }
                    } else {
                        commonUtil.shortToast("失败");
                    }
                    break;
                case EXPRESS:
                    jsondata = (JsonBean) msg.obj;
                    if ("S000".equals(jsondata.getMsg())) {
                        if ("true".equals(jsondata.getResult())) {
                            commonUtil.shortToast("成功");
                            if (xListView != null) {
                                xListView.startRefresh();
                            }
                        } else {
                            commonUtil.shortToast("失败");
                        }
                    } else {
                        commonUtil.shortToast("失败");
                    }
                    break;
                case CANCELREFUND:
                    jsondata = (JsonBean) msg.obj;
                    // Success here needs both checks in one condition; "E004" gets its own
                    // message, and any other failing reply shows no toast at all.
                    if ("S000".equals(jsondata.getMsg()) && "true".equals(jsondata.getResult())) {
                        commonUtil.shortToast("撤销退款成功");
                        if (xListView != null) {
                            xListView.startRefresh();
                        }
                    } else if ("E004".equals(jsondata.getMsg())) {
                        commonUtil.shortToast("取消退款失败,请重新检查订单状态");
                    }
                    break;
            }
        }
    };
    /**
     * Receives replies for cancel actions posted with hetelHandler (modules "0", "2", "4" and
     * "5"). Its checks are looser than orderHandler's: REFUND tests only getResult() and CANCEL
     * tests only getMsg().
     */
    @SuppressLint("HandlerLeak")
    private Handler hetelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JsonBean jsonBean;
            switch (msg.what) {
                case 304:
                    commonUtil.shortToast("请求出错");
                    break;
                case REFUND:
                    jsonBean = (JsonBean) msg.obj;
                    // A result of "true" counts as success whatever getMsg() holds; only when
                    // result is not "true" is the "E009" code checked.
                    if ("true".equals(jsonBean.getResult())) {
                        commonUtil.shortToast("退款申请已提交");
                        if (xListView != null) {
                            xListView.startRefresh();
                        }
                    } else if ("E009".equals(jsonBean.getMsg())) {
                        commonUtil.shortToast("该订单已消费，不能申请退款");
                    } else {
                        commonUtil.shortToast("退款申请提交失败");
                    }
                    break;
                case CANCEL:
                    jsonBean = (JsonBean) msg.obj;
                    if ("S000".equals(jsonBean.getMsg())) {
                        commonUtil.shortToast("已取消订单");
                        if (xListView != null) {
                            xListView.startRefresh();
                        }
                    } else {
                        commonUtil.shortToast("取消订单失败");
                    }
                    break;
            }
        }
    };

    /**
     * Factory that stores orderType in the arguments bundle, which the framework keeps with the
     * fragment, so onCreate can read it back.
     */
    public static OrderListFragment newInstance(String orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_TYPE, orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments orderType stays null and list requests send a null "status" value.
        if (getArguments() != null) {
            orderType = getArguments().getString(ARG_ORDER_TYPE);
        }
    }

    @Override
    protected int initUI() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initViews() {
        // A fresh Page each time the views are built, so a recreated view starts paging from the
        // beginning.
        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.xlistview);
        AppUtil.closeSoftInput(context);
        UserSession session = new UserSession(context);
        user = session.getUser();
        // The status table must be loaded before any row is bound, because convert looks every row
        // label up in orderStatusMap; parsing here, before initActivity attaches the adapter,
        // meets that order.
        getOrderStatusList();
    }

    @Override
    protected void initActivity() {
        // commonUtil must exist before the first refresh, since it is handed to every HttpUtils
        // request and used by the handlers for toasts.
        commonUtil = new CommonUtil(context);
        adapter = new OrderListAdapter(context, R.layout.item_order);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        // Both listeners are this fragment, so pulling down calls onRefresh and scrolling to the
        // end calls onLoadMore.
        xListView.setPullRefreshEnable(this);
        commonUtil.showProgressDialog("正在加载数据...");
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is lowered by one before indexing the adapter data, so list
                // position 1 maps to the adapter's first order at index 0.
                Order order = adapter.getmDatas().get(position - 1);
                String orderId = order.getId();
                String orderName = order.getName();
                String orderProductName = order.getProductname();
                String orderNum = order.getNum();
                String orderTime = order.getCreatetime();
                String orderImgsrc = order.getPicPath();
                String scenicid = order.getProductid();
                String parentid = order.getParentid();
               // parentName is read from getName(), the same value as name, so the detail screen
               // receives it twice under two keys.
               String parentName=order.getName();

                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                bundle.putString("productid",scenicid);
                bundle.putString("parentid",parentid);
                bundle.putString("parentName",parentName);
                bundle.putString("name", orderName);
                bundle.putString("productname", orderProductName);
                bundle.putString("num", orderNum);
                bundle.putString("time", orderTime);
                bundle.putString("img", orderImgsrc);
                bundle.putString("module",order.getModule());
                // TextUtils.isEmpty covers both null and "", so either case sends the fallback
                // price text instead of an empty value.
                if (!TextUtils.isEmpty(order.getTotalmoney())) {
                    bundle.putString("price", order.getTotalmoney());
                } else {
                    bundle.putString("price", "暂无报价");
                }
                // Same bundle keys and values as gotoDetail builds, opened through BaseFragment's
                // pageJumpResultActivity.
                pageJumpResultActivity(context, OrderDetailActivity.class, bundle);
            }
        });
        // Starts the first load after the adapter and listeners are in place, so its reply finds
        // an adapter to fill.
        xListView.startRefresh();
    }

    /**
     * Forwards a Uri to the host listener only when one is attached; otherwise the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request is built, so the call asks for the next
        // page; for example after a refresh at page 1 this requests page 2.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userId", user.getId());
        params.put("status", orderType);
        // Same query as onRefresh but with reply code 201, which makes handler append the rows
        // instead of replacing them.
        HttpUtils.postOrderList(Order.class, "http://www.tour-service.example/lygds/web/orderall/queryOrderByStatus.action", params,
                page.getCurrentPage(), 201, handler, commonUtil,
                xListView);
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // A refresh always restarts from page 1, discarding how far load-more had gone.
        page.setPage(1);
        // Clearing the rows here, before the request, means the list is empty while the first page
        // is loading.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(context);
        LogUtil.i(FoodListFragment.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userId", user.getId());
        params.put("status", orderType);

        // Reply code 200 tells handler to replace the adapter's rows with this page.
        HttpUtils.postOrderList(Order.class, "http://www.tour-service.example/lygds/web/orderall/queryOrderByStatus.action", params,
                page.getCurrentPage(), 200, handler, commonUtil,
                xListView);
    }


    /**
     * Binds one Order per row and decides, from the order's module string and integer state, which
     * of the cancel and order buttons show, what they say and what they do; a delete button is
     * added for orders whose status label is in a fixed set.
     */
    class OrderListAdapter extends CommonAdapter2<Order> {

        public OrderListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final Order order, int position) {
            // When the order has no name, productname is written back into the Order itself, so
            // later gotoDetail calls send productname as both "name" and "parentName".
            if (order.getName() != null && !order.getName().isEmpty()) {
                holder.setText(R.id.item_order_name, order.getName());
            } else {
                order.setName(order.getProductname());
                holder.setText(R.id.item_order_name, order.getProductname());
            }
            // The image is set only for a non-empty path; rows without one keep whatever the image
            // view already shows.
            if (order.getPicPath() != null && !order.getPicPath().isEmpty()) {
                holder.setImageResource(R.id.item_order_img, order.getPicPath());
            }
            if (order.getCreatetime() != null )
                holder.setText(R.id.item_order_time, order.getCreatetime());
            // Only null triggers the fallback here; an empty totalmoney shows "￥" alone, while
            // gotoDetail, which uses isEmpty, would send the fallback price.
            if (order.getTotalmoney() != null) {
                holder.setText(R.id.item_order_price, "￥" + order.getTotalmoney());
            } else {
                holder.setText(R.id.item_order_price, "暂无报价");
            }
            if (order.getNum() != null) {
                holder.setText(R.id.item_order_num, "数量：" + order.getNum());
            }
            if (order.getProductname() != null) {
                holder.setText(R.id.item_order_productname, order.getProductname());
            }

            // The label key joins module and state with a hyphen, for example module "4" and state
            // "12" give "4-12"; a pair missing from the XML table yields null, and a null label is
            // set on the status view.
            final String orderStatuName = orderStatusMap.get(order.getModule() + "-" + order.getState());
            holder.setText(R.id.item_order_state, orderStatuName);

            TextView textView_cancel = (TextView) holder.getView(R.id.cancel);
            TextView textView_order = (TextView) holder.getView(R.id.order);
            TextView textView_delete = (TextView) holder.getView(R.id.delete);
            final String module = order.getModule();
            // State is parsed as an int for the comparisons below; a null or non-numeric state
            // throws NumberFormatException and stops the bind.
            int state = Integer.parseInt(order.getState());
            final TextView cancel = (TextView) holder.getView(R.id.cancel);
            final TextView orderBtn = (TextView) holder.getView(R.id.order);
            // Every bind starts from the same default, cancel shown and order hidden, and each
            // module branch below changes them; a branch that does nothing leaves these defaults.
            cancel.setVisibility(View.VISIBLE);
            orderBtn.setVisibility(View.GONE);
            // Module "0": states 15 and 14 offer a refund through the detail screen, 12 revokes a
            // refund directly, -2 cancels after a confirmation dialog, 6 opens the detail screen
            // for a review, and any other state hides the button.
            if ("0".equals(module)) {
                // Refund for these states is not posted from the list; the button only opens the
                // detail screen.
                if (15 == state || 14 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (12 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Revoking posts the order id with state "15", and the reply is
                            // handled by orderHandler's CANCELREFUND branch.
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "15");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.SCENIC_ORDER_CANCEL_BACK_URL, params, orderHandler,
                                    CANCELREFUND, commonUtil);
                        }
                    });
                } else if (-2 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Asks for confirmation in a custom dialog; only the sure button sends
                            // the request, and both buttons dismiss the dialog.
                            final Dialog builder = new Dialog(context, R.style.dialog);
                            builder.setContentView(R.layout.my_dialog);
                            TextView title = (TextView) builder.findViewById(R.id.dialog_title);
                            TextView content = (TextView) builder.findViewById(R.id.dialog_content);
                            title.setText("提示");
                            content.setText("确定删除订单？");
                            Button btnSure = (Button) builder.findViewById(R.id.dialog_sure);
                            Button btnCancel = (Button) builder.findViewById(R.id.dialog_cancle);
                            btnSure.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    HttpUtils.HelpRequestParams params = HttpUtils
                                            .newHelpRequestParams();
                                    params.put("orderid", order.getId());
                                    params.put("dutyType", "7");
                                    // The reply goes to hetelHandler with HOTEL_CANCEL, which
                                    // equals CANCEL and so is handled by that branch; dutyType "7"
                                    // is sent with the order id.
                                    HttpUtils.postJson(JsonBean.class,
                                            LYGApiUri.HOTEL_ORDER_CANCEL_URL, params, hetelHandler,
                                            HOTEL_CANCEL, commonUtil);
                                    builder.dismiss();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });
                            // Tapping outside the dialog closes it without sending anything.
                            builder.setCanceledOnTouchOutside(true);
                            builder.show();

                        }
                    });
                    // For this state the second button is also shown and opens the detail screen.
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (6 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("1".equals(module)) {
                if (3 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (5 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            // For example a module "1" order in state 5 sends its id with state
                            // "3", and orderHandler reports the reply under CANCELREFUND.
                            params.put("state", "3");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.CAR_ORDER_CANCEL_URL,
                                    params, orderHandler, CANCELREFUND, commonUtil);
                        }
                    });
                } else if (1 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "2");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.CAR_ORDER_CANCEL_URL,
                                    params, orderHandler, CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (10 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("2".equals(module)) {
                if (3 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (5 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "17");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_RESTAURANT_ORDER_CANCEL_BACK, params,
                                    orderHandler, CANCELREFUND, commonUtil);
                        }
                    });
                } else if (1 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            params.put("dutyType", "11");
                            // Unlike module "1", this cancel reply goes to hetelHandler, whose
                            // CANCEL branch checks only getMsg().
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_RESTAURANT_ORDER_CANCEL, params, hetelHandler,
                                    CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setText("继续支付");
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (10 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("3".equals(module)) {
                if (3 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (5 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "21");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.SHOP_ORDER_CANCEL_BACK_URL, params, orderHandler,
                                    CANCELREFUND, commonUtil);
                        }
                    });
                } else if (1 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            params.put("dutyType", "12");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_SHOPPING_ORDER_CANCEL, params, orderHandler,
                                    CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setText("继续支付");
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (10 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (12 == state) {
                    cancel.setText("确认收货");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirming receipt sends only the order id and reports through
                            // orderHandler's GET branch.
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_SHOPPING_ORDER_GET,
                                    params, orderHandler, GET, commonUtil);
                        }
                    });
                } else if (13 == state || 16 == state) {
                    cancel.setText("申请退货");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The return request also sends only the order id; its reply is
                            // handled by the BACK branch.
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_SHOPPING_ORDER_BACK,
                                    params, orderHandler, BACK, commonUtil);
                        }
                    });
                } else if (15 == state) {
                    cancel.setText("提交退货单号");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("4".equals(module)) {
                if (8 == state || 14 == state || 16 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (12 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            // This module's revoke request uses the keys "orderId" and "status",
                            // not "id" and "state" as most other modules do.
                            params.put("orderId", order.getId());
                            params.put("status", "8");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.HOTEL_ORDER_CANCEL_BACK_URL, params, orderHandler,
                                    CANCELREFUND, commonUtil);
                        }
                    });
                } else if (1 == state || 15 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            params.put("dutyType", "2");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.HOTEL_ORDER_CANCEL_URL,
                                    params, hetelHandler, CANCEL, commonUtil);
                        }
                    });
                    // Both states share the cancel button, but only state 15 also shows the detail
                    // button; state 1 keeps it hidden from the default above.
                    if (15 == state) {
                        orderBtn.setVisibility(View.VISIBLE);
                        orderBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                gotoDetail(order);
                            }
                        });
                    }
                } else if (10 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("5".equals(module)) {
                if (15 == state || 14 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (12 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            params.put("state", "15");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.YULE_ORDER_CANCEL_BACK_URL, params, orderHandler,
                                    CANCELREFUND, commonUtil);
                        }
                    });
                } else if (-2 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            params.put("dutyType", "5");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.HOTEL_ORDER_CANCEL_URL,
                                    params, hetelHandler, CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (6 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("6".equals(module)) {
                if (3 == state || 9 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (5 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "21");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.JIESONG_ORDER_CANCEL_BACK_URL, params, orderHandler,
                                    CANCELREFUND, commonUtil);
                        }
                    });
                } else if (1 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "2");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.JIESONG_ORDER_CANCEL_URL,
                                    params, orderHandler, CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (10 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("7".equals(module)) {
                if (3 == state || 11 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (7 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "3");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.GUIDE_ORDER_CANCEL_URL,
                                    params, orderHandler, CANCELREFUND, commonUtil);
                        }
                    });
                } else if (1 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "2");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.GUIDE_ORDER_CANCEL_URL,
                                    params, orderHandler, CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (10 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("8".equals(module)) {
                if (3 == state || 4 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (7 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "3");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ORDER_ROUTE_CANCEL,
                                    params, orderHandler, CANCELREFUND, commonUtil);
                        }
                    });
                } else if (1 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "2");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ORDER_ROUTE_CANCEL,
                                    params, orderHandler, CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (10 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("9".equals(module)) {
                if (2 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            params.put("dutyType", "13");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_VISA_COUNTRY_ORDER_CANCEL, params, orderHandler,
                                    CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setText("继续支付");
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (5 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "21");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_VISA_COUNTRY_ORDER_CANCEL_BACK, params,
                                    orderHandler, CANCELREFUND, commonUtil);
                        }
                    });
                } else if (3 == state) {
                    cancel.setText("提交物流单号");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                    // In state 3 both buttons open the same detail screen; only their labels
                    // differ.
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setText("退款");
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (14 == state) {
                    cancel.setText("确认收货");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            // Receipt confirmation for this module reports through orderHandler's
                            // GET branch, the same as module "3".
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_VISA_COUNTRY_ORDER_GET, params, orderHandler, GET,
                                    commonUtil);
                        }
                    });
                } else if (10 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("10".equals(module)) {
                if (3 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            // The reply is judged in orderHandler's REFUND branch, which also
                            // gives "E009" its own message.
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_TUIKUAN_ORDER_SPECIAL_HUODONG, params,
                                    orderHandler, REFUND, commonUtil);
                        }
                    });
                } else if (7 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "3");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_CANCEL_ORDER_SPECIAL_HUODONG, params,
                                    orderHandler, CANCELREFUND, commonUtil);
                        }
                    });
                } else if (1 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "2");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_CANCEL_ORDER_SPECIAL_HUODONG, params,
                                    orderHandler, CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setText("继续支付");
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (12 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if ("11".equals(module)) {
                if (4 == state) {
                    cancel.setText("退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (7 == state) {
                    cancel.setText("撤销退款");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            params.put("state", "4");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_PERSONAL_TOUR_ORDER_CANCEL, params, orderHandler,
                                    CANCELREFUND, commonUtil);
                        }
                    });
                } else if (1 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("orderid", order.getId());
                            params.put("state", "3");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_PERSONAL_TOUR_ORDER_CANCEL, params, orderHandler,
                                    CANCEL, commonUtil);
                        }
                    });
                } else if (2 == state) {
                    cancel.setText("取消订单");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // State 2 sends the order under the key "id", while state 1 above uses
                            // "orderid", to the same URL.
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", order.getId());
                            params.put("state", "3");
                            HttpUtils.postJson(JsonBean.class,
                                    LYGApiUri.URL_PERSONAL_TOUR_ORDER_CANCEL, params, orderHandler,
                                    CANCEL, commonUtil);
                        }
                    });
                    orderBtn.setVisibility(View.VISIBLE);
                    orderBtn.setText("支付");
                    orderBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else if (12 == state) {
                    cancel.setText("评价");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDetail(order);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }
            // Finished, cancelled or failed orders can be deleted
            textView_delete.setVisibility(View.GONE);
            // A String switch throws on null, so a missing label is mapped to "" first; "" matches
            // no case and the delete button stays hidden.
            switch (orderStatuName == null ? "" : orderStatuName) {
                case "未付款":
                case "已取消":
                case "已完结":
                case "退款已拒绝":
                case "退款失败":
                case "订单过期":
                case "退货流程完结":
                case "退票失败":
                case "已退单":
                case "已检票":
                case "已退款":
                case "已确认":
                case "已退票":
                case "已过期":
                    // Any label in the list above shows the delete button; labels are compared
                    // exactly, so a description in the XML that differs by one character keeps it
                    // hidden.
                    textView_delete.setVisibility(View.VISIBLE);
                    textView_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog builder = new Dialog(context, R.style.dialog);
                            builder.setContentView(R.layout.my_dialog);
                            TextView title = (TextView) builder.findViewById(R.id.dialog_title);
                            TextView content = (TextView) builder.findViewById(R.id.dialog_content);
                            title.setText("提示");
                            content.setText("确定删除订单？");
                            Button btnSure = (Button) builder.findViewById(R.id.dialog_sure);
                            Button btnCancel = (Button) builder.findViewById(R.id.dialog_cancle);
                            btnSure.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    HttpUtils.HelpRequestParams params = HttpUtils
                                            .newHelpRequestParams();
                                    // Deletion sends both the user id and the order id, and
                                    // orderHandler's DELETE branch restarts the refresh on "S000".
                                    params.put("userId", user.getId());
                                    params.put("orderId", order.getId());
                                    HttpUtils.postJson(JsonBean.class,
                                            "http://www.tour-service.example/lygds/web/orderall/deleteOrder.action", params, orderHandler,
                                            DELETE, commonUtil);
                                    builder.dismiss();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });
                            builder.setCanceledOnTouchOutside(true);
                            builder.show();
                        }
                    });
                    break;

            }
            // The looked-up label is also stored on the Order, including null when the
            // module-state pair has no entry.
            order.setStatename(orderStatuName);
            // Tapping anywhere else on the row opens the same detail screen as the detail buttons.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoDetail(order);
                }
            });
            notifyDataSetChanged();
        }
    }

    /**
     * Reads every status element of R.xml.order_status into orderStatusList, then builds
     * orderStatusMap keyed by module + "-" + code with the des text as value.
     */
    private void getOrderStatusList() {
        XmlResourceParser parser = getResources().getXml(R.xml.order_status);
        try {
            // The pull loop advances one event per pass with parser.next() at the bottom, so every
            // event, tags and text alike, is visited once until END_DOCUMENT.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    // getName is only called on START_TAG events, where it is not null; other
                    // element names are skipped.
                    if (parser.getName().equals("status")) {
                        OrderStatus orderStatus = new OrderStatus();
                        // Attributes are read without a namespace; an absent attribute gives null,
                        // which becomes the text "null" in the map key, for example "null-3".
                        String module = parser.getAttributeValue(null, "module");
                        String code = parser.getAttributeValue(null, "code");
                        String des = parser.getAttributeValue(null, "des");
                        orderStatus.setModule(module);
                        orderStatus.setCode(code);
                        orderStatus.setDes(des);
                        orderStatusList.add(orderStatus);
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the parser whether parsing finished or failed.
            parser.close();
        }

        // HashMap.put overwrites, so when two entries share a module and code the later one in the
        // file wins.
        for (OrderStatus status : orderStatusList) {
            orderStatusMap.put(status.getModule() + "-" + status.getCode(), status.getDes());
        }

    }

    /**
     * Builds the bundle OrderDetailActivity reads and opens it; used by every row button that does
     * not post directly, and by the row click.
     */
    private void gotoDetail(Order order) {
        String orderId = order.getId();
        String orderName = order.getName();
        String orderProductName = order.getProductname();
        String orderNum = order.getNum();
        String orderTime = order.getCreatetime();
        String orderImgsrc = order.getPicPath();
        String scenicid = order.getProductid();
        String parentid = order.getParentid();
        // parentName repeats getName(), which convert may already have replaced with productname
        // when the name was empty.
        String parentName=order.getName();
        Bundle bundle = new Bundle();
        bundle.putString("id", orderId);
        bundle.putString("productid",scenicid);
        bundle.putString("parentid",parentid);
        bundle.putString("parentName",parentName);
        bundle.putString("name", orderName);
        bundle.putString("productname", orderProductName);
        bundle.putString("num", orderNum);
        bundle.putString("time", orderTime);
        bundle.putString("img", orderImgsrc);
        bundle.putString("module",order.getModule());
        // Null or empty totalmoney sends the fallback price text, so the detail screen always
        // receives a non-empty "price".
        if (!TextUtils.isEmpty(order.getTotalmoney())) {
            bundle.putString("price", order.getTotalmoney());
        } else {
            bundle.putString("price", "暂无报价");
        }
        pageJumpResultActivity(context, OrderDetailActivity.class, bundle);
    }


    /**
     * Callback a host can implement to receive the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
