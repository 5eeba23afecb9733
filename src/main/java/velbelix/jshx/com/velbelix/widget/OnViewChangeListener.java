/*
 * Callback with one method that receives an integer view value when the view changes.
 */
package velbelix.jshx.com.velbelix.widget;

public interface OnViewChangeListener {       
    void OnViewChange(int view);
}
