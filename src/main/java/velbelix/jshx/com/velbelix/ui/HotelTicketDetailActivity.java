/*
 * Shows the detail page of one hotel room and checks that the room is still on sale before
 * ordering. initViews reads the room and hotel ids, names and price from the launching intent and
 * shows what it can at once. It then posts a detail request whose reply reaches handler; handler
 * stores the room in hotelRoom and calls fillDate, which fills the facility rows and then
 * fillBanner. Tapping the order button posts a second request, and its reply reaches myhandler,
 * which either opens OrderHotelActivity with the collected ids or closes this screen. hotelRoom
 * stays null until the first reply arrives.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.HotelRoomJson;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.view.NoScrollWebView;
import velbelix.jshx.com.velbelix.view.banner.Banner;
import velbelix.jshx.com.velbelix.view.banner.Transformer;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

public class HotelTicketDetailActivity extends BaseActivity {
    private TextView title_name,price_text,room_tv,zaocan_tv,
            kuandai_tv,chuanghu_tv,jiachuang_tv,chuangxing_tv,kezhu_tv,louceng_tv,
            bianli_tv,meiti_tv,yuchi_tv,shiwai_tv,other_tv,food_tv,buchong_tv;
    /**
     * id is the room type id used by both requests, while id2 and title2 identify the hotel and
     * are only passed on to the order screen; temaiId is the limited-sale id. An empty price
     * changes both where the shown price comes from and which parameters the sale check sends.
     */
    private String title,price,id,title2,id2 = "",temaiId;
    /**
     * Message code that tags the sale-status reply so myhandler can tell it apart; the same value
     * must be used by the postJson call and by the check in myhandler.
     */
    private static final int ISXIAJIA = 0x006C;
    private CommonUtil commonUtil;
    private NoScrollWebView mWebView;
    private ImageView back_img;
    private Banner banner2;

    /**
     * Room detail from the server; it is null until handler receives its reply, so fillDate and
     * fillBanner must not run earlier.
     */
    private HotelRoomJson.HotelRoom hotelRoom;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_hotel_ticket2);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        title_name = (TextView) findViewById(R.id.head_title);
        back_img = (ImageView) findViewById(R.id.head_back);
        price_text = (TextView) findViewById(R.id.tv_price);
        TextView my_title = (TextView) findViewById(R.id.my_title);
        banner2 = (Banner) findViewById(R.id.banner2);
        mWebView = (NoScrollWebView) findViewById(R.id.webview);
        back_img.setOnClickListener(this);
        // getExtras() must be non-null, so the activity expects to be started with a bundle; a
        // missing key leaves the field null.
        title = getIntent().getExtras().getString("name");
        title2 = getIntent().getExtras().getString("name2");
        price = getIntent().getExtras().getString("price");

        room_tv = (TextView) findViewById(R.id.room_tv);
        kezhu_tv = (TextView) findViewById(R.id.kezhu_tv);
        louceng_tv = (TextView) findViewById(R.id.louceng_tv);
        kuandai_tv = (TextView) findViewById(R.id.kuandai_tv);
        chuanghu_tv = (TextView) findViewById(R.id.chuanghu_tv);
        jiachuang_tv = (TextView) findViewById(R.id.jiachuang_tv);
        zaocan_tv = (TextView) findViewById(R.id.zaocan_tv);
        chuangxing_tv = (TextView) findViewById(R.id.chuangxing_tv);
        bianli_tv = (TextView) findViewById(R.id.bianli_tv);
        meiti_tv = (TextView) findViewById(R.id.meiti_tv);
        yuchi_tv = (TextView) findViewById(R.id.yuchi_tv);
        shiwai_tv = (TextView) findViewById(R.id.shiwai_tv);
        other_tv = (TextView) findViewById(R.id.other_tv);
        food_tv = (TextView) findViewById(R.id.food_tv);
        buchong_tv = (TextView) findViewById(R.id.buchong_tv);
        id = getIntent().getExtras().getString("id");
        id2 = getIntent().getExtras().getString("id2");
        temaiId = getIntent().getExtras().getString("temaiId");
        title_name.setText(title);
        // With an empty price this first shows only the unit, "元/间", and a missing extra shows
        // "null元/间"; in both cases fillDate later replaces it with the server price.
        price_text.setText(price + "元/间");
        my_title.setText(title);

        // The reply arrives asynchronously at handler, which fills the rest of the page; until
        // then the rows keep their layout defaults.
        HttpUtils.postBean(HotelRoomJson.HotelRoom.class, LYGApiUri.URL_HOTEL_ROOM_DETAIL, id, handler, commonUtil);

        findViewById(R.id.ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check whether the room is still on sale before ordering
                HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                params.put("id", id);
                params.put("type", "4");
                // An empty price marks the limited-sale case, so only then is the limited-sale id
                // sent along with the room id.
                if (TextUtils.isEmpty(price)) {
                    params.put("limitSaleId", temaiId);
                }
                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler, ISXIAJIA, commonUtil);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only replies tagged 201 are acted on; other messages leave the page as it was first
            // shown.
            if (msg.what == 201) {
                hotelRoom = (HotelRoomJson.HotelRoom) msg.obj;
                fillDate();
            }
        }
    };

    /**
     * Copies each non-null, non-empty room field into its row; an empty field keeps whatever text
     * the layout already holds instead of blanking it. Must run after hotelRoom is set.
     */
    private void fillDate() {
        // Uses the server price only when the intent gave none, so a price passed in by the caller
        // takes precedence over the room's own price.
        if (TextUtils.isEmpty(price))
            price_text.setText(hotelRoom.getPrice() + "元/间");
        if (hotelRoom.getRoomArea() != null && !hotelRoom.getRoomArea().isEmpty()) {
            room_tv.setText(hotelRoom.getRoomArea());
        }
        if (hotelRoom.getStayNum() != null && !hotelRoom.getStayNum().isEmpty()) {
            kezhu_tv.setText(hotelRoom.getStayNum());
        }
        if (hotelRoom.getFloor() != null && !hotelRoom.getFloor().isEmpty()) {
            louceng_tv.setText(hotelRoom.getFloor());
        }
        if (hotelRoom.getBroadband() != null && !hotelRoom.getBroadband().isEmpty()) {
            kuandai_tv.setText(hotelRoom.getBroadband());
        }
        if (hotelRoom.getIsWindows() != null && !hotelRoom.getIsWindows().isEmpty()) {
            chuanghu_tv.setText(hotelRoom.getIsWindows());
        }
        if (hotelRoom.getAddbed() != null && !hotelRoom.getAddbed().isEmpty()) {
            jiachuang_tv.setText(hotelRoom.getAddbed());
        }
        if (hotelRoom.getIfbreakfast() != null && !hotelRoom.getIfbreakfast().isEmpty()) {
            zaocan_tv.setText(hotelRoom.getIfbreakfast());
        }
        if (hotelRoom.getBedtypedetail() != null && !hotelRoom.getBedtypedetail().isEmpty()) {
            chuangxing_tv.setText(hotelRoom.getBedtypedetail());
        }
        if (hotelRoom.getAmenities() != null && !hotelRoom.getAmenities().isEmpty()) {
            bianli_tv.setText(hotelRoom.getAmenities());
        }
        if (hotelRoom.getMediatechnologies() != null && !hotelRoom.getMediatechnologies().isEmpty()) {
            meiti_tv.setText(hotelRoom.getMediatechnologies());
        }
        if (hotelRoom.getBathroom() != null && !hotelRoom.getBathroom().isEmpty()) {
            yuchi_tv.setText(hotelRoom.getBathroom());
        }
        if (hotelRoom.getOutdoor() != null && !hotelRoom.getOutdoor().isEmpty()) {
            shiwai_tv.setText(hotelRoom.getOutdoor());
        }
        if (hotelRoom.getOther() != null && !hotelRoom.getOther().isEmpty()) {
            other_tv.setText(hotelRoom.getOther());
        }
        if (hotelRoom.getBackup() != null && !hotelRoom.getBackup().isEmpty()) {
            buchong_tv.setText(hotelRoom.getBackup());
        }
        if (hotelRoom.getFooddrinks() != null && !hotelRoom.getFooddrinks().isEmpty()) {
            food_tv.setText(hotelRoom.getFooddrinks());
        }

        fillBanner();
    }

    /**
     * Builds absolute image URLs by putting URL_IMAGE in front of each relative path, so a path
     * "a.jpg" becomes URL_IMAGE + "a.jpg". With no images the banner is still configured and
     * started, with an empty list. MyLoader later casts these String URLs back from Object.
     */
    private void fillBanner() {
        List<String> list = new ArrayList<>();
        if (hotelRoom.getImageList() != null && hotelRoom.getImageList().size() > 0) {
            for (int i = 0; i < hotelRoom.getImageList().size(); i++) {
                list.add(LYGApiUri.URL_IMAGE + hotelRoom.getImageList().get(i).getUrl());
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

    /**
     * Rewrites server-relative image sources that start with /lygds/ to the URL_IMAGE base and
     * adds full-width sizing to every img tag, then loads the markup into the web view; a null or
     * empty detail is shown as placeholder text instead.
     */
    private void loadHtml(String detail) {
        if (TextUtils.isEmpty(detail))
            detail = "空。";
        mWebView.setWebViewClient(new WebViewClient());
        String html = detail;
        html = html.replaceAll("src=\"/lygds/", "src=\"" + LYGApiUri.URL_IMAGE);
        html = html.replace("<img", "<img height=\"auto\"; width=\"100%\"");
        // With a null base URL, relative links other than the rewritten image paths are not
        // resolved against the server.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        Log.d("111", "返回的html：" + html);
    }

    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == ISXIAJIA) {
                JsonBean bean = (JsonBean) msg.obj;
                String result = bean.getResult();
                // Only the exact string "true" counts as on sale; any other result, including
                // null, goes to the off-sale branch.
                if ("true".equals(result)) {
                    Bundle bundle = new Bundle();
                    // These keys are what OrderHotelActivity receives; type "2" and the room,
                    // hotel and limited-sale ids are passed through unchanged, and price may be
                    // empty here.
                    bundle.putString("hotelId", id2);
                    bundle.putString("hotelName", title2);
                    bundle.putString("type", "2");
                    bundle.putString("limitSaleID", temaiId);
                    bundle.putString("roomTypeId", id);
                    bundle.putString("roomName", title);
                    bundle.putString("price", price);
                    pageJumpResultActivity(HotelTicketDetailActivity.this, OrderHotelActivity.class, bundle);
                } else {
                    // For an off-sale product the screen closes after the toast, so the user
                    // cannot retry the order from here.
                    commonUtil.shortToast("该产品已下架,不能购买");
                    finish();
                }
            }
        }
    };

    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // This local id hides the room id field, but only inside this method.
        int id = v.getId();
        if (id == R.id.head_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with startAutoPlay in onResume so the slideshow does not keep running while the
        // screen is away.
        banner2.stopAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        banner2.startAutoPlay();
    }

    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            //      Glide加载图片简单用法
            String path = (String) o;
            Glide.with(context).load(path).into(imageView);
        }
    }

}
