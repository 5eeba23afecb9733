/*
 * Read-only restaurant record that carries both summary fields (distance, minPrice, orderCount,
 * appImg) and detail fields (services, food sets, image lists, phone, coordinates). It has no
 * setters, so every field is filled reflectively and otherwise stays null.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class Restaurant { //餐馆
    private String id;
    private String name;    //餐馆名称
    private String summary;    //简介
    private String distance;    //距离
    /**
     * Prices, sales and review counts are Strings, so any arithmetic or sorting must parse them
     * and cope with null or non-numeric text.
     */
    private String minPrice;    //最低价
    private String orderCount;    //已售
    private String commentCount;    //点评数
    /**
     * imgList, tcImgList and lbImgList are separate lists, so a view must read the one it needs;
     * any of them may be null.
     */
    private List<Image> imgList;
    private String appImg;
    private String address;    //地址
    private String contact;
    private String businessHour;    //营业时间
    private String cost;    //人均消费
    private String content;
    private String basicServices;    //基础服务
    private String seatServices;    //座位服务
    private String valueAddedServices;    //增值服务
    private String reservation;    //预约
    private String allele;
    private String privateRoom;    //包间
    private String bale;    //打包
    /**
     * With field-name binding this exact spelling is the key that fills the field, so renaming it
     * leaves the field null.
     */
    private String preferentailPrinciple;    //优惠原则
    private String additionalInfo;    //补充说明
    private List<Image> tcImgList;    //详情图片
    private List<FoodSet> foodSet;    //套餐
    /**
     * Split on commas before dialing: a value holding two numbers gives a two-element array, and a
     * value with one number gives one element.
     */
    private String mobile;    //电话,多个用逗号隔开
    private List<Image> lbImgList;    //轮播图
    /**
     * Coordinates are Strings; parse each to double and guard against null before placing a map
     * point.
     */
    private String latitude;    //纬度
    private String longitude;    //经度

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getDistance() {
        return distance;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public String getAppImg() {
        return appImg;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getBusinessHour() {
        return businessHour;
    }

    public String getCost() {
        return cost;
    }

    public String getContent() {
        return content;
    }

    public String getBasicServices() {
        return basicServices;
    }

    public String getSeatServices() {
        return seatServices;
    }

    public String getValueAddedServices() {
        return valueAddedServices;
    }

    public String getReservation() {
        return reservation;
    }

    public String getAllele() {
        return allele;
    }

    public String getPrivateRoom() {
        return privateRoom;
    }

    public String getBale() {
        return bale;
    }

    public String getPreferentailPrinciple() {
        return preferentailPrinciple;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public List<Image> getTcImgList() {
        return tcImgList;
    }

    public List<FoodSet> getFoodSet() {
        return foodSet;
    }

    public String getMobile() {
        return mobile;
    }

    public List<Image> getLbImgList() {
        return lbImgList;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
