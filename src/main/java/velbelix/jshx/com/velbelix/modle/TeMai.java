/*
 * Named group of Bargain items; the list starts empty and is filled through getList, because it
 * has no setter.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.ArrayList;
import java.util.List;

public class TeMai { //一组特卖商品
    private String name;    //分组名称
    private List<Bargain> list = new ArrayList<Bargain>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Bargain> getList() {
        return list;
    }
}
