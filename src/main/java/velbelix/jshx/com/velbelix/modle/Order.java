/*
 * One order row of the itinerary list, holding product, quantity, time, image, module, total and a
 * state code, all as text. Most fields are read only; only the name and the status name have
 * setters, so those two can be filled in after the object is built.
 */
package velbelix.jshx.com.velbelix.modle;

public class Order { //订单
    private String id;
    private String name;    //名称
    private String productname;    //产品名称
    private String productid;    //产品id
    private String parentid;
    private String num;    //数量
    private String createtime;    //下单时间
    private String picPath;    //图片
    private String module;    //模块
    private String totalmoney;    //总价
    /**
     * The raw state code as text; the readable name is kept separately in statename and is set
     * through setStatename.
     */
    private String state;    //订单状态
    private String statename;    //状态名称

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductname() {
        return productname;
    }

    public String getProductid() {
        return productid;
    }

    public String getParentid() {
        return parentid;
    }

    public String getNum() {
        return num;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getModule() {
        return module;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public String getState() {
        return state;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }
}
