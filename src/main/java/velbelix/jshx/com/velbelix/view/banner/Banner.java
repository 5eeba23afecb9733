/*
 * A self-playing image carousel: a full-size ViewPager with a row of white dots pinned along its
 * bottom edge. The setters only store values and return the Banner for chaining; start() reads
 * them, builds one ImageView per image (filled by the ImageLoader), installs an adapter over that
 * fixed list, rebuilds the dots and schedules the play task. The task runs on the main-looper
 * handler, moves one page forward and reposts itself every delayTime ms. The page listener makes
 * the current dot opaque and dims the others, so the dots must match the pages one to one or be
 * empty.
 */
package velbelix.jshx.com.velbelix.view.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.view.banner.loader.ImageLoader;

/**
 * 图片轮播：ViewPager显示图片(由ImageLoader加载)，按间隔时间自动翻页，底部小圆点指示当前页
 * 用法：setImageLoader、setImages等设置后最后调用start()
 */
public class Banner extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicator;
    /**
     * Read by start() and createIndicator(), so changing the images takes effect only at the next
     * start().
     */
    private List<Object> imageUrls = new ArrayList<>();
    /**
     * Holds one dot per image, or stays empty when dots are hidden; the page listener indexes it
     * by page position.
     */
    private List<View> dots = new ArrayList<>();
    private ImageLoader imageLoader;
    private int bannerStyle = 1;        // 0：不显示指示器，其它：圆点指示器
    /**
     * Any value other than 5 or 7 centres the dots, not just 6.
     */
    private int indicatorGravity = 6;   // 5：居左，6：居中，7：居右
    /**
     * In milliseconds; the task reads this on every repost, so a new delay applies from the next
     * tick.
     */
    private int delayTime = 2000;
    private boolean isAutoPlay = true;
    /**
     * Bound to the main looper so the task can change the ViewPager on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Wraps to the first page with a jump instead of a smooth scroll: with 3 images, from page 2
     * next = 3 % 3 = 0, so setCurrentItem(0, false). With 0 or 1 images it does not move but keeps
     * rescheduling itself until stopAutoPlay().
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(task, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager is added before the indicator so the dots are drawn on top of the images.
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // Full width lets the indicator's own gravity, set in createIndicator(), place the dots
        // left, centre or right.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        int pad = dp(6);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setAlpha(i == position ? 1f : 0.5f);
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        // A copy, so later edits to the caller's list do not change the pages; a null list throws
        // here.
        this.imageUrls = new ArrayList<Object>(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        // Default：ViewPager自带的平移，不另加PageTransformer
        if (transformer == Transformer.Default) {
            // Clearing the transformer leaves the pager's plain sliding animation.
            viewPager.setPageTransformer(false, null);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        // Only checked when startAutoPlay() runs, so it must be set before start().
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * 按当前设置建立页面和指示器，并开始轮播
     */
    public Banner start() {
        // 页面关掉后才到的回复不再建页面：Glide 不给已销毁的 Activity 加载图片
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            // Leaves the current adapter, dots and any pending play task as they were.
            return this;
        }
        final List<ImageView> pages = new ArrayList<>();
        for (Object url : imageUrls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a loader each page remains a blank ImageView, but it still counts as a page.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), url, imageView);
            }
            pages.add(imageView);
        }
        // Each call installs a new adapter over a new page list, replacing the one from any
        // earlier start().
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Works because instantiateItem returns the page view itself as its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // destroyItem removes the view again, which matters because a view can have only
                // one parent when it is added back later.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The dots are rebuilt with the first one opaque.
        createIndicator();
        // startAutoPlay() clears any earlier pending task, so calling start() again does not
        // double the speed.
        startAutoPlay();
        return this;
    }

    private void createIndicator() {
        // Clearing first stops a repeated start() from stacking a second row of dots.
        indicator.removeAllViews();
        dots.clear();
        indicator.setGravity(indicatorGravity == 5 ? Gravity.LEFT
                : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        // Gravity is still applied before this return; no dots are built for style 0 or a single
        // image, where they would show nothing useful.
        if (bannerStyle == 0 || imageUrls.size() < 2) {
            return;
        }
        // Margins are half the size on each side; at density 2 a dot is 14 px wide with 7 px on
        // each side, so the dots are 28 px apart.
        int size = dp(7);
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            dot.setBackground(shape);
            dot.setAlpha(i == 0 ? 1f : 0.5f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
            dots.add(dot);
        }
    }

    public void startAutoPlay() {
        // Removing first keeps at most one task queued.
        handler.removeCallbacks(task);
        if (isAutoPlay) {
            handler.postDelayed(task, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    private int dp(int value) {
        // Truncates: at density 1.5, dp(7) = (int) 10.5 = 10 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
