/*
 * Abstract hook that Banner.start() calls once per image, passing that image's path and the
 * ImageView of its page.
 */
package velbelix.jshx.com.velbelix.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图的图片加载器：Banner为每一页建好ImageView，由子类把path对应的图片加载进去
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
