/*
 * Shows the detail page of a restaurant ticket or set meal and sends the user on to ordering it.
 * initViews reads the intent extras and posts the detail request. The reply reaches `handler`,
 * which stores it in restaurantTicketDetail and calls fillDate to fill the prices, button state,
 * texts, dish list and banner. Pressing the buy button posts a shelf check to URL_XIAJIA, and
 * myhandler either opens RestaurantOrderTicketActivity with a bundle or shows a toast and closes.
 * When type is "2", the price and limitSaleID come from the intent extras rather than from the
 * fetched detail.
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
import velbelix.jshx.com.velbelix.modle.CaiPingBean;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.RestaurantTicketDetail;
import velbelix.jshx.com.velbelix.tool.CollectionUtils;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.banner.Banner;
import velbelix.jshx.com.velbelix.view.banner.Transformer;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

public class RestaurantTicketDetailActivity extends BaseActivity {
    /**
     * Message code for the shelf-check reply; it is passed to postJson and matched in myhandler.
     */
    private static final int ISXIAJIA = 108;
    private TextView tvprice1, tvprice2, tvnum, timeTv, usetimeTv, useorderTv, title1Tv, title2Tv;
    private Banner banner;
    private NoScrollListView lv;
    private CaiAdapter adapter;
    private Button ticketBtn;
    /**
     * type "2" marks a limited-time sale entry; temaiId and temaiPrice are read only in that case
     * and stay null otherwise.
     */
    private String name, ticketId, temaiPrice, temaiId, type;
    // 收藏、取消收藏
    private ImageView mCollectionIv;
    private CollectionUtils mCollectionUtils;// 收藏/取消收藏 工具类
    /**
     * Stays null until the detail reply with code 201 arrives; fillDate and the non-"2" branch of
     * myhandler both read it.
     */
    private RestaurantTicketDetail restaurantTicketDetail;//餐饮与餐饮套餐
    private CommonUtil commonUtil;
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ISXIAJIA) {
                // Only the exact string "true" allows buying; any other result, null included,
                // shows the removed-from-sale toast and closes the page.
                if ("true".equals(((JsonBean) msg.obj).getResult())) {
                    if ("2".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ticketId", ticketId);
                        bundle.putString("name", name);
                        bundle.putString("price", temaiPrice);
                        bundle.putString("type", "2");
                        bundle.putString("limitSaleID", temaiId);
                        pageJumpResultActivity(RestaurantTicketDetailActivity.this, RestaurantOrderTicketActivity.class, bundle);
                    } else {
                        // restaurantTicketDetail is non-null here, because the click listeners
                        // send this request for non-"2" tickets only after the detail has loaded.
                        if (TextUtils.isEmpty(restaurantTicketDetail.getLimitSaleID())) {//参数不带空，就是原价进入
                            Bundle bundle = new Bundle();
                            bundle.putString("ticketId", ticketId);
                            bundle.putString("name", name);
                            bundle.putString("price", restaurantTicketDetail.getPrice());
                            bundle.putString("type", "1");
                            pageJumpResultActivity(RestaurantTicketDetailActivity.this, RestaurantOrderTicketActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("ticketId", ticketId);
                            bundle.putString("name", name);
                            bundle.putString("price", restaurantTicketDetail.getPrice());
                            bundle.putString("type", "2");
                            bundle.putString("limitSaleID", restaurantTicketDetail.getLimitSaleID());
                            pageJumpResultActivity(RestaurantTicketDetailActivity.this, RestaurantOrderTicketActivity.class, bundle);
                        }
                    }
                } else {
                    commonUtil.shortToast("该产品已下架,不能购买");
                    finish();
                }
            }
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_restaurant_ticket);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        // getExtras() returns null when the launching intent has no extras, so every caller must
        // put at least name, id and type.
        name = getIntent().getExtras().getString("name");
        ticketId = getIntent().getExtras().getString("id");
        type = getIntent().getExtras().getString("type");
        if ("2".equals(type)) {
            temaiId = getIntent().getExtras().getString("temaiId");
            temaiPrice = getIntent().getExtras().getString("price");
        }
        titleTv.setText(name);
        mCollectionIv = (ImageView) findViewById(R.id.head_add);
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvprice1 = (TextView) findViewById(R.id.ticket_price_tv);
        tvprice2 = (TextView) findViewById(R.id.ticket_yuanprice_tv);
        tvnum = (TextView) findViewById(R.id.ticket_num_tv);
        banner = (Banner) findViewById(R.id.banner2);
        lv = (NoScrollListView) findViewById(R.id.lv);
        adapter = new CaiAdapter(this, R.layout.item_caiping);
        title1Tv = (TextView) findViewById(R.id.title1_tv);
        title2Tv = (TextView) findViewById(R.id.title2_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        usetimeTv = (TextView) findViewById(R.id.usetime_tv);
        useorderTv = (TextView) findViewById(R.id.useorder_tv);
        ticketBtn = (Button) findViewById(R.id.ticket);
        // This first listener lets a type "2" ticket check the shelf at once, while other tickets
        // do nothing until the detail is loaded. Both branches send type "2" to the server.
        // fillDate replaces this listener with an identical one unless the item is off the shelf.
        ticketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(type)) {
                    HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                    params.put("id", ticketId);
                    params.put("type", "2");
                    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler,
                            ISXIAJIA, commonUtil);
                } else {
                    if (restaurantTicketDetail != null) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", ticketId);
                        params.put("type", "2");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler,
                                ISXIAJIA, commonUtil);
                    }
                }
            }
        });

        // Detail request; for type "2" it also carries the sale id. The reply arrives on
        // `handler`, which reacts only to code 201.
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("id", ticketId);
        if ("2".equals(type))//区分是否为限时狂欢
        {
            params.put("limitSaleID", temaiId);
        }
        HttpUtils.postBean(RestaurantTicketDetail.class, LYGApiUri.URL_RESTAURANT_TICKET_DETAIL, params, handler, commonUtil);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        //收藏
        if (NetUtil.checkNetWorkStatus(mContext)) {
            // initActivity uses ticketId and mCollectionIv, so it relies on initViews having run
            // first. Without a network, CollectionUtils is never created and clicks on the icon
            // return early.
            mCollectionUtils = new CollectionUtils(this, ticketId, mCollectionIv);
            mCollectionUtils.queryIsCollection();// 查询收藏状态
        } else {
            NetUtil.setNetwork(mContext);
        }

        mCollectionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCollectionUtils == null) {
                    return;
                }
                mCollectionUtils.doCollectionAction(2, 1);// 执行收藏操作
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other code is ignored, so restaurantTicketDetail stays null and the page keeps
            // its layout defaults.
            if (msg.what == 201) {
                restaurantTicketDetail = (RestaurantTicketDetail) msg.obj;
                fillDate();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 填充信息
     */
    private void fillDate() {
        //价格
        if ("2".equals(type)) {
            tvprice1.setText("¥" + temaiPrice);
        } else {
            tvprice1.setText("¥" + restaurantTicketDetail.getPrice());
        }
        //可否下架
        if ("true".equals(restaurantTicketDetail.getLowerShelf())) {
            ticketBtn.setBackgroundResource(R.drawable.graybtnstyle);
            ticketBtn.setClickable(false);
            ticketBtn.setText("已下架");
        } else {
            // While on sale, the same shelf check runs again, now with the detail loaded, so the
            // null guard below always passes.
            ticketBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(type)) {
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id", ticketId);
                        params.put("type", "2");
                        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler,
                                ISXIAJIA, commonUtil);
                    } else {
                        if (restaurantTicketDetail != null) {
                            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                            params.put("id", ticketId);
                            params.put("type", "2");
                            HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, params, myhandler,
                                    ISXIAJIA, commonUtil);
                        }
                    }
                }
            });
        }
        //标题
        if (restaurantTicketDetail.getTeambuyname() != null && !restaurantTicketDetail.getTeambuyname().isEmpty()) {
            title2Tv.setText(restaurantTicketDetail.getTeambuyname());
        }
        //使用时间
        if ((restaurantTicketDetail.getUsetime() != null && !restaurantTicketDetail.getUsetime().isEmpty())) {
            usetimeTv.setText(restaurantTicketDetail.getUsetime());
        }
        //使用规则
        if ((restaurantTicketDetail.getRule() != null && !restaurantTicketDetail.getRule().isEmpty())) {
            useorderTv.setText(restaurantTicketDetail.getRule());
        }
        //标题
        if (restaurantTicketDetail.getTeambuyname() != null && !restaurantTicketDetail.getTeambuyname().isEmpty()) {
            title2Tv.setText(restaurantTicketDetail.getTeambuyname());
        }
        //有效日期
        if ((restaurantTicketDetail.getStarttime() != null && !restaurantTicketDetail.getStarttime().isEmpty())
                && (restaurantTicketDetail.getEndtime() != null && !restaurantTicketDetail.getEndtime().isEmpty())) {
            // Only the end time's length is checked before both values are cut to their first 10
            // characters. For example, two values of the form "YYYY-MM-DD hh:mm:ss" become
            // "YYYY-MM-DD~YYYY-MM-DD".
            if (restaurantTicketDetail.getEndtime().length() > 10) {
                timeTv.setText(restaurantTicketDetail.getStarttime().substring(0, 10) + "~" + restaurantTicketDetail.getEndtime().substring(0, 10));
            } else {
                timeTv.setText(restaurantTicketDetail.getStarttime() + "~" + restaurantTicketDetail.getEndtime());
            }

        }
        //店名
        if (restaurantTicketDetail.getRestaurantname() != null && !restaurantTicketDetail.getRestaurantname().isEmpty()) {
            title1Tv.setText(restaurantTicketDetail.getRestaurantname());
        }
        //换菜...
        if (restaurantTicketDetail.getAppNewContent() != null && restaurantTicketDetail.getAppNewContent().size() > 0) {
            adapter.setmDatas(restaurantTicketDetail.getAppNewContent());
            lv.setAdapter(adapter);
        }
        //门市价格
        tvprice2.setText("门市价：¥" + restaurantTicketDetail.getRetailprice());
        //库存
        if ("2".equals(type)) {
            tvnum.setText("库存量：" + restaurantTicketDetail.getStock());
        } else {
            tvnum.setVisibility(View.GONE);
        }
        //轮播图
        fillBanner();
    }

    /**
     * 填充轮播图
     */
    private void fillBanner() {
        // Each banner URL is URL_IMAGE followed by the image's attachpath. A null or empty image
        // list gives an empty list, which the banner still receives.
        List<String> list = new ArrayList<String>();
        if (restaurantTicketDetail.getLbList() != null && restaurantTicketDetail.getLbList().size() > 0) {
            for (int i = 0; i < restaurantTicketDetail.getLbList().size(); i++) {
                list.add(LYGApiUri.URL_IMAGE + restaurantTicketDetail.getLbList().get(i).getAttachpath());
            }
        }

        banner.setBannerStyle(1);
        banner.setImageLoader(new MyLoader());
        banner.setImages(list);
        banner.setBannerAnimation(Transformer.Default);
        // Slides change every 4000 ms while auto-play is on.
        banner.setDelayTime(4000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6).start();//指示器在中间显示
    }

    /**
     * 换菜
     *
     */
    class CaiNameAdapter extends CommonAdapter<CaiPingBean.Carping> {
        private String type;

        /**
         * type is fixed per adapter instance by CaiAdapter according to the group's type.
         */
        public CaiNameAdapter(Context context, int layoutId, String type) {
            super(context, layoutId);
            this.type = type;
        }

        @Override
        public void convert(ViewHolder holder, CaiPingBean.Carping carping) {
            if ("1".equals(type)) {
                holder.setText(R.id.item_name, carping.getDish() + "(" + carping.getNumber() + "份)");
                holder.setText(R.id.item_price, "￥" + carping.getMoney());
            } else if ("2".equals(type)) {
                holder.setText(R.id.item_name, carping.getSondish() + "(" + carping.getSonnumber() + "份)");
                holder.setText(R.id.item_price, "￥" + carping.getSonmoney());
            }
        }
    }

    /**
     * 换菜
     *
     */
    class CaiAdapter extends CommonAdapter<CaiPingBean> {
        public CaiAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CaiPingBean caiPingBean) {
            // A group with a null, empty or unknown type is left as the recycled view had it.
            if (caiPingBean.getType() != null && !caiPingBean.getType().isEmpty()) {
                if ("1".equals(caiPingBean.getType())) {
                    // Type "1" groups are fixed sets, so the choice label is hidden.
                    holder.setVisible(R.id.item_choosename, false);
                    NoScrollListView lv = (NoScrollListView) holder.getView(R.id.lv);
                    CaiNameAdapter adapter = new CaiNameAdapter(mContext, R.layout.item_cainame, "1");
                    adapter.setmDatas(caiPingBean.getList());
                    lv.setAdapter(adapter);
                } else if ("2".equals(caiPingBean.getType())) {
                    holder.setVisible(R.id.item_choosename, true);
                    // The label joins the dish text, chooseone, "选" and parkchoose. For example,
                    // chooseone "3" and parkchoose "1" give the dish text followed by "3选1".
                    holder.setText(R.id.item_choosename, caiPingBean.getDish() + caiPingBean.getChooseone() + "选" + caiPingBean.getParkchoose());
                    NoScrollListView lv = (NoScrollListView) holder.getView(R.id.lv);
                    CaiNameAdapter adapter = new CaiNameAdapter(mContext, R.layout.item_cainame, "2");
                    adapter.setmDatas(caiPingBean.getList());
                    lv.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Loads each banner image with Glide. The cast to String holds because fillBanner passes only
     * URL strings to the banner.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load((String) path)
                    .into(imageView);
        }
    }
}
