/*
 * Read-only WeChat Pay parameter set, filled by Gson and Serializable so it can be passed between
 * Android components.
 */
package velbelix.jshx.com.velbelix.modle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class WeixinBean implements Serializable { //微信支付参数
    private String appid;
    private String partnerid;    //商户号
    private String prepayid;    //预支付交易会话id
    private String noncestr;    //随机字符串
    private String timestamp;    //时间戳
    @SerializedName("package")
    private String packageX;
    private String paySign;    //签名

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPaySign() {
        return paySign;
    }
}
