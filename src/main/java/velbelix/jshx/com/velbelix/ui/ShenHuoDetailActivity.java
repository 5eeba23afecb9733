/*
 * Shows the details of one place, with name, summary, phone, address and image all read from the
 * launching intent's extras. The image is loaded by Glide from URL_IMAGE plus the img extra.
 * Tapping the address opens a web map route from the device's location to the place's coordinates,
 * but only after a location callback has arrived. Tapping the phone number opens a call dialog.
 * initActivity starts locating and reads the user id and the item id.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.view.ScrollingTextView;

public class ShenHuoDetailActivity extends BaseActivity {

    private CommonUtil commonUtil;
    private String phone, userId, hotelId, address;
    private ImageView imageView, ivHeadBack;
    private TextView tvPhone, tvAddress, summaryTv, tvOrder;
    private ScrollingTextView tvHeadTitle;
    /**
     * Device coordinates from the location callback; they are meaningful only while
     * locateSuccessed is true.
     */
    private double lng1, lat1;
    private boolean locateSuccessed = false;
    /**
     * Destination coordinates kept as strings from the extras and parsed only when the address is
     * tapped.
     */
    private String latitude = "";
    private String longitude = "";

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_shenhuo_detail);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.head_back).setOnClickListener(this);
        tvHeadTitle = (ScrollingTextView) findViewById(R.id.head_title);
        // Every value shown on screen comes from these extras; Bundle.getString returns null for
        // any missing key.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("name");
        latitude = bundle.getString("latitude");
        longitude = bundle.getString("longitude");
        phone = bundle.getString("phone");
        address = bundle.getString("address");
        String img = bundle.getString("img");
        String summary = bundle.getString("summary");
        this.tvAddress = (TextView) findViewById(R.id.address);
        this.tvPhone = (TextView) findViewById(R.id.phone);
        this.imageView = (ImageView) findViewById(R.id.image);
        this.summaryTv = (TextView) findViewById(R.id.summary);
        tvAddress.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvHeadTitle.setText(name);
        summaryTv.setText(summary);
        tvPhone.setText(phone);
        tvAddress.setText(address);
        // Shows the loding_c placeholder while loading and zwtp if loading fails, and caches the
        // source image on disk.
        Glide.with(mContext).load(LYGApiUri.URL_IMAGE + img).asBitmap().placeholder(R.mipmap.loding_c).error(R.mipmap.zwtp).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address://地址
                // Returns silently when either destination coordinate is empty or null.
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) return;
                // Until the first location callback, the user gets a toast instead of the map.
                if (!locateSuccessed) {
                    commonUtil.shortToast("定位失败");
                } else {
                    // Double.parseDouble throws NumberFormatException if either extra holds text
                    // that is not a number.
                    LocationHelper.openWebMap(ShenHuoDetailActivity.this, lat1, lng1, "我的位置", Double.parseDouble(latitude), Double.parseDouble(longitude), address, "连云港");
                }
                break;
            case R.id.order:
                break;
            case R.id.phone://联系我们
                commonUtil.callPhoneDialog(phone);
                break;
        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(mContext);
        // Each callback overwrites the device coordinates and marks the location as available.
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {

            @Override
            public void onGetLocation(BDLocation bdLocation) {
                lng1 = bdLocation.getLongitude();
                lat1 = bdLocation.getLatitude();
                locateSuccessed = true;
            }
        });
        userId = new UserSession(ShenHuoDetailActivity.this).getUser().getId();
        Bundle bundle = getIntent().getExtras();
        // Falls back to an empty id when the intent has no extras.
        hotelId = bundle == null ? "" : bundle.getString("id");
    }

}
