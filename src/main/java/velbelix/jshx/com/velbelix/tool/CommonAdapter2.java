/*
 * Base ListView adapter that owns an item list. getView gets a ViewHolder for the row layout id,
 * then passes it, the item and its position to the subclass's convert, and returns the holder's
 * view.
 */
package velbelix.jshx.com.velbelix.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器，convert 时同时给出行的位置
 */
public abstract class CommonAdapter2<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter2(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
        // Starting with an empty list keeps getCount at 0 before any data is set.
        this.mDatas = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        // If ViewHolder reuses convertView, the row may still show an earlier item, so convert
        // should set every view it touches.
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /**
     * 将第 position 行的数据适配到行布局
     */
    public abstract void convert(ViewHolder helper, T item, int position);

    public List<T> getmDatas() {
        return mDatas;
    }

    /**
     * 换成新的数据集
     */
    public void setmDatas(List<T> mDatas) {
        // Stores the caller's list itself rather than a copy; it must be non-null for getCount and
        // modifiable for addlist and clear.
        this.mDatas = mDatas;
    }

    /**
     * 加载更多：追加到当前数据之后
     */
    public void addlist(List<T> list) {
        // None of the mutators calls notifyDataSetChanged, so callers must call it after changing
        // the data.
        mDatas.addAll(list);
    }

    public void clear() {
        mDatas.clear();
    }
}
