/*
 * Holds one ticket product's booking details as properties: prices, usage and entry instructions,
 * booking and refund text, sale dates, images and names. Most values are Strings, but notice,
 * tickettype, content and scenicIntroduce are typed Object and can hold any value assigned, not
 * only text. Unlike ScenicTicket, it does not implement Serializable, so writing it with Java
 * object streams throws NotSerializableException.
 */
package velbelix.jshx.com.velbelix.modle;

public class ScenicTicketBean {

    /**
     * Held as text with no link to any other field; nothing here looks it up.
     */
    private String limitSaleId;
    private String lowerShelf;
    private String useEntranceAddr;
    private String costInclude;
    private String bookConditions;
    private String qtnotice;
    /**
     * marketPrice and ticketprice are kept apart as text. "120" and "98" must be parsed before a
     * saving of 22 can be shown, and a null in either makes the parse fail.
     */
    private String marketPrice;
    private String useMethod;
    private String useEntranceTime;
    /**
     * Typed Object, so getNotice returns whatever was set. Callers should check with instanceof
     * before casting, because a blind cast to String throws ClassCastException when another type
     * was stored.
     */
    private Object notice;
    /**
     * The getter and setter use this same spelling, which any binding by property name has to
     * match.
     */
    private String refundDecs;
    private String bookExplain;
    /**
     * beginDate and endDate are text with no format or ordering check, so nothing stops endDate
     * from preceding beginDate.
     */
    private String endDate;
    private String beginDate;
    private String fpnotice;
    private String useExplain;
    private String picName;
    private String id;
    /**
     * Object-typed like notice; it returns whatever kind of value was last set.
     */
    private Object tickettype;
    /**
     * Object-typed like notice, so callers must check the runtime type before using it as text.
     */
    private Object content;
    private String picPath;
    private String bookTime;
    private String items;
    private String costExclude;
    /**
     * Object-typed, unlike the String scenicIntroduce in ScenicTicket, so moving a value between
     * the two classes needs a type check and conversion.
     */
    private Object scenicIntroduce;
    private String ticketname;
    private String ticketprice;
    private String scenicName;

    public String getLimitSaleId() {
        return limitSaleId;
    }

    public void setLimitSaleId(String limitSaleId) {
        this.limitSaleId = limitSaleId;
    }

    public String getLowerShelf() {
        return lowerShelf;
    }

    public void setLowerShelf(String lowerShelf) {
        this.lowerShelf = lowerShelf;
    }

    public String getUseEntranceAddr() {
        return useEntranceAddr;
    }

    public void setUseEntranceAddr(String useEntranceAddr) {
        this.useEntranceAddr = useEntranceAddr;
    }

    public String getCostInclude() {
        return costInclude;
    }

    public void setCostInclude(String costInclude) {
        this.costInclude = costInclude;
    }

    public String getBookConditions() {
        return bookConditions;
    }

    public void setBookConditions(String bookConditions) {
        this.bookConditions = bookConditions;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(String useMethod) {
        this.useMethod = useMethod;
    }

    public String getUseEntranceTime() {
        return useEntranceTime;
    }

    public void setUseEntranceTime(String useEntranceTime) {
        this.useEntranceTime = useEntranceTime;
    }

    public String getRefundDecs() {
        return refundDecs;
    }

    public void setRefundDecs(String refundDecs) {
        this.refundDecs = refundDecs;
    }

    public String getBookExplain() {
        return bookExplain;
    }

    public void setBookExplain(String bookExplain) {
        this.bookExplain = bookExplain;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getFpnotice() {
        return fpnotice;
    }

    public void setFpnotice(String fpnotice) {
        this.fpnotice = fpnotice;
    }

    public String getUseExplain() {
        return useExplain;
    }

    public void setUseExplain(String useExplain) {
        this.useExplain = useExplain;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getTickettype() {
        return tickettype;
    }

    public void setTickettype(Object tickettype) {
        this.tickettype = tickettype;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getCostExclude() {
        return costExclude;
    }

    public void setCostExclude(String costExclude) {
        this.costExclude = costExclude;
    }

    public Object getScenicIntroduce() {
        return scenicIntroduce;
    }

    public void setScenicIntroduce(Object scenicIntroduce) {
        this.scenicIntroduce = scenicIntroduce;
    }

    public String getTicketname() {
        return ticketname;
    }

    public void setTicketname(String ticketname) {
        this.ticketname = ticketname;
    }

    public String getTicketprice() {
        return ticketprice;
    }

    public void setTicketprice(String ticketprice) {
        this.ticketprice = ticketprice;
    }

    public String getQtnotice() {
        return qtnotice;
    }

    public void setQtnotice(String qtnotice) {
        this.qtnotice = qtnotice;
    }

    /**
     * Returned as Object, unlike the String notice in ScenicTicket, so code copying between the
     * two classes must convert here.
     */
    public Object getNotice() {
        return notice;
    }

    public void setNotice(Object notice) {
        this.notice = notice;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }
}
