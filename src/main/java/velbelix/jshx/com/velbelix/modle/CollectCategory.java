/*
 * Groups the Category entries of one collection kind under its code; moduleList is null, not
 * empty, when never assigned.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class CollectCategory { //收藏分类组, code "0" 商家 "1" 商品
    private String code;
    private List<Category> moduleList;

    public String getCode() {
        return code;
    }

    public List<Category> getModuleList() {
        return moduleList;
    }
}
