/*
 * Serializable holder for one guide's listing data, filled through setters and read through
 * getters, with no logic of its own.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so a Guide can be written as a Java object stream; any Image in picBook or picLoop
 * is serialized with it and so must be serializable too.
 */
public class Guide implements Serializable {
    private String id;
    private String guidename;
    private String imgpath;
    /**
     * Counts and ratings such as sales and evaluate are kept as strings, so callers that need
     * numbers have to parse them and cope with null.
     */
    private String sales;
    private String goldguide;
    private String evaluate;
    private String profiles;
    private String chargetype;
    private String phoneno;
    private String destination;
    private String limitSaleId;
    /**
     * limitSaleId and lowerShelf also appear on HotelRoomJson.HotelRoom, with the same string type
     * and accessors.
     */
    private String lowerShelf;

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

    private List<Image> picBook;
    private List<Image> picLoop;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * Guide; it is null unless setPicBook has been called.
     */
    public List<Image> getPicBook() {
        return picBook;
    }

    public void setPicBook(List<Image> picBook) {
        this.picBook = picBook;
    }

    public List<Image> getPicLoop() {
        return picLoop;
    }

    public void setPicLoop(List<Image> picLoop) {
        this.picLoop = picLoop;
    }

    /**
     * Like every other field here it starts as null and stays so until setLanguages is called.
     */
    private List<String> languages;

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public List<String> getScenicList() {
        return scenicList;
    }

    public void setScenicList(List<String> scenicList) {
        this.scenicList = scenicList;
    }

    /**
     * Declared after its accessors, which Java allows; where a field sits in the class has no
     * effect on behaviour.
     */
    private List<String> scenicList;
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getGuidename() {
        return guidename;
    }

    public void setGuidename(String guidename) {
        this.guidename = guidename;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getGoldguide() {
        return goldguide;
    }

    public void setGoldguide(String goldguide) {
        this.goldguide = goldguide;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public String getChargetype() {
        return chargetype;
    }

    public void setChargetype(String chargetype) {
        this.chargetype = chargetype;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}
