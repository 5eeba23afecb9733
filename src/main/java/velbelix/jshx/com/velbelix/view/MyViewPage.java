/*
 * ViewPager subclass with only the XML constructor; it adds nothing over ViewPager.
 */
package velbelix.jshx.com.velbelix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 列表页的ViewPager，与顶部的标签栏(PagerSlidingTabStrip、MagicIndicator)绑定使用
 */
public class MyViewPage extends ViewPager {

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
