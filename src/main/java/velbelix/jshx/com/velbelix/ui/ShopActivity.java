/*
 * Shows a three-tab shop screen whose single pull-to-refresh list loads pages of goods from a
 * server and shows them as rows. The field type records the selected tab: 0 and 1 load LocalGoods,
 * sending type as productsType, and 2 loads ShiJiaBean rows into a second adapter. onRefresh and
 * onLoadMore post the request with HttpUtils.postList and pass the handler plus a reply code, 200
 * for refresh and 201 for load-more. The handler then replaces or appends rows on the main thread.
 * Tab clicks change type, clear the goods rows and start a new refresh, so type, page and both
 * adapters are shared state read by every step.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.LocalGoods;
import velbelix.jshx.com.velbelix.modle.ShiJiaBean;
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

/**
 * 购物
 */
public class ShopActivity extends BaseActivity implements
        IXListViewLoadMore, IXListViewRefreshListener {
    /**
     * The pull-to-refresh list that shows both tabs; the handler swaps which adapter it holds on
     * each refresh reply.
     */
    public XListView xListView;
    /**
     * Selected tab: 0 or 1 picks the goods list and is also sent as productsType, 2 picks the
     * ShiJiaBean list; the handler, item clicks and both loaders all branch on it.
     */
    private int type = 0;
    private CommonUtil commonUtil;
    /**
     * Page counter shared by refresh and load-more: refresh resets it to 1, load-more advances it
     * before the request, and a 304 reply steps it back.
     */
    private Page page;
    private List<LocalGoods> localGoodsList;
    private LocalGoodsAdapter adapter;
    private ShiJiaAdapter adapter2;
    private List<ShiJiaBean> shijiaList;
    private TextView tvTeChan;
    private TextView tvJiNianPin;
    private TextView tvShiJia;
    private View tab1;
    private View tab2;
    private View tab3;
    private boolean isfirst = true;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_shop);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.head_back).setOnClickListener(this);
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        findViewById(R.id.head_search).setVisibility(View.VISIBLE);
        findViewById(R.id.head_search).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the search screen through the base class's result-jump helper,
                        // with no extras.
                        pageJumpResultActivity(ShopActivity.this,
                                SearchShopActivity.class, null);
                    }
                });
        headTitle.setText("购物");
        tvTeChan = (TextView) findViewById(R.id.select_techan);
        tvJiNianPin = (TextView) findViewById(R.id.select_jinianpin);
        tvShiJia = (TextView) findViewById(R.id.select_shijia);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        tab3 = findViewById(R.id.tab3);

        tvTeChan.setOnClickListener(this);
        tvJiNianPin.setOnClickListener(this);
        tvShiJia.setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Both adapters are built once and kept for the activity's lifetime; the goods adapter is
        // attached first to match the initial type of 0.
        xListView = (XListView) findViewById(R.id.shop_xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        adapter = new LocalGoodsAdapter(this, R.layout.item_local_goods);
        adapter2 = new ShiJiaAdapter(this, R.layout.item_local_shijia);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tabs 0 and 1 share the goods adapter, so only tab 2 reads from adapter2. The
                // adapter index is position - 1, so a tap at position 1 opens the first row's id;
                // the detail screen receives it under the key "id".
                if (type != 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", adapter.getmDatas().get(position - 1).getId());
                    pageJumpResultActivity(ShopActivity.this, ShopDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", adapter2.getmDatas().get(position - 1).getBsId());
                    pageJumpResultActivity(ShopActivity.this, ShiJiaDetailActivity.class, bundle);
                }
            }
        });
        // 进入页面自动刷新
        commonUtil.showProgressDialog("正在加载...");
        // The list's refresh listener is this activity, so this first load uses the default tab 0
        // and page 1.
        xListView.startRefresh();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case follows the same steps. It clears goods rows only when the tab actually
        // changes, sets type, colours the chosen label with search_bg and shows its underline
        // view, blacks out and hides the other two, then refreshes. Tapping the selected tab again
        // skips the clear but still reloads page 1.
        switch (v.getId()) {
            case R.id.select_techan:
                if (type != 0) {
                    if (!adapter.getmDatas().isEmpty()) {
                        adapter.clear();
                    }
                    adapter.notifyDataSetChanged();
                }
                type = 0;
                tvTeChan.setTextColor(ContextCompat.getColor(this, R.color.search_bg));
                tab1.setVisibility(View.VISIBLE);
                tvJiNianPin.setTextColor(ContextCompat.getColor(this, R.color.black));
                tab2.setVisibility(View.GONE);
                tvShiJia.setTextColor(ContextCompat.getColor(this, R.color.black));
                tab3.setVisibility(View.GONE);

                xListView.startRefresh();
                break;
            case R.id.select_jinianpin:
                if (type != 1) {
                    if (!adapter.getmDatas().isEmpty()) {
                        adapter.clear();
                    }
                    adapter.notifyDataSetChanged();
                }
                type = 1;
                tvJiNianPin.setTextColor(ContextCompat.getColor(this, R.color.search_bg));
                tab2.setVisibility(View.VISIBLE);
                tvTeChan.setTextColor(ContextCompat.getColor(this, R.color.black));
                tab1.setVisibility(View.GONE);
                tvShiJia.setTextColor(ContextCompat.getColor(this, R.color.black));
                tab3.setVisibility(View.GONE);

                xListView.startRefresh();
                break;
            case R.id.select_shijia:
                if (type != 2) {
                    if (!adapter.getmDatas().isEmpty()) {
                        adapter.clear();
                    }
                    adapter.notifyDataSetChanged();
                }
                type = 2;
                tvShiJia.setTextColor(ContextCompat.getColor(this, R.color.search_bg));
                tab3.setVisibility(View.VISIBLE);
                tvTeChan.setTextColor(ContextCompat.getColor(this, R.color.black));
                tab1.setVisibility(View.GONE);
                tvJiNianPin.setTextColor(ContextCompat.getColor(this, R.color.black));
                tab2.setVisibility(View.GONE);
                xListView.startRefresh();
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:// 刷新完成
                    // A reply that arrives after the user switched tabs is dropped, so it cannot
                    // fill the wrong adapter.
                    if (belongsToOtherTab(msg.obj)) {
                        break;
                    }
                    // A refresh replaces the rows and reattaches the matching adapter; this is how
                    // the list switches between the goods and ShiJiaBean views. stopRefresh is
                    // passed the current time text to show as the last update.
                    if (type != 2) {
                        localGoodsList = (List<LocalGoods>) msg.obj;
                        if (adapter.getmDatas().size() != 0)
                            adapter.clear();
                        adapter.setmDatas(localGoodsList);
                        xListView.setAdapter(adapter);
                        xListView.stopRefresh(DateUtil.getTimeDescription());
                    } else {
                        shijiaList = (List<ShiJiaBean>) msg.obj;
                        if (adapter2.getmDatas().size() != 0)
                            adapter2.clear();
                        adapter2.setmDatas(shijiaList);
                        xListView.setAdapter(adapter2);
                        xListView.stopRefresh(DateUtil.getTimeDescription());
                    }
                    break;
                case 201:// 加载完成
                    // A stale load-more reply still stops the load-more indicator so the list can
                    // be pulled again, but it leaves the rows and page untouched.
                    if (belongsToOtherTab(msg.obj)) {
                        xListView.stopLoadMore();
                        break;
                    }
                    // Load-more appends the new page to the rows already in the adapter rather
                    // than replacing them.
                    if (type != 2) {
                        localGoodsList = (List<LocalGoods>) msg.obj;
                        adapter.addlist(localGoodsList);
                        adapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    } else {
                        shijiaList = (List<ShiJiaBean>) msg.obj;
                        adapter2.addlist(shijiaList);
                        adapter2.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    }
                    break;
                // 304, 402 and 403 carry no list. They end the refresh and load-more indicators so
                // the list can be pulled again; 304, sent for a failed load-more, also steps its
                // page back.
                case 304:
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
                default:
                    break;
            }

        }
    };

    // True for a list that belongs to a tab that is no longer selected.
    private boolean belongsToOtherTab(Object obj) {
        // Decides from the first element alone. For example, with type 2 and a LocalGoods list,
        // instanceof gives false and type == 2 gives true, so the two differ and the result is
        // true. A null or empty list returns false and is treated as belonging to the selected
        // tab.
        List<?> list = (List<?>) obj;
        return list != null && !list.isEmpty() && (list.get(0) instanceof ShiJiaBean) != (type == 2);
    }

    @Override
    public void onRefresh() {
        // 设置数据显示时间
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // Every refresh restarts at page 1 and drops the goods rows shown so far.
        page.setPage(1);
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(this);// 关闭软键盘
        LogUtil.i(ShopActivity.class, "开始刷新！");
        // Both branches post page 1 with reply code 200. Goods send productsType, while the
        // ShiJiaBean list sends perfectState "y"; the else-if test always holds here because the
        // first branch covers every other type.
        if (type != 2) {
            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
            params.put("page", page.getCurrentPage());// 发送post请求参数:当前页
            params.put("productsType", type);
            HttpUtils.postList(LocalGoods.class,
                    LYGApiUri.URL_LOCAL_GOODS_LIST, params,
                    page.getCurrentPage(), 200,
                    handler, commonUtil, xListView); // 发送post请求
        } else if (type == 2) {
            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
            params.put("page", page.getCurrentPage());// 发送post请求参数:当前页
            params.put("perfectState", "y");
            HttpUtils.postList(ShiJiaBean.class,
                    LYGApiUri.URL_SHIJIA_LIST, params,
                    page.getCurrentPage(), 200,
                    handler, commonUtil, xListView); // 发送post请求
        }
    }

    @Override
    public void onLoadMore() {
        // The counter advances before it is read, so after page 1 the request asks for page 2; if
        // the load fails with a 304, the handler calls backpage so the next pull asks for the same
        // page again.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("page", page.getCurrentPage());// 发送post请求参数:当前页
        // Each branch sends the same parameters as onRefresh for its tab, but with reply code 201,
        // so the handler appends instead of replacing.
        if (type != 2) {
            params.put("productsType", type);
            HttpUtils.setFakeListSizeAndTotal(10, 100);
            HttpUtils.postList(LocalGoods.class, LYGApiUri.URL_LOCAL_GOODS_LIST,
                    params, page.getCurrentPage(), 201,
                    handler, commonUtil, xListView); // 发送post请求
        } else {
            params.put("perfectState", "y");
            HttpUtils.setFakeListSizeAndTotal(10, 100);
            HttpUtils.postList(ShiJiaBean.class, LYGApiUri.URL_SHIJIA_LIST,
                    params, page.getCurrentPage(), 201,
                    handler, commonUtil, xListView); // 发送post请求
        }
    }

    /**
     * Fills one goods row: the title, the merchant name, an image and the price prefixed with the
     * yuan sign.
     */
    class LocalGoodsAdapter extends CommonAdapter<LocalGoods> {

        public LocalGoodsAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, LocalGoods item) {
            helper.setText(R.id.item_local_goods_title, item.getSpecialtyname());
            helper.setText(R.id.item_local_goods_summary, item.getMerchantName());
            // The thumbnail is set first and the app image second, so when both are non-empty the
            // app image is the one left showing; when both are empty, no image call is made.
            if(item.getThumbnailPath()!=null&&!item.getThumbnailPath().isEmpty()){
                helper.setImageResource(R.id.item_local_goods_img, item.getThumbnailPath());
            }
            if(item.getAppImg()!=null&&!item.getAppImg().isEmpty()){
                helper.setImageResource(R.id.item_local_goods_img, item.getAppImg());
            }
            helper.setText(R.id.item_local_goods_price, "￥ " + item.getSell());

        }
    }
    /**
     * Fills one ShiJiaBean row with its name, scope, a non-empty app image and its order total
     * labelled as sales count.
     */
    class ShiJiaAdapter extends CommonAdapter<ShiJiaBean> {


        public ShiJiaAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, ShiJiaBean item) {
            helper.setText(R.id.item_shijia_title, item.getBsName());
            helper.setText(R.id.item_shijia_summary, item.getScope());
            if(item.getAppImg()!=null&&!item.getAppImg().isEmpty()){
                helper.setImageResource(R.id.item_shijia_img, item.getAppImg());
            }
            helper.setText(R.id.item_local_goods_price, "销量： " + item.getTotalOrders());

        }
    }

}
