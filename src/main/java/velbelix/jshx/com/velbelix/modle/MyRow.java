/*
 * Wraps a single MyShenHuo under serviceInfo, which stays null until setServiceInfo is called.
 */
package velbelix.jshx.com.velbelix.modle;

public class MyRow {

    private MyShenHuo serviceInfo;

    public MyShenHuo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(MyShenHuo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
