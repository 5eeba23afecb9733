/*
 * Fills comment rows with the time, the commenter's head image (or a default) and the text. When
 * the comment has pictures, it also fills a grid with them through the inner MyGvAdapter.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.Comment;
import velbelix.jshx.com.velbelix.modle.Image;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.view.NoScrollGridView;

public class CommentListAdapter extends CommonAdapter<Comment> {
    DisplayImageOptions options;

    public CommentListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, Comment item) {
        //将item适配到布局view
        helper.setText(R.id.date, item.getTime());
        // Only null falls back to the default picture; an empty string is passed on as an image
        // path.
        if (item.getHeadImg() == null) {
            helper.setImageResource(R.id.icon, R.mipmap.pingjiapic);
        } else {
            helper.setImageResource(R.id.icon, item.getHeadImg());
        }
        helper.setText(R.id.content, item.getContent());

        NoScrollGridView gv = (NoScrollGridView) helper.getView(R.id.gv);

        // A new grid adapter is built on each bind, and only when there are pictures. Otherwise
        // the grid's adapter is cleared.
        if (item.getPicPath() != null && item.getPicPath().size() > 0) {
            MyGvAdapter adapter = new MyGvAdapter(mContext, R.layout.item_pic);
            adapter.setmDatas(item.getPicPath());
            gv.setAdapter(adapter);
            // Logs the picture count under the tag "json".
            Log.i("json", "" + item.getPicPath().size());
        } else {
            gv.setAdapter(null);
        }

    }

    /**
     * Binds each picture of a comment to the grid cell's image view through its URL.
     */
    class MyGvAdapter extends CommonAdapter<Image> {

        public MyGvAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, Image item) {
            helper.setImageResource(R.id.img, item.getUrl());
        }
    }
}
