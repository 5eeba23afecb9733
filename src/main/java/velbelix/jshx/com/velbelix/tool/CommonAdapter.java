/*
 * Narrows CommonAdapter2 for subclasses that ignore the row position, by forwarding the
 * three-argument convert to the two-argument one.
 */
package velbelix.jshx.com.velbelix.tool;

import android.content.Context;

/**
 * 通用列表适配器：子类只需在 convert 中把一条数据绑定到行布局上
 */
public abstract class CommonAdapter<T> extends CommonAdapter2<T> {

    public CommonAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    /**
     * A subclass that overrides this again bypasses the two-argument convert.
     */
    @Override
    public void convert(ViewHolder helper, T item, int position) {
        convert(helper, item);
    }

    /**
     * 将一条数据适配到行布局
     */
    public abstract void convert(ViewHolder helper, T item);
}
