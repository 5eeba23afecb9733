/*
 * Immutable pair of code and name: the constructor sets both once and there are no setters, so a
 * category cannot change after creation.
 */
package velbelix.jshx.com.velbelix.modle;

public class Category { //收藏分类
    private String code;
    private String name;

    public Category(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
