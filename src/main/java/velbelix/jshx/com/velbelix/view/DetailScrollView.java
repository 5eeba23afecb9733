/*
 * ScrollView that forwards each new vertical scroll offset from onScrollChanged to one optional
 * listener.
 */
package velbelix.jshx.com.velbelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页的ScrollView：滚动时把scrollY告诉监听者(用于显示悬浮的Tab栏)
 */
public class DetailScrollView extends ScrollView {

    private OnDetailScrollListener mOnDetailScrollListener;

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnDetailScrollListener(OnDetailScrollListener listener) {
        this.mOnDetailScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener is kept; a later call replaces it, and null stops the callbacks.
        if (mOnDetailScrollListener != null) {
            // Only the new top offset t is passed on; horizontal and old values are dropped.
            mOnDetailScrollListener.onDetailScroll(t);
        }
    }

    public interface OnDetailScrollListener {
        void onDetailScroll(int scrollY);
    }
}
