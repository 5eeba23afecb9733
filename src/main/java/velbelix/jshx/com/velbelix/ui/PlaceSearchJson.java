/*
 * Holds a scenic-area search reply: a message string and the list of matching places.
 */
package velbelix.jshx.com.velbelix.ui;

import java.util.List;

import velbelix.jshx.com.velbelix.modle.Place;

public class PlaceSearchJson { //景区搜索结果
    private String msg;
    private List<Place> result;

    public String getMsg() {
        return msg;
    }

    public List<Place> getResult() {
        return result;
    }
}
