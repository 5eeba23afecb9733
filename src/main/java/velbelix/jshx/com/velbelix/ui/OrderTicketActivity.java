/*
 * Lists scenic areas with their distance from the device, and a tap opens that area's ticket list.
 * initActivity wires the adapter and item clicks, then asks LocationHelper for a fix; the callback
 * stores longitude and latitude and starts a refresh. onRefresh resets the page to 1 and asks for
 * result code 200, and onLoadMore advances the page and asks for 201. handler switches on those
 * codes to replace or append rows, and 304 stops both spinners. lat, lon and page are shared
 * between the callbacks and the requests.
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

import com.baidu.location.BDLocation;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Place;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 门票：景区列表，点击进入该景区的门票列表购票
 */
public class OrderTicketActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {
    private XListView xListView;
    private ScenicAdapter adapter;
    private CommonUtil commonUtil;
    /**
     * Page counter shared by refresh and load more: onRefresh sets it to 1 and onLoadMore advances
     * it.
     */
    private Page page;
    /**
     * Coordinates kept as strings. Both stay null until a location arrives, and they remain null
     * if the fix comes back null.
     */
    private String lat, lon;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_ticket);
    }

    @Override
    protected void initViews() {
        page = new Page();
        ((TextView) findViewById(R.id.head_title)).setText("门票");
        findViewById(R.id.head_back).setOnClickListener(this);
        xListView = (XListView) findViewById(R.id.ticket_xlistview);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(mContext);
        adapter = new ScenicAdapter(mContext, R.layout.item_scenic);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有头部，数据下标为 position - 1
                Bundle bundle = new Bundle();
                // Example: with one header row, a tap at position 3 opens the item at index 2. The
                // area id is passed under the key "id".
                bundle.putString("id", adapter.getmDatas().get(position - 1).getId());
                pageJumpResultActivity(mContext, ScenicTicketListActivity.class, bundle);
            }
        });
        // 定位后再加载，列表带上距离
        LocationHelper.getInstance().locate(mContext, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                // A null location still starts the refresh, only without coordinates.
                if (bdLocation != null) {
                    lon = "" + bdLocation.getLongitude();
                    lat = "" + bdLocation.getLatitude();
                }
                xListView.startRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        // x carries longitude and y latitude, matching how the location callback stored them.
        params.put("x", lon);
        params.put("y", lat);
        // 200 is the code handler treats as a new first page; xListView is also passed along.
        HttpUtils.postList(Place.class, LYGApiUri.URL_SCENIC_LIST, params, page.getCurrentPage(), 200, handler, commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        page.addpage();
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("x", lon);
        params.put("y", lat);
        // 201 marks the reply as a further page to append.
        HttpUtils.postList(Place.class, LYGApiUri.URL_SCENIC_LIST, params, page.getCurrentPage(), 201, handler, commonUtil, xListView);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // 200 swaps in the new first page and stops the pull-refresh header.
                    adapter.setmDatas((List<Place>) msg.obj);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    // There is no break here: after appending, control falls into the 304 branch,
                    // which stops the spinners.
                    adapter.addlist((List<Place>) msg.obj);
                    adapter.notifyDataSetChanged();
                case 304:
                    // msg.what is still 201 after the fall-through, so only a real 304 calls
                    // page.backpage().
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

    class ScenicAdapter extends CommonAdapter<Place> {
        public ScenicAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Place place) {
            holder.setText(R.id.item_scenic_title, place.getScenicareaname());
            holder.setText(R.id.item_scenic_summary, place.getBackup());
            // The distance string is shown in the address field.
            holder.setText(R.id.item_scenic_address, place.getDistance());
            // With no pictures, an empty path is passed so the holder shows its no-image picture;
            // otherwise the first picture is used.
            if (place.getPics() == null || place.getPics().isEmpty()) {
                holder.setImageResource(R.id.item_scenic_img, "");
            } else {
                holder.setImageResource(R.id.item_scenic_img, place.getPics().get(0).getUrl());
            }
        }
    }
}
