/*
 * Read-only rental-car order holding contact details, a numeric state, the list of voucher codes
 * as Erweima items, and the merchant and platform operation codes. It has only getters, so it
 * carries data and makes no decisions.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class CarOrder { //租车订单
    private String orderno;    //订单号
    private String usermobile;    //联系电话
    private String username;    //联系人
    /**
     * As an int it defaults to 0 when never assigned, so an absent state cannot be told apart from
     * a real state 0.
     */
    private int state;    //订单状态
    private List<Erweima> qrcodeList;    //二维码
    private String isShow;
    private String isAutoRefund;
    private String MerchantOperation;    //0 商家申请 1商家同意     2商家驳回
    private String PlatformOperation;    //0 平台申请 1平台同意     2平台驳回

    public String getOrderno() {
        return orderno;
    }

    public String getUsermobile() {
        return usermobile;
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
