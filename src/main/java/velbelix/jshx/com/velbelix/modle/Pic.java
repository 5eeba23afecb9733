/*
 * Mutable holder of a local image path. The one-argument constructor sets only url, and neither
 * constructor sets imgname, which has no setter.
 */
package velbelix.jshx.com.velbelix.modle;

public class Pic { //上传的图片, url 为 "add" 时是添加按钮
    private String url;     //本地图片路径
    private String imgname;

    public Pic() {
    }

    public Pic(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgname() {
        return imgname;
    }
}
