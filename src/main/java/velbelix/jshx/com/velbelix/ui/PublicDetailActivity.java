/*
 * Shows the detail page for one public building: its name, address, HTML description, an image
 * banner with dot indicators and an optional audio clip. initActivity passes the id from the
 * extras to HttpUtils.postBean, with handler as the reply target. A 201 message stores the result
 * in place, and fillDate fills the views from it. Audio runs as a small state machine in
 * playState, driven by voiceBtn, mediaPlayerHandler and the player listeners. A scheduled executor
 * started in onStart advances the banner through handler2 until onStop.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.modle.PublicBuilder;
import velbelix.jshx.com.velbelix.ui.adapter.ViewPagerAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.MediaPlayerUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.InsideViewPager;
import velbelix.jshx.com.velbelix.view.NoScrollWebView;

public class PublicDetailActivity extends BaseActivity {
    private TextView nameTv, addressTv, headTv;
    private InsideViewPager bannerVp;
    private List<ImageView> dotList;
    private NoScrollWebView wv;
    private ImageView levelIv, soundIv, progressIv;
    private List<Image> bannerList = new ArrayList<>();
    private LinearLayout dotLlyt;
    private AnimationDrawable progressAnim;
    private MediaPlayer mediaPlayer;  // 播放器
    private CommonUtil commonUtil;
    private PublicBuilder place;
    private ViewPagerAdapter vpa;
    /**
     * Set to 1 on prepare or resume, 3 on pause, and 2 on completion or release; nothing sets it
     * back to 0 after the first play.
     */
    private int playState = 0;//0 未播放 1 正在播放 2 播放完  3 暂停
    private String publicid;
    /**
     * The player is released and the field cleared, so the next tap makes mediaPlayerHandler build
     * a new player that plays from the start.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 2;
            if (progressAnim != null && progressAnim.isRunning()) {
                progressAnim.stop();
            }
            progressIv.setVisibility(View.GONE);
            soundIv.setVisibility(View.VISIBLE);
        }

    };
    /**
     * playState becomes 1 only here, when the player is ready, not on the tap. A second tap before
     * this sees a non-null player with state 0, so it only restarts the animation.
     */
    MediaPlayer.OnPreparedListener prepareListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaPlayer.start();
            playState = 1;
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_public_detail);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        nameTv = (TextView) findViewById(R.id.title);
        headTv = (TextView) findViewById(R.id.head_title);
        addressTv = (TextView) findViewById(R.id.address);
        levelIv = (ImageView) findViewById(R.id.level);
        soundIv = (ImageView) findViewById(R.id.scenic_sound);
        // Both icons call voiceBtn, and only one of them is visible at a time, so the same spot
        // toggles play and pause.
        soundIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceBtn();
            }
        });
        findViewById(R.id.order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The ticket list gets the building id under the key "id", not "publicid".
                b.putString("id", publicid);
                pageJumpResultActivity(mContext, ScenicTicketListActivity.class, b);
            }
        });
        progressIv = (ImageView) findViewById(R.id.scenic_progress);
        progressIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceBtn();
            }
        });
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /** 初始化轮播ViewPage*/
        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
        /** 初始化WebView*/
        wv = (NoScrollWebView) findViewById(R.id.webview_detail);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        Bundle b = getIntent().getExtras();
        // Without extras the id is an empty string; the request is still sent with it.
        publicid = b == null ? "" : b.getString("publicid");
        // With no network nothing is requested and the page stays empty; NetUtil.setNetwork is
        // called instead.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            HttpUtils.postBean(PublicBuilder.class, LYGApiUri.URL_PUBLICBUILDER_DETAIL, publicid, handler, commonUtil);

        } else {
            NetUtil.setNetwork(mContext);
        }
    }

    private void fillDate() {
        headTv.setText(place.getPublicName());
        nameTv.setText(place.getPublicName());
        addressTv.setText(place.getAddress());
        // mediaPlayerHandler reads voice entry 0, so the sound icon is shown only for a non-empty
        // list.
        bannerList = place.getImgList();
        if (place.getVoiceList() != null && place.getVoiceList().size() > 0) {
            soundIv.setVisibility(View.VISIBLE);
        } else {
            soundIv.setVisibility(View.GONE);
        }
        setWebViewContent();
        fillBanner();
    }

    /**
     * 处理播放按钮的播放事件
     */
    public void voiceBtn() {
        // States 0, 2 and 3 all go to the handler, which either builds a player or resumes a
        // paused one. Calling stop before start restarts the animation from its first frame.
        switch (playState) {
            case 0:
            case 2:
            case 3:
                soundIv.setVisibility(View.GONE);
                progressIv.setVisibility(View.VISIBLE);
                if (progressAnim == null) {
                    progressAnim = (AnimationDrawable) progressIv.getDrawable();
                }
                progressAnim.stop();
                progressAnim.start();
                mediaPlayerHandler.sendEmptyMessage(0);
                break;
            case 1:
                // Pausing keeps the player alive, so state 3 can resume at the same position
                // without preparing again.
                mediaPlayer.pause();
                playState = 3;
                if (progressAnim != null && progressAnim.isRunning()) {
                    progressAnim.stop();
                }
                progressIv.setVisibility(View.GONE);
                soundIv.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**释放播放器资源*/
    private void releaseMp() {
        // The icons and state are reset only when a player existed; state 2 with a null field
        // means the next tap starts over.
        if (mediaPlayer != null) {
            if (progressAnim != null && progressAnim.isRunning()) {
                progressAnim.stop();
            }
            progressIv.setVisibility(View.GONE);
            soundIv.setVisibility(View.VISIBLE);
            playState = 2;
        }
        MediaPlayerUtil.releaseMediaPlayer(mediaPlayer);
        mediaPlayer = null;
    }

    @Override
    protected void onPause() {
        // Releasing on pause means leaving the screen loses the playback position.
        releaseMp();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseMp();
        super.onDestroy();
    }

    private void setWebViewContent() {
        // A null description is treated as empty text.
        String content = place.getContent() == null ? "" : place.getContent();
        if(content.contains("/lygds")){
            // Relative image paths get an absolute host, because the page loads with a null base
            // URL. Example: <img src="/lygds/a.jpg"> becomes <img
            // style='max-width:100%;height:auto;' src="(host)/lygds/a.jpg"> after both
            // replacements.
            content = content.replaceAll("src=\"/lygds","src=\"http://cms.example/lygds");
            content = content.replaceAll("<img","<img style='max-width:100%;height:auto;'");
            wv.loadDataWithBaseURL(null, content, "text/html",
                    "UTF-8", null);
        }else{
            // Every img tag gets an inline style so images shrink to the view width.
            content = content.replaceAll("<img","<img style='max-width:100%;height:auto;'");
            wv.loadDataWithBaseURL(null, content, "text/html",
                    "UTF-8", null);
        }
    }

    /**
     * 填充轮播图片数据.
     */
    private void fillBanner() {
        // The pager shows bannerList, which fillDate replaced with the building's image list.
        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        // 改变滑动时的点的位置
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
        dotList = new ArrayList<>();
        // Old dots are cleared so that refilling does not stack a second row.
        dotLlyt.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.banner_dot_selector);
            // The first dot starts selected to match page 0.
            if (i == 0) {
                dot.setSelected(true);
            }
            dotLlyt.addView(dot);
            dotList.add(dot);
        }
    }


    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int index) {
            // Exactly one dot, the one at the selected index, stays selected.
            for (int i = 0; i < dotList.size(); i++) {
                if (i == index) {
                    dotList.get(i).setSelected(true);
                } else {
                    dotList.get(i).setSelected(false);
                }
            }
        }

    }

    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void onStart() {
        // A new executor is made on each start because a shut-down executor cannot be reused. The
        // first tick comes after 1 second, then one every 6 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Shutting down stops later ticks; onStart builds a fresh executor next time.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * Swiping by hand does not change this counter, so auto-scroll continues from its own count,
     * not the page shown.
     */
    private int currentItem = 0;

    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (bannerVp) {
                if (dotList != null && dotList.size() != 0) {
                    // With 3 images the counter goes 0, 1, 2, 0. dotList is null until data
                    // arrives, so ticks do nothing before then.
                    currentItem = (currentItem + 1) % dotList.size();
                    // The task runs on the executor thread, so it posts to handler2 to change the
                    // page on the main thread.
                    handler2.sendEmptyMessage(1);
                }
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bannerVp.setCurrentItem(currentItem);
                    break;
            }
        }

    };
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only code 201 carries a result; other message codes are ignored.
                case 201:
                    place = (PublicBuilder) msg.obj;
                    fillDate();
                    break;
            }
        }

    };
    @SuppressLint("HandlerLeak")
    Handler mediaPlayerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The player is built on the first tap and again after completion or release, from
            // URL_IMAGE plus the first voice entry's url. The listeners are attached right after
            // creation.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayerUtil.create(PublicDetailActivity.this,
                        LYGApiUri.URL_IMAGE + place.getVoiceList().get(0).getUrl());
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnPreparedListener(prepareListener);
            } else if (playState == 3) {
                mediaPlayer.start();
                playState = 1;
            }

            super.handleMessage(msg);
        }
    };

}
