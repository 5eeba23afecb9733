/*
 * Read-only pair of an id and the display name of one entertainment category.
 */
package velbelix.jshx.com.velbelix.modle;

public class CasinoType { //娱乐类别
    private String id;
    private String typename;    //类别名称

    public String getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }
}
