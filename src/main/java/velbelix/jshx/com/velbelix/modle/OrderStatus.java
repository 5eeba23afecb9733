/*
 * Mutable triple of module, code and description with a setter for every field, so an entry can be
 * created empty and filled one field at a time.
 */
package velbelix.jshx.com.velbelix.modle;

public class OrderStatus { //订单状态, 读自 R.xml.order_status
    private String module;    //模块
    private String code;    //状态码
    private String des;    //状态名称

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
