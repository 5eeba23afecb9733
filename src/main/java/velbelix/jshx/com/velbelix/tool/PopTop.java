/*
 * Complaint dropdown menu. Builder collects a context, an anchor view and an optional callback,
 * and show creates the popup from R.layout.pop_top and drops it below the anchor. Tapping the
 * complaint item closes the menu, then calls the callback if one was set.
 */
package velbelix.jshx.com.velbelix.tool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import velbelix.jshx.com.velbelix.R;

/**
 * 详情页标题栏右上角"更多"按钮弹出的菜单（投诉）
 */
public class PopTop extends PopupWindow {

    /**
     * Private, so instances come only from Builder.show.
     */
    private PopTop(Context context, final PopTopOnClick popTopOnClick) {
        // The final true makes the window focusable, so it takes input while it is shown.
        super(LayoutInflater.from(context).inflate(R.layout.pop_top, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击菜单外部关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.pop_top_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the menu before the callback runs, so the callback can
                // open other UI without the menu left showing.
                dismiss();
                if (popTopOnClick != null) {
                    popTopOnClick.complaintOnclick();
                }
            }
        });
    }

    /**
     * 菜单项的点击回调
     */
    public interface PopTopOnClick {
        //投诉
        void complaintOnclick();
    }

    public static class Builder {
        private Context context;
        private View view;
        private PopTopOnClick popTopOnClick;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 菜单显示在这个控件的下方
         */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Optional; with no callback, tapping the item only closes the menu.
         */
        public Builder setPopTopOnClick(PopTopOnClick popTopOnClick) {
            this.popTopOnClick = popTopOnClick;
            return this;
        }

        /**
         * setView must be called first because the popup anchors to that view; each call creates
         * and shows a new popup.
         */
        public PopTop show() {
            PopTop popTop = new PopTop(context, popTopOnClick);
            popTop.showAsDropDown(view);
            return popTop;
        }
    }
}
