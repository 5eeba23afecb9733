/*
 * Lists places near the user in four categories shown as tabs. It selects the first tab and asks
 * LocationHelper for a position. Once a position arrives, it posts lat, lng and the selected model
 * to the nearby endpoint, and each tab click changes the model and posts again. Replies go through
 * a per-request main-looper handler that drops them if the tab has changed since the request, then
 * into mNearbyHandler, which fills or empties the grid adapter. A grid tap opens the detail page
 * that matches the current model and passes it the item id.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Nearby;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.ui.EventDetailActivity;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.PeripheryActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.ui.adapter.NearbyAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;

/**
 * 周边：用户所在位置附近的景区、餐饮、酒店、娱乐
 */
public class ZhoubianFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab views in the same order as MODELS, so the tab at index i requests model MODELS[i].
     */
    private TextView[] tabTvs;
    // 与 tabTvs 对应的 model：0 景区，2 餐饮，4 酒店，5 娱乐
    private static final int[] MODELS = {0, 2, 4, 5};
    /**
     * Model of the selected tab. It only takes values from MODELS and decides both the request
     * that is sent and the detail page opened on tap.
     */
    private int mModel = 0;
    /**
     * Both stay null until the first location fix, which stops postNearbyData from sending a
     * request without coordinates.
     */
    private String mLat, mLng;
    private GridView nearbyGv;
    private NearbyAdapter nearbyAdapter;

    @Override
    protected int initUI() {
        return R.layout.fragment_zhoubian;
    }

    @Override
    protected void initViews() {
        ((TextView) rootView.findViewById(R.id.head_title)).setText("周边");
        tabTvs = new TextView[]{
                (TextView) rootView.findViewById(R.id.zhoubian_jq),
                (TextView) rootView.findViewById(R.id.zhoubian_cy),
                (TextView) rootView.findViewById(R.id.zhoubian_jd),
                (TextView) rootView.findViewById(R.id.zhoubian_yl)};
        for (TextView tv : tabTvs) {
            tv.setOnClickListener(this);
        }
        nearbyGv = (GridView) rootView.findViewById(R.id.zhoubian_gv);
        rootView.findViewById(R.id.zhoubian_map).setOnClickListener(this);
    }

    @Override
    protected void initActivity() {
        nearbyAdapter = new NearbyAdapter(context, R.layout.item_nearby);
        nearbyGv.setAdapter(nearbyAdapter);
        nearbyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // position indexes the adapter's current list, which the last accepted reply
                // filled.
                String id2 = nearbyAdapter.getmDatas().get(position).getId();
                switch (mModel) {
                    case 0:
                        // The scenic detail page takes its id under "scenicid" plus a type of "3";
                        // the other three pages take "id" only.
                        b.putString("scenicid", id2);
                        b.putString("type", "3");
                        pageJumpResultActivity(context, ScenicDetailActivity.class, b);
                        break;
                    case 2:
                        b.putString("id", id2);
                        pageJumpResultActivity(context, RestaurantDetailActivity.class, b);
                        break;
                    case 4:
                        b.putString("id", id2);
                        pageJumpResultActivity(context, HotelDetailActivity.class, b);
                        break;
                    case 5:
                        b.putString("id", id2);
                        pageJumpResultActivity(context, EventDetailActivity.class, b);
                        break;
                }
            }
        });
        // Selecting the first tab before locating means the first request after the fix goes out
        // with model 0.
        selectTab(0);
        // 定位成功后加载附近的数据
        LocationHelper.getInstance().locate(context, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    commonUtil.shortToast("定位失败");
                    return;
                }
                // Coordinates are kept as strings made by concatenating the doubles onto an empty
                // string.
                mLat = "" + bdLocation.getLatitude();
                mLng = "" + bdLocation.getLongitude();
                postNearbyData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zhoubian_map) {
            pageJumpResultActivity(context, PeripheryActivity.class, null);
        }
        for (int i = 0; i < tabTvs.length; i++) {
            if (v == tabTvs[i]) {
                // Tapping the tab that is already selected also posts again and reloads the same
                // category.
                selectTab(i);
                postNearbyData();
            }
        }
    }

    // 选中的分类标红
    private void selectTab(int index) {
        mModel = MODELS[index];
        for (int i = 0; i < tabTvs.length; i++) {
            tabTvs[i].setTextColor(ContextCompat.getColor(context, i == index ? R.color.color_main : R.color.black));
        }
    }

    private void postNearbyData() {
        // 还没有定位结果时不请求
        if (mLat == null) {
            return;
        }
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("lat", mLat);
        params.put("lng", mLng);
        params.put("model", mModel);
        // Model at send time, captured so the reply handler can compare it with the model at reply
        // time.
        final int model = mModel;
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 切换分类后忽略之前分类的返回结果
                if (model == mModel) {
                    // Example: the user taps 餐饮 (model 2), then 酒店 (model 4) before the first
                    // reply. The 餐饮 reply arrives carrying model 2, which differs from mModel 4,
                    // so it is dropped and never shows under the hotel tab.
                    mNearbyHandler.handleMessage(msg);
                }
            }
        };
        HttpUtils.postListNormal(Nearby.class, LYGApiUri.URL_NEARBY_AMUSE, params, handler, commonUtil);
    }

    @SuppressLint("HandlerLeak")
    Handler mNearbyHandler = new Handler() {
        public void handleMessage(Message msg) {
            // what 201 carries the list of Nearby items in obj and replaces the adapter data; 304
            // empties it; any other code leaves the grid unchanged.
            switch (msg.what) {
                case 201:
                    nearbyAdapter.setmDatas((List<Nearby>) msg.obj);
                    nearbyAdapter.notifyDataSetChanged();
                    break;
                case 304:
                    // 没有数据或失败时不保留上一个分类的内容
                    nearbyAdapter.clear();
                    nearbyAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
