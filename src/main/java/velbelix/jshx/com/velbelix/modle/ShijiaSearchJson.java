/*
 * Search reply wrapper: msg plus a result list of ShiJiaBean, which stays null if omitted.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class ShijiaSearchJson {
    private String msg;
    private List<ShiJiaBean> result;

    public String getMsg() {
        return msg;
    }

    public List<ShiJiaBean> getResult() {
        return result;
    }
}
