/*
 * Read-only holder for one park, plaza or sculpture entry: with no constructor or setters, its
 * fields get values only by reflection, as a JSON binder does, and stay null until then.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class PublicBuilder { //公园广场、建筑雕塑
    private String id;
    private String publicName;    //名称
    private String address;    //地址
    /**
     * distance is text, so sorting by it needs parsing first, and a null or non-numeric value must
     * be handled.
     */
    private String distance;    //距离
    private String thumbnailPath;    //缩略图
    private List<Image> imgList;    //轮播图
    /**
     * voiceList uses the same Image element type as imgList, and either list may be null.
     */
    private List<Image> voiceList;    //语音讲解
    private String content;    //详情(HTML)

    public String getId() {
        return id;
    }

    public String getPublicName() {
        return publicName;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public List<Image> getVoiceList() {
        return voiceList;
    }

    public String getContent() {
        return content;
    }
}
