/*
 * Lists the service entries of one category chosen on the previous screen. initViews takes the
 * page title and category id from the intent extras and hides controls of the shared layout that
 * this list does not use. initActivity wires the adapter and item clicks, shows a progress dialog
 * and posts a request filtered by that id; the reply comes back to handler under code 200. A reply
 * whose total is above zero replaces the adapter's rows. Tapping a row forwards that entry's
 * service details to ShenHuoDetailActivity.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.modle.MyRow;
import velbelix.jshx.com.velbelix.modle.MyShenHuoJson;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 生活服务列表
 */

public class ShenHuoFuWuListActivity extends BaseActivity {
    public XListView xListView;
    private MyShenHuoAdapter adapter;
    private CommonUtil commonUtil;
    private Page page;
    private List<MyRow> results;
    private String typeid;
    private TextView tvTeChan;
    private TextView tvJiNianPin;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success reply carrying the parsed MyShenHuoJson.
                case 200:
                    MyShenHuoJson shenHuoJson = (MyShenHuoJson) msg.obj;
                    String type = shenHuoJson.getTotal();
                    // total arrives as a string and is parsed to an int: "12" shows the rows,
                    // while "0" only shows the "没有数据" toast. A null or non-numeric total makes
                    // Integer.valueOf throw NumberFormatException.
                    int i1 = Integer.valueOf(type).intValue();
                    if (i1 > 0) {
                        results = shenHuoJson.getRows();
                        // Old rows are cleared before the new list is set, so each reply replaces
                        // the list instead of adding to it.
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(results);
                        adapter.notifyDataSetChanged();
                    } else {
                        commonUtil.shortToast("没有数据");
                    }
                    // Runs for both outcomes of code 200, ending the refresh indicator with a time
                    // description.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                // These codes only end the refresh and load-more indicators; no rows or messages
                // are shown for them.
                case 201:
                case 304:
                case 402:
                case 403:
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
        setContentView(R.layout.activity_shop);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.head_title)).setText(getIntent().getExtras().getString("title"));
        // getExtras() returns null when the intent has no extras, so the caller must supply both
        // "title" and "id". typeid is later sent as the category filter.
        typeid = getIntent().getExtras().getString("id");
        //不显示排序
        tvTeChan = (TextView) findViewById(R.id.select_techan);
        tvJiNianPin = (TextView) findViewById(R.id.select_jinianpin);
        // The two selectors and both containers are hidden, so only the title bar and the list
        // stay visible in this layout.
        tvTeChan.setVisibility(View.GONE);
        tvJiNianPin.setVisibility(View.GONE);
        findViewById(R.id.container1).setVisibility(View.GONE);
        findViewById(R.id.container2).setVisibility(View.GONE);

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.shop_xlistview);
        commonUtil = new CommonUtil(this);

        page = new Page();
        adapter = new MyShenHuoAdapter(mContext, R.layout.item_scenic);
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one above the adapter index: position 1 maps to the first
                // row at index 0, and a click at position 0 would give -1.
                position = position - 1;
                MyRow item = adapter.getmDatas().get(position);
                Bundle bundle = new Bundle();
                // Every value passed on comes from the entry's service info, as a string extra.
                bundle.putString("name", item.getServiceInfo().getSiName());
                bundle.putString("img", item.getServiceInfo().getImg());
                bundle.putString("address", item.getServiceInfo().getSiAddress());
                bundle.putString("latitude", item.getServiceInfo().getLat());
                bundle.putString("longitude", item.getServiceInfo().getLng());
                bundle.putString("phone", item.getServiceInfo().getSiPhone());
                bundle.putString("summary", item.getServiceInfo().getSummary());


                pageJumpResultActivity(mContext, ShenHuoDetailActivity.class, bundle);
            }
        });

        // The dialog is shown before the request, and commonUtil is handed to postJson together
        // with it.
        commonUtil.showProgressDialog("正在加载...");
        HttpUtils.HelpRequestParams helpRequestParams1 = HttpUtils.newHelpRequestParams();
        // The category id from the intent goes under this key, so the reply is limited to that
        // category.
        helpRequestParams1.put("lygServiceInfo.stype.id", typeid);
        HttpUtils.postJson(MyShenHuoJson.class, "http://www.lvyou-service.example/lygds/app/server/serverInfo.action?",
                helpRequestParams1, handler, 200, commonUtil);
    }

    class MyShenHuoAdapter extends CommonAdapter<MyRow> {


        public MyShenHuoAdapter(Context context, int mLayoutId) {
            super(context, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, MyRow item) {
            holder.setText(R.id.item_scenic_title, item.getServiceInfo().getSiName());
            holder.setText(R.id.item_scenic_summary,item.getServiceInfo().getSiAddress());
            // Each row of the shared item_scenic layout has its container view hidden.
            holder.setVisible(R.id.container, false);

            // A null or empty image path still calls setImageResource, with an empty string, so
            // every bound row writes its image view.
            if (item.getServiceInfo().getImg() != null && !item.getServiceInfo().getImg().isEmpty()) {
                holder.setImageResource(R.id.item_scenic_img, item.getServiceInfo().getImg());
            }else {
                holder.setImageResource(R.id.item_scenic_img, "");
            }
        }
    }


}
