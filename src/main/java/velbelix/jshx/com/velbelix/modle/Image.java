/*
 * Holds four separate address fields, one per kind of picture, each read through its own getter.
 * Being Serializable lets it travel inside serializable objects such as Place.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;

public class Image implements Serializable { //图片
    private String url;    //图片地址
    private String path;    //图册地址
    private String attachpath;    //附件地址
    private String imgList;    //轮播广告图片地址

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getAttachpath() {
        return attachpath;
    }

    public String getImgList() {
        return imgList;
    }
}
