/*
 * Read-only record of one visa order, carrying its number, contact, courier details, state and
 * refund flags; with no setters, fields keep Java defaults (null, or 0 for state) until filled
 * reflectively.
 */
package velbelix.jshx.com.velbelix.modle;

public class QianzhengOrder { //签证订单
    private String id;
    private String ordercode;    //订单号
    private String phoneno;    //联系电话
    private String username;    //联系人
    private String bkExpressCompany;    //快递公司
    private String invoiceNumber;    //快递单号
    /**
     * state is an int, so a missing value reads as 0 rather than null; its codes are not defined
     * in this class.
     */
    private int state;    //订单状态
    private String isShow;
    private String isAutoRefund;
    /**
     * Both operation flags are Strings, so compare them with equals against "0", "1" or "2"; under
     * Gson's default field naming, the capitalized names are also the JSON keys that fill them.
     */
    private String MerchantOperation;    //0 商家申请 1商家同意     2商家驳回
    private String PlatformOperation;    //0 平台申请 1平台同意     2平台驳回

    public String getId() {
        return id;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getUsername() {
        return username;
    }

    public String getBkExpressCompany() {
        return bkExpressCompany;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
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
