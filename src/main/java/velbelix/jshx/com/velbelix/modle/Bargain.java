/*
 * Serializable data holder for a sale or group-buy product entry, with plain getters and setters
 * only. Every field except module is a String, including price, stock and the start and end times.
 * Callers must parse those strings before doing arithmetic or comparisons on them. Because the
 * class implements Serializable, it can travel in Intent extras or Bundles.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;

public class Bargain implements Serializable {

    private String createtime;
    private String parentid;
    private String tgqId;
    private String typeflag;
    private String endtime;
    private String imgName;
    private String xstjId;
    /**
     * The only int field, so it reads 0 until it is set, while the String fields read null.
     */
    private int module;
    private String teambuyname;
    /**
     * Any text is accepted here; nothing checks that the value is numeric.
     */
    private String price;
    private String starttime;
    private String imgPath;
    private String productname;
    private String sale;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Declared after its accessors, and the order of declaration has no effect on behaviour.
     */
    private String stock;

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getTgqId() {
        return tgqId;
    }

    public void setTgqId(String tgqId) {
        this.tgqId = tgqId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTypeflag() {
        return typeflag;
    }

    public void setTypeflag(String typeflag) {
        this.typeflag = typeflag;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getXstjId() {
        return xstjId;
    }

    public void setXstjId(String xstjId) {
        this.xstjId = xstjId;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public String getTeambuyname() {
        return teambuyname;
    }

    public void setTeambuyname(String teambuyname) {
        this.teambuyname = teambuyname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }
}
