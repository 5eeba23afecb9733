/*
 * Read-only scenic-area detail holding text fields, image and audio lists and coordinates. It has
 * no id field, so a caller that needs the id must keep the one it requested with.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class ScenicBean { //景区详情
    private String scenicareaname;    //景区名称
    private String address;    //地址
    /**
     * Split on commas to get each number; a value holding one number yields a one-element array.
     */
    private String telphone;    //电话,多个用逗号隔开
    private String ticket;    //门票价格
    private List<Image> mappics;    //轮播图
    private String level;    //等级
    private String trafficGuide;    //交通指南
    private String opentime;    //开放时间
    private String scenicType;    //景区类型
    private String freeticketpolicy;    //免票政策
    /**
     * voice uses the same Image element type as mappics and pics, and each list may be null when
     * the reply omits it.
     */
    private List<Image> voice;    //语音讲解
    private List<Image> pics;    //详情图片
    private String resourceUrl;    //导览地图
    private String content;
    private String notice;
    /**
     * Both coordinates are Strings; parse them to double and handle null before building a map
     * marker.
     */
    private String latitude;    //纬度
    private String longitude;    //经度

    public String getScenicareaname() {
        return scenicareaname;
    }

    public String getAddress() {
        return address;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getTicket() {
        return ticket;
    }

    public List<Image> getMappics() {
        return mappics;
    }

    public String getLevel() {
        return level;
    }

    public String getTrafficGuide() {
        return trafficGuide;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getScenicType() {
        return scenicType;
    }

    public String getFreeticketpolicy() {
        return freeticketpolicy;
    }

    public List<Image> getVoice() {
        return voice;
    }

    public List<Image> getPics() {
        return pics;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getContent() {
        return content;
    }

    public String getNotice() {
        return notice;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
