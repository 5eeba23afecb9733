/*
 * Lists the scenic spots the logged-in user has visited, loaded in one request. initActivity
 * checks the session, wires the adapter and starts a pull refresh. onRefresh posts the user id to
 * the footprint endpoint, and HttpUtils replies on handler. handler replaces the list on 201 and
 * ends the refresh animation on 304.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.MyFoot;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.adapter.MyFootListAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 我的足迹：去过的景区（时间、图片、景区名）
 */
public class MyFootActivity extends BaseActivity implements IXListViewRefreshListener {
    private XListView xListView;
    private MyFootListAdapter adapter;
    private CommonUtil commonUtil;
    private User user;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_my_foot);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("我的足迹");
        findViewById(R.id.head_back).setOnClickListener(this);
        xListView = (XListView) findViewById(R.id.foot_xlistview);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        user = new UserSession(this).getUser();
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("请先登录");
            pageJumpResultActivity(this, LoginActivity.class, null);
            finish();
            // The return leaves the adapter unset, and no refresh starts for a logged-out user.
            return;
        }
        adapter = new MyFootListAdapter(mContext, R.layout.item_my_foot);
        xListView.setAdapter(adapter);
        xListView.setPullRefreshEnable(this);
        // 足迹一次返回全部，没有加载更多
        xListView.disablePullLoad();
        xListView.startRefresh();
    }

    @Override
    public void onRefresh() {
        // The header's time label is set before posting. The request carries only the user id,
        // with no page number.
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userid", user.getId());
        HttpUtils.postListMyFoot(MyFoot.class, LYGApiUri.URL_MY_FOOT, params, handler, commonUtil);
    }

    /**
     * 201 带回列表，随后总会再收到 304
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // 201 replaces the whole list rather than appending, which fits a load that
                    // returns everything at once.
                    adapter.setmDatas((List<MyFoot>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 304:
                    // The spinner is stopped here rather than on 201, and the header's time label
                    // is updated at the same moment.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                default:
                    break;
            }
        }
    };
}
