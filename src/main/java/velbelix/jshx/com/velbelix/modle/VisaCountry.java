/*
 * Visa country record that implements Serializable, so an instance can be passed between Android
 * components, for example as an Intent extra. id and image also have setters, so an instance can
 * be built or changed in code.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;

public class VisaCountry implements Serializable { //签证国家
    private String id;
    private String name;    //国家
    /**
     * continent and visaType have no setters, so any grouping by them relies on reflectively
     * filled values.
     */
    private String continent;    //洲
    private String visaType;    //签证类型
    private String sales;    //销量
    private String image;
    private String title;
    private String price;
    private String summary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getContinent() {
        return continent;
    }

    public String getVisaType() {
        return visaType;
    }

    public String getSales() {
        return sales;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
