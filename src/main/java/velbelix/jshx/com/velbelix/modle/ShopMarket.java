/*
 * Read-only shopping-street record with fields for a list row (title, distance, thumbnail) and
 * fields for contact and location, all filled reflectively.
 */
package velbelix.jshx.com.velbelix.modle;

public class ShopMarket { //商业街
    private String id;
    private String title;    //名称
    private String description;    //介绍
    private String distance;    //距离
    private String thumbnailPath;    //缩略图
    private String address;    //地址
    private String mobile;    //电话
    /**
     * Longitude is declared before latitude here, and both are Strings, so parse each by name
     * rather than by position.
     */
    private String longitude;    //经度
    private String latitude;    //纬度

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
