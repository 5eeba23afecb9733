/*
 * Life-service category entry: an id and a display name, both read-only.
 */
package velbelix.jshx.com.velbelix.modle;

public class ShenHuoType { //生活服务类别
    private String id;
    private String serviceName;    //服务名称

    public String getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }
}
