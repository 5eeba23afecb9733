/*
 * Binds each MyFoot record into a row of the layout given to the constructor: its time text, its
 * picture and its scenic area name, with CommonAdapter driving the calls to convert.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.MyFoot;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;

public class MyFootListAdapter extends CommonAdapter<MyFoot> {
    DisplayImageOptions options;


    public MyFootListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, MyFoot myFoot) {

        viewHolder.setText(R.id.time, myFoot.getTime());
        // Falls back to the zwtp drawable when the record has no picture or the picture has no
        // path.
        if (myFoot.getPicture() != null && myFoot.getPicture().getAttapath() != null) {
            viewHolder.setImageResource(R.id.item_img, myFoot.getPicture().getAttapath());
        } else {
            viewHolder.setImageResource(R.id.item_img, R.mipmap.zwtp);
        }

        // getScenicId must not return null here, or binding throws NullPointerException.
        viewHolder.setText(R.id.name,myFoot.getScenicId().getScenicareaname());



    }
}
