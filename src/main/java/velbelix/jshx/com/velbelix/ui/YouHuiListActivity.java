/*
 * Lists the user's coupons page by page and lets the user pick one for the calling screen.
 * onRefresh and onLoadMore both post to URL_YOUHUI_LIST with the current page number, the
 * "totalprice" extra and the session user's id. The replies come back to handler as 200 (first
 * page, which replaces the list) or 201 (next page, which is appended), and the error codes step
 * the page counter back. Clicking a usable coupon returns its id, name, price and discount with
 * result code 1 and closes the page. The same useState and disorder rules decide both an item's
 * background and whether it can be picked.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.modle.YouHui;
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

public class YouHuiListActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    public XListView xListView;
    private CommonUtil commonUtil;
    private Page page;
    private YouHuiAdapter adapter;
    private List<YouHui> results;
    private User user;
    /**
     * Total price passed in by the caller. When it is non-empty, coupons whose disorder is "2" get
     * their own background and are refused on click; when it is empty, disorder is not checked.
     */
    private String totalprice;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_travle_listl);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.head_back).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.head_title);
        totalprice = getIntent().getExtras().getString("totalprice");
        title.setText("优惠券");
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        adapter = new YouHuiAdapter(this, R.layout.item_youhui);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        user = new UserSession(this).getUser();
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing the adapter's data, so
                // list position 1 maps to the first coupon.
                YouHui youhui = adapter.getmDatas().get(position-1);

                // Only coupons with useState exactly "0" can be picked. For example, a coupon with
                // useState "0" and disorder "2" is refused when totalprice is "300" but returned
                // when totalprice is empty.
                if(!"0".equals(youhui.getUseState())) {
                    commonUtil.shortToast("优惠券已失效");
                    return;
                }
                if (!TextUtils.isEmpty(totalprice)) {
                    if("2".equals(youhui.getDisorder())){
                        commonUtil.shortToast("优惠券不可用");
                        return;
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putString("couponId",youhui.getId());
                bundle.putString("couponName",youhui.getCouponName());
                bundle.putString("couponPrice",youhui.getCouponPrice());
                bundle.putString("discountPrice",youhui.getDiscountPrice());
                intent.putExtras(bundle);
                // Result code 1 and the four coupon fields go back to the caller. Refused coupons
                // return early, so no result is set for them.
                setResult(1,intent);
                YouHuiListActivity.this.finish();

            }
        });
        xListView.startRefresh();
    }

    //刷新
    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());// 首次进入页面上方刷新时间
        // A refresh restarts at page 1 and empties the adapter first, so its reply replaces the
        // list rather than extending it.
        page.setPage(1);
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(this);
        LogUtil.i(YouHuiListActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("totalPrice", totalprice);
        user = new UserSession(this).getUser();
        // Without a user id, the login page is opened, and the request below is still sent,
        // without "userId".
        if (!TextUtils.isEmpty(user.getId())) {
            params.put("userId", user.getId());
        } else {
            commonUtil.shortToast("请登录");
            pageJumpResultActivity(YouHuiListActivity.this,
                    LoginActivity.class, null);
        }
        // Code 200 marks this reply as a first page for the handler.
        HttpUtils.postList(YouHui.class, LYGApiUri.URL_YOUHUI_LIST, params,
                page.getCurrentPage(), 200, handler, commonUtil,
                xListView);
    }

    //更多
    @Override
    public void onLoadMore() {
        // The page counter moves forward before the request. If the reply is one of the error
        // codes, the handler steps it back, so the next load-more asks for the same page again.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());
        params.put("totalPrice", totalprice);
        user = new UserSession(this).getUser();
        if (!TextUtils.isEmpty(user.getId())) {
            params.put("userId", user.getId());
        } else {
            commonUtil.shortToast("请登录");
            pageJumpResultActivity(YouHuiListActivity.this,
                    LoginActivity.class, null);
        }
        HttpUtils.postList(YouHui.class, LYGApiUri.URL_YOUHUI_LIST, params,
                page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    // A first-page reply replaces the adapter's data. Clearing it here again drops
                    // any page appended between the refresh and this reply.
                    results = (List<YouHui>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    // A next-page reply is appended to the coupons already shown.
                    results = (List<YouHui>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                // Codes 402, 403 and 304 stop the refresh and load-more indicators and undo a
                // load-more's page step. The shown data is left as it was.
                case 402:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    page.backpage();
                    break;
                case 403:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    page.backpage();
                    break;
                case 304:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    page.backpage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class YouHuiAdapter extends CommonAdapter<YouHui> {

        public YouHuiAdapter(Context c, int itemLayoutId) {
            super(c, itemLayoutId);
        }

        /**
         * useState "0" gives yhq_bg1, "2" gives yhq_bg3, and any other value gives yhq_bg2. With a
         * non-empty totalprice, disorder "2" then overrides that with yhq_bg4, which matches the
         * click rule that refuses those coupons.
         */
        @Override
        public void convert(ViewHolder holder, YouHui t) {
            if ("0".equals(t.getUseState())) {
                holder.setBackgroundRes(R.id.item_youhui_bg,R.mipmap.yhq_bg1);
            } else if ("2".equals(t.getUseState())) {
                holder.setBackgroundRes(R.id.item_youhui_bg,R.mipmap.yhq_bg3);
            } else {
                holder.setBackgroundRes(R.id.item_youhui_bg,R.mipmap.yhq_bg2);
            }
            if (!TextUtils.isEmpty(totalprice)) {
                if("2".equals(t.getDisorder())){
                    holder.setBackgroundRes(R.id.item_youhui_bg,R.mipmap.yhq_bg4);
                }
            }
            holder.setText(R.id.item_youhui_name, t.getCouponName());
            holder.setText(R.id.item_youhui_summary, t.getSummary());
        }
    }
}
