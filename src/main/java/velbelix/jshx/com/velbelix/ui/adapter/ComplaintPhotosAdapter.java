/*
 * Backs a grid of complaint photos and keeps the list at no more than five entries by trimming
 * index 5. Each cell is a square one third of the screen width after 65dp is taken away. A Pic
 * whose url is "add" is drawn as the take-photo button without a delete icon. Every other Pic is a
 * file path that is decoded and cropped to the cell size. Delete clicks are passed to the owning
 * ComplaintActivity's removePic with the row position.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.Pic;
import velbelix.jshx.com.velbelix.ui.ComplaintActivity;
import velbelix.jshx.com.velbelix.utils.DensityUtil;

public class ComplaintPhotosAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private List<Pic> list;
    /**
     * Side length of each square cell in pixels.
     */
    private int itemIvSize;
    private int width;
    /**
     * The owning activity, which receives delete clicks.
     */
    private ComplaintActivity yjUploadActivity;

    public ComplaintPhotosAdapter(Activity context, List<Pic> list) {
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        // For example, on a 1080-pixel-wide screen where dip2px gives 195 for 65dp, the available
        // width is 885 and each cell is 295 pixels.
        double availableWidth = dm.widthPixels - DensityUtil.dip2px(context, 65.0F);
        itemIvSize = (int) (availableWidth / 3.0);
        inflater = LayoutInflater.from(context);
        this.list = list;
        // Throws ClassCastException unless the activity passed in is a ComplaintActivity.
        yjUploadActivity = (ComplaintActivity) context;
        // When a list is passed in, changeList adds to or removes from that same object, so the
        // caller sees the change.
        changeList();
    }

    private void changeList() {
        if (list == null) {
            list = new ArrayList<Pic>();
        }
        // An empty list gets a single "add" placeholder at index 0; a non-empty list gets no
        // placeholder here.
        if (list.isEmpty()) {
            Pic p = new Pic("add");
            list.add(0, p);
        } else {
            // Only the element at index 5 is removed, so a list of six drops to five, while a
            // longer list still has more than five afterwards.
            if (list.size() > 5) {
                list.remove(5);
            }
        }
    }

    /**
     * 更新数据
     */
    public void updateList() {
        // Applies the same single trim, so each call removes at most one element.
        if (list.size() > 5) {
            list.remove(5);
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.complaint_photo_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Layout params are set on every bind, so reused views also get the square size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemIvSize, itemIvSize);
        holder.img.setLayoutParams(params);

        Pic p = list.get(position);
        if ("add".equals(p.getUrl())) {
            holder.img.setImageResource(R.mipmap.complaint_takephoto);
            holder.delete.setVisibility(View.GONE);
        } else {
            // The whole file is decoded and then centre-cropped to the cell size, and the recycle
            // option frees the full-size bitmap after cropping.
            Bitmap bitmap = BitmapFactory.decodeFile(p.getUrl());
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, itemIvSize, itemIvSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            holder.img.setImageBitmap(bitmap);
            holder.delete.setVisibility(View.VISIBLE);
        }

        // The listener is attached again on each bind, so a reused view reports its current
        // position rather than the one it had before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yjUploadActivity.removePic(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        public ImageView img;
        public ImageView delete;
    }
}
