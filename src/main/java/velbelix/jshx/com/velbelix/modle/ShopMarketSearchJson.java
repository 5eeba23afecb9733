/*
 * Search reply wrapper: msg plus a result list of ShopMarket, which stays null if omitted.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class ShopMarketSearchJson {
    private String msg;
    private List<ShopMarket> result;

    public String getMsg() {
        return msg;
    }

    public List<ShopMarket> getResult() {
        return result;
    }
}
