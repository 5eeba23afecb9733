/*
 * Backs the image grid of an order review, where each cell is either a local picture with a delete
 * badge or the add cell. The list is shared with OrderDetailActivity, which makes the changes to
 * it. After any change it must call updateList before notifying, because getCount returns the
 * cached count. A delete tap goes back to OrderDetailActivity.removePic with the cell's position.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.Pic;
import velbelix.jshx.com.velbelix.ui.orderdetail.OrderDetailActivity;
import velbelix.jshx.com.velbelix.utils.DensityUtil;

/**
 * 订单评价的图片网格：url 为 "add" 的一格是添加图片按钮，始终在列表最后（上传时取它前面的全部图片），
 * 最多 9 张图片，满 9 张时不再显示添加按钮
 */
public class YJUpAddAdapter extends BaseAdapter {
    private static final int MAX = 9;

    private LayoutInflater inflater;
    private List<Pic> list;
    private OrderDetailActivity orderDetailActivity;
    private int itemIvSize;
    private int count;

    public YJUpAddAdapter(Activity context, List<Pic> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        // The context must be an OrderDetailActivity, or this cast throws.
        this.orderDetailActivity = (OrderDetailActivity) context;
        this.itemIvSize = DensityUtil.dip2px(context, 80);
        // 空列表先放入添加按钮
        if (list.isEmpty()) {
            list.add(new Pic("add"));
        }
        updateList();
    }

    /**
     * 添加或移除图片后调用：显示的格数，满 9 张时添加按钮不显示
     */
    public void updateList() {
        // Example: 9 pictures plus the add cell make 10 entries, so count is 9 and the add cell at
        // index 9 is not shown; 3 pictures plus the add cell give 4.
        count = Math.min(list.size(), MAX);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_yj_up_add, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Pic p = list.get(position);
        if ("add".equals(p.getUrl())) {
            holder.img.setImageResource(R.mipmap.complaint_takephoto);
            holder.delete.setVisibility(View.GONE);
        } else {
            // 本地图片按格子大小裁成缩略图
            Bitmap bitmap = BitmapFactory.decodeFile(p.getUrl());
            // The thumbnail is an itemIvSize square (80dp in pixels), and OPTIONS_RECYCLE_INPUT
            // recycles the full decoded bitmap once it is cut.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, itemIvSize, itemIvSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            holder.img.setImageBitmap(bitmap);
            holder.delete.setVisibility(View.VISIBLE);
        }
        // The listener is set on every bind because a recycled cell may now show a different
        // position. On the add cell the badge is GONE, so it gets no taps.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDetailActivity.removePic(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        ImageView delete;
    }
}
