/*
 * Message string plus the list of LocalGoods results from a specialty search.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class LocalGoodSearchJson {
    private String msg;
    private List<LocalGoods> result;

    public String getMsg() {
        return msg;
    }

    public List<LocalGoods> getResult() {
        return result;
    }
}
