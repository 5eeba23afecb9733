/*
 * Holds one ticket order in which every field, counts and price included, is a String. It
 * implements Serializable, so instances can be written with Java serialization. No
 * serialVersionUID is declared, so the id is computed from the class structure. Adding, removing
 * or retyping a field therefore makes earlier serialized instances unreadable.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists; instances start with all fields null.
 */
public class TicketOrder implements Serializable {
    private String id;
    private String detail;
    private String orderCode;//订单号
    private String ordertiime;
    private String idcard;
    private String thirdorderCode;
    private String orderStatus;
    /**
     * Counts are Strings here, unlike the ints in ScenicTicketOrder, so numeric use needs parsing
     * that fails on non-numeric text.
     */
    private String checknum;
    private String ticketnumber;
    private String telphone;
    private String scenicid;
    private String occDate;
    private String assistCheckNo;
    private String retreatBatchNo;
    private String paytype;
    private String linkName;
    /**
     * A field spelled validum; its accessors use the same spelling.
     */
    private String validum;

    public String getValidum() {
        return validum;
    }

    public void setValidum(String validum) {
        this.validum = validum;
    }

    /**
     * Declared after some accessors; where a field sits in the class does not change how it is
     * accessed.
     */
    private String cancelnum;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Declared after its own getter and setter, which is allowed because field references in
     * methods do not depend on declaration order.
     */
    private String orderPrice;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrdertiime() {
        return ordertiime;
    }

    public void setOrdertiime(String ordertiime) {
        this.ordertiime = ordertiime;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getThirdorderCode() {
        return thirdorderCode;
    }

    public void setThirdorderCode(String thirdorderCode) {
        this.thirdorderCode = thirdorderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns the count as text, or null if never set.
     */
    public String getChecknum() {
        return checknum;
    }

    public void setChecknum(String checknum) {
        this.checknum = checknum;
    }

    public String getTicketnumber() {
        return ticketnumber;
    }

    public void setTicketnumber(String ticketnumber) {
        this.ticketnumber = ticketnumber;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOccDate() {
        return occDate;
    }

    public void setOccDate(String occDate) {
        this.occDate = occDate;
    }

    public String getAssistCheckNo() {
        return assistCheckNo;
    }

    public void setAssistCheckNo(String assistCheckNo) {
        this.assistCheckNo = assistCheckNo;
    }

    public String getRetreatBatchNo() {
        return retreatBatchNo;
    }

    public void setRetreatBatchNo(String retreatBatchNo) {
        this.retreatBatchNo = retreatBatchNo;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getCancelnum() {
        return cancelnum;
    }

    public void setCancelnum(String cancelnum) {
        this.cancelnum = cancelnum;
    }

    public String getScenicid() {
        return scenicid;
    }

    public void setScenicid(String scenicid) {
        this.scenicid = scenicid;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }
}
