/*
 * Read-only culture article: title, summary and image serve the list, while content holds HTML
 * markup rather than plain text, so showing it raw would show the tags.
 */
package velbelix.jshx.com.velbelix.modle;

public class Culture { //文化介绍
    private String id;
    private String title;    //标题
    private String summary;    //摘要
    private String imgpath;    //图片
    private String content;    //内容(html)

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getContent() {
        return content;
    }
}
