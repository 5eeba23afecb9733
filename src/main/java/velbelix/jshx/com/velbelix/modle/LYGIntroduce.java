/*
 * A single read-only field that holds the city introduction as HTML.
 */
package velbelix.jshx.com.velbelix.modle;

public class LYGIntroduce { //城市介绍
    private String content;    //内容(html)

    public String getContent() {
        return content;
    }
}
