/*
 * Read-only travel news summary: id, title, imgpath (lowercase, unlike imgPath in Travel), summary
 * and publish-time text.
 */
package velbelix.jshx.com.velbelix.modle;

public class TravelNews { //旅游资讯
    private String id;
    private String title;    //标题
    private String imgpath;
    private String summary;    //摘要
    private String publishtime;    //发布时间

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublishtime() {
        return publishtime;
    }
}
