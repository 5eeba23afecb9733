/*
 * Carries one route's data as Strings set and read through plain accessors: id, names, prices,
 * summary and cover image. The class can also pass through Java serialization.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID. The runtime derives one from the
 * class structure, so adding, removing or renaming fields makes previously serialized forms
 * unreadable.
 */
public class PersonalTour implements Serializable { //线路
    private String id;       //id
    private String guidePrice; //导游费
    private String namecn; //线路中文名
    private String listimg; //封面图片
    /**
     * servicePrice and carPrice are text, like guidePrice, so totalling them means parsing each
     * one, and an unset price is null.
     */
    private String servicePrice;
    private String carPrice;

    private String summary; //描述

    /**
     * Independent of listimg, so updating one leaves the other as it was.
     */
    private String listimgname;

    public String getListimgname() {
        return listimgname;
    }

    public void setListimgname(String listimgname) {
        this.listimgname = listimgname;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public String getNamecn() {
        return namecn;
    }

    public void setNamecn(String namecn) {
        this.namecn = namecn;
    }

    public String getListimg() {
        return listimg;
    }

    public void setListimg(String listimg) {
        this.listimg = listimg;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }
}
