/*
 * Read-only hotel order holding an id and order number, the contact, an int status, a refund
 * marker as text, and the merchant and platform operation codes as strings. Unlike the other order
 * types it has an id field and no voucher list.
 */
package velbelix.jshx.com.velbelix.modle;

public class HotelOrder { //酒店订单
    private String id;
    private String orderNo;    //订单号
    private String phone;    //联系电话
    private String customer;    //联系人
    /**
     * An int field defaults to 0, so a missing status reads the same as status 0.
     */
    private int status;    //订单状态
    private String retire;    //"1" 可退
    private String isShow;
    private String isAutoRefund;
    private String MerchantOperation;    //0 商家申请 1商家同意     2商家驳回
    private String PlatformOperation;    //0 平台申请 1平台同意     2平台驳回

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getCustomer() {
        return customer;
    }

    public int getStatus() {
        return status;
    }

    public String getRetire() {
        return retire;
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
