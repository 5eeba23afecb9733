/*
 * Message string plus the list of NightMarket results from a night market search.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class NightMarketSearchJson {
    private String msg;
    private List<NightMarket> result;

    public String getMsg() {
        return msg;
    }

    public List<NightMarket> getResult() {
        return result;
    }
}
