/*
 * Read-only travel note with id, title, image path, date text and HTML content, which needs an
 * HTML-capable view to show it.
 */
package velbelix.jshx.com.velbelix.modle;

public class Travel { //游记攻略
    private String id;
    private String title;    //标题
    private String imgPath;
    private String notedate;    //日期
    private String content;    //内容(HTML)

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getNotedate() {
        return notedate;
    }

    public String getContent() {
        return content;
    }
}
