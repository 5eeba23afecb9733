/*
 * NoScrollGridView subclass with only the XML constructor; it inherits the full-height measuring
 * unchanged.
 */
package velbelix.jshx.com.velbelix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在ScrollView里的网格，同 NoScrollGridView
 */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
