/*
 * Mutable name and id pair for a dropdown filter. The no-argument constructor leaves both null
 * until the setters fill them, while the two-argument form takes the name first, then the id.
 */
package velbelix.jshx.com.velbelix.modle;

public class Leibie { //下拉筛选项 (类别/地区/排序)
    private String name;    //名称
    private String id;

    public Leibie() {
    }

    public Leibie(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
