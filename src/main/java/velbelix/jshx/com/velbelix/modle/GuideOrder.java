/*
 * Plain data holder for one guide booking: contact and schedule details, price, a numeric state, a
 * list of Erweima entries and merchant and platform refund flags, all reached only through getters
 * and setters.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

/**
 * Does not implement Serializable, unlike Guide.
 */
public class GuideOrder {
    private String orderno;
    private String contact;
    private String playDays;
    private String scenicSpot;
    private String guideName;
    /**
     * state and howToPay are ints, so they read 0 when never set, while the String fields read
     * null; code that compares state should allow for that.
     */
    private int    state;
    private String guideID;
    /**
     * Price is text; turning it into a number is left to the caller.
     */
    private String price;
    private String playTime;
    private String phone;
    private String createTime;
    private String remark;
    private List<Erweima> qrcodeList;
    private String MerchantOperation;//0 商家申请 1商家同意     2商家驳回
    private String PlatformOperation;//0 平台申请 1平台同意     2平台驳回
    /**
     * isAutoRefund and isShow are strings, not booleans, so any check on them compares text rather
     * than testing a flag.
     */
    private String isAutoRefund;
    private String isShow;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsAutoRefund() {
        return isAutoRefund;
    }

    public void setIsAutoRefund(String isAutoRefund) {
        this.isAutoRefund = isAutoRefund;
    }

    public String getMerchantOperation() {
        return MerchantOperation;
    }

    public void setMerchantOperation(String merchantOperation) {
        // No this. is needed because the field starts with a capital M and so differs from the
        // lowercase parameter; renaming either to match would make this line assign the parameter
        // to itself.
        MerchantOperation = merchantOperation;
    }

    public String getPlatformOperation() {
        return PlatformOperation;
    }

    public void setPlatformOperation(String platformOperation) {
        PlatformOperation = platformOperation;
    }

    /**
     * Hands back the stored list reference, so edits made by the caller change this order's list.
     */
    public List<Erweima> getQrcodeList() {
        return qrcodeList;
    }

    public void setQrcodeList(List<Erweima> qrcodeList) {
        this.qrcodeList = qrcodeList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGuideID() {
        return guideID;
    }

    public void setGuideID(String guideID) {
        this.guideID = guideID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPlayDays() {
        return playDays;
    }

    public void setPlayDays(String playDays) {
        this.playDays = playDays;
    }

    public String getScenicSpot() {
        return scenicSpot;
    }

    public void setScenicSpot(String scenicSpot) {
        this.scenicSpot = scenicSpot;
    }
    private int   howToPay;
    public int getHowToPay() {
        return howToPay;
    }

    public void setHowToPay(int howToPay) {
        this.howToPay = howToPay;
    }
}
