/*
 * Read-only code and display text for one food category entry.
 */
package velbelix.jshx.com.velbelix.modle;

public class FoodKind { //美食类别
    private String itemText;    //类别名称
    private String itemCode;    //类别编码

    public String getItemText() {
        return itemText;
    }

    public String getItemCode() {
        return itemCode;
    }
}
