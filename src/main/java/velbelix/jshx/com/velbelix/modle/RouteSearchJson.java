/*
 * Search reply wrapper: msg plus a result list of Route, which stays null if the reply omits it.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class RouteSearchJson {
    private String msg;
    private List<Route> result;

    public String getMsg() {
        return msg;
    }

    public List<Route> getResult() {
        return result;
    }
}
