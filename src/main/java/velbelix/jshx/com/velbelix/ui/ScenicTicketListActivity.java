/*
 * Lists the tickets of one scenic area in an XListView with pull-to-refresh and load-more, and
 * starts a booking when a row is tapped. initViews finds the list and reads the scenic id, and
 * initActivity relies on both being set. A refresh posts page 1 under code 200 and load-more posts
 * the next page under code 201. The handler replaces or appends adapter data for these replies. A
 * row tap posts an on-sale check whose ISXIAJIA reply opens OrderScenicAreaTicketActivity as
 * booking type "1".
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.ScenicTicket;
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
 * 景区门票列表
 */
public class ScenicTicketListActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    private XListView xListView;
    /**
     * ticketid and scenicName hold the last tapped row until its on-sale reply arrives. A second
     * tap before then overwrites them, so the reply books the later row.
     */
    private String  scenicid,scenicName,ticketid;
    private CommonUtil commonUtil;
    private Page page;
    private ScenicTicketListAdapter adapter;
    private List<ScenicTicket> results;
    private static final int ISXIAJIA = 108;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISXIAJIA:
                    JsonBean j3 = (JsonBean) msg.obj;
                    // A "true" result books the remembered row. Any other result, including null,
                    // shows the off-shelf toast.
                    if ("true".equals(j3.getResult())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ticketid", ticketid);
                        bundle.putString("scenicid", scenicid);
                        bundle.putString("scenicName", scenicName);
                        bundle.putString("type", "1");
                        pageJumpResultActivity(mContext, OrderScenicAreaTicketActivity.class, bundle);
                    } else {
                        commonUtil.shortToast("该产品已下架");
                    }
                    break;
                //更新UI操作
                case 200:
                    results = (List<ScenicTicket>) msg.obj;
                    // Reply to a refresh, which replaces the list. The adapter is cleared first
                    // when non-empty so page 1 does not stack on stale rows.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                // 加载更多后继续执行下方的停止刷新/加载
                case 201:
                    page.addpage();
                    results = (List<ScenicTicket>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                //失败或者异常操作
                case 304:
                case 402:
                case 403:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };
    /**
     * Makes the loading dialog show only on the first pass through initActivity.
     */
    private boolean isfirst = true;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_scenic_ticket_list);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        page = new Page();
        commonUtil = new CommonUtil(mContext);
        adapter = new ScenicTicketListAdapter(mContext, R.layout.item_ticket_scenic);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions are offset by one from list-view positions, so row n of the
                // adapter is clicked position n + 1.
                ticketid = adapter.getmDatas().get(position - 1).getId();
                scenicName = adapter.getmDatas().get(position - 1).getScenicnames();
                HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                params.put("id", ticketid);
                params.put("type", "0");
                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA, commonUtil);
            }
        });
        if(isfirst){
            commonUtil.showProgressDialog("正在加载...");
            isfirst = false;
        }
        xListView.startRefresh();
    }

    @Override
    protected void initViews() {
        xListView= (XListView) findViewById(R.id.ticket_xlistview);
        ((TextView)findViewById(R.id.head_title)).setText("门票预定");
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scenicid = getIntent().getExtras().getString("id");

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onLoadMore() {
        // The page after the current one is asked for, and the page number advances only when it
        // arrives (201): the failure code 304 also answers the on-sale check, so it cannot step
        // the page back. The first load-more after a refresh asks for page 2.
        /*-------构造虚拟数据：begin--------*/
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        /*-------构造虚拟数据：end----------*/
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("scenicid",scenicid);
        HttpUtils.postList(ScenicTicket.class,LYGApiUri.URL_SCENIC_TICKET_LIST,params,"" + (Integer.parseInt(page.getCurrentPage()) + 1),201,handler,commonUtil,xListView);
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // A refresh always restarts at page 1, so a later load-more asks for page 2.
        page.setPage(1);
        // Rows are cleared before the request, so the list is empty while the reply is pending.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(mContext);
        LogUtil.i(ScenicTicketListActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("scenicid",scenicid);
        // The current page (1) is sent with code 200, so the handler treats the reply as a
        // replacement rather than an append.
        HttpUtils.postList(ScenicTicket.class,LYGApiUri.URL_SCENIC_TICKET_LIST,params,page.getCurrentPage(),200,handler,commonUtil,xListView);
    }


    class ScenicTicketListAdapter extends CommonAdapter<ScenicTicket> {

        public ScenicTicketListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ScenicTicket s) {
            // Binds one ticket row. Both prices are prefixed with their labels and the currency
            // sign, and the original price is shown struck through.
            holder.setText(R.id.item_ticket_name, s.getTicketname());
            holder.setText(R.id.item_ticket_scenic, s.getScenicnames());
            holder.setText(R.id.item_ticket_price_original,"原价:￥"+s.getOriginalPrice());
            holder.setText(R.id.item_ticket_price,"现价:￥"+ s.getTicketprice());
            TextView tv = (TextView)holder.getView(R.id.item_ticket_price_original);
            // The strike-through flag is added to the existing paint flags. It is set on every bind,
            // so recycled rows stay struck through.
            tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
