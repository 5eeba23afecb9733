/*
 * Binds each Image of a picture list to the row's image view, and leaves the view unset when the
 * image URL is null.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;

public class AppDetailListAdapter extends CommonAdapter<Image> {
    public AppDetailListAdapter(Context context, int layoutId) {
        super(context, layoutId);

    }

    @Override
    public void convert(ViewHolder helper, Image item) {
        if (item.getUrl() != null) {
            helper.setImageResource(R.id.item_appdetail_img, item.getUrl());
        }
    }
}
