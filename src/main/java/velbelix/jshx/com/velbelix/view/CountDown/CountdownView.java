/*
 * Countdown TextView driven by tick, which measures the time left against elapsedRealtime, shows
 * it, and reposts itself until it reaches zero. start resets endTime and runs one tick
 * immediately. Detaching removes any pending tick.
 */
package velbelix.jshx.com.velbelix.view.CountDown;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件：start(毫秒)后每秒刷新剩余时间，显示为"X天 HH:mm:ss"(不足一天时为"HH:mm:ss")，到0停止
 */
public class CountdownView extends TextView {

    /**
     * Based on elapsedRealtime, so changes to the wall clock do not move the end.
     */
    private long endTime; // 结束时刻(SystemClock.elapsedRealtime)

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endTime - SystemClock.elapsedRealtime();
            showTime(remain);
            if (remain > 0) {
                // Waits at most a second, and less near the end; for example, 400 ms left posts
                // after 400 ms so the final 00:00:00 appears on time.
                postDelayed(this, Math.min(1000, remain));
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时，重复调用时从新的时长重新开始
     *
     * @param millis 剩余毫秒数
     */
    public void start(long millis) {
        // Drops any pending tick so a restart does not leave two loops running.
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        tick.run();
    }

    private void showTime(long remain) {
        // Negative values clamp to 0 and seconds truncate. For example, 90,061,000 ms gives 1 day
        // and 01:01:01.
        long seconds = Math.max(remain, 0) / 1000;
        long day = seconds / 86400;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d",
                seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        setText(day > 0 ? day + "天 " + hms : hms);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting; a reattached view stays frozen until start is called again.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
