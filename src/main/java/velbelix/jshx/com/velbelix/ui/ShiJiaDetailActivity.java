/*
 * Shows one food business: its name, phone, address, a picture banner and a list of goods that can
 * be ordered. initViews reads the business id from the intent, shows a progress dialog and wires
 * the goods list. initActivity then requests the business details, but only when a network is
 * available, and always requests the goods list. Replies arrive on separate handlers: handler
 * fills the text fields and the banner, and eventTicketHandler fills the goods list. An order tap
 * checks the login, keeps the tapped goods in myeventicket and asks the server whether it is still
 * on sale; myhandler then opens the order screen for that goods or closes this screen.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.ShiJiaDetailBean;
import velbelix.jshx.com.velbelix.modle.ShiJiaGoods;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.tool.CommonAdapter2;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.adapter.AppDetailListAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.CommentListAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.banner.Banner;
import velbelix.jshx.com.velbelix.view.banner.Transformer;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

/**
 * 食家详情页
 */
public class ShiJiaDetailActivity extends BaseActivity {
    /**
     * Business id from the intent. It is sent as bsId for the details and as businessId for the
     * goods list.
     */
    private String id;
    private ImageView backIcon;
    private TextView titleTv;
    private Banner banner2;
    /**
     * Starts empty; the detail reply replaces it with the server's picture list before fillBanner
     * reads it.
     */
    private List<Image> bannerList = new ArrayList<>();
    private TextView nameTv;
    private TextView phoneTv;
    private NoScrollListView appLv;
    private CommonUtil commonUtil;

    private AppDetailListAdapter appDetailListAdapter;
    private ShijiaListAdapter orderListAdapter;
    private CommentListAdapter commentListAdapter;
    private TextView tvAddress;

    private List<Comment> commentList = new ArrayList<>();
    private List<ShiJiaGoods> eventTicketList = new ArrayList<>();
    /**
     * Null until the detail reply arrives. fillDate, and the phone tap enabled by fillDate, read
     * it.
     */
    private ShiJiaDetailBean shiJiaDetailBean;
    /**
     * The goods whose order button was tapped last, read by myhandler when the availability reply
     * arrives. A second tap before the reply replaces it, so the reply is applied to the latest
     * tapped goods.
     */
    private ShiJiaGoods myeventicket;

    //    商品下架状态查询，结果为 "true" 时可以购买
    private static final int ISXIAJIA = 108;
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case ISXIAJIA:
                    JsonBean jsonBean = (JsonBean) msg.obj;
                    // Any result other than the string "true", including null, shows the toast and
                    // then closes this whole detail screen.
                    if ("true".equals(jsonBean.getResult())) {
                        Bundle bundle = new Bundle();
                        // The reply carries only the availability flag, so the order data comes
                        // from myeventicket.
                        bundle.putString("id", myeventicket.getId());
                        bundle.putString("name", myeventicket.getSpecialtyname());
                        bundle.putString("price", myeventicket.getPrice());
                        bundle.putString("type", "1");

                        pageJumpResultActivity(ShiJiaDetailActivity.this,
                                OrderShoppingActivity.class, bundle);
                    } else {
                        commonUtil.shortToast("该产品已下架,不能购买");
                        finish();
                    }
                    break;

            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler commentHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    commentList = (List<Comment>) msg.obj;
                    commentListAdapter.setmDatas(commentList);
                    commentListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler eventTicketHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // The whole goods list is replaced by the reply, not merged with earlier rows.
                    eventTicketList = (List<ShiJiaGoods>) msg.obj;
                    orderListAdapter.setmDatas(eventTicketList);
                    orderListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    shiJiaDetailBean = (ShiJiaDetailBean) msg.obj;
                    // fillDate and fillBanner both read the bean and list set just above, so they
                    // run only after these assignments.
                    bannerList = shiJiaDetailBean.getFileMap().getApp_Pic();
                    fillDate();
                    fillBanner();

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_shijia_detail);
    }

    @Override
    protected void initViews() {

        Bundle bundle = getIntent().getExtras();
        // With no extras, id falls back to an empty string; with extras but no "id" key, getString
        // returns null.
        id = bundle == null ? "" : bundle.getString("id");

        commonUtil = new CommonUtil(mContext);
        // The dialog is shown here, before initActivity sends any request.
        commonUtil.showProgressDialog("正在加载...");
        backIcon = (ImageView) findViewById(R.id.head_back);
        backIcon.setVisibility(View.VISIBLE);
        // Routed to this class's onClick, which finishes the activity for head_back.
        backIcon.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.head_title);
        banner2 = (Banner) findViewById(R.id.banner2);

        nameTv = (TextView) findViewById(R.id.my_title);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        appLv = (NoScrollListView) findViewById(R.id.app_lv);
        tvAddress = (TextView) findViewById(R.id.address);


        // The goods adapter is attached early so that eventTicketHandler can fill it whenever its
        // reply arrives.
        orderListAdapter = new ShijiaListAdapter(this, R.layout.item_shijia_goods);
        appLv.setAdapter(orderListAdapter);
        appLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is used as is. A row tap opens ShopDetailActivity for that goods;
                // the order button inside the row has its own listener.
                ShiJiaGoods shopBean = orderListAdapter.getmDatas().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", shopBean.getId());
                pageJumpResultActivity(ShiJiaDetailActivity.this, ShopDetailActivity.class, bundle);

            }
        });
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.HelpRequestParams helpRequestParams = HttpUtils.newHelpRequestParams();
            helpRequestParams.put("bsId", id);
            // The parsed ShiJiaDetailBean is consumed in handler's case 201.
            HttpUtils.postJson(ShiJiaDetailBean.class, LYGApiUri.URL_SHIJIA_DETAIL, helpRequestParams, handler, commonUtil);
        } else {
            NetUtil.setNetwork(mContext);
        }

        // Sent whether or not the network check passed, using the same business id under the key
        // businessId.
        HttpUtils.HelpRequestParams helpRequestParams2 = HttpUtils.newHelpRequestParams();
        helpRequestParams2.put("businessId", id);
        HttpUtils.postListMyFoot(ShiJiaGoods.class, LYGApiUri.URL_SHIJIA_GOODS_LIST, helpRequestParams2, eventTicketHandler, commonUtil);

    }


    private void fillDate() {

        // The title bar and the name field both show the business name.
        titleTv.setText(shiJiaDetailBean.getBsName());
        nameTv.setText(shiJiaDetailBean.getBsName());
        phoneTv.setText(shiJiaDetailBean.getBsPhone());
        tvAddress.setText(shiJiaDetailBean.getBsAddress());
        // The address and phone listeners are attached only here, so onClick cannot receive a
        // phone tap while shiJiaDetailBean is still null.
        tvAddress.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
    }

    //    为banner填充内容
    private void fillBanner() {
        // Each relative picture path is prefixed with URL_IMAGE; a path "a/b.jpg" becomes
        // URL_IMAGE + "a/b.jpg". An empty picture list gives an empty URL list.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            urls.add(LYGApiUri.URL_IMAGE + bannerList.get(i).getUrl());
        }
        banner2.setBannerStyle(1);
        banner2.setImageLoader(new MyLoader());
        //设置图片集合
        banner2.setImages(urls);
        //设置banner动画效果
        banner2.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner2.setDelayTime(3000);
        //设置是否自动轮播（不设置则没有轮播）
        banner2.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner2.setIndicatorGravity(6).start();
    }

    @Override
    protected void onResume() {
        // Paired with onPause, so the banner rotates only while this screen is in the foreground.
        super.onResume();
        //开始轮播
        banner2.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //结束轮播
        banner2.stopAutoPlay();
    }

    class ShijiaListAdapter extends CommonAdapter2<ShiJiaGoods> {
        public ShijiaListAdapter(Context context, int mLayoutId) {
            super(context, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ShiJiaGoods eventTicket, int position) {
            holder.setText(R.id.item_room_name, eventTicket.getSpecialtyname());
            if (eventTicket.getDescription() != null && !eventTicket.getDescription().isEmpty()) {
                holder.setText(R.id.item_room_summary, eventTicket.getDescription());
            }
            if (eventTicket.getStock() != null && !eventTicket.getStock().isEmpty()) {
                holder.setText(R.id.item_room_sale, "销量：" + eventTicket.getStock());
            }
            if (eventTicket.getAppImg() != null && !eventTicket.getAppImg().isEmpty()) {
                holder.setImageResource(R.id.food_ac_iv, eventTicket.getAppImg());
            }
            holder.setText(R.id.item_room_price, "￥" + eventTicket.getPrice() + "元");

            TextView tvOrder = holder.getView(R.id.item_order);
            // Every row shows its order button, and each button's listener captures that row's
            // goods.
            tvOrder.setVisibility(View.VISIBLE);
            tvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null or empty account counts as logged out: the user is sent to
                    // LoginActivity and no availability check is made.
                    if (TextUtils.isEmpty(new UserSession(ShiJiaDetailActivity.this).getUser().getAccount())) {
                        commonUtil.shortToast("请先登录");
                        pageJumpResultActivity(ShiJiaDetailActivity.this, LoginActivity.class, null);
                        return;
                    }

                    // Stored before the request so that myhandler knows which goods the reply
                    // refers to.
                    myeventicket = eventTicket;

                    HttpUtils.HelpRequestParams helpRequestParams2 = HttpUtils.newHelpRequestParams();
                    helpRequestParams2.put("id", eventTicket.getId());
                    helpRequestParams2.put("type", "3");
                    // The reply comes back under ISXIAJIA, the only code myhandler handles.
                    HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_XIAJIA, helpRequestParams2, myhandler, ISXIAJIA, commonUtil);

                }
            });


        }


    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first, then the cases for this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.address:
                // Address taps are accepted but do nothing.
                break;
            case R.id.phone_tv:
                // Safe to read here because the phone listener is attached only after the bean is
                // set.
                commonUtil.callPhoneDialog(shiJiaDetailBean.getBsPhone());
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
