/*
 * Shows one car's details and lets the user start an order for it. The intent's id and type decide
 * what is fetched and how the order is priced. The car reply arrives on handler, which stores it
 * and calls fillDate to fill the text, the picture list and the banner, while comments load
 * separately through commentHandler. The order button first asks the server whether the car can
 * still be bought, and myhandler then opens OrderCarActivity or closes the page. While started, a
 * scheduled task advances the banner, sharing currentItem and dotList with the page listener under
 * the activity's lock.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Car;
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.adapter.CommentListAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.ViewPagerAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.InsideViewPager;
import velbelix.jshx.com.velbelix.view.NoScrollListView;

public class CarDetailActivity extends BaseActivity{

    /**
     * Set only when the detail reply arrives, and read by fillDate and myhandler, so neither can
     * do its work before that reply.
     */
    private Car car;
    private String carId;
    private ImageView backIcon;
    private CommonUtil commonUtil;
    private TextView titleTv;
    private InsideViewPager bannerVp;
    private LinearLayout dotLlyt;
    private TextView tvBrand, tvPrice;
    private TextView pailiangTv, zuoweiTv, yearTv, qiniangTv, youxiangTv,
            bofangTv, ranliaoTv, driveTypeTv, doorTv, gpsTv;
    private NoScrollListView applv;
    private Button ticketBtn;
    private CarPicAdapter appDetailListAdapter;
    /**
     * "1" for a plain car, "2" for a sale item, or "1" when the intent has no extras; a Bundle
     * without this key gives null, which matches neither branch in the order code.
     */
    private String type;
    /**
     * The sale id and price passed in by the caller for type "2"; they replace the car's own
     * limit-sale id and price, both on screen and in the order.
     */
    private String temaiId;
    private String temaiPrice;
    private TextView salesTv;
    // 顶部
    private List<Image> bannerList = new ArrayList<>();
    private ViewPagerAdapter vpa;
    private List<ImageView> dotList;
    private CommentListAdapter commentListAdapter;//评论
    private List<Comment> commentList  = new ArrayList<Comment>();
    private NoScrollListView commentListView;
    /**
     * The what code handed to postJson for the purchasability check, so that reply is routed to
     * the ISXIAJIA case in myhandler.
     */
    private static final int ISXIAJIA = 0x6c;
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        // A result of "true" lets the order go ahead; any other result shows that the product is
        // off the shelf and closes the page.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISXIAJIA:
                    if ("true".equals(((JsonBean) msg.obj).getResult())) {
                        if("1".equals(type))
                        {
                            // A type "1" car that has its own limit-sale id is ordered as a sale
                            // item (type "2") with that id and the car's price; otherwise it is
                            // ordered as a plain car.
                            if (TextUtils.isEmpty(car.getLimitSaleId())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("carid", car.getId());
                                bundle.putString("name", car.getTitle());
                                bundle.putString("price", car.getPrice());
                                bundle.putString("type", "1");
                                CarDetailActivity.this.pageJumpResultActivity(CarDetailActivity.this,
                                        OrderCarActivity.class, bundle);
                            } else {//特卖产品
                                Bundle bundle = new Bundle();
                                bundle.putString("carid", car.getId());
                                bundle.putString("name", car.getTitle());
                                bundle.putString("price",car.getPrice());
                                bundle.putString("limitSaleID", car.getLimitSaleId());
                                bundle.putString("type", "2");
                                CarDetailActivity.this.pageJumpResultActivity(CarDetailActivity.this,
                                        OrderCarActivity.class, bundle);
                            }
                        }else if("2".equals(type)){
                            Bundle bundle = new Bundle();
                            bundle.putString("carid", car.getId());
                            bundle.putString("name", car.getTitle());
                            bundle.putString("price", temaiPrice);
                            bundle.putString("limitSaleID", temaiId);
                            bundle.putString("type", "2");
                            CarDetailActivity.this.pageJumpResultActivity(CarDetailActivity.this,
                                    OrderCarActivity.class, bundle);
                        }
                    } else {
                        commonUtil.shortToast("该产品已下架,不能购买");
                        CarDetailActivity.this.finish();
                    }
                    break;
            }

        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_car_detail);
    }

    @Override
    protected void initViews() {
        // With no extras the page falls back to an empty id and type "1"; when extras exist, any
        // missing key reads as null.
        Bundle b = this.getIntent().getExtras();
        this.carId = b == null ? "" : b.getString("id");
        this.type = b == null ? "1" : b.getString("type");
        if("2".equals(type)){//特卖产品
            this.temaiId = b.getString("temaiId");
            this.temaiPrice = b.getString("price");
        }
        commonUtil = new CommonUtil(mContext);
        commonUtil.showProgressDialog("正在加载...");
        backIcon = (ImageView) this.findViewById(R.id.head_back);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
        titleTv = (TextView) this.findViewById(R.id.head_title);
        bannerVp = (InsideViewPager) this.findViewById(R.id.vp);
        dotLlyt = (LinearLayout) this.findViewById(R.id.banner_dot);
        tvBrand = (TextView) this.findViewById(R.id.brand);
        tvPrice = (TextView) this.findViewById(R.id.price);
        pailiangTv = (TextView) this.findViewById(R.id.pailiang_tv);
        doorTv = (TextView) this.findViewById(R.id.door_tv);
        gpsTv = (TextView) this.findViewById(R.id.gps_tv);
        zuoweiTv = (TextView) this.findViewById(R.id.zuowei_tv);
        yearTv = (TextView) this.findViewById(R.id.year_tv);
        qiniangTv = (TextView) this.findViewById(R.id.qiniang_tv);
        youxiangTv = (TextView) this.findViewById(R.id.youxiang_tv);
        bofangTv = (TextView) this.findViewById(R.id.bofang_tv);
        ranliaoTv = (TextView) this.findViewById(R.id.ranliao_tv);
        driveTypeTv = (TextView) this.findViewById(R.id.drivetype_tv);
        applv = (NoScrollListView)this.findViewById(R.id.app_lv);
        appDetailListAdapter = new CarPicAdapter(CarDetailActivity.this, R.layout.item_appdetail_pic);
        salesTv = (TextView)this.findViewById(R.id.tv_mysales);
        ticketBtn  = (Button) this.findViewById(R.id.order_car);
        commentListView = (NoScrollListView) this.findViewById(R.id.pl_lv);

        commentListAdapter = new CommentListAdapter(mContext,R.layout.item_comment);
        commentListView.setAdapter(commentListAdapter);
        // The "more" row opens the full comment list for this car, using the same module "1" as
        // the comment request below.
        this.findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("objectId", carId);
                bundle.putString("module", "1");
                pageJumpResultActivity(CarDetailActivity.this,
                        CommentListActivity.class,bundle);
            }
        });

        // The comments are requested here, apart from the car detail request, and the reply fills
        // the adapter through commentHandler.
        HttpUtils.HelpRequestParams params =  HttpUtils.newHelpRequestParams();
        params.put("objectId", carId);
        params.put("module", "1");
        HttpUtils.postListNormal(Comment.class, LYGApiUri.URL_COMMENT_LIST,params, commentHandler, commonUtil);


    }
    @SuppressLint("HandlerLeak")
    Handler commentHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Only a 201 reply is used; any other leaves the comment list unchanged.
            if (msg.what == 201) {
                commentList = (List<Comment>) msg.obj;
                commentListAdapter.setmDatas(commentList);
                commentListAdapter.notifyDataSetChanged();
            }
        }
    };
    @Override
    protected void initActivity(Bundle bundle) {
        // Without a network the car is never requested, so handler never fires, fillDate never
        // runs and the order button gets no listener.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.postBean(Car.class, LYGApiUri.URL_CAR_DETAIL,carId,
                    handler,commonUtil);
        }else {
            NetUtil.setNetwork(mContext);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only a 201 reply fills the page; otherwise car stays unset and the views keep their
            // layout contents.
            if (msg.what == 201) {
                car = (Car) msg.obj;
                fillDate();
            }
        }
    };

    private void fillDate() {
        titleTv.setText(car.getTitle());

        // An off-shelf car gets a gray, unclickable button and no listener, so the purchasability
        // check is only reachable for cars shown as on sale.
        if("true".equals(car.getLowerShelf())){//判断是否下架


            ticketBtn.setBackgroundResource(R.drawable.graybtnstyle);
            ticketBtn.setClickable(false);
            ticketBtn.setText("已下架");
        }else{

            // Each tap checks with the server again before ordering, since the car may have gone
            // off the shelf after the page loaded; both types send the same id and type "1", and
            // they differ only later, in myhandler.
            ticketBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("1".equals(type)){
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id",carId);
                        params.put("type","1");
                        HttpUtils.postJson(JsonBean.class,LYGApiUri.URL_XIAJIA, params,myhandler,ISXIAJIA,
                                commonUtil);
                    }
                    else if("2".equals(type)){
                        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                        params.put("id",carId);
                        params.put("type","1");
                        HttpUtils.postJson(JsonBean.class,LYGApiUri.URL_XIAJIA, params,myhandler,ISXIAJIA,
                                commonUtil);
                    }
                }
            });


        }

        // The banner list is replaced with the car's loop pictures before fillBanner builds the
        // adapter and dots from it.
        bannerList = car.getPicLoop();
        salesTv.setVisibility(View.VISIBLE);
        salesTv.setText("销量："+car.getSales());
        tvBrand.setText(car.getCarType().getName());
        // For sale items the price from the intent is shown instead of the car's listed price.
        if("2".equals(type)){
            tvPrice.setText(temaiPrice);
        }else{
            tvPrice.setText(car.getPrice());
        }
        // Each spec line is written only when its value is non-null and non-empty; otherwise the
        // view keeps the text it got from the layout.
        if(car.getCarType().getSeating()!=null && !car.getCarType().getSeating().isEmpty()){
            zuoweiTv.setText("座位数："+car.getCarType().getSeating());
        }
        if(car.getYear()!=null && !car.getYear().isEmpty()){
            yearTv.setText("年代  ："+car.getYear());
        }
        if(car.getDoors()!=null && !car.getDoors().isEmpty()){
            doorTv.setText("车门  ："+car.getDoors());
        }
        if(car.getDisplacement()!=null && !car.getDisplacement().isEmpty()){
            pailiangTv.setText("排量  ："+car.getDisplacement());
        }
        if(car.getDriveType()!=null && !car.getDriveType().isEmpty()){
            driveTypeTv.setText("驱动方式："+car.getDriveType());
        }
        if(car.getAirbag()!=null && !car.getAirbag().isEmpty()){
            qiniangTv.setText("气囊  ："+car.getAirbag());
        }
        if(car.getFuelType()!=null && !car.getFuelType().isEmpty()){
            ranliaoTv.setText("燃料类型："+car.getFuelType());
        }
        if(car.getTankCapacity()!=null && !car.getTankCapacity().isEmpty()){
            youxiangTv.setText("油箱容量："+car.getTankCapacity());
        }
        // The disc type is shown as it is, with no label prefix, unlike the other spec lines.
        if(car.getDiscType()!=null && !car.getDiscType().isEmpty()){
            bofangTv.setText(car.getDiscType());
        }
        if(car.getGps()!=null && !car.getGps().isEmpty()){
            gpsTv.setText("gps导航："+car.getGps());
        }
        // The picture-book adapter is attached only when there are pictures, so an empty book
        // leaves the list without an adapter.
        if(car.getPicBook()!=null && car.getPicBook().size()>0){//详细图册
            appDetailListAdapter.setmDatas(car.getPicBook());
            applv.setAdapter(appDetailListAdapter);
        }

        fillBanner();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Synchronized on the activity because ScrollTask reads dotList under the same lock, so the
     * task never sees a half-built dot list.
     */
    private synchronized void fillBanner() {
        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
        dotList = new ArrayList<ImageView>();
        // Old dots are removed first so that a repeated call does not add a second set; then one
        // dot is added per banner image, with the first marked selected.
        dotLlyt.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these margins are 5 px on each side with no density
            // scaling.
            lp.setMargins(5, 5, 5, 5);
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.banner_dot_selector);
            if (i == 0) {
                dot.setSelected(true);
            }
            dotLlyt.addView(dot);
            dotList.add(dot);
        }
    }

    /**
     * 创建一个ViewPager的滑动监听
     */
    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // Storing the swiped-to page makes the next automatic step continue from where the
            // user left off.
            synchronized (CarDetailActivity.this) {
                currentItem = index;
            }
            // Only the dot at the selected index is marked selected, and every other dot is
            // cleared.
            for (int i = 0; i < dotList.size(); i++) {
                if (i == index) {
                    dotList.get(i).setSelected(true);
                } else {
                    dotList.get(i).setSelected(false);
                }
            }
        }
    }



    /**
     * The banner page to scroll to next. It is written on the executor thread and on the main
     * thread, under the activity's lock, and read on the main thread.
     */
    private int currentItem  = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                bannerVp.setCurrentItem(currentItem);
            }
        }
    };

    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void onStart() {
        // A new executor is made on every start because onStop shuts the last one down, and a
        // shut-down executor accepts no tasks; the first step runs one second after start, then
        // every six seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops the automatic scrolling while the page is not visible.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (CarDetailActivity.this) {
                // Before the banner is built, dotList is null, and with no pictures it is empty;
                // returning here keeps the modulo below from dividing by zero.
                if (dotList == null || dotList.size() == 0) {
                    return;
                }
                // Wraps around the page count: with 3 dots, currentItem 2 becomes (2 + 1) % 3 = 0,
                // back to the first picture.
                currentItem = (currentItem + 1) % dotList.size();
                handler2.sendEmptyMessage(1);
            }
        }
    }





    /**
     * 应用的详细图册的adapter
     *
     *
     */
    class CarPicAdapter extends CommonAdapter<Image> {
        public CarPicAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Image pic) {
            // Pictures without a path are skipped instead of being bound.
            if (pic.getPath() != null) {
                holder.setImageResource(R.id.item_appdetail_img, pic.getPath());
            }
        }
    }

    }
