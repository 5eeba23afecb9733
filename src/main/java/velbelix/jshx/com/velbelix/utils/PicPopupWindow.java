/*
 * Builds a full-width popup from the pic_popup_window layout with three buttons. The photograph
 * and album buttons both go to the caller's listener, while the cancel button only dismisses the
 * popup. A background drawable plus outside-touchable lets a tap outside the popup close it.
 */
package velbelix.jshx.com.velbelix.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import velbelix.jshx.com.velbelix.R;

/**
 * 选择图片的弹出窗口：拍照 / 从相册选择 / 取消
 */
public class PicPopupWindow extends PopupWindow {

    /**
     * @param itemsOnClick 拍照（btn_photograph）和相册（btn_user_album）按钮的点击监听，由调用者处理
     */
    public PicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // Inflated with a null root, so layout params on the XML root are ignored. The final true
        // makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.pic_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // Both picture buttons share one listener, so the caller tells them apart by v.getId().
        view.findViewById(R.id.btn_photograph).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_user_album).setOnClickListener(itemsOnClick);
        // 取消按钮只关闭窗口
        view.findViewById(R.id.btn_pic_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 半透明背景，点击窗口外部关闭
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Together with the background set just above, a touch outside the popup dismisses it.
        setOutsideTouchable(true);
    }
}
