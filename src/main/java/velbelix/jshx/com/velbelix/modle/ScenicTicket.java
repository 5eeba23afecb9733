/*
 * Holds one admission ticket's data as plain properties that can travel through Java
 * serialization: identity, scenic area, prices, notes, images and a sale count. Every value except
 * saleNum is a String, so an unset field reads as null.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure. Changing
 * the field list changes it and breaks reading of earlier serialized tickets.
 */
public class ScenicTicket implements Serializable {  //门票
    private String id;           //门票id
    private String scenicnames;    //景区名称
    /**
     * originalPrice and ticketprice are both text. Showing a discount means parsing both: "100"
     * and "80" give 20 off. A null or non-numeric value in either makes the parse fail.
     */
    private String originalPrice;   //原价
    private String ticketprice;     //售价
    /**
     * Kept apart from scenicnames; nothing checks that the id and the name refer to the same area.
     */
    private String scenicareaid;    //门票所属景区
    private String goodsCode;    //产品code
    private String ticketname;   //门票名
    private String notice;  //预订须知
    private String backup;
    private String picPath;
    private String scenicIntroduce; //景区简介
    private String content;
    /**
     * buyType and tickettype are text with no allowed values checked here.
     */
    private String buyType; //购买类型
    private String tickettype;// 类型

    /**
     * The explicit 0 matches the int default, so a fresh ticket reports 0 sales until setSaleNum
     * runs. The setter accepts any int, negatives included.
     */
    private int saleNum = 0;

    public String getBackup() {
        return backup;
    }

    public void setBackup(String backup) {
        this.backup = backup;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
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

    public String getScenicnames() {
        return scenicnames;
    }

    public void setScenicnames(String scenicnames) {
        this.scenicnames = scenicnames;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getTicketprice() {
        return ticketprice;
    }

    public void setTicketprice(String ticketprice) {
        this.ticketprice = ticketprice;
    }

    public String getScenicIntroduce() {
        return scenicIntroduce;
    }

    public void setScenicIntroduce(String scenicIntroduce) {
        this.scenicIntroduce = scenicIntroduce;
    }

    public String getTicketname() {
        return ticketname;
    }

    public void setTicketname(String ticketname) {
        this.ticketname = ticketname;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getScenicareaid() {
        return scenicareaid;
    }

    public void setScenicareaid(String scenicareaid) {
        this.scenicareaid = scenicareaid;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }
}
