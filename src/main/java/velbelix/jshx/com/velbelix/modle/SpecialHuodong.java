/*
 * Read-only summary of a special-price event: id, name, summary, thumbnail and current price, all
 * held as text.
 */
package velbelix.jshx.com.velbelix.modle;

public class SpecialHuodong { //特价活动
    private String id;
    private String eventName;    //活动名称
    private String summary;    //简介
    private String thumbnailPath;    //缩略图
    /**
     * The price stays a String; show it as given, or parse it before any arithmetic.
     */
    private String currentPrice;    //现价

    public String getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }
}
