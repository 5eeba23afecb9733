/*
 * Shows one special-price event, identified by the "id" extra, with its comment preview, image
 * banner and order button. initActivity sends two requests. The first is the comment list, keyed
 * by the id and module "10" and answered through commentHandler. The second is the detail bean,
 * sent only when the network is up and answered through handler, which stores it and calls
 * fillDate. fillDate fills the banner and the text fields and wires the order button unless the
 * event is marked off the shelf. Banner autoplay starts in onResume and stops in onPause.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.SpecialHuodongDetail;
import velbelix.jshx.com.velbelix.ui.adapter.AppDetailListAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.CommentListAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.banner.Banner;
import velbelix.jshx.com.velbelix.view.banner.Transformer;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

public class SpecialHuodongDetailActivity extends BaseActivity {
    private TextView headTv, titleTv, saleTv, newpriceTv, oldpriceTv, contentTv, yudingTv, feiyongTv, useTv, fapiaoTv, qitaTv;
    private String id;
    private Button ticketBtn;
    private SpecialHuodongDetail specialHuodongDetail;
    private List<Image> bannerList = new ArrayList<>();
    private Banner banner2;
    private List<ImageView> dotList;
    private NoScrollListView appLv;
    private AppDetailListAdapter appDetailListAdapter;
    private NoScrollListView commentListView;
    private CommentListAdapter commentListAdapter;
    /**
     * Replaced by the list delivered to commentHandler; the initial empty list only serves until
     * that reply arrives.
     */
    private List<Comment> commentList = new ArrayList<>();
    private CommonUtil commonUtil;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_special_huodong_detail);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        headTv = (TextView) findViewById(R.id.head_title);
        titleTv = (TextView) findViewById(R.id.title);
        saleTv = (TextView) findViewById(R.id.sale_tv);
        newpriceTv = (TextView) findViewById(R.id.newprice_tv);
        oldpriceTv = (TextView) findViewById(R.id.oldprice_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        yudingTv = (TextView) findViewById(R.id.yuding_tv);
        feiyongTv = (TextView) findViewById(R.id.money_tv);
        useTv = (TextView) findViewById(R.id.use_tv);
        fapiaoTv = (TextView) findViewById(R.id.fapiao_tv);
        qitaTv = (TextView) findViewById(R.id.qita_tv);
        appLv = (NoScrollListView) findViewById(R.id.app_lv);
        appDetailListAdapter = new AppDetailListAdapter(this, R.layout.item_appdetail_pic);
        appLv.setAdapter(appDetailListAdapter);
        banner2 = (Banner)findViewById(R.id.banner2);
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras the id becomes an empty string, and both requests below are still sent
        // with it.
        id = bundle == null ? "" : bundle.getString("id");
        commentListView = (NoScrollListView) findViewById(R.id.pl_lv);
        commentListAdapter = new CommentListAdapter(mContext, R.layout.item_comment);
        commentListView.setAdapter(commentListAdapter);
        HttpUtils.HelpRequestParams helpRequestParams2 = HttpUtils.newHelpRequestParams();
        Log.i("json",id);
        helpRequestParams2.put("objectId", id);
        // The same objectId and module pair goes to CommentListActivity from the "more" row, so
        // this preview and the full list ask for the same comments.
        helpRequestParams2.put("module", "10");
        // The comment request is sent before the network check below, so it goes out even when the
        // detail request is skipped.
        HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST, helpRequestParams2, commentHandler, commonUtil);
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Bundle bundle = new Bundle();
                bundle.putString("objectId", id);
                bundle.putString("module", "10");
                pageJumpResultActivity(SpecialHuodongDetailActivity.this, CommentListActivity.class, bundle);
            }
        });
        ticketBtn = (Button) findViewById(R.id.order);
        // With no network the detail is not requested and NetUtil.setNetwork is called instead.
        // fillDate then never runs, and the texts keep their layout values.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.postBean(SpecialHuodongDetail.class, LYGApiUri.URL_SPECIAL_HUODONG_DETAIL, id, handler, commonUtil);
        } else {
            NetUtil.setNetwork(mContext);
        }
    }
    //创建Handler对象，处理接受到的消息
    @SuppressLint("HandlerLeak")
    Handler commentHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only 201 replaces the comments; other codes leave the current list in place.
            if (msg.what == 201) {
                commentList = (List<Comment>) msg.obj;
                commentListAdapter.setmDatas(commentList);
                commentListAdapter.notifyDataSetChanged();
            }
        }
    };
    // 创建Handler对象，处理接受到的消息
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                // The detail is kept in a field because fillDate, fillBanner and the order
                // button's click listener all read it later.
                specialHuodongDetail = (SpecialHuodongDetail) msg.obj;
                fillDate();
            }
        }

        ;
    };

    private void fillDate() {
        // The banner is filled first, from the same detail object.
        fillBanner();
        headTv.setText(specialHuodongDetail.getEventName());
        // Comparing against the literal means a null lowerShelf counts as on sale. Only "true"
        // greys the button, disables clicks and labels it as off the shelf, and in that case no
        // click listener is attached.
        if ("true".equals(specialHuodongDetail.getLowerShelf())){
            ticketBtn.setBackgroundResource(R.drawable.graybtnstyle);
            ticketBtn.setClickable(false);
            ticketBtn.setText("已下架");
        }else {
            ticketBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    // Price and name are read when the button is clicked, so they come from the
                    // most recently received detail.
                    bundle.putString("price", specialHuodongDetail.getCurrentPrice());
                    bundle.putString("name", specialHuodongDetail.getEventName());
                    pageJumpResultActivity(SpecialHuodongDetailActivity.this, OrderSpecialHuoDongActivity.class, bundle);
                }
            });
        }
        // Each text view is written only when its field is non-null and non-empty, so missing
        // fields keep whatever the layout already shows.
        if (specialHuodongDetail.getEventName() != null && !specialHuodongDetail.getEventName().isEmpty()) {
            titleTv.setText(specialHuodongDetail.getEventName());
        }
        if (specialHuodongDetail.getSales() != null && !specialHuodongDetail.getSales().isEmpty()) {
            saleTv.setText("销量：" + specialHuodongDetail.getSales());
        }
        if (specialHuodongDetail.getCurrentPrice() != null && !specialHuodongDetail.getCurrentPrice().isEmpty()) {
            newpriceTv.setText("￥" + specialHuodongDetail.getCurrentPrice());
        }
        if (specialHuodongDetail.getOriginPrice() != null && !specialHuodongDetail.getOriginPrice().isEmpty()) {
            oldpriceTv.setText("原价：￥" + specialHuodongDetail.getOriginPrice());
        }
        if (specialHuodongDetail.getOriginPrice() != null && !specialHuodongDetail.getOriginPrice().isEmpty()) {
            oldpriceTv.setText("原价：￥" + specialHuodongDetail.getOriginPrice());
        }
        if (specialHuodongDetail.getOriginPrice() != null && !specialHuodongDetail.getOriginPrice().isEmpty()) {
            oldpriceTv.setText("原价：￥" + specialHuodongDetail.getOriginPrice());
        }
        if (specialHuodongDetail.getOriginPrice() != null && !specialHuodongDetail.getOriginPrice().isEmpty()) {
            oldpriceTv.setText("原价：￥" + specialHuodongDetail.getOriginPrice());
        }
        if (specialHuodongDetail.getNotice() != null && !specialHuodongDetail.getNotice().isEmpty()) {
            yudingTv.setText(specialHuodongDetail.getNotice());
        }
        if (specialHuodongDetail.getSummary() != null && !specialHuodongDetail.getSummary().isEmpty()) {
            contentTv.setText(specialHuodongDetail.getSummary());
        }
        if (specialHuodongDetail.getSysm() != null && !specialHuodongDetail.getSysm().isEmpty()) {
            useTv.setText(specialHuodongDetail.getSysm());
        }
        if (specialHuodongDetail.getFysm() != null && !specialHuodongDetail.getFysm().isEmpty()) {
            feiyongTv.setText(specialHuodongDetail.getFysm());
        }
        if (specialHuodongDetail.getFpsm() != null && !specialHuodongDetail.getFpsm().isEmpty()) {
            fapiaoTv.setText(specialHuodongDetail.getFpsm());
        }
        if (specialHuodongDetail.getQtsm() != null && !specialHuodongDetail.getQtsm().isEmpty()) {
            qitaTv.setText(specialHuodongDetail.getQtsm());
        }
        // The image list replaces the adapter data only when it has at least one entry.
        if (specialHuodongDetail.getTcImgList() != null && specialHuodongDetail.getTcImgList().size() > 0) {
            appDetailListAdapter.setmDatas(specialHuodongDetail.getTcImgList());
            appDetailListAdapter.notifyDataSetChanged();
        }
    }

    private void fillBanner() {
        List<String> imgs = new ArrayList<>();
        // Each image URL is the item's url with LYGApiUri.URL_IMAGE in front. With a null or empty
        // list, imgs stays empty and the banner is still configured and started.
        if ( specialHuodongDetail.getImgList() != null && specialHuodongDetail.getImgList().size()>0) {
                for (int i = 0; i < specialHuodongDetail.getImgList().size(); i++) {
                    imgs.add(LYGApiUri.URL_IMAGE + specialHuodongDetail.getImgList().get(i).getUrl());
                }
        }
        //设置指示器样式和图片加载器
        banner2.setBannerStyle(1);
        // MyLoader receives each string from imgs as its path object.
        banner2.setImageLoader(new MyLoader());
        //设置图片集合
        banner2.setImages(imgs);
        //设置banner动画效果
        banner2.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner2.setDelayTime(4000);
        //设置是否自动轮播（不设置则没有自动轮播）
        banner2.isAutoPlay(true);
        //设置指示器的位置并开始
        banner2.setIndicatorGravity(6).start();
    }

    @Override
    public void onResume(){
        // Autoplay resumes each time the screen returns to the foreground and is stopped again in
        // onPause, so the banner does not keep cycling while the screen is hidden.
        super.onResume();
        //开始轮播
        banner2.startAutoPlay();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    protected void onPause(){
        super.onPause();
        //停止轮播
        banner2.stopAutoPlay();
    }

    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context,Object path,ImageView imageView){
            // The cast to String holds because fillBanner only puts strings into the banner's
            // image list, and Glide loads each URL into the given view.
            Glide.with(context).load((String)path).into(imageView);
        }
    }
}
