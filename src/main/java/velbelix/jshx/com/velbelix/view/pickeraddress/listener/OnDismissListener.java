/*
 * Callback with one method that is passed a single untyped object when something is dismissed.
 */
package velbelix.jshx.com.velbelix.view.pickeraddress.listener;

/**
 * Dismisslistener
 */

public interface OnDismissListener {
    void onDismiss(Object o);
}
