/*
 * Shows the detail page for one visa country. It reads an id from the launching intent and sends
 * two network requests: one for the country detail and one for its comments. Each response comes
 * back as a Message to its own Handler, and only what 201 is acted on. The detail fills text
 * fields, a banner, a picture list and a list of visa products. The same id is sent when opening
 * the full comment list or a product page. The banner's auto-play is started and stopped with
 * onResume and onPause.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.VisaCountryDetail;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.adapter.CommentListAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.NoScrollListView;
import velbelix.jshx.com.velbelix.view.banner.Banner;
import velbelix.jshx.com.velbelix.view.banner.Transformer;
import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

public class VisaCountryDetailActivity extends BaseActivity {
    private NoScrollListView appLv;
    private AppPicListAdapter appDetailListAdapter;
    private NoScrollListView goodsLv;
    private GoodsAdaper goodsAdaper;
    /**
     * Holds the last detail received by handler, and fillDate reads every field from it; it stays
     * null until that response arrives.
     */
    private VisaCountryDetail visaCountry;
    private Banner banner2;
    private TextView guojiaTv;
    private TextView suoshuzhouTv;
    private TextView contentTv;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView nameTv;
    private TextView headTv;
    /**
     * Never assigned or read here; the page title comes from the detail's business name instead.
     */
    private String name;
    private CommonUtil commonUtil;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_visa_country_detail);
    }


    /**
     * Replaced by each comment response rather than appended to, so the shown comments are always
     * the latest list.
     */
    private List<Comment> commentList = new ArrayList<>();
    private CommentListAdapter commentListAdapter;

    @SuppressLint("HandlerLeak")
    Handler commentHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what 201 is handled; any other code leaves the current comments unchanged.
                case 201:
                    commentList = (List<Comment>) msg.obj;
                    // commentListAdapter must already exist here, which is why initViews creates
                    // and attaches it before it posts the comment request.
                    commentListAdapter.setmDatas(commentList);
                    commentListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * The id from the launching intent is shared by the detail request, the comment request and
     * both page jumps.
     */
    private String myid;
    private NoScrollListView commentListView;

    @Override
    protected void initViews() {
        commonUtil=new CommonUtil(this);
        nameTv=(TextView)findViewById(R.id.title);
        headTv=(TextView)findViewById(R.id.head_title);
        // Must run before initActivity, whose detail request sends myid as visaId.
        myid=getIntent().getExtras().getString("id");
        banner2 = (Banner) findViewById(R.id.banner2);
        guojiaTv=(TextView)findViewById(R.id.guojia_tv);
        suoshuzhouTv=(TextView)findViewById(R.id.suoshuzhou_tv);
        contentTv=(TextView)findViewById(R.id.content_tv);
        tv1=(TextView)findViewById(R.id.tv1);
        tv2=(TextView)findViewById(R.id.tv2);
        tv3=(TextView)findViewById(R.id.tv3);
        tv4=(TextView)findViewById(R.id.tv4);

        appLv=(NoScrollListView)findViewById(R.id.app_lv);
        // Neither adapter is attached to its list yet; fillDate attaches each only when its data
        // is non-empty.
        appDetailListAdapter=new AppPicListAdapter(this,R.layout.item_appdetail_pic);
        goodsLv=(NoScrollListView)findViewById(R.id.goods_lv);
        goodsAdaper=new GoodsAdaper(this,R.layout.item_visacountry_goods);


        //返回键
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //评论
        commentListView=(NoScrollListView)findViewById(R.id.pl_lv);
        commentListAdapter=new CommentListAdapter(mContext,R.layout.item_comment);
         commentListView.setAdapter(commentListAdapter);

        //查看全部評論
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Bundle bundle=new Bundle();
                bundle.putString("objectId",myid);
                // Module "9" matches the value sent with the comment request below, so the full
                // list shows the same comments.
                bundle.putString("module","9");
                pageJumpResultActivity(VisaCountryDetailActivity.this, CommentListActivity.class,bundle);

            }
        });


        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("objectId", myid);
        params.put("module", "9");
        // The request is posted without a network check, unlike the detail request in
        // initActivity.
        HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST, params, commentHandler,commonUtil);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Without a network the detail is never requested, and the page keeps its layout defaults.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
            params.put("visaId",myid);
            HttpUtils.postJson(VisaCountryDetail.class,LYGApiUri.URL_TOUR_VISA_COUNTRY_DETAIL, params, handler, commonUtil);

        } else {
            NetUtil.setNetwork(mContext);
        }
    }

    private List<Image>bannerList=new ArrayList<>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // The cast assumes postJson parsed the reply into the VisaCountryDetail class
                    // it was given.
                    visaCountry =(VisaCountryDetail) msg.obj;
                    fillDate();
                    break;
            }
        }
    };

    /**
     * Each field is written only when it is non-null and non-empty. Otherwise the view keeps the
     * text it already has. For example, an empty continent leaves suoshuzhouTv as the layout set
     * it.
     */
    private void fillDate() {
        //图片
        if(visaCountry.getAppLunbo()!=null&&visaCountry.getAppLunbo().size()>0){
            bannerList=visaCountry.getAppLunbo();
            fillBanner();
        }

        //名称
        if(visaCountry.getBusinessName()!=null && !visaCountry.getBusinessName().isEmpty()){
            nameTv.setText(visaCountry.getBusinessName());

        }
        //国家
        if(visaCountry.getContryName()!=null && !visaCountry.getContryName().isEmpty()){
           // The country name goes both to the header and, with its label, to guojiaTv.
           headTv.setText(visaCountry.getContryName());
            guojiaTv.setText("国家："+visaCountry.getContryName());

        }
        //所属洲
        if(visaCountry.getContinent()!=null&& !visaCountry.getContinent().isEmpty()) {
            suoshuzhouTv.setText("所属洲：" + visaCountry.getContinent());
        }
        //简介
        if(visaCountry.getSummary()!=null&& !visaCountry.getSummary().isEmpty()) {

            contentTv.setText(visaCountry.getSummary());
        }
        if(visaCountry.getVisaType()!=null&& !visaCountry.getVisaType().isEmpty()) {
            tv1.setText("可办签证类型："+visaCountry.getVisaType());
        }

        if(visaCountry.getMustDo()!=null&& !visaCountry.getMustDo().isEmpty()) {
            tv2.setText("签证所需证件："+visaCountry.getMustDo());
        }

        if(visaCountry.getProcessingTime()!=null&& !visaCountry.getProcessingTime().isEmpty()) {
            tv3.setText("办理时间："+visaCountry.getProcessingTime());
        }
        if(visaCountry.getPhotoCounts()!=null&& !visaCountry.getPhotoCounts().isEmpty()) {
            tv4.setText("签证所需个人照片："+visaCountry.getPhotoCounts());
        }


        if(visaCountry.getAppDetail()!=null && visaCountry.getAppDetail().size()>0){
            appDetailListAdapter.setmDatas(visaCountry.getAppDetail());
            appLv.setAdapter(appDetailListAdapter);
        }
        // With no products, goodsLv gets no adapter and no click listener, so it shows nothing.
        if(visaCountry.getLygvisaInfo()!=null&&visaCountry.getLygvisaInfo().size()>0){
            goodsAdaper.setmDatas(visaCountry.getLygvisaInfo());
            goodsLv.setAdapter(goodsAdaper);
            goodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle=new Bundle();
                    // position indexes the adapter's own data, which is the same list given by
                    // getLygvisaInfo above; the cast requires each VisaInfo to be Serializable.
                    bundle.putSerializable("goods",(Serializable) goodsAdaper.getmDatas().get(position));
                    bundle.putString("countryid",myid);
                    pageJumpResultActivity(VisaCountryDetailActivity.this,VisaGoodsActivity.class,bundle);
                }
            });
        }
    }

    /**
     * Builds the full image URLs and configures and starts the banner; it is only called when
     * bannerList is non-empty.
     */
    private void fillBanner() {
        final List<String> my=new ArrayList<>();
        for(int i=0;i<bannerList.size();i++){
            // Each URL is URL_IMAGE followed by the attachpath; an attachpath of "a/b.jpg" gives
            // URL_IMAGE + "a/b.jpg".
            my.add(LYGApiUri.URL_IMAGE+bannerList.get(i).getAttachpath());

        }
        banner2.setBannerStyle(1);
        banner2.setImageLoader(new MyLoader());
        banner2.setImages(my);
        banner2.setBannerAnimation(Transformer.Default);
        banner2.setDelayTime(3000);
        //设置为自动轮播
        banner2.isAutoPlay(true);
        //设置指示器的位置
        banner2.setIndicatorGravity(6).start();
    }


    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast to String holds because fillBanner only passes strings to setImages.
            Glide.with(context).load((String) path).into(imageView);
        }
    }
    /**
     * Shows each VisaInfo as a row with a name and a price, for the rows of goodsLv.
     */
    class GoodsAdaper extends CommonAdapter<VisaCountryDetail.VisaInfo>{

        public GoodsAdaper(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, VisaCountryDetail.VisaInfo item) {
            if(item.getVisatype()!=null && !item.getVisatype().isEmpty()){
                helper.setText(R.id.item_name,item.getVisatype());
            }
            if(item.getVisasalesprice()!=null && !item.getVisasalesprice().isEmpty()){
                // A price of "120" is shown as "￥120". A null or empty price leaves the view as
                // the row layout or a reused row had it.
                helper.setText(R.id.item_price,"￥" +item.getVisasalesprice());
            }


        }
    }
    class AppPicListAdapter extends CommonAdapter<Image>{
        public AppPicListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, Image item) {
            // Rows whose attachpath is null get no image set.
            if(item.getAttachpath()!=null){
                helper.setImageResource(R.id.item_appdetail_img,item.getAttachpath());
            }


        }
    }
    @Override
    protected void onResume() {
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
}
