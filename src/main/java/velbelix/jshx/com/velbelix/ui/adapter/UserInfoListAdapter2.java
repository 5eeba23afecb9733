/*
 * Binds one visitor form per ticket on the order page and reports every edit back to that page by
 * row and field. Each EditText gets a single RowWatcher, kept in its own tag under the view id,
 * and bindEdit points it at the row being shown. The watcher's position is -1 while the stored
 * value is written in, so filling a recycled row is never reported back as an edit.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.TicketEntity;
import velbelix.jshx.com.velbelix.tool.CommonAdapter2;
import velbelix.jshx.com.velbelix.tool.ViewHolder;

/**
 * 下单页的游客信息列表：每行填写姓名、联系电话、身份证号，输入的内容通过 UpdateTicketInfo 写回下单页
 */
public class UserInfoListAdapter2 extends CommonAdapter2<TicketEntity> {
    private static final int NAME = 0;
    private static final int TELL = 1;
    private static final int CARD = 2;

    private UpdateTicketInfo updateTicketInfo;

    /**
     * context 是实现了 UpdateTicketInfo 的下单页
     */
    public UserInfoListAdapter2(Context context) {
        super(context, R.layout.item_user_info2);
        // The context must implement UpdateTicketInfo, or this cast throws.
        this.updateTicketInfo = (UpdateTicketInfo) context;
    }

    @Override
    public void convert(ViewHolder helper, TicketEntity item, int position) {
        // Titles count from one: row 0 shows 游客1.
        helper.setText(R.id.item_user_title, "游客" + (position + 1));
        bindEdit(helper, R.id.item_user_name, item.getUserName(), position, NAME);
        bindEdit(helper, R.id.item_user_tell, item.getUserTell(), position, TELL);
        bindEdit(helper, R.id.item_user_card, item.getUserCard(), position, CARD);
    }

    // 每个输入框只加一次监听，复用时只换行号；设置文字时不回写
    private void bindEdit(ViewHolder helper, int viewId, String text, int position, int field) {
        EditText et = helper.getView(viewId);
        // The tag key is the view id, which is a resource id as setTag(int, Object) requires. Each
        // of the three fields gets its own watcher.
        RowWatcher watcher = (RowWatcher) et.getTag(viewId);
        if (watcher == null) {
            watcher = new RowWatcher(field);
            et.addTextChangedListener(watcher);
            et.setTag(viewId, watcher);
        }
        // -1 mutes the watcher during setText. Without it, the new text would be reported against
        // the row this view showed before.
        watcher.position = -1;
        et.setText(text);
        watcher.position = position;
    }

    private class RowWatcher implements TextWatcher {
        private final int field;
        private int position = -1;

        RowWatcher(int field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A negative position means the text came from binding, not from the user.
            if (position < 0) {
                return;
            }
            String value = s.toString();
            switch (field) {
                case NAME:
                    updateTicketInfo.updateName(position, value);
                    break;
                case TELL:
                    updateTicketInfo.updateTell(position, value);
                    break;
                case CARD:
                    updateTicketInfo.updateUserCard(position, value);
                    break;
            }
        }
    }

    /**
     * 游客信息修改后回写到下单页的数据
     */
    public interface UpdateTicketInfo {
        void updateName(int pos, String name);

        void updateTell(int pos, String tell);

        void updateUserCard(int pos, String card);
    }
}
