/*
 * Shows the detail page for one of three bookable items chosen by the "type" extra: a hotel room
 * ("1"), a scenic-area ticket ("2") or an event ticket ("3"). initViews reads the intent extras
 * and shows the title and price. For rooms and events it also posts a detail request that is given
 * the handler, whose 201 case takes the detail object from msg.obj, fills the room fields and
 * builds the image banner. Pressing the ticket button posts an availability check whose JsonBean
 * reply arrives as ISXIAJIA; a result of "true" opens the matching order screen with the extras it
 * needs, and anything else shows a toast. The banner's auto-play is started in onResume and
 * stopped in onPause.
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

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.EventTicket;
import velbelix.jshx.com.velbelix.modle.HotelRoomJson;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.view.banner.Banner;
import velbelix.jshx.com.velbelix.view.banner.Transformer;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

public class HotelTicketActivity extends BaseActivity {

    private ImageView headBack;
    private TextView titleTv;
    /**
     * Item name from the "title" extra; it is shown in both title views and passed as roomName
     * when ordering a room.
     */
    private String title;
    /**
     * Parent place name from the "title2" extra, forwarded as hotelName, scenicName or casinoname
     * depending on type.
     */
    private String title2;
    private Button ticketBtn;
    //详情类型：1、酒店房间，2、景区门票，3、活动门票
    private String type;
    //详情的id：1、房型id，2、门票id，3、活动门票id
    private String id;
    /**
     * Parent id from the "id2" extra, which is read only for types "1" and "2"; for type "3" it
     * keeps its initial "".
     */
    private String id2 = "";
    private CommonUtil commonUtil;
    /**
     * Set by the 201 message; fillHotelTicketDetail and fillBanner dereference it for type "1", so
     * they run only after it is stored.
     */
    private HotelRoomJson.HotelRoom hotelRoom;
    private EventTicket eventTicket;
    private TextView priceTv;
    /**
     * Price from the "price" extra; when that is empty, fillHotelTicketDetail takes it from the
     * room detail. It is forwarded to the room order screen.
     */
    private String price;
    private TextView roomTv;//房间面积
    private TextView kezhuTv;//可住人数
    private TextView loucengTv;//所在楼层
    private TextView kuandaiTv;//有无宽带
    private TextView chuanghuTv;//是否含有窗户
    private TextView jiachuangTv;//是否有加床
    private TextView zaocanTv;//早餐
    private TextView chuangxingTv;//床型
    private TextView bianliTv;//便利设施
    private TextView meitiTv;//媒体科技
    private TextView yuchiTv;//浴池
    private TextView shiwaiTv;//户外信息
    private TextView otherTv;//其他
    private TextView buchongTv;//补充说明
    private TextView foodTv;//餐饮


    /**
     * Message code handed to postJson for the availability check, so its JsonBean reply is routed
     * to the ISXIAJIA case of the handler.
     */
    private static final int ISXIAJIA = 108;

    /**
     * Built with the no-argument constructor, so messages are delivered on the thread that creates
     * the activity, where the views may be changed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The cast of msg.obj depends on type: type "1" expects a HotelRoom and type "3"
                // an EventTicket. The banner is built after the object is stored because
                // fillBanner reads it.
                case 201:
                    if ("1".equals(type)) {
                        hotelRoom = (HotelRoomJson.HotelRoom) msg.obj;
                        fillHotelTicketDetail();
                    } else if ("3".equals(type)) {
                        eventTicket = (EventTicket) msg.obj;
                    }
                    fillBanner();
                    break;
                // Only a result of exactly "true" proceeds to ordering; any other value, including
                // null, shows the off-shelf toast.
                case ISXIAJIA:
                    JsonBean jsonBean = (JsonBean) msg.obj;
                    if ("2".equals(type)) {
                        if ("true".equals(jsonBean.getResult())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ticketid", id);
                            bundle.putString("scenicid", id2);
                            bundle.putString("scenicName", title2);
                            bundle.putString("type", "1");
                            pageJumpResultActivity(HotelTicketActivity.this, OrderScenicAreaTicketActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    } else if ("3".equals(type)) {
                        if ("true".equals(jsonBean.getResult())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ticketid", id);
                            bundle.putString("casinoname", title2);
                            bundle.putString("type", "1");
                            pageJumpResultActivity(HotelTicketActivity.this, OrderEventTicketActivity.class, bundle);
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    } else if ("1".equals(type)) {
                        // hotelRoom may still be null if the 201 message has not arrived yet.
                        if ("true".equals(jsonBean.getResult())) {
                            // With a non-empty limitSaleId the order screen gets type "2" plus
                            // limitSaleID; otherwise it gets type "1" without that extra. All
                            // other extras are the same.
                            if (hotelRoom != null && !TextUtils.isEmpty(hotelRoom.getLimitSaleId())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("hotelId", id2);
                                bundle.putString("hotelName", title2);
                                bundle.putString("type", "2");
                                bundle.putString("limitSaleID", hotelRoom.getLimitSaleId());
                                bundle.putString("roomTypeId", id);
                                bundle.putString("roomName", title);
                                bundle.putString("price", price);
                                pageJumpResultActivity(HotelTicketActivity.this, OrderHotelActivity.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("hotelId", id2);
                                bundle.putString("hotelName", title2);
                                bundle.putString("type", "1");
                                bundle.putString("roomTypeId", id);
                                bundle.putString("roomName", title);
                                bundle.putString("price", price);
                                pageJumpResultActivity(HotelTicketActivity.this, OrderHotelActivity.class, bundle);
                            }
                        }else{
                            commonUtil.shortToast("该产品已下架");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Copies the room detail into the screen. The server price and the off-shelf state are applied
     * only when no price came in the intent. With no price extra and a server price of "299", the
     * label reads "299元/间". With an intent price of "199", the label keeps "199元/间" and the button
     * stays enabled whatever getLowerShelf returns.
     */
    private void fillHotelTicketDetail() {
        if (TextUtils.isEmpty(price)) {
            price = hotelRoom.getPrice();
            priceTv.setText(hotelRoom.getPrice() + "元/间");
            if("true".equals(hotelRoom.getLowerShelf())){
                ticketBtn.setBackgroundResource(R.drawable.graybtnstyle);
                ticketBtn.setText("已下架");
                // The click listener was set in initViews before any message is handled, so
                // clearing clickable here is not undone by setOnClickListener, which makes a view
                // clickable again.
                ticketBtn.setClickable(false);
            }
        }

        // Each field is written only when the server text is non-null and non-empty; otherwise the
        // view keeps the text the layout gave it.
        if(hotelRoom.getRoomArea()!=null&&!hotelRoom.getRoomArea().isEmpty()) {
            roomTv.setText(hotelRoom.getRoomArea());
        }
        if(hotelRoom.getStayNum()!=null&&!hotelRoom.getStayNum().isEmpty()) {
            kezhuTv.setText(hotelRoom.getStayNum());
        }
        if(hotelRoom.getFloor()!=null&&!hotelRoom.getFloor().isEmpty()) {
            loucengTv.setText(hotelRoom.getFloor());
        }
        if(hotelRoom.getBroadband()!=null&&!hotelRoom.getBroadband().isEmpty()) {
            kuandaiTv.setText(hotelRoom.getBroadband());
        }
        if(hotelRoom.getIsWindows()!=null&&!hotelRoom.getIsWindows().isEmpty()) {
            chuanghuTv.setText(hotelRoom.getIsWindows());
        }
        if(hotelRoom.getAddbed()!=null&&!hotelRoom.getAddbed().isEmpty()) {
            jiachuangTv.setText(hotelRoom.getAddbed());
        }
        if(hotelRoom.getIfbreakfast()!=null&&!hotelRoom.getIfbreakfast().isEmpty()) {
            zaocanTv.setText(hotelRoom.getIfbreakfast());
        }
        if(hotelRoom.getBedtypedetail()!=null&&!hotelRoom.getBedtypedetail().isEmpty()) {
            chuangxingTv.setText(hotelRoom.getBedtypedetail());
        }
        if(hotelRoom.getAmenities()!=null&&!hotelRoom.getAmenities().isEmpty()) {
            bianliTv.setText(hotelRoom.getAmenities());
        }
        if(hotelRoom.getMediatechnologies()!=null&&!hotelRoom.getMediatechnologies().isEmpty()) {
            meitiTv.setText(hotelRoom.getMediatechnologies());
        }
        if(hotelRoom.getBathroom()!=null&&!hotelRoom.getBathroom().isEmpty()) {
            yuchiTv.setText(hotelRoom.getBathroom());
        }
        if(hotelRoom.getOutdoor()!=null&&!hotelRoom.getOutdoor().isEmpty()) {
            shiwaiTv.setText(hotelRoom.getOutdoor());
        }
        if(hotelRoom.getOther()!=null&&!hotelRoom.getOther().isEmpty()) {
            otherTv.setText(hotelRoom.getOther());
        }
        if(hotelRoom.getBackup()!=null&&!hotelRoom.getBackup().isEmpty()) {
            buchongTv.setText(hotelRoom.getBackup());
        }
        if(hotelRoom.getFooddrinks()!=null&&!hotelRoom.getFooddrinks().isEmpty()) {
            foodTv.setText(hotelRoom.getFooddrinks());
        }

    }

    private Banner banner2;

    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_hotel_ticket2);
    }

    @Override
    protected void initViews() {
        // Created first because the detail requests below are given this instance.
        commonUtil = new CommonUtil(HotelTicketActivity.this);
        titleTv = (TextView) findViewById(R.id.head_title);
        headBack = (ImageView) findViewById(R.id.head_back);
        priceTv = (TextView) findViewById(R.id.tv_price);
        TextView myTitle = (TextView) findViewById(R.id.my_title);
        banner2 = (Banner) findViewById(R.id.banner2);
        headBack.setOnClickListener(this);
        // getExtras() must be non-null; the screen expects at least title, type, price and id, and
        // a missing bundle throws here.
        title = getIntent().getExtras().getString("title");
        type = getIntent().getExtras().getString("type");
        price = getIntent().getExtras().getString("price");
        roomTv= (TextView) findViewById(R.id.room_tv);
        kezhuTv= (TextView) findViewById(R.id.kezhu_tv);
        loucengTv= (TextView) findViewById(R.id.louceng_tv);
        kuandaiTv= (TextView) findViewById(R.id.kuandai_tv);
        chuanghuTv= (TextView) findViewById(R.id.chuanghu_tv);
        jiachuangTv= (TextView) findViewById(R.id.jiachuang_tv);
        zaocanTv= (TextView) findViewById(R.id.zaocan_tv);
        chuangxingTv= (TextView) findViewById(R.id.chuangxing_tv);
        bianliTv= (TextView) findViewById(R.id.bianli_tv);
        meitiTv= (TextView) findViewById(R.id.meiti_tv);
        yuchiTv= (TextView) findViewById(R.id.yuchi_tv);
        shiwaiTv= (TextView) findViewById(R.id.shiwai_tv);
        otherTv= (TextView) findViewById(R.id.other_tv);
        foodTv= (TextView) findViewById(R.id.food_tv);
        buchongTv= (TextView) findViewById(R.id.buchong_tv);




        id = getIntent().getExtras().getString("id");

        titleTv.setText(title);
        // Only rooms and events ask the server for details. A scenic ticket shows the intent data
        // and builds its banner at once, with an empty list, since fillBanner adds images only for
        // types "1" and "3".
        if ("1".equals(type)) {
            id2 = getIntent().getExtras().getString("id2");
            title2 = getIntent().getExtras().getString("title2");
            priceTv.setText(price + "元/间");
            HttpUtils.postBean(HotelRoomJson.HotelRoom.class, LYGApiUri.URL_HOTEL_ROOM_DETAIL, id, handler, commonUtil);
        } else if ("2".equals(type)) {
            id2 = getIntent().getExtras().getString("id2");
            title2 = getIntent().getExtras().getString("title2");
            priceTv.setText(price + "元/张");
            fillBanner();
        } else if ("3".equals(type)) {
            title2 = getIntent().getExtras().getString("title2");
            priceTv.setText(price + "元/张");
            HttpUtils.postBean(EventTicket.class, LYGApiUri.URL_EVENT_TICKET_DETAIL, id, handler, commonUtil);
        }
        myTitle.setText(title);
        ticketBtn = (Button) findViewById(R.id.ticket);
        // The availability request sends the item id with a category code that differs from the
        // screen type: "4" for a room, "0" for a scenic ticket, "1" for an event ticket. Any other
        // type sends nothing.
        ticketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                1，酒店房间详情 2，景区详情 3，活动详情
                if ("1".equals(type)) {
                    HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                    params.put("id", id);
                    params.put("type", "4");
                    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA, commonUtil);
                } else if ("2".equals(type)) {
                    HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                    params.put("id", id);
                    params.put("type", "0");
                    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA, commonUtil);
                } else if ("3".equals(type)) {
                    HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                    params.put("id", id);
                    params.put("type", "1");
                    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, handler, ISXIAJIA, commonUtil);
                }
            }
        });
    }

    /**
     * Builds full image URLs by putting URL_IMAGE in front of each relative url, so "a.jpg"
     * becomes URL_IMAGE + "a.jpg", keeping server order. For types "1" and "3" it reads hotelRoom
     * or eventTicket, so it must run only after the 201 message has stored them; other types get
     * an empty list.
     */
    private void fillBanner() {
        List<String> list = new ArrayList<>();
        if ("1".equals(type)) {
            if (hotelRoom.getImageList() != null && hotelRoom.getImageList().size() > 0) {
                for (int i = 0; i < hotelRoom.getImageList().size(); i++) {
                    list.add(LYGApiUri.URL_IMAGE + hotelRoom.getImageList().get(i).getUrl());
                }
            }
        } else if ("3".equals(type)) {
            if (eventTicket.getImgList() != null && eventTicket.getImgList().size() > 0) {
                for (int i = 0; i < eventTicket.getImgList().size(); i++) {
                    list.add(LYGApiUri.URL_IMAGE + eventTicket.getImgList().get(i).getUrl());
                }
            }
        }
        banner2.setBannerStyle(1);
        banner2.setImageLoader(new MyLoader());
        banner2.setImages(list);
        banner2.setBannerAnimation(Transformer.Default);
        banner2.setDelayTime(4000);
        banner2.isAutoPlay(true);
        banner2.setIndicatorGravity(6).start();

    }

    private void loadHtml(String roomText) {
        if (!TextUtils.isEmpty(roomText)) {
            return;
        }
    }

    /**
     * Casts each path to String, matching the URL strings fillBanner supplies, and lets Glide load
     * it into the banner's ImageView.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String) path).into(imageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the carousel timer each time the screen comes to the front, also after onPause.
        banner2.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the carousel timer while the screen is hidden, pairing with startAutoPlay in
        // onResume.
        banner2.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        // Only the header back arrow is registered with this listener, in initViews; the ticket
        // button has its own listener.
        switch (v.getId()) {
            case R.id.head_back:
                this.finish();
                break;
        }
    }
}
