/*
 * Reply wrapper: msg plus a result list of ShenHuoType, which stays null if omitted.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class ShenHuoTypeJson {
    private String msg;
    private List<ShenHuoType> result;

    public String getMsg() {
        return msg;
    }

    public List<ShenHuoType> getResult() {
        return result;
    }
}
