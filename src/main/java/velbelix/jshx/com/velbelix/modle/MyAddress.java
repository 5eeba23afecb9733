/*
 * Read-only delivery address with contact, phone, region and street; the default marker is text
 * that is compared by value, not a boolean.
 */
package velbelix.jshx.com.velbelix.modle;

public class MyAddress { //收货地址
    private String id;
    private String contact;    //收货人
    private String phone;    //电话
    private String region;    //地区
    private String address;    //详细地址
    private String isdefault;    //"1" 默认地址

    public String getId() {
        return id;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getIsdefault() {
        return isdefault;
    }
}
