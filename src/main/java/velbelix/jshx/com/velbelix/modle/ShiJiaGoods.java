/*
 * Read-only goods entry of a top-ten business district: name, price, description, stock and image.
 */
package velbelix.jshx.com.velbelix.modle;

public class ShiJiaGoods { //十佳商圈的商品
    private String id;
    private String specialtyname;    //商品名称
    private String price;    //价格
    private String description;    //描述
    /**
     * stock and price are Strings; parse them before comparing or summing, and handle null.
     */
    private String stock;
    private String appImg;

    public String getId() {
        return id;
    }

    public String getSpecialtyname() {
        return specialtyname;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getStock() {
        return stock;
    }

    public String getAppImg() {
        return appImg;
    }
}
