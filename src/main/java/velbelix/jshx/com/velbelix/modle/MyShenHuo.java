/*
 * Read-only life-service entry with name, image, address, phone and summary. Its coordinates lat
 * and lng are text, so placing it on a map needs both parsed into numbers first, and a null value
 * cannot be parsed.
 */
package velbelix.jshx.com.velbelix.modle;

public class MyShenHuo { //生活服务
    private String siName;    //名称
    private String img;    //图片
    private String siAddress;    //地址
    private String lat;    //纬度
    private String lng;    //经度
    private String siPhone;    //电话
    private String summary;    //简介

    public String getSiName() {
        return siName;
    }

    public String getImg() {
        return img;
    }

    public String getSiAddress() {
        return siAddress;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getSiPhone() {
        return siPhone;
    }

    public String getSummary() {
        return summary;
    }
}
