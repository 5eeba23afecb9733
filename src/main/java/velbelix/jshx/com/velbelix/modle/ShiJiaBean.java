/*
 * Holds one record as plain fields (an image string, address, id, name, phone, state, scope and
 * two order totals) with getters and setters that do no checks or conversion.
 */
package velbelix.jshx.com.velbelix.modle;

public class ShiJiaBean  {

    private String appImg;
    /**
     * The field name starts with a capital letter and its setter parameter has the same name, so
     * the assignment needs this. to reach the field.
     */
    private int NowTotalOrders;
    private String bsAddress;
    private String bsId;
    private String bsName;
    private String bsPhone;
    private String perfectState;
    private String scope;
    /**
     * Text, while NowTotalOrders is an int, so combining the two needs a parse step outside this
     * class.
     */
    private String totalOrders;

    public String getAppImg() {
        return appImg;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public int getNowTotalOrders() {
        return NowTotalOrders;
    }

    /**
     * The parameter shadows the field of the same name; without this. the value would be assigned
     * back to the parameter and lost.
     */
    public void setNowTotalOrders(int NowTotalOrders) {
        this.NowTotalOrders = NowTotalOrders;
    }

    public String getBsAddress() {
        return bsAddress;
    }

    public void setBsAddress(String bsAddress) {
        this.bsAddress = bsAddress;
    }

    public String getBsId() {
        return bsId;
    }

    public void setBsId(String bsId) {
        this.bsId = bsId;
    }

    public String getBsName() {
        return bsName;
    }

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    public String getBsPhone() {
        return bsPhone;
    }

    public void setBsPhone(String bsPhone) {
        this.bsPhone = bsPhone;
    }

    public String getPerfectState() {
        return perfectState;
    }

    public void setPerfectState(String perfectState) {
        this.perfectState = perfectState;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(String totalOrders) {
        this.totalOrders = totalOrders;
    }
}
