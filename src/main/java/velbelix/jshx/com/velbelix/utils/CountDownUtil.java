/*
 * Wraps Android's CountDownTimer to count toward a deadline and report the time left once a
 * second, as days, hours, minutes and seconds, through OnCountDownCallBack. One start takes a
 * server time plus a duration in minutes; the other takes an absolute end time in milliseconds.
 * Both measure against the local clock, and when the deadline has already passed they call
 * onFinish at once instead of starting. mTimer holds the current timer, and onDestroy cancels it.
 */
package velbelix.jshx.com.velbelix.utils;

import android.os.CountDownTimer;

/**
 * 倒计时工具
 */
public class CountDownUtil {
    private int interval = 1000;
    private CountDownTimer mTimer;

    public void start(final long serverCurTime, final int dynamicTime, OnCountDownCallBack onCountDownCallBack) {

        // Converts minutes to milliseconds in int arithmetic before widening, so the result is
        // correct only up to 35791 minutes.
        long dynamicTimeInMSEL = dynamicTime * 60 * interval;

        // 非 13 位（毫秒）的时间戳按秒处理
        long serverCur = serverCurTime * ((String.valueOf(serverCurTime).length() == 13) ? 1 : interval);
        long localCur = System.currentTimeMillis();

        // The time left is the deadline minus local now; for example, server and local both at the
        // same instant with 10 minutes gives a 600000 ms timer.
        mTimer = getTimer(serverCur + dynamicTimeInMSEL - localCur, interval, onCountDownCallBack);

        // Uses the absolute gap, so a local clock that is behind the server by more than the
        // duration also finishes at once.
        if (Math.abs(localCur - serverCur) > dynamicTimeInMSEL) {
            if (onCountDownCallBack != null) {
                onCountDownCallBack.onFinish();
            }
        } else {
            mTimer.start();
        }
    }

    private CountDownTimer getTimer(final long serverCur, final long interval, final OnCountDownCallBack onCountDownCallBack) {
        return new CountDownTimer(serverCur, interval) {
            @Override
            public void onTick(long l) {
                // l is the milliseconds left. For example, 90061000 gives 90061 s, that is 1501
                // minutes and 1 second, which the carrying below turns into 1 day, 1 hour, 1
                // minute and 1 second.
                int remainMinutes = (int) (l / interval / 60);
                int remainSeconds = (int) (l / interval % 60);
                int remainHour = 0;
                int remainDays = 0;

                // Carrying starts at 60, so exactly 60 minutes becomes hour 1 and minute 0; hours
                // carry likewise at 24.
                if (remainMinutes >= 60) {
                    remainHour = remainMinutes / 60;
                    remainMinutes = remainMinutes % 60;
                }
                if (remainHour >= 24) {
                    remainDays = remainHour / 24;
                    remainHour = remainHour % 24;
                }

                if (onCountDownCallBack != null) {
                    onCountDownCallBack.onProcess(remainDays, remainHour, remainMinutes, remainSeconds);
                }
            }

            @Override
            public void onFinish() {
                if (onCountDownCallBack != null) {
                    onCountDownCallBack.onFinish();
                }
            }
        };
    }

    /**
     * 倒计时方法
     *
     * @param serverEndTime
     * @param onCountDownCallBack
     */
    public void start(final long serverEndTime, OnCountDownCallBack onCountDownCallBack) {
        long localCur = System.currentTimeMillis();
        mTimer = getTimer(serverEndTime - localCur, interval, onCountDownCallBack);
        if (serverEndTime < localCur) {
            if (onCountDownCallBack != null) {
                onCountDownCallBack.onFinish();
            }
        } else {
            mTimer.start();
        }
    }

    /**
     * start replaces mTimer without cancelling the old one, so call this before starting again.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface OnCountDownCallBack {

        /**
         * 计时过程中每次回调时调用
         *  @param day
         * @param hour
         * @param minute
         * @param second
         */
        void onProcess(int day, int hour, int minute, int second);

        /**
         * 计时结束时调用
         */
        void onFinish();


    }


}
