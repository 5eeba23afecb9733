/*
 * Pull-to-refresh, paged list of night markets whose rows open a detail screen. initActivity sets
 * up the adapter and listeners and then calls startRefresh. onRefresh resets the page to 1 and
 * requests with code 200; onLoadMore advances the page and requests with code 201.
 * HttpUtils.postList reports back through the handler, which replaces the rows on 200, appends
 * them on 201, and stops the list's progress indicators on either outcome. The page counter is the
 * state shared between the request paths and the handler.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.NightMarket;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.NightMarketDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 夜市列表
 */
public class NightMarketListFragment extends BaseFragment implements IXListViewLoadMore,IXListViewRefreshListener{
    public XListView xListView;
    /**
     * The most recent page of results delivered to the handler.
     */
    private List<NightMarket> results;
    private NightMarketAdapter adapter;
    private boolean isfirst=true;
    private CommonUtil commonUtil;
    /**
     * Current page number: reset to 1 by onRefresh, advanced by onLoadMore, and stepped back by
     * the handler on the 304, 402 and 403 codes.
     */
    private Page page ;

    @Override
    protected void initViews() {
        xListView = (XListView)rootView.findViewById(R.id.night_market_xlistview);
    }

    @Override
    protected void initActivity() {
        commonUtil=new CommonUtil(context);
        page = new Page();
        adapter=new NightMarketAdapter(context,R.layout.item_night_market);
        xListView.setAdapter(adapter);

        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  LogUtil.i("click",position+"");

                Bundle bundle=new Bundle();
                // Click positions are one higher than adapter indices, so position 1 maps to
                // element 0 of the adapter data.
                String id1=adapter.getmDatas().get(position-1).getId();
                bundle.putString("id",id1);

                pageJumpResultActivity(context, NightMarketDetailActivity.class,bundle);
            }
        });
        // Starts the first load through the refresh path, so the initial fill uses code 200 and
        // page 1.
        xListView.startRefresh();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Clears the rows as soon as a refresh starts, stamps the refresh time and hides the keyboard
     * before requesting page 1.
     */
    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(context);
        LogUtil.i(NightMarketListFragment.class, "开始刷新！");

        // Called with the same 10 and 100 before each postList, in both the refresh and the
        // load-more path.
        HttpUtils.setFakeListSizeAndTotal(10,100);
        HttpUtils.postList(NightMarket.class, LYGApiUri.URL_NIGHT_MARKET_LIST, page.getCurrentPage(), 200, handler, commonUtil,xListView);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so the request asks for the new page number; a
        // failure code later steps it back.
        page.addpage();

        HttpUtils.setFakeListSizeAndTotal(10,100);
        HttpUtils.postList(NightMarket.class, LYGApiUri.URL_NIGHT_MARKET_LIST, page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }



    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there and can touch the views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 接受消息并且去更新UI线程上的控件
            switch (msg.what) {

                case 200:// 刷新
                    results = (List<NightMarket>) msg.obj;
                    // Clears again because rows could have been added between the start of the
                    // refresh and this reply.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                // There is no break here. A successful load falls into the shared branch below,
                // where the what != 201 test skips backpage, so the new page number is kept and
                // both indicators stop.
                case 201:// 加载
                    results = (List<NightMarket>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                // These codes leave the list unchanged, stop the indicators and step a failed
                // load-more's page back.
                case 304:
                case 402:
                case 403:
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Binds each night market to a row: title, description, and the first image's URL, or an empty
     * string when there are no images.
     */
    class NightMarketAdapter extends CommonAdapter<NightMarket> {
        public NightMarketAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(ViewHolder helper, NightMarket item) {
            helper.setText(R.id.item_night_market_title,item.getName());
            helper.setText(R.id.item_night_market_summary,item.getDescription());
            //暂用第一张
            if (item.getImgList()!=null && !item.getImgList().isEmpty()){
                helper.setImageResource(R.id.item_night_market_img,item.getImgList().get(0).getUrl());
            }else{
                helper.setImageResource(R.id.item_night_market_img,"");
            }

        }
    }
    /**
     * Supplies the layout that the base fragment inflates into rootView.
     */
    @Override
    protected int initUI() {
        return R.layout.fragment_night_market_list;
    }
}
