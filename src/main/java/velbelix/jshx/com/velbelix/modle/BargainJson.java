/*
 * Wraps the bargain list in two levels: getResult() returns the ResultBean, and its
 * getSubjecttour() returns the list of Bargain items.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class BargainJson { //超值特价列表 {result:{subjecttour:[...]}}
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<Bargain> subjecttour;

        public List<Bargain> getSubjecttour() {
            return subjecttour;
        }
    }
}
