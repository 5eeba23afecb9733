/*
 * Search reply wrapper: msg plus a result list of Restaurant, which stays null if the reply omits
 * it.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class RestaurantSearchJson {
    private String msg;
    private List<Restaurant> result;

    public String getMsg() {
        return msg;
    }

    public List<Restaurant> getResult() {
        return result;
    }
}
