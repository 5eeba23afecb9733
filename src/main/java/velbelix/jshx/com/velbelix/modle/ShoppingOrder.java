/*
 * Holds one shopping order as mutable fields with getters and setters. These cover product and
 * quantity, buyer contact and delivery data, payment and refund fields, audit fields, and a list
 * of Erweima entries. Accessors only read or write their own field and compute nothing, so
 * totalprice is not derived from price and pronum. Agreement between the several status fields is
 * left to the code that fills the object. Unset reference fields read as null and unset int fields
 * as 0.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

/**
 * Has only the implicit no-argument constructor; an instance starts empty.
 */
public class ShoppingOrder {

    private String id;
    private String ordercode;
    private String nativeproductid;
    private String productname;
    /**
     * price is an int while totalprice is a String. For example, price 20 with pronum 3 does not
     * set totalprice to 60, because nothing in the class multiplies them.
     */
    private int price;
    private int pronum;
    private String totalprice;
    /**
     * orderstatus and prevStatus are separate ints; setOrderstatus does not copy the old value
     * into prevStatus.
     */
    private int orderstatus;
    private String ordertime;
    private String noteinfo;
    private String phoneno;
    private String buyername;
    private String systemid;
    private String userid;
    /**
     * An int flag that reads as 0 when unset.
     */
    private int delFlag;
    private String createTime;
    private String updateTime;
    private int prevStatus;
    private String createUserID;
    private String updateUserID;
    /**
     * An int, so 0 from an unset field and 0 from a stored value look the same.
     */
    private int isPay;
    private String checkNotPassCause;
    private String deliveryaddress;
    private String backReason;
    /**
     * Refund amount kept as text, so arithmetic needs parsing outside this class.
     */
    private String backMoney;
    /**
     * The time is kept as the raw string given, with no date parsing.
     */
    private String cancleTime;
    private String deptId;
    /**
     * The underscore in the field name carries into the accessors getTrade_no and setTrade_no.
     */
    private String trade_no;
    /**
     * A single string kept beside qrcodeList; the two are set independently, and neither is filled
     * from the other.
     */
    private String qrCode;
    /**
     * Payment method as a String, unlike the int paytype of ScenicTicketOrder.
     */
    private String howtopay;
    //快递公司
    private String bkExpressCompany;
    //发票单号
    private String invoiceNumber;
    //是否显示申请退款按钮
    private String isShow;


    //是否可以自动退款
    private String isAutoRefund;
    //商家退款结果(1.商家未确认，2.商家同意，商家拒绝)
    private String MerchantOperation;
    //平台审核结果(1.平台未确认，2.平台同意，平台拒绝)
    private String PlatformOperation;

    /**
     * The list reference is stored and returned as the same object, with no copy.
     */
    private List<Erweima>qrcodeList;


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

    /**
     * The capitalised field is assigned without this. because the parameter name differs in case.
     */
    public void setMerchantOperation(String merchantOperation) {
        MerchantOperation = merchantOperation;
    }

    public String getPlatformOperation() {
        return PlatformOperation;
    }

    public void setPlatformOperation(String platformOperation) {
        PlatformOperation = platformOperation;
    }

    public String getBkExpressCompany() {
        return bkExpressCompany;
    }

    public void setBkExpressCompany(String bkExpressCompany) {
        this.bkExpressCompany = bkExpressCompany;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Returns the refund amount as text, or null if never set.
     */
    public String getBackMoney() {
        return backMoney;
    }

    public void setBackMoney(String backMoney) {
        this.backMoney = backMoney;
    }

    public String getBackReason() {
        return backReason;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    public String getBuyername() {
        return buyername;
    }

    public void setBuyername(String buyername) {
        this.buyername = buyername;
    }

    public String getCancleTime() {
        return cancleTime;
    }

    public void setCancleTime(String cancleTime) {
        this.cancleTime = cancleTime;
    }

    public String getCheckNotPassCause() {
        return checkNotPassCause;
    }

    public void setCheckNotPassCause(String checkNotPassCause) {
        this.checkNotPassCause = checkNotPassCause;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(String createUserID) {
        this.createUserID = createUserID;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getDeliveryaddress() {
        return deliveryaddress;
    }

    public void setDeliveryaddress(String deliveryaddress) {
        this.deliveryaddress = deliveryaddress;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getHowtopay() {
        return howtopay;
    }

    public void setHowtopay(String howtopay) {
        this.howtopay = howtopay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public String getNativeproductid() {
        return nativeproductid;
    }

    public void setNativeproductid(String nativeproductid) {
        this.nativeproductid = nativeproductid;
    }

    public String getNoteinfo() {
        return noteinfo;
    }

    public void setNoteinfo(String noteinfo) {
        this.noteinfo = noteinfo;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    /**
     * Returns the int status; 0 if never set.
     */
    public int getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public int getPrevStatus() {
        return prevStatus;
    }

    /**
     * Only stores the value given; it is not tied to setOrderstatus.
     */
    public void setPrevStatus(int prevStatus) {
        this.prevStatus = prevStatus;
    }

    /**
     * Returns the int unit price; it is unrelated to the value of getTotalprice.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getPronum() {
        return pronum;
    }

    public void setPronum(int pronum) {
        this.pronum = pronum;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getSystemid() {
        return systemid;
    }

    public void setSystemid(String systemid) {
        this.systemid = systemid;
    }

    /**
     * Returns the stored text; it is not recomputed from price and pronum.
     */
    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUserID() {
        return updateUserID;
    }

    public void setUpdateUserID(String updateUserID) {
        this.updateUserID = updateUserID;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returns the stored list itself, or null.
     */
    public List<Erweima> getQrcodeList() {
        return qrcodeList;
    }

    public void setQrcodeList(List<Erweima> qrcodeList) {
        this.qrcodeList = qrcodeList;
    }
}
