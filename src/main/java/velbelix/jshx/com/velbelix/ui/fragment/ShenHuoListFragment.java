/*
 * Shows the child service types under the parent id given in the arguments, and each row opens a
 * list of services of that type. initActivity wires the adapter and the click listener, then posts
 * the parent id once. The reply comes back to the handler as a parsed object under code 200. Only
 * a reply whose msg is S000 fills the list, and any other leaves the list as it was.
 * Pull-to-refresh and load-more are not enabled.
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
import velbelix.jshx.com.velbelix.modle.ShenHuoType;
import velbelix.jshx.com.velbelix.modle.ShenHuoTypeJson;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.ShenHuoFuWuListActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class ShenHuoListFragment extends BaseFragment {

    private static final String ARG_ROUTE_TYPE = "paramRouteType";
    public XListView xListView;
    private String mParamRouteType = "0";
    private CommonUtil commonUtil;
    private ShenHuoAdapter adapter;
    private Page page;
    private List<ShenHuoType> results;
    private boolean isfirst = true;

    /**
     * The parent id goes into the arguments bundle so it is kept across re-creation; onCreate
     * reads it back.
     */
    public static ShenHuoListFragment newInstance(String paramRouteType) {
        ShenHuoListFragment fragment = new ShenHuoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_TYPE, paramRouteType);
        fragment.setArguments(args);
        return fragment;
    }

    public ShenHuoListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This value is sent as lygServer.id; without arguments the default "0" is sent.
            mParamRouteType = getArguments().getString(ARG_ROUTE_TYPE);
        }

    }

    @Override
    protected void initViews() {
        //初始化分页
        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.route_xlistview);
    }

    @Override
    protected void initActivity() {

        commonUtil = new CommonUtil(context);
        adapter = new ShenHuoAdapter(context, R.layout.item_shenhuo);
        // Only the adapter and the click listener are set, so no pull gestures reach this
        // fragment.
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of the adapter data, so position 1 reads element 0.
                String itemid = adapter.getmDatas().get(position - 1).getId();
                String title = adapter.getmDatas().get(position - 1).getServiceName();
                Bundle bundle = new Bundle();
                bundle.putString("id", itemid);
                bundle.putString("title", title);
                // The service list screen gets the chosen type's id and its name as the title.
                pageJumpResultActivity(context, ShenHuoFuWuListActivity.class, bundle);
            }
        });

        // The request is posted once during setup; nothing in this fragment sends it again.
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("lygServer.id", mParamRouteType);
        // The reply is parsed as ShenHuoTypeJson and delivered to the handler under code 200.
        HttpUtils.postJson(ShenHuoTypeJson.class, "http://www.tour-app.example/lygds/app/server/getChildServer.action?", params, handler, 200, commonUtil);

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected int initUI() {
        return R.layout.fragment_route_list;
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    ShenHuoTypeJson obj = (ShenHuoTypeJson) msg.obj;
                    // S000 is the only msg value accepted; calling equals on the literal means a
                    // null msg simply fails the check.
                    if ("S000".equals(obj.getMsg())) {
                        results = obj.getResult();
                        // The list is cleared before the new types are set, so it shows only this
                        // reply.
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(results);
                        adapter.notifyDataSetChanged();
                        xListView.stopRefresh(DateUtil.getTimeDescription());
                    }
                    break;
            }
        }
    };

    //adapter
    class ShenHuoAdapter extends CommonAdapter<ShenHuoType> {

        public ShenHuoAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ShenHuoType shenHuoType) {
            // Each row shows only the service name.
            holder.setText(R.id.item_shenhuo_name, shenHuoType.getServiceName());
        }
    }
}
