/*
 * Search reply wrapper: msg plus a result list of Travel, which stays null if omitted.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class TravelSearchJson {
    private String msg;
    private List<Travel> result;

    public String getMsg() {
        return msg;
    }

    public List<Travel> getResult() {
        return result;
    }
}
