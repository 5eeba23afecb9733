/*
 * Message string plus the list of Event results returned by a venue search.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class EventSearchJson {
    private String msg;
    private List<Event> result;

    public String getMsg() {
        return msg;
    }

    public List<Event> getResult() {
        return result;
    }
}
