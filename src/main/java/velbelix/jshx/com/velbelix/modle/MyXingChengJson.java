/*
 * Itinerary response: getResult() yields a ResultBean whose getMyItinerary() gives the Order list,
 * so callers go through two getters and either step may return null.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class MyXingChengJson { //我的行程 {msg, result:{myItinerary:[...]}}
    private String msg;
    private ResultBean result;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<Order> myItinerary;

        public List<Order> getMyItinerary() {
            return myItinerary;
        }
    }
}
