/*
 * Fills favourite rows with a product name, an image and a selection checkbox that is shown only
 * in edit mode. Each checkbox change updates the item's checked flag, redraws the checkbox
 * background and reports the item id through IAdapterCallback.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.CollectMode;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;

public class CollectAdapter extends CommonAdapter<CollectMode> {
    private Context mContext;
    /**
     * Must be set before the user can toggle a checkbox, because the listener calls it without a
     * null check.
     */
    private IAdapterCallback adapterCallback;
    //是否处于编辑状态
    private boolean mIsEditMode;

    public CollectAdapter(Context context, int layoutId) {
        super(context, layoutId);
        mContext = context;
    }

    /**
     * 是否处于编辑状态
     *
     * @param isEditMode
     */
    public void setEditMode(boolean isEditMode) {
        this.mIsEditMode = isEditMode;
    }


    @Override
    public void convert(ViewHolder helper, final CollectMode item) {
        helper.setText(R.id.item_title, item.getProductName());

        if (item.getAppImg() != null && !item.getAppImg().isEmpty()) {
            helper.setImageResource(R.id.item_img, item.getAppImg());
        } else {
            helper.setImageResource(R.id.item_img, "");
        }
        final CheckBox checkBox = (CheckBox) helper.getView(R.id.item_cb);
        // The old listener is removed before restoring the state, so that setChecked on a reused
        // row does not fire a callback for a different item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapterCallback.setChecked(item.getId());
                } else {
                    adapterCallback.setUnChecked(item.getId());
                }
                // The flag is stored on the item so the selection survives rows being rebound
                // while scrolling.
                item.setChecked(isChecked);
                if (item.isChecked()) {
                    checkBox.setBackground(mContext.getResources().getDrawable(R.mipmap.xuanzegou));
                } else {
                    checkBox.setBackground(mContext.getResources().getDrawable(R.mipmap.buxuanzegou));
                }
            }
        });
        // The checkmark is drawn through the background, so it is set from the item's state on
        // every bind to match a reused row.
        if (item.isChecked()) {
            checkBox.setBackground(mContext.getResources().getDrawable(R.mipmap.xuanzegou));
        } else {
            checkBox.setBackground(mContext.getResources().getDrawable(R.mipmap.buxuanzegou));
        }
        if (mIsEditMode) {
            helper.setVisible(R.id.item_cb, true);
        } else {
            helper.setVisible(R.id.item_cb, false);
        }
    }

    public void setAdapterCallback(IAdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    public interface IAdapterCallback {
        void setChecked(String id);

        void setUnChecked(String id);
    }
}
