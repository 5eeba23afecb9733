/*
 * Read-only record of a route order: number, contact, state and refund flags, filled reflectively.
 */
package velbelix.jshx.com.velbelix.modle;

public class RouteOrder { //线路订单
    private String id;
    /**
     * The order-number field differs by type: orderno here, ordercode in QianzhengOrder and
     * RestaurantOrder, and orderNo in SpecialHuodongOrder.
     */
    private String orderno;    //订单号
    private String mobile;    //联系电话
    private String username;    //联系人
    private int state;    //订单状态
    private String isShow;
    private String isAutoRefund;
    private String MerchantOperation;    //0 商家申请 1商家同意     2商家驳回
    private String PlatformOperation;    //0 平台申请 1平台同意     2平台驳回

    public String getId() {
        return id;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public int getState() {
        return state;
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
