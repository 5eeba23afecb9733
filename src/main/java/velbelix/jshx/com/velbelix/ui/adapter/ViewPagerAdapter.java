/*
 * Feeds a ViewPager one centre-cropped ImageView per image in the list. instantiateItem builds the
 * view, adds it to the container and returns the view itself as the page key. isViewFromObject
 * compares that key by identity, and destroyItem removes the same view. Relative paths get the
 * URL_IMAGE prefix, and empty ones show the no-image picture.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Image;

/**
 * 详情页顶部的图片轮播，每页一张图片（服务器相对路径拼在 URL_IMAGE 后面）
 */
public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<Image> bannerList;

    public ViewPagerAdapter(Context mContext, List<Image> bannerList) {
        this.mContext = mContext;
        this.bannerList = bannerList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no page is built.
        return null == bannerList ? 0 : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = bannerList.get(position).getUrl();
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.mipmap.zwtp);
        } else {
            // The path rule is the same as in the list rows: anything starting with "http" is used
            // as is. The loading image shows while pending and the no-image picture on error.
            Glide.with(mContext).load(url.startsWith("http") ? url : LYGApiUri.URL_IMAGE + url)
                    .placeholder(R.mipmap.loding_c).error(R.mipmap.zwtp).into(iv);
        }
        container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
