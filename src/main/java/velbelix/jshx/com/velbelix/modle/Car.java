/*
 * Holds one rental car for both list and detail use, with list-level fields such as title, price,
 * picture and sales next to detail fields such as the two image lists and the nested CarType.
 * Every field is read only through getters, and no constructor or setter assigns them, so values
 * arrive only by writing the private fields directly. Numeric-looking data such as price, sales,
 * doors and year are kept as text, so any arithmetic or sorting needs parsing first.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class Car { //租车
    private String id;
    private String title;    //车名
    private String price;    //价格
    private String summary;    //简介
    private String picturelocation;    //列表图片
    private String sales;    //销量
    /**
     * Kept as a String flag rather than a boolean, so checks must compare text, and an unset value
     * reads as null.
     */
    private String lowerShelf;    //"true" 已下架
    private String limitSaleId;    //特价id
    private List<Image> picLoop;    //轮播
    private List<Image> picBook;    //详细图册
    private CarType carType;    //车型
    private String year;    //年代
    private String doors;    //车门
    private String displacement;    //排量
    private String driveType;    //驱动方式
    private String airbag;    //气囊
    private String fuelType;    //燃料类型
    private String tankCapacity;    //油箱容量
    private String discType;
    private String gps;    //gps导航

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSummary() {
        return summary;
    }

    public String getPicturelocation() {
        return picturelocation;
    }

    public String getSales() {
        return sales;
    }

    public String getLowerShelf() {
        return lowerShelf;
    }

    public String getLimitSaleId() {
        return limitSaleId;
    }

    public List<Image> getPicLoop() {
        return picLoop;
    }

    public List<Image> getPicBook() {
        return picBook;
    }

    public CarType getCarType() {
        return carType;
    }

    public String getYear() {
        return year;
    }

    public String getDoors() {
        return doors;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getDriveType() {
        return driveType;
    }

    public String getAirbag() {
        return airbag;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getTankCapacity() {
        return tankCapacity;
    }

    public String getDiscType() {
        return discType;
    }

    public String getGps() {
        return gps;
    }

    /**
     * A nested static type, so it can exist without an outer Car; seating is text like the rest.
     */
    public static class CarType { //车型
        private String name;    //品牌
        private String seating;    //座位数

        public String getName() {
            return name;
        }

        public String getSeating() {
            return seating;
        }
    }
}
