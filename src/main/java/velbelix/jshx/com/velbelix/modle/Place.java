/*
 * One scenic area, read only through getters, with id, names, summary, distance, pictures,
 * address, phone and coordinates all held as text. Because it is Serializable it can be passed
 * whole, and its pictures come along too, since Image is Serializable, as long as the list itself
 * is.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;
import java.util.List;

public class Place implements Serializable { //景区
    private String id;    //景区id
    private String scenicareaname;    //景区名称
    private String backup;    //简介
    private String distance;    //距离
    private List<Image> pics;    //图片
    /**
     * Kept separate from scenicareaname, and each has its own getter.
     */
    private String name;
    private String address;    //地址
    private String phone;    //电话
    private String latitude;    //纬度
    private String longitude;    //经度

    public String getId() {
        return id;
    }

    public String getScenicareaname() {
        return scenicareaname;
    }

    public String getBackup() {
        return backup;
    }

    public String getDistance() {
        return distance;
    }

    public List<Image> getPics() {
        return pics;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
