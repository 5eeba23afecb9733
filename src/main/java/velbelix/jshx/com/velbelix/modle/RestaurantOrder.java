/*
 * Read-only record of a restaurant group-buy order, holding contact details, state, QR codes and
 * refund flags, all set only reflectively.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class RestaurantOrder { //餐馆团购订单
    private String id;
    private String ordercode;    //订单号
    private String userphone;    //联系电话
    private String username;    //联系人
    private int state;    //订单状态
    /**
     * qrcodeList may be null or empty when the reply has no codes, so check it before reading an
     * entry.
     */
    private List<Erweima> qrcodeList;    //二维码
    private String isShow;
    private String isAutoRefund;    //是否自动退款
    /**
     * These flags stay Strings while state is an int; under Gson's default naming, the capitalized
     * names are the keys expected.
     */
    private String MerchantOperation;    //商家操作
    private String PlatformOperation;    //平台操作

    public String getId() {
        return id;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getUserphone() {
        return userphone;
    }

    public String getUsername() {
        return username;
    }

    public int getState() {
        return state;
    }

    public List<Erweima> getQrcodeList() {
        return qrcodeList;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getIsAutoRefund() {
        return isAutoRefund;
    }

    public String getMerchantOperation() {
        return MerchantOperation;
    }

    public String getPlatformOperation() {
        return PlatformOperation;
    }
}
