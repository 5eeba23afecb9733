/*
 * Pairs a message string with a WeixinBean result in a plain holder read and written only through
 * its accessors.
 */
package velbelix.jshx.com.velbelix.modle;

public class WeixinRepayJson {
    private String msg;
    private WeixinBean result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public WeixinBean getResult() {
        return result;
    }

    public void setResult(WeixinBean result) {
        this.result = result;
    }
}
