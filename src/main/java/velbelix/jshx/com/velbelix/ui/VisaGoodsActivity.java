/*
 * Shows one visa product's details and lets the user start an order for it. The product comes
 * either as a serialized VisaInfo under the intent extra "goods" or, when that extra is absent, is
 * fetched by the "id" extra and delivered to myhandler with code 201. fillEventTicketDetail writes
 * the product into the views and wires the order button unless the product is marked off shelf. A
 * click asks the server again whether the product is still on sale, and the ISXIAJIA reply in
 * myhandler then either opens VisaCountryOrderActivity with the product's fields or closes the
 * page.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.VisaCountryDetail;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;

public class VisaGoodsActivity extends BaseActivity {
    /**
     * Message code for the reply to the on-sale check. It is passed with the request in
     * fillEventTicketDetail and matched in myhandler.
     */
    private static final int ISXIAJIA = 108;
    private ImageView headBack;
    private TextView titleTv;
    /**
     * Product shown on the page. It is null until it comes from the intent or from the code-201
     * reply, and the button listener that leads to the ISXIAJIA branch is only set once it is
     * non-null.
     */
    private VisaCountryDetail.VisaInfo visaInfo;
    private CommonUtil commonUtil;
    private Button ticketBtn;
    private TextView yudingTv, tuigaiTv;
    private TextView newpriceTv, oldpriceTv, contentTv, tv1, tv2,
            tv3, tv4, tv5, tv6, tv7, tv8, shuomingTv, fanweiTv;
    private TextView typeTv;
    private String id;
    /**
     * Country id read from the intent extra "countryid". It is forwarded to the order page under
     * the key "id2".
     */
    private String id2 = "";
    private String countryid;
    private String title, title2;
    private String price;
    private String type;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_visa_goods_detail);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(VisaGoodsActivity.this);
        titleTv = (TextView) this.findViewById(R.id.head_title);
        headBack = (ImageView) this.findViewById(R.id.head_back);
        headBack.setOnClickListener(this);
        visaInfo = (VisaCountryDetail.VisaInfo) getIntent()
                .getSerializableExtra("goods");
        id2 = getIntent().getExtras().getString("countryid");
        typeTv = (TextView) findViewById(R.id.title);
        newpriceTv = (TextView) findViewById(R.id.newprice_tv);
        oldpriceTv = (TextView) findViewById(R.id.oldprice_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        shuomingTv = (TextView) findViewById(R.id.shuoming_tv);
        fanweiTv = (TextView) findViewById(R.id.fanwei_tv);
        yudingTv = (TextView) findViewById(R.id.yuding_tv);
        tuigaiTv = (TextView) findViewById(R.id.tuigai_tv);
        ticketBtn = (Button) findViewById(R.id.ticket);
        // A product passed in is shown at once. Otherwise the page keeps its layout text until the
        // detail request answers.
        if (visaInfo != null) {
            fillEventTicketDetail();
        } else {
            String id = getIntent().getStringExtra("id");
            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
            // The server looks the product up by "productID", filled from the intent extra "id".
            params.put("productID", id);
            Log.i("json",id);
            HttpUtils.postJson(VisaCountryDetail.VisaInfo.class,
                    LYGApiUri.MY_QIANZHENG_DETAIL_URL,
                    params, myhandler, commonUtil);
        }
    }

    // 判断是否下架
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        // The handler is created on the main thread, so the view updates and the page jump below
        // run on the UI thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ISXIAJIA:
                    JsonBean sure = (JsonBean) msg.obj;
                    // Only the exact string "true" counts as still on sale. Any other result,
                    // including null, shows the off-shelf toast and closes the page.
                    if ("true".equals(sure.getResult())) {
                        // An empty or null limitSaleID selects a normal order (type "1"). A
                        // non-empty one selects a limited-sale order: for example, limitSaleID
                        // "L5" sends type "2" together with limitSaleID "L5".
                        if (TextUtils.isEmpty(visaInfo.getLimitSaleID())) {
                            Bundle b = new Bundle();
                            b.putString("id", visaInfo.getVisaProductId());
                            b.putString("id2", id2);
                            b.putString("name", visaInfo.getVisatype());
                            b.putString("price", visaInfo.getVisasalesprice());
                            b.putString("type", "1");
                            VisaGoodsActivity.this.pageJumpResultActivity(
                                    VisaGoodsActivity.this, VisaCountryOrderActivity.class,
                                    b);
                        } else {
                            Bundle b = new Bundle();
                            b.putString("name", visaInfo.getVisatype());
                            b.putString("id", visaInfo.getVisaProductId());
                            b.putString("id2", id2);
                            b.putString("price", visaInfo.getVisasalesprice());
                            b.putString("type", "2");
                            b.putString("limitSaleID", visaInfo.getLimitSaleID());
                            VisaGoodsActivity.this
                                    .pageJumpResultActivity(
                                            VisaGoodsActivity.this,
                                            VisaCountryOrderActivity.class,
                                            b);
                        }
                    } else {
                        commonUtil.shortToast("该产品已下架,不能购买");
                        finish();
                    }
                    break;
                case 201:
                    // The fetched product replaces visaInfo, so a later click and the ISXIAJIA
                    // branch read this object. A null reply leaves the page unfilled and the
                    // button without a listener.
                    visaInfo = (VisaCountryDetail.VisaInfo) msg.obj;
                    if (visaInfo != null) {
                        fillEventTicketDetail();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Needs a non-null visaInfo. If lowerShelf is exactly "true", the button turns gray, is made
     * unclickable and gets no listener; otherwise the listener is set. Each text view is written
     * only when its value is non-null and non-empty, so a missing field keeps the layout's text.
     */
    private void fillEventTicketDetail() {
        if ("true".equals(visaInfo.getLowerShelf())) {
            ticketBtn.setBackgroundResource(R.drawable.graybtnstyle);
            ticketBtn.setClickable(false);
            ticketBtn.setText("已下架");
        } else {
            ticketBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                    params.put("id", visaInfo.getVisaProductId());
                    // Sends the product id with type "9" to URL_XIAJIA. The reply returns to
                    // myhandler as ISXIAJIA, so the order page opens only after this check passes.
                    params.put("type", "9");
                    HttpUtils.postJson(JsonBean.class,
                            LYGApiUri.URL_XIAJIA,
                            params, myhandler, ISXIAJIA, commonUtil);
                }
            });
        }
        // The header title is set without a check, so a null visa type leaves it empty.
        titleTv.setText(visaInfo.getVisatype());
        if (visaInfo.getVisatype() != null && !visaInfo.getVisatype().isEmpty()) {
            typeTv.setText("签证类型 " + visaInfo.getVisatype());
        }
        if (visaInfo.getVisasalesprice() != null && !visaInfo.getVisasalesprice().isEmpty()) {
            newpriceTv.setText("￥" + visaInfo.getVisasalesprice());
        }
        if (visaInfo.getVisaprice() != null && !visaInfo.getVisaprice().isEmpty()) {
            oldpriceTv.setText("原价：￥" + visaInfo.getVisaprice());
        }
        if (visaInfo.getFeature() != null && !visaInfo.getFeature().isEmpty()) {
            contentTv.setText(visaInfo.getFeature());
        }
        if (visaInfo.getTermvalidity() != null && !visaInfo.getTermvalidity().isEmpty()) {
            tv1.setText("有效期：" + visaInfo.getTermvalidity());
        }
        if (visaInfo.getEntrtimes() != null && !visaInfo.getEntrtimes().isEmpty()) {
            tv2.setText("入境次数：" + visaInfo.getEntrtimes());
        }
        if (visaInfo.getStaydays() != null && !visaInfo.getStaydays().isEmpty()) {
            tv3.setText("停留天数：" + visaInfo.getStaydays());
        }
        if (visaInfo.getVisatype() != null && !visaInfo.getVisatype().isEmpty()) {
            tv4.setText("签证次数：" + visaInfo.getVisatype());
        }
        if (visaInfo.getPlacetosign() != null && !visaInfo.getPlacetosign().isEmpty()) {
            tv5.setText("送签地：" + visaInfo.getPlacetosign());
        }
        if (visaInfo.getSuggestedtrip() != null && !visaInfo.getSuggestedtrip().isEmpty()) {
            tv6.setText("建议出行：" + visaInfo.getSuggestedtrip());
        }
        if (visaInfo.getProcessingtime() != null && !visaInfo.getProcessingtime().isEmpty()) {
            tv7.setText("办理时长：" + visaInfo.getProcessingtime());
        }
        if (visaInfo.getSigningrate() != null && !visaInfo.getSigningrate().isEmpty()) {
            tv8.setText("办签率：" + visaInfo.getSigningrate());
        }
        if (visaInfo.getDescription() != null && !visaInfo.getDescription().isEmpty()) {
            shuomingTv.setText(visaInfo.getDescription());
        }
        if (visaInfo.getScope() != null && !visaInfo.getScope().isEmpty()) {
            fanweiTv.setText(visaInfo.getScope());
        }
        if (visaInfo.getNotes() != null && !visaInfo.getNotes().isEmpty()) {
            yudingTv.setText(visaInfo.getNotes());
        }
        if (visaInfo.getRule() != null && !visaInfo.getRule().isEmpty()) {
            tuigaiTv.setText(visaInfo.getRule());
        }
    }


    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, in initViews, and it closes the
        // page. The order button has its own listener.
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            default:
                break;
        }

    }
}
