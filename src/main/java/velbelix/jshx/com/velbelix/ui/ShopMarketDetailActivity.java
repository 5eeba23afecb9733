/*
 * Shows one shopping mall: the id from the launching intent is sent as a detail request, and the
 * reply on handler fills the title, image, address, phone and description through fillDate.
 * Descriptions over 100 characters start collapsed with a toggle button; tapping the phone row
 * opens a call dialog and tapping the address row opens a web map when both coordinates parse as
 * numbers. Listeners for these rows are attached only in fillDate, so before the reply only the
 * back button responds to taps.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.sephiroth.android.library.picasso.Picasso;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.ShopMarket;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;

/**
 * 商场详情页
 */
public class ShopMarketDetailActivity extends BaseActivity {

    private TextView titleTv;
    private CommonUtil commonUtil;
    private ShopMarket shopMarket;
    private String shopMarketId;
    private ImageView backIcon;
    private ImageView ivImage;
    private TextView tvAddress;
    private TextView tvDescriptionShort;
    private TextView tvDescriptionLong;
    private TextView tvConnection;
    private Button btMoreOrLess;
    private LinearLayout llAddress;
    private LinearLayout llConnection;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_shop_market_detail);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);
        commonUtil.showProgressDialog("正在加载...");
        backIcon = (ImageView) findViewById(R.id.head_back);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.head_title);
        ivImage = (ImageView) findViewById(R.id.image);
        llAddress = (LinearLayout) findViewById(R.id.address_container);
        llConnection = (LinearLayout) findViewById(R.id.connection_container);
        tvAddress = (TextView) findViewById(R.id.address);
        tvDescriptionShort = (TextView) findViewById(R.id.description_short);
        tvDescriptionLong = (TextView) findViewById(R.id.description_long);
        tvConnection = (TextView) findViewById(R.id.connection);
        btMoreOrLess = (Button) findViewById(R.id.description_more);
    }

    @Override
    protected void initActivity(Bundle mBundle) {
        Bundle bundle = getIntent().getExtras();
        // No extras gives an empty id; extras without an "id" key give null.
        shopMarketId = bundle == null ? "" : bundle.getString("id");

        // Without a network the progress dialog shown in initViews is dismissed here, because no
        // request is made.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.postBean(ShopMarket.class, LYGApiUri.URL_SHOP_MARKET_DETAIL, shopMarketId, handler, commonUtil);
        } else {
            commonUtil.dismiss();
            NetUtil.setNetwork(mContext);
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    //加载成功
                    shopMarket = (ShopMarket) msg.obj;
                    fillDate();
                    break;
            }
        }
    };

    /**
     * Both description views get the same text and visibility picks one: a 150-character
     * description starts with the short view and a "more" button, while an 80-character or null
     * one shows the long view and hides the button.
     */
    private void fillDate() {
        titleTv.setText(shopMarket.getTitle());
        // The image address is URL_IMAGE followed by the thumbnail path, with a placeholder while
        // loading and a fallback image on failure.
        Picasso.with(mContext).load(LYGApiUri.URL_IMAGE + shopMarket.getThumbnailPath()).placeholder(R.mipmap.loding_c).error(R.mipmap.zwtp).into(ivImage);
        tvAddress.setText(shopMarket.getAddress());
        tvDescriptionShort.setText(shopMarket.getDescription());
        tvDescriptionLong.setText(shopMarket.getDescription());
        if(shopMarket.getDescription() != null && shopMarket.getDescription().length() > 100){
            tvDescriptionShort.setVisibility(View.VISIBLE);
            tvDescriptionLong.setVisibility(View.GONE);
            btMoreOrLess.setText(mContext.getResources().getString(R.string.more));
        }else{
            tvDescriptionShort.setVisibility(View.GONE);
            tvDescriptionLong.setVisibility(View.VISIBLE);
            btMoreOrLess.setVisibility(View.GONE);
        }
        tvConnection.setText(shopMarket.getMobile());
        // Listeners are attached only after shopMarket is set, so the click cases that read it
        // cannot run earlier.
        btMoreOrLess.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llConnection.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            // Toggles which description view is visible and swaps the button label between the
            // "min" and "more" strings.
            case R.id.description_more:
                if(tvDescriptionShort.getVisibility() == View.VISIBLE){
                    tvDescriptionShort.setVisibility(View.GONE);
                    tvDescriptionLong.setVisibility(View.VISIBLE);
                    btMoreOrLess.setText(mContext.getResources().getString(R.string.min));
                }else{
                    tvDescriptionShort.setVisibility(View.VISIBLE);
                    tvDescriptionLong.setVisibility(View.GONE);
                    btMoreOrLess.setText(mContext.getResources().getString(R.string.more));
                }
                break;
            case R.id.connection_container:
                commonUtil.callPhoneDialog(tvConnection.getText().toString());
                break;
            case R.id.address_container:
                // Both coordinate strings must be non-null and parse as doubles; otherwise the tap
                // does nothing. Longitude is passed before latitude, then the address.
                if(shopMarket.getLongitude() != null && shopMarket.getLatitude() != null){
                    try {
                        LocationHelper.openWebMap( this, Double.valueOf(shopMarket.getLongitude()), Double.valueOf(shopMarket.getLatitude()), shopMarket.getAddress());
                    } catch (NumberFormatException e) {
                        // Unusable coordinates: the map is not opened.
                    }
                }
                break;
        }
    }
}
