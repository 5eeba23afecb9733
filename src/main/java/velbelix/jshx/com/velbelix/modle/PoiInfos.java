/*
 * Snapshot of a map point of interest built in a single constructor call. Its coordinates are
 * doubles, so unlike the text-based models they need no parsing.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;

public class PoiInfos implements Serializable { //百度地图的兴趣点, 可放入 Bundle
    private String address;     //地址
    private double latitude;    //纬度
    private double longitude;   //经度
    private String city;        //城市
    private String name;        //名称
    private String phoneNum;    //电话
    private String uid;

    /**
     * Arguments are positional and five of them are Strings, so swapping address, city, name,
     * phoneNum or uid still compiles without warning; latitude comes before longitude.
     */
    public PoiInfos(String address, double latitude, double longitude, String city, String name, String phoneNum, String uid) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.name = name;
        this.phoneNum = phoneNum;
        this.uid = uid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }
}
