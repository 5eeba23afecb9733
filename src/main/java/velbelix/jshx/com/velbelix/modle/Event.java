/*
 * One entertainment venue that carries both list data (name, minimum price, sales, review count,
 * distance, list image) and detail data (two image lists, hours, contacts, facilities text,
 * booking notes and coordinates). Every value is read only through getters, and almost all are
 * text, including prices, counts and coordinates, so they need parsing before any math or map use.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class Event { //娱乐场所
    private String id;
    private String name;    //名称
    private String minprice;    //最低价
    private String orders;    //已售
    private String comments;    //点评数
    private String distance;    //距离
    private String appImg;
    private List<Image> imgList;    //图片
    private List<Image> imgList_lbt;    //轮播
    private String content;    //详情
    private String businessHour;    //营业时间
    /**
     * Several numbers share this one string; splitting on ',' turns a value with one comma into
     * two numbers.
     */
    private String mobile;    //电话, 逗号分隔
    private String cost;    //人均
    private String result_jsss;    //基础设施
    private String address;    //地址
    private String reserveFour;    //预订须知
    /**
     * Text, not a double: parse it before any map or distance work, and note that a null value
     * cannot be parsed.
     */
    private String latitude;    //纬度
    private String longitude;    //经度

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMinprice() {
        return minprice;
    }

    public String getOrders() {
        return orders;
    }

    public String getComments() {
        return comments;
    }

    public String getDistance() {
        return distance;
    }

    public String getAppImg() {
        return appImg;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public List<Image> getImgList_lbt() {
        return imgList_lbt;
    }

    public String getContent() {
        return content;
    }

    public String getBusinessHour() {
        return businessHour;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCost() {
        return cost;
    }

    public String getResult_jsss() {
        return result_jsss;
    }

    public String getAddress() {
        return address;
    }

    public String getReserveFour() {
        return reserveFour;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
