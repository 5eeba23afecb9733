/*
 * Plain HorizontalScrollView subclass with only the XML constructor; it adds no behavior of its
 * own.
 */
package velbelix.jshx.com.velbelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的列表容器(详情页的横向商品栏)
 */
public class HorizontalListView extends HorizontalScrollView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
