/*
 * Read-only set meal of a restaurant: its name and set name, price and sales count as text, and
 * two image fields, imgPath and appImg, each read through its own getter.
 */
package velbelix.jshx.com.velbelix.modle;

public class FoodSet { //餐馆套餐
    private String id;
    private String name;    //名称
    private String teambuyname;    //套餐名称
    private String price;    //价格
    private String salesVolume;    //已售
    private String imgPath;
    private String appImg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTeambuyname() {
        return teambuyname;
    }

    public String getPrice() {
        return price;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getAppImg() {
        return appImg;
    }
}
