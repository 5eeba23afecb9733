package velbelix.jshx.com.velbelix.modle;

public class JsonBean { //整体返回 {msg, result, content, price}
    private String msg;    //返回码
    private String result;    //"true" 成功, 或支付宝订单串
    private String content;    //提示内容
    private String price;    //单价

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }
}
