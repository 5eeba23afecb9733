/*
 * Read-only detail of one restaurant group-buy ticket: prices, shelf flag, usage text, dishes,
 * stock and carousel images, all filled reflectively.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class RestaurantTicketDetail { //餐馆团购券
    private String price;    //售价
    private String retailprice;    //门市价
    /**
     * Test it with "true".equals(lowerShelf), so a null value counts as not removed instead of
     * throwing.
     */
    private String lowerShelf;    //"true" 已下架
    private String teambuyname;    //团购名称
    private String restaurantname;    //餐馆名称
    private String usetime;    //使用时间
    private String rule;    //使用规则
    /**
     * Start and end times are plain Strings, and this class fixes no format for them.
     */
    private String starttime;
    private String endtime;
    private List<CaiPingBean> appNewContent;    //菜品
    /**
     * stock is text; parse it before comparing, so that "0" becomes 0 and shows nothing is left.
     */
    private String stock;    //库存量
    private List<Image> lbList;    //轮播图
    private String limitSaleID;    //特卖id

    public String getPrice() {
        return price;
    }

    public String getRetailprice() {
        return retailprice;
    }

    public String getLowerShelf() {
        return lowerShelf;
    }

    public String getTeambuyname() {
        return teambuyname;
    }

    public String getRestaurantname() {
        return restaurantname;
    }

    public String getUsetime() {
        return usetime;
    }

    public String getRule() {
        return rule;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public List<CaiPingBean> getAppNewContent() {
        return appNewContent;
    }

    public String getStock() {
        return stock;
    }

    public List<Image> getLbList() {
        return lbList;
    }

    public String getLimitSaleID() {
        return limitSaleID;
    }
}
