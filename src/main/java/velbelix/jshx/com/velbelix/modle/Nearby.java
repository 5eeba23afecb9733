/*
 * Read-only nearby entry that holds only an id, a name and a picture path.
 */
package velbelix.jshx.com.velbelix.modle;

public class Nearby { //周边
    private String id;
    private String name;    //名称
    private String pic;    //图片

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
