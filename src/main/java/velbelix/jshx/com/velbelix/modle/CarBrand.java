/*
 * Read-only record of one pickup-car brand and its price; the price is text, so it must be parsed
 * before it is used as a number.
 */
package velbelix.jshx.com.velbelix.modle;

public class CarBrand { //接送车品牌
    private String id;
    private String brand;    //品牌
    private String price;    //价格

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getPrice() {
        return price;
    }
}
