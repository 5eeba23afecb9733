/*
 * Pairs a message string with the matching list of Car results; result stays null if never
 * assigned.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class CarSearchJson {
    private String msg;
    private List<Car> result;

    public String getMsg() {
        return msg;
    }

    public List<Car> getResult() {
        return result;
    }
}
