/*
 * NoScrollListView subclass with only the XML constructor; it inherits the full-height measuring
 * unchanged.
 */
package velbelix.jshx.com.velbelix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在ScrollView里的列表，同 NoScrollListView
 */
public class MyListView extends NoScrollListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
