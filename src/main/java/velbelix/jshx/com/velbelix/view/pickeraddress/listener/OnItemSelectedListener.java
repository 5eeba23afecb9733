/*
 * Callback with one method that receives the integer index of a selected item.
 */
package velbelix.jshx.com.velbelix.view.pickeraddress.listener;

/**
 * ItemSelected
 */

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
