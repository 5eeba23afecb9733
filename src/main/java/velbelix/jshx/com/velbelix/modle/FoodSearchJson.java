/*
 * Message string plus the list of Food results from a food search.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class FoodSearchJson {
    private String msg;
    private List<Food> result;

    public String getMsg() {
        return msg;
    }

    public List<Food> getResult() {
        return result;
    }
}
