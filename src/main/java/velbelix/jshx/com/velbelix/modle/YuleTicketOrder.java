/*
 * Describes one ticket order as a plain bean: order number, status, pay type, ticket count,
 * contact details, total price and a list of Erweima entries, plus several extra string flags.
 * Status, pay type and ticket count are ints, while the price and every flag are strings. No
 * accessor validates or converts a value.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class YuleTicketOrder {

    private String casinoname;

    private String createTime;

    private String linkname;
    /**
     * The int fields here, orderStatus, paytype and ticketnumber, default to 0 when never set. A 0
     * therefore cannot be told apart from a missing value.
     */
    private int orderStatus;    //订单状态
    private String orderno;     //订单号
    private int paytype;        //支付类型

    /**
     * The getter returns this list itself, not a copy, and it is null until setQrcodeList is
     * called.
     */
    private List<Erweima> qrcodeList;

    private String telphone;

    private int ticketnumber; //门票数量

    private String ticketname;

    /**
     * Stored as text, so callers must parse it before doing arithmetic and must handle a blank or
     * null value.
     */
    private String totalprice;
    /**
     * These two fields start with a capital letter, and their setters assign them without "this."
     * because the parameter names start in lowercase. Renaming a parameter to exactly match its
     * field would turn the assignment into a self-assignment that leaves the field unchanged.
     */
    private String MerchantOperation;
    private String PlatformOperation;
    /**
     * isAutoRefund and isShow are strings, not booleans, so a check against them must compare text
     * and allow for null.
     */
    private String isAutoRefund;
    private String isShow;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsAutoRefund() {
        return isAutoRefund;
    }

    public void setIsAutoRefund(String isAutoRefund) {
        this.isAutoRefund = isAutoRefund;
    }

    public String getMerchantOperation() {
        return MerchantOperation;
    }

    public void setMerchantOperation(String merchantOperation) {
        MerchantOperation = merchantOperation;
    }

    public String getPlatformOperation() {
        return PlatformOperation;
    }

    public void setPlatformOperation(String platformOperation) {
        PlatformOperation = platformOperation;
    }

    public List<Erweima> getQrcodeList() {
        return qrcodeList;
    }

    public void setQrcodeList(List<Erweima> qrcodeList) {
        this.qrcodeList = qrcodeList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getCasinoname() {
        return casinoname;
    }

    public void setCasinoname(String casinoname) {
        this.casinoname = casinoname;
    }

    public String getTicketname() {
        return ticketname;
    }

    public void setTicketname(String ticketname) {
        this.ticketname = ticketname;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }


    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }


    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public int getTicketnumber() {
        return ticketnumber;
    }

    public void setTicketnumber(int ticketnumber) {
        this.ticketnumber = ticketnumber;
    }
}
