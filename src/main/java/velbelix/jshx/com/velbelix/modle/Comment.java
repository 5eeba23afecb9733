/*
 * Read-only review entry holding time, avatar and text, plus the attached pictures as Image items;
 * picPath is null when nothing was assigned.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class Comment { //点评
    private String time;    //时间
    private String headImg;    //头像
    private String content;    //内容
    private List<Image> picPath;    //图片

    public String getTime() {
        return time;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getContent() {
        return content;
    }

    public List<Image> getPicPath() {
        return picPath;
    }
}
