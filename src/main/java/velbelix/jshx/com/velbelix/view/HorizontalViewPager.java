/*
 * ViewPager that decides per gesture who scrolls. On down it blocks the parent from intercepting.
 * On each move it keeps the block only while horizontal travel since down is at least the vertical
 * travel. On any other action it releases the parent.
 */
package velbelix.jshx.com.velbelix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页嵌在ScrollView里的ViewPager：横向滑动归自己，竖向滑动交给外层ScrollView
 */
public class HorizontalViewPager extends ViewPager {

    private float downX, downY;

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties count as horizontal: 10px right and 10px down keeps the pager in control,
                // while 5px right and 20px down hands the gesture to the parent.
                boolean horizontal = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                break;
            default:
                // Up, cancel and every other action, including multi-touch ones, release the
                // parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
