/*
 * Shows a grid of places near a given point, for one category chosen by the launching intent.
 * initViews finds the views and wires item clicks, then calls initData. initData reads id, lat,
 * lng and model from the extras, sets the title and posts them to the nearby endpoint. The reply
 * comes back through mNearbyHandler, which builds the adapter and fills the grid. Item clicks then
 * read the tapped entry's id from that adapter and open the detail screen for the same model
 * value, so the title, the request and the navigation all branch on the one shared mModel.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Nearby;
import velbelix.jshx.com.velbelix.ui.adapter.NearbyAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.view.NoScrollGridView;

/**
 * 附近界面
 */

public class NearbyActivity extends BaseActivity {
    private ImageView backIcon;
    private TextView titleTv;

    /**
     * These three are copied unchanged into the request; they stay null when there are no extras
     * or a key is missing.
     */
    private String mId;
    private String mLat;
    private String mLng;
    /**
     * Category code; Bundle.getInt gives 0 for a missing key, so an intent without model behaves
     * like the scenic case.
     */
    private int mModel;

    private NoScrollGridView mNearbyGv;

    private CommonUtil commonUtil;

    NearbyAdapter nearbyAdapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_nearby);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);

        backIcon = (ImageView) findViewById(R.id.head_back);
        backIcon.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.head_title);

        mNearbyGv = (NoScrollGridView) findViewById(R.id.nearby_gv);

        // Clicks can only arrive once the handler has attached nearbyAdapter, so the position
        // indexes the list last given to it.
        mNearbyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                String id2 = nearbyAdapter.getmDatas().get(position).getId();

                // mModel: 0 景区，2 餐饮，4 酒店，5 娱乐
                switch (mModel) {
                    case 0:
                        b.putString("scenicid", id2);
                        b.putString("type", "3");
                        pageJumpResultActivity(NearbyActivity.this, ScenicDetailActivity.class, b);
                        break;

                    case 2:
                        b.putString("id", id2);
                        pageJumpResultActivity(NearbyActivity.this, RestaurantDetailActivity.class, b);
                        break;

                    case 4:
                        b.putString("id", id2);
                        pageJumpResultActivity(NearbyActivity.this, HotelDetailActivity.class, b);
                        break;

                    case 5:
                        b.putString("id", id2);
                        pageJumpResultActivity(NearbyActivity.this, EventDetailActivity.class, b);
                        break;
                }
            }
        });

        // Runs last so the title view and the grid exist before initData sets the title and the
        // response reaches the grid.
        initData();
    }

    private void initData() {
        Bundle b = getIntent().getExtras();
        // Without extras the screen keeps the title from its layout and sends no request.
        if (b == null) {
            Log.w("nearby", "bundle is null ");
            return;
        }

        mId = b.getString("id");
        mLat = b.getString("lat");
        mLng = b.getString("lng");
        mModel = b.getInt("model");

        Log.d("nearby", "initData mId "
                + mId
                + ", mLat " + mLat
                + ", mLng " + mLng
                + ", mModel " + mModel);

        showNearbyTitle();
        postNearbyData();
    }

    private void showNearbyTitle() {
        switch (mModel) {
            case 0:
                titleTv.setText("附近景区");
                break;
            case 2:
                titleTv.setText("附近餐饮");
                break;
            case 4:
                titleTv.setText("附近酒店");
                break;
            case 5:
                titleTv.setText("附近娱乐");
                break;
            default:
                titleTv.setText(" ");
                break;
        }
    }

    private void postNearbyData() {
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("id", mId);
        params.put("lat", mLat);
        params.put("lng", mLng);
        // model is sent as an int, unlike the three string fields.
        params.put("model", mModel);

        // Because mNearbyHandler was created on the main thread, its handleMessage runs there and
        // can touch the grid directly.
        HttpUtils.postListNormal(Nearby.class, LYGApiUri.URL_NEARBY_AMUSE, params,
                mNearbyHandler, commonUtil);
    }

    @SuppressLint("HandlerLeak")
    Handler mNearbyHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 201 is handled. A null or empty list leaves the grid as it was,
                // with no adapter attached.
                case 201:
                    List<Nearby> nearbyList = (List<Nearby>) msg.obj;
                    if (nearbyList != null && nearbyList.size() > 0) {

                        Log.d("nearby", "nearbyList size is ---> " + nearbyList.size());
                        // Each response gets a fresh adapter, which replaces the one the click
                        // listener reads from.
                        nearbyAdapter = new NearbyAdapter(mContext, R.layout.item_nearby);
                        mNearbyGv.setAdapter(nearbyAdapter);
                        nearbyAdapter.setmDatas(nearbyList);
                        nearbyAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }
}
