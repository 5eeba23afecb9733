/*
 * Shows a paged phone directory in an XListView. Pulling down reloads page 1 and pulling up
 * requests the next page, each through HttpUtils.postList with this activity's handler and a
 * result code. The handler gets 200 for a refresh and replaces the adapter's data, and 201 for
 * load-more and appends to it. Codes 402, 403 and 304 step the page counter back. Tapping a row
 * hands that entry's number to CommonUtil.callPhoneDialog.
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
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Phone;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.FoodListFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class PhoneActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {
    /**
     * Shared page counter. onRefresh resets it to 1, onLoadMore advances it before its request,
     * and the failure codes in the handler step it back.
     */
    private Page page;
    private XListView xListView;
    private PhoneAdapter adapter;
    private CommonUtil commonUtil;
    /**
     * The most recent list delivered to the handler, for either a refresh or a load-more.
     */
    private List<Phone> results;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_phone);
    }

    @Override
    protected void initViews() {
        page = new Page();
        xListView = (XListView) findViewById(R.id.phone_xlistview);
        TextView headtitle = (TextView) findViewById(R.id.head_title);
        headtitle.setText("电话");
        findViewById(R.id.head_back).setOnClickListener(this);

    }


    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(mContext);
        adapter = new PhoneAdapter(mContext, R.layout.item_phone);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the list's header row, so position 1 maps to data index 0.
                commonUtil.callPhoneDialog(adapter.getmDatas().get(position - 1).getTelephone());
            }
        });
        // The dialog goes up before the first load begins through the list's refresh path.
        commonUtil.showProgressDialog("正在加载...");
        xListView.startRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request. If the handler then gets 402, 403 or 304 it
        // calls backpage, so the next pull asks for the same page again.
        page.addpage();
        HttpUtils.setFakeListSizeAndTotal(10,100);
        // Result code 201 tells the handler to append this page, not replace the list.
        HttpUtils.postList(Phone.class, LYGApiUri.URL_PHONE_LIST, page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        // Empties the list as soon as a refresh starts. The handler clears it again on 200 before
        // setting the new data.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(mContext);
        LogUtil.i(FoodListFragment.class, "开始刷新！");
        HttpUtils.setFakeListSizeAndTotal(10,100);
        // Result code 200 marks a refresh, which the handler uses to replace the list.
        HttpUtils.postList(Phone.class, LYGApiUri.URL_PHONE_LIST, page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }
    /**
     * The lint warning is suppressed for this non-static Handler, which keeps a reference to the
     * activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A refresh replaces the whole list and stops only the refresh indicator.
                case 200:
                    results = (List<Phone>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                // With no break, case 201 falls through into the shared ending so the load-more
                // indicator stops. The msg.what check keeps the page just loaded from being rolled
                // back.
                case 201:
                    results = (List<Phone>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                // These codes step the page back and stop both the refresh and load-more
                // indicators.
                case 402:
                case 403:
                case 304:
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };


    /**
     * Fills each item_phone row with a Phone's name and number. clear, setmDatas, addlist and
     * getmDatas come from CommonAdapter.
     */
    class PhoneAdapter extends CommonAdapter<Phone> {
        public PhoneAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Phone phone) {
            holder.setText(R.id.item_phone_owner, phone.getName());
            holder.setText(R.id.item_phone_number, phone.getTelephone());
        }
    }


}
