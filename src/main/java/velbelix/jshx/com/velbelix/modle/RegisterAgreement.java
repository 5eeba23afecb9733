/*
 * Read-only title and content pair, both null until set reflectively.
 */
package velbelix.jshx.com.velbelix.modle;

public class RegisterAgreement { //注册协议
    private String title;    //标题
    private String content;    //内容

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
