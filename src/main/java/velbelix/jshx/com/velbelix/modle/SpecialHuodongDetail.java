/*
 * Read-only detail of a special-price event: name, prices, sales, several text sections and two
 * image lists. It holds no id, so the caller keeps the id it fetched with.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class SpecialHuodongDetail { //特价活动详情
    private String eventName;    //活动名称
    /**
     * "true".equals(lowerShelf) is false for null, so a missing flag leaves the event treated as
     * on sale.
     */
    private String lowerShelf;    //"true" 已下架
    private String currentPrice;    //现价
    /**
     * Both prices are Strings; for example, originPrice "100" against currentPrice "80" needs
     * parsing to give a saving of 20.
     */
    private String originPrice;    //原价
    private String sales;    //销量
    private String notice;    //预订须知
    private String summary;    //活动内容
    private String sysm;    //使用说明
    private String fysm;    //费用说明
    private String fpsm;    //发票说明
    private String qtsm;    //其他说明
    private List<Image> imgList;    //轮播图
    private List<Image> tcImgList;    //详情图片

    public String getEventName() {
        return eventName;
    }

    public String getLowerShelf() {
        return lowerShelf;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getSales() {
        return sales;
    }

    public String getNotice() {
        return notice;
    }

    public String getSummary() {
        return summary;
    }

    public String getSysm() {
        return sysm;
    }

    public String getFysm() {
        return fysm;
    }

    public String getFpsm() {
        return fpsm;
    }

    public String getQtsm() {
        return qtsm;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public List<Image> getTcImgList() {
        return tcImgList;
    }
}
