/*
 * Shows a paged, pull-to-refresh list of comments for one object, selected by the objectId and
 * module extras of the launching Intent. Refresh and load-more both post those two values and the
 * current page number to URL_COMMENT_LIST via HttpUtils.postList, passing handler and a result
 * code: 200 for refresh and 201 for load-more. handler treats those same codes as replace and
 * append, and stops the XListView indicators. The page object is shared state: onRefresh resets it
 * to 1, onLoadMore advances it before asking, and handler steps it back on the listed error codes.
 * Each row shows time, avatar, text and an optional picture grid.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.NoScrollGridView;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    private XListView xListView;
    private CommentAdapter adapter;
    /**
     * The page number is shared by onRefresh, onLoadMore and the error branch of handler. It must
     * be created before the first request reads it.
     */
    private Page page;
    private String objectId;
    private String module;
    private CommonUtil commonUtil;
    /**
     * This holds only the latest batch from handler. After a 201 it is just the appended page, not
     * the whole list shown.
     */
    private List<Comment> results;
    /**
     * This starts true for each new instance, so the loading dialog is shown once per creation of
     * this screen.
     */
    private boolean isfirst = true;

    /**
     * Result codes select the handling: 200 is a refresh and replaces the rows, and 201 is a
     * further page and is appended. 402, 304 and 403 stop the list's indicators and step a failed
     * load-more's page back.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // The cast assumes postList puts a List<Comment> in msg.obj for this code.
                    results = (List<Comment>) msg.obj;
                    // onRefresh also clears the rows, so clearing again here also drops any rows
                    // that reached the adapter between the request and its result.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }

                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    // Only the refresh indicator is stopped on success here, and it is given the
                    // current time description.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    results = (List<Comment>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    // 加载更多后继续执行下面的停止刷新/加载
                case 402:
                case 304:
                case 403:
                    // A successful 201 falls through to here, and this check keeps it from undoing
                    // its own page advance. Example: the page is 2, load-more moves it to 3 and
                    // fails with 403, so backpage returns it to 2 and the next load-more asks for
                    // 3 again.
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    // Both indicators are stopped because these codes may end either a refresh or
                    // a load-more.
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_guide_list);
    }

    @Override
    protected void initViews() {
        // This runs before initActivity, whose first refresh reads page and xListView, so that
        // method depends on initViews having run first.
        this.page = new Page();

        this.xListView = (XListView) findViewById(R.id.guide_xlistview);

        ((TextView) findViewById(R.id.head_title)).setText("评论");
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void initActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // getExtras() returns null when the Intent carries no extras, so this screen must be
        // started with objectId and module set.
        objectId = intent.getExtras().getString("objectId");
        module = intent.getExtras().getString("module");

        this.commonUtil = new CommonUtil(mContext);

        // The adapter is attached before any request is started, so handler's adapter calls find
        // it set.
        this.adapter = new CommentAdapter(mContext, R.layout.item_comment);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);

        // The dialog is shown only while isfirst is still true, and the flag is cleared right
        // away.
        if (isfirst == true) {
            commonUtil.showProgressDialog("正在加载...");
            isfirst = false;
        }
        xListView.startRefresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加載更多
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request so postList asks for the next page. handler
        // steps it back if an error code arrives.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("objectId", objectId);
        params.put("module", module);
        HttpUtils.postList(Comment.class, LYGApiUri.URL_COMMENT_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // A refresh always restarts from page 1, discarding any load-more progress.
        page.setPage(1);
        if (adapter.getmDatas().size() != 0) {//判断list的size不为0的时候执行清空操作
            adapter.clear();
        }
        AppUtil.closeSoftInput(mContext);
        LogUtil.i(CommentListActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("objectId", objectId);
        params.put("module", module);
        // Code 200 makes handler replace the rows, whereas onLoadMore's 201 makes it append them.
        HttpUtils.postList(Comment.class, LYGApiUri.URL_COMMENT_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }

    class CommentAdapter extends CommonAdapter<Comment> {
        public CommentAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * A row view can be reused, so every call sets each view, including clearing the grid when
         * there are no pictures.
         */
        public void convert(ViewHolder holder, Comment comment) {
            holder.setText(R.id.date, comment.getTime());
            // A null avatar falls back to the zwtp mipmap placeholder. Otherwise the avatar value
            // is passed straight to setImageResource.
            if (comment.getHeadImg() == null) {
                holder.setImageResource(R.id.icon, R.mipmap.zwtp);
            } else {
                holder.setImageResource(R.id.icon, comment.getHeadImg());
            }
            holder.setText(R.id.content, comment.getContent());
            // 组图
            NoScrollGridView gv = (NoScrollGridView) holder.getView(R.id.gv);
            // A new grid adapter is created only when the comment has at least one picture. A null
            // or empty picture list clears the grid's adapter.
            if (comment.getPicPath() != null && comment.getPicPath().size() > 0) {
                MyGvAdapter gvAdapter = new MyGvAdapter(mContext, R.layout.item_pic);
                gvAdapter.setmDatas(comment.getPicPath());
                gv.setAdapter(gvAdapter);
                Log.i("json", "" + comment.getPicPath().size());
            } else {
                gv.setAdapter(null);
            }
        }
    }

    class MyGvAdapter extends CommonAdapter<Image> {
        public MyGvAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Each grid cell shows one Image, loaded from its getUrl value.
         */
        public void convert(ViewHolder holder, Image list) {

            holder.setImageResource(R.id.img, list.getUrl());
        }
    }
}
