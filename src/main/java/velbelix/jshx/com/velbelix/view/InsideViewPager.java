/*
 * ViewPager that stops its parent from intercepting touches for the whole gesture, from down until
 * up or cancel, so the parent cannot take over even a vertical drag started here.
 */
package velbelix.jshx.com.velbelix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在ScrollView里的图片ViewPager：手指按下后由自己处理滑动，不让外层ScrollView拦截
 */
public class InsideViewPager extends ViewPager {

    public InsideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Guards against a pager that is not attached to a parent.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
