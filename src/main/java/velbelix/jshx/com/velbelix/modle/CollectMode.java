/*
 * One collected item in the favourites list, with product name, image, text and price read through
 * getters. The checked flag is the only field with a setter, so it is the one piece of state that
 * can change on an instance.
 */
package velbelix.jshx.com.velbelix.modle;

public class CollectMode { //收藏
    private String id;
    private String module;    //模块
    private String productName;
    private String appImg;
    private String content;
    private String price;
    /**
     * A boolean field starts false, so every item is unselected until setChecked(true) is called.
     */
    private boolean checked;    //列表中是否选中

    public String getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getProductName() {
        return productName;
    }

    public String getAppImg() {
        return appImg;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
