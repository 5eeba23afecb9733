/*
 * Shows a paged list of bargain items fetched from a list endpoint, and opens a detail screen
 * chosen by each item's module value. initViews creates the page counter and finds the list view,
 * and initActivity then uses both to attach the adapter and listeners. onRefresh resets to page 1
 * and posts with message code 200, while onLoadMore advances the page and posts with code 201. The
 * handler replaces the adapter's data on 200 or appends to it on 201. On codes 402, 403 and 304 it
 * steps the page back, and every handled code stops the list's indicators.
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
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Bargain;
import velbelix.jshx.com.velbelix.modle.VisaCountry;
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
 * Implementing both list interfaces lets this activity be passed as the load-more and refresh
 * listener in initActivity.
 */
public class BargainListActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    private BargainAdapter adapter;
    public XListView xListView;

    /**
     * Current page number shared by both request methods and the handler; onRefresh sets it to 1,
     * onLoadMore adds one and the handler may step it back.
     */
    private Page page;
    private CommonUtil commonUtil;
    private boolean isfirst = true;
    private TextView titleTv;
    /**
     * Holds the list most recently delivered to the handler, whether it replaced or was appended
     * to the adapter's data.
     */
    private List<Bargain> results;
    private ImageView headBack;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_travle_listl);
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setText("超值特价");
        // The page must exist before initActivity runs, because the refresh it starts reads page.
        page = new Page();
        xListView = (XListView) findViewById(R.id.xlistview);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(this);
        adapter = new BargainAdapter(this, R.layout.item_route);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is offset by one because of the list header
                Bargain bargain = adapter.getmDatas().get(position - 1);
                int module = bargain.getModule();
                String tgqId = bargain.getTgqId();
                // The module value picks the detail screen and the bundle keys. Most modules pass
                // tgqId as "id", module 0 passes it as "scenicid", and module 8 passes it as
                // "routeid" together with the xstj id. Modules 6 and any value outside 0 to 9 open
                // nothing.
                if (module == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("scenicid", tgqId);
                    bundle.putString("type", "2");
                    pageJumpResultActivity(BargainListActivity.this, ScenicDetailActivity.class, bundle);
                } else if (module == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", tgqId);
                    pageJumpResultActivity(BargainListActivity.this, CarDetailActivity.class, bundle);
                } else if (module == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", tgqId);
                    pageJumpResultActivity(BargainListActivity.this, RestaurantDetailActivity.class, bundle);
                } else if (module == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", tgqId);
                    pageJumpResultActivity(BargainListActivity.this, ShopDetailActivity.class, bundle);
                } else if (module == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", tgqId);
                    pageJumpResultActivity(BargainListActivity.this, HotelDetailActivity.class, bundle);
                } else if (module == 5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", tgqId);
                    pageJumpResultActivity(BargainListActivity.this, EventDetailActivity.class, bundle);
                } else if (module == 6) {
                    // module 6 has no detail page
                } else if (module == 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", tgqId);
                    pageJumpResultActivity(BargainListActivity.this, GuideDetailActivity.class, bundle);
                } else if (module == 8) {
                    Bundle bundle = new Bundle();
                    bundle.putString("limitSaleID", bargain.getXstjId());
                    bundle.putString("routeid", tgqId);
                    bundle.putString("type", "1");
                    pageJumpResultActivity(BargainListActivity.this, RouteDetailActivity.class, bundle);
                } else if (module == 9) {
                    Bundle bundle = new Bundle();
                    // Instead of passing an id alone, a VisaCountry is built from the list item's
                    // own fields and sent as a serializable extra.
                    VisaCountry country = new VisaCountry();
                    country.setId(tgqId);
                    country.setImage(bargain.getImgPath());
                    country.setTitle(bargain.getProductname());
                    country.setPrice(bargain.getSale());
                    country.setSummary(bargain.getTeambuyname());
                    bundle.putSerializable("visa_country", country);
                    pageJumpResultActivity(BargainListActivity.this, VisaCountryDetailActivity.class, bundle);
                }
            }
        });
        // Called last, after the adapter and both listeners are attached to the list.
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
        // Clearing here empties the list while the request is pending; the handler clears again on
        // code 200 in case data arrived in between.
        if (adapter.getmDatas().size() != 0) adapter.clear();
        AppUtil.closeSoftInput(this);
        LogUtil.i(BargainListActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("module", "8");
        // Code 200 tells the handler to replace the adapter's data rather than append to it.
        HttpUtils.postList(Bargain.class,
                LYGApiUri.URL_BARGAIN_LIST,
                params,
                page.getCurrentPage(),
                200, handler, commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        // Incrementing before the request makes getCurrentPage return the next page; after a
        // refresh at page 1, the first load more asks for page 2.
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("module", "8");
        // Code 201 makes the handler append these results to the existing rows.
        HttpUtils.postList(Bargain.class,
                LYGApiUri.URL_BARGAIN_LIST,
                params,
                page.getCurrentPage(),
                201, handler, commonUtil, xListView);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // msg.obj is cast unchecked, so the sender must post a List of Bargain under
                    // this code.
                    results = (List<Bargain>) msg.obj;
                    if (adapter.getmDatas().size() != 0) adapter.clear();
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    results = (List<Bargain>) msg.obj;
                    // Appending keeps earlier pages on screen; the code then falls into the shared
                    // cleanup below.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    // falls through to stop the refresh and load-more indicators
                case 402:
                case 403:
                case 304:
                    // Code 201 reaches this point by falling through, so it is excluded, and only
                    // 402, 403 and 304 undo the page step. For example, if a load more for page 3
                    // gets 403, the page returns to 2 so the next load more asks for page 3 again.
                    if (msg.what != 201) {
                        page.backpage();
                    }
                    // Both indicators are stopped because any of these codes may end either a
                    // refresh or a load more.
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };

    class BargainAdapter extends CommonAdapter<Bargain> {
        public BargainAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, Bargain item) {
            helper.setText(R.id.item_route_title, item.getProductname());
            // The sale value is shown with a fixed text suffix appended.
            helper.setText(R.id.item_route_price, item.getSale() + "起");
            // A null or empty path still calls the setter with an empty string, so both kinds of
            // row go through the same image setter.
            if (item.getImgPath() != null && !item.getImgPath().isEmpty())
                helper.setImageResource(R.id.item_route_image, item.getImgPath());
            else
                helper.setImageResource(R.id.item_route_image, "");
        }
    }
}
