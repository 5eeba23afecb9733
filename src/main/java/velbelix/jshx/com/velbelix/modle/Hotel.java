/*
 * Adds detail fields to those inherited from HotelSearchJson.ResultBean, so a Hotel can be used
 * wherever that search result type is expected. The star rating is text, so comparing ratings
 * needs parsing; the two image lists and two facility texts are read only.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class Hotel extends HotelSearchJson.ResultBean { //酒店, 搜索结果之外的字段
    private String price;    //价格
    private String star;    //星级 "1".."5"
    private List<Image> imgList;    //图片
    private List<Image> result_app;    //轮播
    private String result_dnss;    //店内设施
    private String result_kfss;    //客房设施

    public String getPrice() {
        return price;
    }

    public String getStar() {
        return star;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public List<Image> getResult_app() {
        return result_app;
    }

    public String getResult_dnss() {
        return result_dnss;
    }

    public String getResult_kfss() {
        return result_kfss;
    }
}
