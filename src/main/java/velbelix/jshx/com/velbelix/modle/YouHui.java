/*
 * Read-only coupon record. useState and disorder are Strings checked with equals against "0" and
 * "2", and couponPrice and discountPrice must be parsed before arithmetic.
 */
package velbelix.jshx.com.velbelix.modle;

public class YouHui { //优惠券
    private String id;
    private String couponName;    //优惠券名称
    private String couponPrice;
    private String discountPrice;
    private String useState;    //"0" 可用
    private String disorder;    //"2" 本订单不可用
    private String summary;

    public String getId() {
        return id;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getUseState() {
        return useState;
    }

    public String getDisorder() {
        return disorder;
    }

    public String getSummary() {
        return summary;
    }
}
