/*
 * Read-only custom tour order holding contact details, an int status, the PDF itinerary path with
 * its name, and the merchant and platform operation codes as text. It carries no voucher list,
 * unlike the car and transfer orders.
 */
package velbelix.jshx.com.velbelix.modle;

public class PersonalTourOrder { //定制游订单
    private String orderno;    //订单号
    private String userphone;    //联系电话
    private String ordername;    //联系人
    /**
     * An int field defaults to 0 when unset, so a missing status reads as status 0.
     */
    private int orderstatus;    //订单状态
    private String attachpatch;    //行程单(PDF)地址
    private String attachname;    //行程单名称
    private String isShow;
    private String isAutoRefund;
    private String MerchantOperation;    //0 商家申请 1商家同意     2商家驳回
    private String PlatformOperation;    //0 平台申请 1平台同意     2平台驳回

    public String getOrderno() {
        return orderno;
    }

    public String getUserphone() {
        return userphone;
    }

    public String getOrdername() {
        return ordername;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public String getAttachpatch() {
        return attachpatch;
    }

    public String getAttachname() {
        return attachname;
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
