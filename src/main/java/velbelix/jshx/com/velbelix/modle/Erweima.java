/*
 * Read-only voucher code with its image url and an int status; an int field defaults to 0, so an
 * unset status reads as code 0, the unused state.
 */
package velbelix.jshx.com.velbelix.modle;

public class Erweima { //二维码
    private String qrcode;    //券码
    private int codestatus;    //0 未使用 1 已使用 2 已过期
    private String url;    //二维码图片

    public String getQrcode() {
        return qrcode;
    }

    public int getCodestatus() {
        return codestatus;
    }

    public String getUrl() {
        return url;
    }
}
