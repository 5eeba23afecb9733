/*
 * Read-only dish entry with a name, a description, a shorter text in backup and its pictures as
 * Image items; it has no setters and declares no constructor.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class Food { //美食
    private String id;
    private String name;    //名称
    private String description;    //描述
    private String backup;    //简介
    private List<Image> imgList;    //图片

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBackup() {
        return backup;
    }

    public List<Image> getImgList() {
        return imgList;
    }
}
