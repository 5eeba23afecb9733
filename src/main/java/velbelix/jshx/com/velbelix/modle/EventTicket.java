/*
 * Serializable data holder for a ticket or event product, holding descriptive texts, prices, a
 * date range, image data and a local orderCount. Every field has a plain getter and setter, with
 * no validation or derived values. Prices and dates are Strings, while validateday and orderCount
 * are ints. The image list is shared by reference, so Image objects are part of whatever gets
 * serialized.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;
import java.util.List;

public class EventTicket implements Serializable {

    private String appImg;
    private String applicablenum;
    private String beginDate;
    private String bookExplain;
    private String casinoIntroduce;
    private String casinoid;
    private String content;
    private String costInclude;
    private String endDate;
    /**
     * Both this price and ticketprice are stored as text, so comparing or discounting them
     * requires parsing first.
     */
    private String favourablePrice;
    private String fpnotice;
    private String id;
    private String items;
    /**
     * Declared with the other fields, but its accessors sit above the remaining field
     * declarations, which does not affect behaviour.
     */
    private String limitSaleId;

    public String getLowerShelf() {
        return lowerShelf;
    }

    public void setLowerShelf(String lowerShelf) {
        this.lowerShelf = lowerShelf;
    }

    /**
     * Declared after its own accessors, and the position of a field has no effect on behaviour.
     */
    private String lowerShelf;
    private String name;
    private String notice;
    private String picName;
    private String picPath;
    private String qtnotice;
    private String refundDecs;
    private String remark;
    private String summary;
    private String ticketprice;
    private String tickettype;
    private String useExplain;
    /**
     * An int, so it reads 0 when it has not been set, while unset String fields read null.
     */
    private int validateday;
    /**
     * Serializing a ticket with a non-null list only works if every Image element is itself
     * Serializable. Otherwise writeObject throws NotSerializableException.
     */
    private List<Image> imgList;
    /**
     * The only field with an explicit initializer; it starts at 0 for each new instance.
     */
    private int orderCount = 0;
    public String getLimitSaleId() {
        return limitSaleId;
    }

    public void setLimitSaleId(String limitSaleId) {
        this.limitSaleId = limitSaleId;
    }

    public String getAppImg() {
        return appImg;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public String getApplicablenum() {
        return applicablenum;
    }

    public void setApplicablenum(String applicablenum) {
        this.applicablenum = applicablenum;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getBookExplain() {
        return bookExplain;
    }

    public void setBookExplain(String bookExplain) {
        this.bookExplain = bookExplain;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCostInclude() {
        return costInclude;
    }

    public void setCostInclude(String costInclude) {
        this.costInclude = costInclude;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFpnotice() {
        return fpnotice;
    }

    public void setFpnotice(String fpnotice) {
        this.fpnotice = fpnotice;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getQtnotice() {
        return qtnotice;
    }

    public void setQtnotice(String qtnotice) {
        this.qtnotice = qtnotice;
    }

    public String getRefundDecs() {
        return refundDecs;
    }

    public void setRefundDecs(String refundDecs) {
        this.refundDecs = refundDecs;
    }

    public String getUseExplain() {
        return useExplain;
    }

    public void setUseExplain(String useExplain) {
        this.useExplain = useExplain;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * ticket.
     */
    public List<Image> getImgList() {
        return imgList;
    }

    public void setImgList(List<Image> imgList) {
        this.imgList = imgList;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTickettype() {
        return tickettype;
    }

    public void setTickettype(String tickettype) {
        this.tickettype = tickettype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCasinoid() {
        return casinoid;
    }

    public void setCasinoid(String casinoid) {
        this.casinoid = casinoid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFavourablePrice() {
        return favourablePrice;
    }

    public void setFavourablePrice(String favourablePrice) {
        this.favourablePrice = favourablePrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTicketprice() {
        return ticketprice;
    }

    public void setTicketprice(String ticketprice) {
        this.ticketprice = ticketprice;
    }

    public String getCasinoIntroduce() {
        return casinoIntroduce;
    }

    public void setCasinoIntroduce(String casinoIntroduce) {
        this.casinoIntroduce = casinoIntroduce;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public int getValidateday() {
        return validateday;
    }

    public void setValidateday(int validateday) {
        this.validateday = validateday;
    }

    /**
     * Accepts any int; nothing here stops the value from going negative.
     */
    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

}
