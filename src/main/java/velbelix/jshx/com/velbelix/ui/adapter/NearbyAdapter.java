/*
 * Binds each Nearby item's name and picture into a row of the layout given to the constructor,
 * through the convert hook of CommonAdapter2, which also supplies the row position.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.Nearby;
import velbelix.jshx.com.velbelix.tool.CommonAdapter2;
import velbelix.jshx.com.velbelix.tool.ViewHolder;

public class NearbyAdapter extends CommonAdapter2<Nearby> {
    DisplayImageOptions options;


    public NearbyAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


    @Override
    public void convert(ViewHolder viewHolder, Nearby nearby, int position) {
        // A null name skips the setText call, leaving the text view as it was.
        if (nearby.getName() != null) {
            viewHolder.setText(R.id.nearby_Tv, nearby.getName());
        }
        // Without a picture the row shows the zwtp drawable instead.
        if (nearby.getPic() != null) {
            viewHolder.setImageResource(R.id.nearby_Iv, nearby.getPic());
        } else {
            viewHolder.setImageResource(R.id.nearby_Iv,R.mipmap.zwtp);
        }


    }

}
