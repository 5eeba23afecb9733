/*
 * Shows a paged list of culture entries of one type and opens the detail screen for a tapped
 * entry. The type comes from newInstance through the fragment arguments and is sent as cultureType
 * with every request. onRefresh and onLoadMore post to the culture list endpoint with the shared
 * page counter and a code, 200 or 201. That code routes the reply to the handler, which replaces
 * or appends the adapter data.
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
import velbelix.jshx.com.velbelix.modle.Culture;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.CultureDetailActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 文化列表
 *
 */
public class CultureListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {

    public XListView xListView;
    private CultureAdapter adapter;
    private Page page;
    private CommonUtil commonUtil;

    /**
     * Sent as cultureType; it stays 0 when the fragment is created without arguments.
     */
    private String mParamCultureType = "0";

    private static final String ARG_CULTURE_TYPE = "paramCultureType";
    public CultureListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the type under ARG_CULTURE_TYPE, where onCreate reads it back; use this rather than
     * the empty constructor to set the type.
     */
    public static CultureListFragment newInstance(String type) {
        CultureListFragment fragment = new CultureListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CULTURE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Runs only when arguments exist, so a fragment built with the empty constructor keeps
            // the default.
            mParamCultureType = getArguments().getString(ARG_CULTURE_TYPE);
        }
    }

    @Override
    protected int initUI() {
        return R.layout.fragment_culture_list;
    }

    @Override
    protected void initViews() {
        xListView = (XListView) rootView.findViewById(R.id.culture_xlistview);
    }

    @Override
    protected void initActivity() {
        page = new Page();
        commonUtil = new CommonUtil(context);
        adapter = new CultureAdapter(context, R.layout.item_culture);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts 1 from the list position to index the adapter data, so position 1
                // opens the first entry; only its id is passed to the detail screen.
                String id = adapter.getmDatas().get(i - 1).getId();
                Bundle extras = new Bundle();
                extras.putString("id", id);

                pageJumpResultActivity(context, CultureDetailActivity.class, extras);
            }
        });

        // Starts the first refresh after the adapter and both pull listeners are set.
        xListView.startRefresh();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // 重写handleMessage完成在Ui上的修改。
        @Override
        public void handleMessage(Message msg) {
            // 200 replaces the list, 201 appends a page, and 304, 402 and 403 stop the indicators
            // and step a failed load-more's page back.
            switch (msg.what) {
                case 200:
                    /**
                     * 数据请求成功后返回的数据，在msg里面
                     */
                    List<Culture> results = (List<Culture>) msg.obj;
                    // Emptied before the results are set so that a 200 reply replaces the list;
                    // onRefresh has usually emptied it already.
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
                    List<Culture> results2 = (List<Culture>) msg.obj;
                    adapter.addlist(results2);
                    adapter.notifyDataSetChanged();
                    // falls through to stop the refresh and load-more indicators
                case 304:
                case 402:
                case 403:
                    // The guard lets the appended 201 case reach the shared stop calls without
                    // moving the page back.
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
        // The list is emptied as soon as the refresh starts, before the reply arrives.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(context);
        LogUtil.i(CultureListFragment.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("cultureType", mParamCultureType);
        // Code 200 makes the handler replace the list with page 1.
        HttpUtils.postList(Culture.class, LYGApiUri.URL_CULTURE_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; an error reply steps it back through the handler.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("cultureType", mParamCultureType);
        HttpUtils.postList(Culture.class, LYGApiUri.URL_CULTURE_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }


    class CultureAdapter extends CommonAdapter<Culture> {
        public CultureAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Culture object) {
            // Binds the title, summary and image path of one entry to the row views of
            // item_culture.
            holder.setText(R.id.item_culture_title, object.getTitle());
            holder.setText(R.id.item_culture_summary, object.getSummary());
            holder.setImageResource(R.id.item_culture_img, object.getImgpath());
        }
    }
}
