/*
 * Supplies the placement part of an IToastStyle for the toast library: centered, with zero x and y
 * offset.
 */
package velbelix.jshx.com.velbelix.utils;

import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/**
 * 黑色样式的 Toast：居中显示
 */
public class ToastBlackStyle implements IToastStyle {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
