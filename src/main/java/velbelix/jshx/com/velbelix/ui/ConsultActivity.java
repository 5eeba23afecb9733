/*
 * Shows a paged list of question-and-answer entries from the server in an XListView with
 * pull-to-refresh and load-more. onRefresh resets the Page to 1 and requests with code 200, and
 * onLoadMore advances the Page and requests with code 201. The handler replaces the adapter's rows
 * on 200 and appends them on 201. The Page object and the adapter are shared by these callbacks
 * and the handler, and the header add icon opens NewConsultActivity.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.modle.Consult;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.FoodListFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.ScrollingTextView;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class ConsultActivity extends BaseActivity implements  IXListViewLoadMore,
        IXListViewRefreshListener{
    public XListView xListView;
    private ImageView ivHeadBack,ivHeadAdd;
    /**
     * Current page number: onRefresh sets it to 1, onLoadMore advances it, and a 304, 402 or 403
     * reply steps it back.
     */
    private Page page;
    private List<Consult> results;
    private ScrollingTextView tvHeadTitle;
    private ConsultAdapter adapter ;
    /**
     * True only until the first initActivity, so the loading dialog appears for the first load
     * alone.
     */
    private boolean isfirst = true;
    private CommonUtil commonUtil;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_consult);
    }

    @Override
    protected void initViews() {
        page = new Page();
        xListView = (XListView) findViewById(R.id.consult_xlistview);
        tvHeadTitle = (ScrollingTextView)findViewById(R.id.head_title);
        ivHeadBack = (ImageView)findViewById(R.id.head_back);
        ivHeadAdd = (ImageView)findViewById(R.id.head_add);
        tvHeadTitle.setText("咨询");
        ivHeadBack.setOnClickListener(this);
        ivHeadAdd.setVisibility(View.VISIBLE);
        ivHeadAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only head_add is handled here; other ids, such as head_back, are left to
        // BaseActivity.onClick called above.
        switch (v.getId()){
            case R.id.head_add:
                pageJumpResultActivity(ConsultActivity.this, NewConsultActivity.class,null);
                break;
        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(this);
        adapter = new ConsultAdapter(this,R.layout.item_consult);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taps only log the position.
                LogUtil.i("click",position+"");
            }
        });
        if(isfirst){
            commonUtil.showProgressDialog("正在加载...");
            isfirst = false;
        }
        // Starts the first load, covered by the dialog shown above.
        xListView.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        // Old rows are cleared before the request, so the list is empty while page 1 loads. The
        // handler clears again for code 200 if rows came in meanwhile.
        if(adapter.getmDatas().size() != 0){
            adapter.clear();
        }
        AppUtil.closeSoftInput(this);
        LogUtil.i(FoodListFragment.class, "开始刷新！");
        // Called with 10 and 100 before each request, here and in onLoadMore.
        HttpUtils.setFakeListSizeAndTotal(10,100);
        HttpUtils.postList(Consult.class, "http://www.app-server.example/lygds/app/lyzx/answer/findAnserListByPageApp.action?",
                page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }
    @Override
    public void onLoadMore() {
        // The Page advances before the request, so the request asks for the following page.
        page.addpage();
        HttpUtils.setFakeListSizeAndTotal(10,100);
        HttpUtils.postList(Consult.class, "http://www.app-server.example/lygds/app/lyzx/answer/findAnserListByPageApp.action?",
                page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Code 200 swaps in the page-1 results and stops the refresh indicator with a
                    // time label.
                    results = (List<Consult>) msg.obj;
                    if(adapter.getmDatas().size() !=0){
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    // Code 201 appends the next page and has no break, so it falls into the group
                    // below, which stops both indicators. The what != 201 check keeps this
                    // successful page from being stepped back.
                    results = (List<Consult>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                // 304, 402 and 403 stop the indicators, step back a failed load-more page and leave
                // the current rows in place.
                case 304:
                case 402:
                case 403:
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };

    class ConsultAdapter extends CommonAdapter<Consult> {

        public ConsultAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(ViewHolder holder, Consult consult) {
            holder.setText(R.id.tv_question ,consult.getQuestion());
            holder.setText(R.id.tv_answer ,consult.getAnswer());
        }
    }
}
