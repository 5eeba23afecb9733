/*
 * Shows the details of one entertainment ticket and starts its purchase. initViews reads the
 * ticket's name, price and ids from the intent extras, then posts a detail request whose reply
 * reaches `handler`. There it is stored in eventTicket and written into the text views and the
 * picture list by fillDate. The buy button first posts an availability check whose reply reaches
 * `myhandler`. A result of "true" opens OrderEventTicketActivity with the ticket data, and any
 * other result shows a toast and closes the screen. fillDate relies on the views and adapter that
 * initViews creates.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.EventTicket;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.ui.adapter.AppDetailListAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

/**
 * 娱乐票
 */
public class YuleTicketDetailActivity extends BaseActivity {
    private TextView titleTv;
    /**
     * title is shown in the header, and title2 is forwarded to the order screen as "casinoname".
     */
    private String title, title2;
    /**
     * Comes from the "price" extra, is shown with a per-ticket suffix and is forwarded unchanged
     * to the order screen.
     */
    private String price;// 价格
    private ImageView headBack;
    private CommonUtil commonUtil;
    private TextView timeTv;
    /**
     * Stays null until the detail reply arrives, and fillDate is only called after it is assigned.
     */
    private EventTicket eventTicket;
    private TextView personTv, yuyueTv, playTv, detailTv, yudingTv, feiyongTv, useTv, fapiaoTv, tuigaiTv, otherTv;
    private NoScrollListView appLv;

    /**
     * Ticket id used for the detail request and the availability check, and forwarded as
     * "ticketid".
     */
    private String id;
    private AppDetailListAdapter appDetailListAdapter;
    /**
     * Message code that routes the availability reply to myhandler's only case.
     */
    private static final int ISXIAJIA = 108;
    private String id2 = "";
    /**
     * Forwarded to the order screen as "limitSaleID".
     */
    private String temaiId;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_event_ticket);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        TextView priceTv = (TextView) findViewById(R.id.tv_price);
        headBack.setOnClickListener(this);
        // getExtras() returns null when the intent carries no extras, so these calls would throw
        // if the screen were started without a bundle.
        title = getIntent().getExtras().getString("name");
        title2 = getIntent().getExtras().getString("name2");
        price = getIntent().getExtras().getString("price");
        getIntent().getExtras().getString("img");
        temaiId = getIntent().getExtras().getString("temaiId");
        id = getIntent().getExtras().getString("id");
        id2 = getIntent().getExtras().getString("id2");
        titleTv.setText(title);
        // For example, a price extra of "30" is shown as "30元/张".
        priceTv.setText(price + "元/张");

        timeTv = (TextView) findViewById(R.id.time_tv);
        personTv = (TextView) findViewById(R.id.person_tv);
        yuyueTv = (TextView) findViewById(R.id.yuyue_tv);
        playTv = (TextView) findViewById(R.id.play_tv);
        detailTv = (TextView) findViewById(R.id.detail_tv);
        yudingTv = (TextView) findViewById(R.id.yuding_tv);
        feiyongTv = (TextView) findViewById(R.id.feiyong_tv);
        useTv = (TextView) findViewById(R.id.use_tv);
        fapiaoTv = (TextView) findViewById(R.id.fapiao_tv);
        tuigaiTv = (TextView) findViewById(R.id.tuigai_tv);
        otherTv = (TextView) findViewById(R.id.other_tv);
        appLv = (NoScrollListView) findViewById(R.id.app_lv);
        // The adapter is created here but is only attached to the list in fillDate, once the reply
        // contains images.
        appDetailListAdapter = new AppDetailListAdapter(YuleTicketDetailActivity.this, R.layout.item_appdetail_pic);


        // The reply is handled by `handler`, which only reacts to message code 201.
        HttpUtils.postBean(EventTicket.class, LYGApiUri.URL_EVENT_TICKET_DETAIL, id, handler, commonUtil);
        // 购票前先检查产品是否已下架
        findViewById(R.id.ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                params.put("id", id);
                // The check is sent with the ticket id and a fixed type of "5", and its reply
                // comes back to myhandler tagged ISXIAJIA.
                params.put("type", "5");
                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler, ISXIAJIA, commonUtil);
            }
        });
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
    }

    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISXIAJIA:
                    JsonBean bean = (JsonBean) msg.obj;
                    // Only the exact string "true" counts as on sale; any other result, including
                    // null, takes the removed branch.
                    if ("true".equals(bean.getResult())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ticketid", id);
                        bundle.putString("casinoname", title2);
                        // The type is always "2" for this screen, and the order screen receives
                        // the price and both ids from this activity's fields.
                        bundle.putString("type", "2");
                        bundle.putString("limitSaleID", temaiId);
                        bundle.putString("price", price);


                        pageJumpResultActivity(YuleTicketDetailActivity.this,
                                OrderEventTicketActivity.class, bundle);
                    } else {
                        commonUtil.shortToast("该产品已下架,不能购买");
                        // The screen is closed after the toast, so the user cannot retry a
                        // purchase of the removed product.
                        finish();
                    }
                    break;
            }

        }
    };
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored, so eventTicket keeps its previous value.
            if (msg.what == 201) {
                eventTicket = (EventTicket) msg.obj;
                fillDate();
            }
        }
    };

    /**
     * Each section is filled only when its value is non-null and non-empty, so missing fields keep
     * whatever the layout shows by default.
     */
    private void fillDate() {
        if (eventTicket.getBeginDate() != null && !eventTicket.getBeginDate().isEmpty() && eventTicket.getEndDate() != null && !eventTicket.getEndDate().isEmpty()) {
            if (eventTicket.getEndDate().length() > 0) {
                // Keeps the first ten characters of each date, so a value shaped like yyyy-MM-dd
                // HH:mm:ss is shown as yyyy-MM-dd; a value shorter than ten characters would throw
                // StringIndexOutOfBoundsException.
                timeTv.setText(eventTicket.getBeginDate().substring(0, 10) + "至" + eventTicket.getEndDate().substring(0, 10));
            } else {
                timeTv.setText(eventTicket.getBeginDate() + "至" + eventTicket.getEndDate());
            }

        }
        if (eventTicket.getApplicablenum() != null && !eventTicket.getApplicablenum().isEmpty())     /*适用人数*/
            personTv.setText(eventTicket.getApplicablenum());
        if (eventTicket.getNotice() != null && !eventTicket.getNotice().isEmpty()) /*预约*/
            yuyueTv.setText(eventTicket.getNotice());
        if (eventTicket.getItems() != null && !eventTicket.getItems().isEmpty()) /*玩法须知*/
            playTv.setText(eventTicket.getItems());
        if (eventTicket.getContent() != null && !eventTicket.getContent().isEmpty()) /*详情*/
            detailTv.setText(eventTicket.getContent());
        if (eventTicket.getBookExplain() != null && !eventTicket.getBookExplain().isEmpty()) /*预订说明*/
            yudingTv.setText(eventTicket.getBookExplain());
        if (eventTicket.getCostInclude() != null && !eventTicket.getCostInclude().isEmpty()) /*费用包含*/
            feiyongTv.setText(eventTicket.getCostInclude());
        if (eventTicket.getUseExplain() != null && !eventTicket.getUseExplain().isEmpty()) /*使用说明*/
            useTv.setText(eventTicket.getUseExplain());
        if (eventTicket.getFpnotice() != null && !eventTicket.getFpnotice().isEmpty()) /*发票说明*/
            fapiaoTv.setText(eventTicket.getFpnotice());
        if (eventTicket.getRefundDecs() != null && !eventTicket.getRefundDecs().isEmpty()) /*退改说明*/
            tuigaiTv.setText(eventTicket.getRefundDecs());
        if (eventTicket.getQtnotice() != null && !eventTicket.getQtnotice().isEmpty()) /*其他说明*/
            otherTv.setText(eventTicket.getQtnotice());
        // Images are attached only when the list has at least one entry; each new reply replaces
        // the adapter's data and sets it on the list again.
        if (eventTicket.getImgList() != null && eventTicket.getImgList().size() > 0) {
            appDetailListAdapter.setmDatas(eventTicket.getImgList());
            appLv.setAdapter(appDetailListAdapter);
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

    @Override
    public void onClick(View clickview) {
        switch (clickview.getId()) {
            case R.id.head_back:
                finish();
                break;


            default:
                break;
        }
    }

    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path object is cast to String, so any other type throws ClassCastException
            // before Glide loads it.
            Glide.with(context).load((String) path).into(imageView);
        }
    }

}
