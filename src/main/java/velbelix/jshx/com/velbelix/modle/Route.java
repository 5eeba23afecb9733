/*
 * Read-only travel route record, except that isCollected also has a setter, so callers can change
 * the favourite flag in place without reloading the record.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class Route { //线路
    private String id;
    private String subjectname;    //线路名称
    private String sales;    //销量
    private String price;    //价格
    private List<Image> imgList;
    /**
     * "0".equals(isCollected) is false for null, so a missing value does not read as uncollected.
     */
    private String isCollected;    //"0" 未收藏
    /**
     * This field is spelled limitSaleId here but limitSaleID in RestaurantTicketDetail; with
     * field-name binding, each one matches only its own exact key.
     */
    private String limitSaleId;
    private String lowerShelf;
    private String mobile;
    private String tips;
    private String backup;
    private String reserveTwo;
    private String notice;

    public String getId() {
        return id;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getSales() {
        return sales;
    }

    public String getPrice() {
        return price;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getLimitSaleId() {
        return limitSaleId;
    }

    public String getLowerShelf() {
        return lowerShelf;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTips() {
        return tips;
    }

    public String getBackup() {
        return backup;
    }

    public String getReserveTwo() {
        return reserveTwo;
    }

    public String getNotice() {
        return notice;
    }
}
