/*
 * Converts dp to pixels with the display density of the given context and returns the float
 * unrounded, so callers casting to int truncate.
 */
package velbelix.jshx.com.velbelix.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 控件尺寸换算
 */
public class ViewUtil {

    /**
     * dp 转成 px（未取整）
     */
    public static float dip2px(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
