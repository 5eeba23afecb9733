/*
 * Wraps a search reply as a msg string plus a result list of PublicBuilder entries, null when the
 * reply has none.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class PublicBuilderSearchJson {
    private String msg;
    private List<PublicBuilder> result;

    public String getMsg() {
        return msg;
    }

    public List<PublicBuilder> getResult() {
        return result;
    }
}
