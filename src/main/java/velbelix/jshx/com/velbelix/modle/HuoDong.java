/*
 * Read-only activity entry with title, image, address and start and end times. The times are kept
 * as text, so ordering or comparing them needs parsing first.
 */
package velbelix.jshx.com.velbelix.modle;

public class HuoDong { //活动
    private String id;
    private String image;    //图片
    private String title;    //标题
    private String adress;    //地址
    private String strattime;    //开始时间
    private String endtime;    //结束时间

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getAdress() {
        return adress;
    }

    public String getStrattime() {
        return strattime;
    }

    public String getEndtime() {
        return endtime;
    }
}
