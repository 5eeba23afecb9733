/*
 * One local specialty or souvenir, with list fields (name, merchant, thumbnail, price) and detail
 * fields (carousel and atlas image lists, brand, model, type, area, delivery range, description
 * and three notice texts). Every field is read only through getters and stored as text, the sell
 * price included.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class LocalGoods { //特产/纪念品
    private String id;
    private String specialtyname;    //名称
    private String merchantName;    //商家名称
    private String merchantPhone;    //商家电话
    private String thumbnailPath;    //缩略图
    private String appImg;
    private String sell;    //售价
    /**
     * A String flag, not a boolean, so compare its text instead of testing it as true or false.
     */
    private String lowerShelf;    //"true" 已下架
    /**
     * Spelled limitSaleID here but limitSaleId in Car, so shared code cannot treat the two alike
     * by name.
     */
    private String limitSaleID;    //特价id
    private List<Image> imgList;    //轮播
    private String brand;    //品牌
    private String model;    //型号
    private String productType;    //特产类型
    private String areaCode;    //特产区域
    private String dispatching;    //配送范围
    private String description;    //描述
    private List<Image> atlasImgList;    //图册
    /**
     * Three separate notice texts, each read through its own getter.
     */
    private String notice;
    private String othernotice;
    private String pricenotice;

    public String getId() {
        return id;
    }

    public String getSpecialtyname() {
        return specialtyname;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getAppImg() {
        return appImg;
    }

    public String getSell() {
        return sell;
    }

    public String getLowerShelf() {
        return lowerShelf;
    }

    public String getLimitSaleID() {
        return limitSaleID;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getProductType() {
        return productType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getDispatching() {
        return dispatching;
    }

    public String getDescription() {
        return description;
    }

    public List<Image> getAtlasImgList() {
        return atlasImgList;
    }

    public String getNotice() {
        return notice;
    }

    public String getOthernotice() {
        return othernotice;
    }

    public String getPricenotice() {
        return pricenotice;
    }
}
