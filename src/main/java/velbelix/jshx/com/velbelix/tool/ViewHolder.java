/*
 * Wraps one inflated list row. get either inflates a new row and stores the holder in its tag, or
 * takes the holder back out of a recycled row's tag. getView remembers findViewById results per
 * id, so repeated binds skip the tree search. Every setter finds its target through getView, casts
 * it to the widget type it needs and returns the holder, so calls chain. An id that names the
 * wrong widget type fails with ClassCastException in the setter.
 */
package velbelix.jshx.com.velbelix.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;

/**
 * 通用的列表行 ViewHolder：缓存一行里查找过的控件，提供设置文字、图片等的方法
 */
public class ViewHolder {
    /**
     * Lookup cache keyed by view id. It lives as long as the row view, because the holder is kept
     * on that view's tag.
     */
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        this.mViews = new SparseArray<View>();
        // attachToRoot is false because the list attaches the row itself; parent is passed only to
        // supply layout params.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // 把 holder 挂在行视图上，行复用时直接取出
        mConvertView.setTag(this);
    }

    /**
     * 取得一行的 ViewHolder：convertView 为空时加载布局，否则复用它上面的 holder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Reuse ignores context and layoutId, so a recycled row keeps the layout it was first
        // inflated from. Its tag must be a holder made by the constructor, or the cast fails.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的 id 获取控件，找过的控件存入 mViews
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // If findViewById also finds nothing, null is stored, and null reads as a miss again, so
        // an absent id is searched on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // textColorRes is a color resource id, resolved through the context's resources, not an
        // ARGB value.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 按服务器上的图片路径加载网络图片（相对路径拼在 URL_IMAGE 后面），路径为空时显示暂无图片
     */
    public ViewHolder setImageResource(int viewId, String url) {
        ImageView view = getView(viewId);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.zwtp);
            return this;
        }
        // Only the prefix is tested. A path such as "pics/a.jpg" becomes URL_IMAGE + "pics/a.jpg",
        // while anything starting with "http" (https included) is loaded unchanged.
        String path = url.startsWith("http") ? url : LYGApiUri.URL_IMAGE + url;
        // The loading image shows until Glide finishes and the no-image picture shows on failure.
        // SOURCE keeps the original download in the disk cache.
        Glide.with(mContext).load(path).asBitmap().placeholder(R.mipmap.loding_c).error(R.mipmap.zwtp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false uses GONE, not INVISIBLE, so the hidden view gives up its space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The id must name a widget that implements Checkable, such as a CheckBox.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
