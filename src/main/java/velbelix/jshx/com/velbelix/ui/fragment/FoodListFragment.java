/*
 * Shows a paged food list and opens the food detail screen for a tapped row. onRefresh and
 * onLoadMore post to the food list endpoint with the shared page counter and a code, 200 or 201,
 * that routes the reply to the handler. There, 200 replaces the adapter data, 201 appends to it,
 * and 304, 402 and 403 move the page back. Both requests first call
 * HttpUtils.setFakeListSizeAndTotal with 10 and 100.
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
import velbelix.jshx.com.velbelix.modle.Food;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.FoodDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 美食列表
 *
 */
public class FoodListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {

    public XListView xListView;
    private FoodAdapter adapter;
    private Page page;
    private CommonUtil commonUtil;
    /**
     * Last list received by the handler, from either a 200 or a 201 reply.
     */
    private List<Food> results;

    public FoodListFragment() {
        // Required empty public constructor
    }


    private boolean isfirst = true;

    @Override
    protected int initUI() {
        return R.layout.fragment_food_list;
    }

    @Override
    protected void initViews() {
        // The page counter is created here, along with the list view lookup, rather than in
        // initActivity.
        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.food_xlistview);
    }

    @Override
    protected void initActivity() {
        commonUtil = new CommonUtil(context);
        adapter = new FoodAdapter(context, R.layout.item_food);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtil.i("click", i + "");
                Bundle extras = new Bundle();
                // Subtracts 1 from the position to index the adapter data, so position 1 opens the
                // first food.
                extras.putString("id", adapter.getmDatas().get(i - 1).getId());
                pageJumpResultActivity(context, FoodDetailActivity.class, extras);
            }
        });

        xListView.startRefresh();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // 重写handleMessage完成在Ui上的修改。
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    /**
                     * 数据请求成功后返回的数据，在msg里面
                     */
                    results = (List<Food>) msg.obj;
                    // Emptied first so a 200 reply replaces the list rather than extending it.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    /**
                     * 数据请求成功后返回的数据，在msg里面
                     */
                    results = (List<Food>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    // falls through to stop the refresh and load-more indicators
                case 304:
                case 402:
                case 403:
                    // Only the error codes move the page back; the 201 case falls through here
                    // just to stop the indicators.
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        // Emptied as soon as the refresh starts, before the reply arrives.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(context);
        LogUtil.i(FoodListFragment.class, "开始刷新！");
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        // Uses the postList form without request parameters; code 200 routes the reply to the
        // replace case.
        HttpUtils.postList(Food.class, LYGApiUri.URL_FOOD_LIST, page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; an error reply steps it back in the handler.
        page.addpage();
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        HttpUtils.postList(Food.class, LYGApiUri.URL_FOOD_LIST, page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }


    class FoodAdapter extends CommonAdapter<Food> {
        public FoodAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Food object) {
            holder.setText(R.id.item_food_title, object.getName());
            holder.setText(R.id.item_food_summary, object.getDescription());
            // A food with a null or empty image list gets an empty path; otherwise the first
            // image's URL is shown.
            if (null == object.getImgList() || object.getImgList().isEmpty()) {
                holder.setImageResource(R.id.item_food_img, "");
                return;
            }

            holder.setImageResource(R.id.item_food_img, object.getImgList().get(0).getUrl());
        }
    }


}
