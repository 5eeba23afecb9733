/*
 * Read-only night market entry with name, description, address, pictures and coordinates. Latitude
 * and longitude are text, so map use needs both parsed into numbers, and a null value fails
 * parsing.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class NightMarket { //夜市
    private String id;
    private String name;    //名称
    private String description;    //描述
    private String address;    //地址
    private List<Image> imgList;    //图片
    private String latitude;    //纬度
    private String longitude;    //经度

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
