package velbelix.jshx.com.velbelix.view.banner;

/**
 * 轮播图的翻页动画
 */
public enum Transformer {
    /**
     * 默认：ViewPager自带的左右平移
     */
    Default
}
