/*
 * Shows the details of one scenic-area ticket and starts its booking. The launching intent's
 * "type" extra picks one of two modes, "2" or "3". In both modes initViews posts the ticket id for
 * its details, and the handler fills the views once reply 201 arrives. Tapping the ticket button
 * posts an on-sale check. Its ISXIAJIA reply either opens OrderScenicAreaTicketActivity with the
 * ticket, scenic id and scenic name or shows a toast. Any other type value loads no details and
 * leaves the ticket button doing nothing.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.EventTicket;
import velbelix.jshx.com.velbelix.modle.HotelRoomJson;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.ScenicTicketBean;
import velbelix.jshx.com.velbelix.tool.CollectionUtils;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

/**
 * 景区门票
 */
public class ScenicTicketActivity extends BaseActivity {

    private ImageView headBack,mCollectionIv;
    private TextView titleTv,priceTv,marketpriceTv,timeTv,playTv,yudingtimeTv,useTv,buchongTv,paybaohanTv,paybuhanTv,useticketTv,ruyuanaddressTv,
            ruyuantimeTv,usebuchongTv,fapiaoTv,tuigaiTv,otherTv;
    /**
     * Mode taken from the intent extras; only "2" and "3" lead to requests or reactions anywhere
     * in this class.
     */
    private String type;
    private EventTicket eventTicket;
    private HotelRoomJson.HotelRoom hotelRoom;
    private CommonUtil commonUtil;
    /**
     * id is the ticket id used for both the detail request and the on-sale check. id2 starts as ""
     * but is replaced by the "id2" extra in both modes, which may be null. price comes from the
     * intent and is filled from the detail reply only when the intent gave none.
     */
    private String id,id2="",title,price,title2;
    private ScenicTicketBean scenicTicketBean;
    private Button ticketBtn;
    private String img;
    private CollectionUtils mCollectionUtils;
    /**
     * Message code passed to postJson for the on-sale check, so its reply reaches the handler
     * under this case.
     */
    private static final int ISXIAJIA = 108;
    /**
     * Limit-sale id taken from the "temaiId" extra; only mode "3" reads or sends it.
     */
    private String temaiid;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //更新UI操作
                case 201:
                    // Both modes store the detail and render it the same way; a 201 reply in any
                    // other mode is ignored.
                    if ("2".equals(type)) {
                        scenicTicketBean = (ScenicTicketBean) msg.obj;
                        fillData();
                    } else if ("3".equals(type)) {
                        scenicTicketBean = (ScenicTicketBean) msg.obj;
                        fillData();
                    }
                    break;
                case ISXIAJIA:
                    JsonBean j3 = (JsonBean) msg.obj;
                    if ("2".equals(type)) {
                        if ("true".equals(j3.getResult())) {
                            // Reads scenicTicketBean, so this branch does nothing until the
                            // detail reply (201) has arrived.
                            if (scenicTicketBean == null) {
                                break;
                            }
                            // In mode "2" the booking kind comes from the detail reply. An empty
                            // limit-sale id books as type "1" without price, and a non-empty one
                            // books as type "2" with the price and that id.
                            if (TextUtils.isEmpty(scenicTicketBean.getLimitSaleId())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ticketid", id);
                                bundle.putString("scenicid", id2);
                                bundle.putString("scenicName", title2);
                                bundle.putString("type", "1");
                                pageJumpResultActivity(ScenicTicketActivity.this, OrderScenicAreaTicketActivity.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("ticketid", id);
                                bundle.putString("scenicid", id2);
                                bundle.putString("scenicName", title2);
                                bundle.putString("price",price);
                                bundle.putString("limitSaleID", scenicTicketBean.getLimitSaleId());
                                bundle.putString("type", "2");
                                pageJumpResultActivity(ScenicTicketActivity.this, OrderScenicAreaTicketActivity.class, bundle);
                            }
                        } else {
                            commonUtil.shortToast("该产品已下架");
                        }
                    } else if ("3".equals(type)) {
                        // Mode "3" does not wait for the detail. It always books as type "2",
                        // using the limit-sale id from the intent and the price known at tap time.
                        if ("true".equals(j3.getResult())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ticketid", id);
                            bundle.putString("scenicid", id2);
                            bundle.putString("scenicName", title2);
                            bundle.putString("price", price);
                            bundle.putString("limitSaleID", temaiid);
                            bundle.putString("type", "2");
                            pageJumpResultActivity(ScenicTicketActivity.this, OrderScenicAreaTicketActivity.class,bundle);
                        } else {
                            commonUtil.shortToast("该产品已下架");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_scenic_ticket);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        priceTv = (TextView) findViewById(R.id.tv_price);
        headBack.setOnClickListener(this);
        mCollectionIv = (ImageView) findViewById(R.id.head_add);
        marketpriceTv = (TextView) findViewById(R.id.marketprice_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        playTv = (TextView) findViewById(R.id.play_tv);
        yudingtimeTv = (TextView) findViewById(R.id.yudingtime_tv);
        useTv = (TextView) findViewById(R.id.use_tv);
        buchongTv = (TextView) findViewById(R.id.buchong_tv);
        paybaohanTv = (TextView) findViewById(R.id.paybaohan_tv);
        paybuhanTv = (TextView) findViewById(R.id.paybuhan_tv);
        useticketTv = (TextView) findViewById(R.id.useticket_tv);
        ruyuanaddressTv = (TextView) findViewById(R.id.ruyuanaddress_tv);
        ruyuantimeTv = (TextView) findViewById(R.id.ruyuantime_tv);
        usebuchongTv = (TextView) findViewById(R.id.usebuchong_tv);
        fapiaoTv = (TextView) findViewById(R.id.fapiao_tv);
        tuigaiTv = (TextView) findViewById(R.id.tuigai_tv);
        otherTv = (TextView) findViewById(R.id.other_tv);
        // getExtras() is dereferenced directly, so this activity must be started with extras.
        title = getIntent().getExtras().getString("title");
        type = getIntent().getExtras().getString("type");
        price = getIntent().getExtras().getString("price");
        id = getIntent().getExtras().getString("id");
        titleTv.setText(title);
        if ("2".equals(type)) {
            id2 = getIntent().getExtras().getString("id2");
            title2 = getIntent().getExtras().getString("title2");
            // The intent price is shown at once, before the detail reply; fillData overwrites it
            // only when this value is empty.
            priceTv.setText(price + "元/张");
            HttpUtils.postBean(ScenicTicketBean.class, LYGApiUri.URL_SCENIC_TICKET_DETAIL, id, handler, commonUtil);
        } else if ("3".equals(type)) {
            id2 = getIntent().getExtras().getString("id2");
            title2 = getIntent().getExtras().getString("title2");
            temaiid = getIntent().getExtras().getString("temaiId");
            priceTv.setText(price + "元/张");
            HttpUtils.postBean(ScenicTicketBean.class, LYGApiUri.URL_SCENIC_TICKET_DETAIL, id, handler, commonUtil);
        }

        ticketBtn = (Button) findViewById(R.id.ticket);
        // Setting this listener makes the button clickable. fillData later calls
        // setClickable(false), which disables it because the detail reply always arrives after
        // this line.
        ticketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(type)) {
                    HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                    params.put("id", id);
                    params.put("type", "0");
                    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA, commonUtil);
                } else if ("3".equals(type)) {
                    HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                    params.put("id", id);
                    params.put("type", "0");
                    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA, commonUtil);
                }

            }
        });


        //通过ID查询是否收藏
        if (NetUtil.checkNetWorkStatus(mContext)) {
            // mCollectionUtils stays null when the network is down, so the collection icon click
            // below becomes a no-op for this screen.
            mCollectionUtils = new CollectionUtils(this, id, mCollectionIv);
            mCollectionUtils.queryIsCollection();
        } else {
            NetUtil.setNetwork(mContext);
        }
        //取消收藏或立即收藏
        mCollectionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCollectionUtils != null) {
                    mCollectionUtils.doCollectionAction(0, 1);
                }
            }
        });
    }

    /**
     * Runs on the handler thread after the detail reply and only writes views that have a
     * non-empty value, leaving layout defaults in place otherwise.
     */
    private void fillData() {
        if (scenicTicketBean.getMarketPrice() != null && !scenicTicketBean.getMarketPrice().isEmpty()) {
            marketpriceTv.setText("￥" + scenicTicketBean.getMarketPrice());
        }
        // The off-shelf state is applied only when no price came in the intent. With an intent
        // price, the button stays active here and the on-sale check decides at tap time.
        if (TextUtils.isEmpty(price)) {
            price = scenicTicketBean.getTicketprice();
            priceTv.setText(scenicTicketBean.getTicketprice() + "元/张");
            if ("true".equals(scenicTicketBean.getLowerShelf())) {
                ticketBtn.setBackgroundResource(R.drawable.graybtnstyle);
                ticketBtn.setText("已下架");
                ticketBtn.setClickable(false);
            }
        }
        if (scenicTicketBean.getBeginDate() != null && !scenicTicketBean.getBeginDate().isEmpty()
                && scenicTicketBean.getEndDate() != null && !scenicTicketBean.getEndDate().isEmpty()) {
            // When the begin date is longer than 10 characters, both dates are cut to their first
            // 10 characters. For example, a 19-character begin value keeps 10 characters. The end
            // date is cut at the same index, so it must then be at least 10 characters long.
            if (scenicTicketBean.getBeginDate().length() > 10) {
                timeTv.setText(scenicTicketBean.getBeginDate().substring(0, 10) + "~" + scenicTicketBean.getEndDate().substring(0, 10));
            } else {
                timeTv.setText(scenicTicketBean.getBeginDate() + "~" + scenicTicketBean.getEndDate());
            }
        }
        if (scenicTicketBean.getItems() != null && !scenicTicketBean.getItems().isEmpty()) {
            playTv.setText(scenicTicketBean.getItems());
        }
        if (scenicTicketBean.getBookTime() != null && !scenicTicketBean.getBookTime().isEmpty()) {
            yudingtimeTv.setText(scenicTicketBean.getBookTime());
        }
        if (scenicTicketBean.getBookTime() != null && !scenicTicketBean.getBookTime().isEmpty()) {
            yudingtimeTv.setText(scenicTicketBean.getBookTime());
        }
        if (scenicTicketBean.getBookConditions() != null && !scenicTicketBean.getBookConditions().isEmpty()) {
            useTv.setText(scenicTicketBean.getBookConditions());
        }
        if (scenicTicketBean.getBookExplain() != null && !scenicTicketBean.getBookExplain().isEmpty()) {
            buchongTv.setText(scenicTicketBean.getBookExplain());
        }
        if (scenicTicketBean.getCostInclude() != null && !scenicTicketBean.getCostInclude().isEmpty()) {
            paybaohanTv.setText(scenicTicketBean.getCostInclude());
        }
        if (scenicTicketBean.getCostExclude() != null && !scenicTicketBean.getCostExclude().isEmpty()) {
            paybuhanTv.setText(scenicTicketBean.getCostExclude());
        }
        if (scenicTicketBean.getUseMethod() != null && !scenicTicketBean.getUseMethod().isEmpty()) {
            useticketTv.setText(scenicTicketBean.getUseMethod());
        }
        if (scenicTicketBean.getUseEntranceAddr() != null && !scenicTicketBean.getUseEntranceAddr().isEmpty()) {
            ruyuanaddressTv.setText(scenicTicketBean.getUseEntranceAddr());
        }
        if (scenicTicketBean.getUseEntranceTime() != null && !scenicTicketBean.getUseEntranceTime().isEmpty()) {
            ruyuantimeTv.setText(scenicTicketBean.getUseEntranceTime());
        }
        if (scenicTicketBean.getUseExplain() != null && !scenicTicketBean.getUseExplain().isEmpty()) {
            usebuchongTv.setText(scenicTicketBean.getUseExplain());
        }
        if (scenicTicketBean.getFpnotice() != null && !scenicTicketBean.getFpnotice().isEmpty()) {
            fapiaoTv.setText(scenicTicketBean.getFpnotice());
        }
        if (scenicTicketBean.getRefundDecs() != null && !scenicTicketBean.getRefundDecs().isEmpty()) {
            tuigaiTv.setText(scenicTicketBean.getRefundDecs());
        }
        if (scenicTicketBean.getQtnotice() != null && !scenicTicketBean.getQtnotice().isEmpty()) {
            otherTv.setText(scenicTicketBean.getQtnotice());
        }
    }

    private void loadHtml(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Handles clicks for views registered with the activity itself, which here is the back arrow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
        }
    }


    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load((String) path).into(imageView);
        }
    }

}
