/*
 * Minimal scenic-area entry with an id, a name, a lowest price and one image string; minPrice is
 * text, so parse it before doing arithmetic with it.
 */
package velbelix.jshx.com.velbelix.modle;

public class Scenic { //首页景区
    private String id;
    private String scenicareaname;    //景区名称
    private String minPrice;    //最低价
    private String appImg;

    public String getId() {
        return id;
    }

    public String getScenicareaname() {
        return scenicareaname;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getAppImg() {
        return appImg;
    }
}
