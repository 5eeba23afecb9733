/*
 * Holds update information in six String fields with plain getters and setters, and implements
 * Serializable so it can be passed with Java serialization.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed id and older
 * serialized forms stop deserializing.
 */
public class UpdateBeen implements Serializable {

    /**
     * apkPath : http://xxxx
     * isForce : 1
     * versionInfo : xxxx
     * url : http://xxxxx
     * terminalType : 1
     * updateLogs : 1.xxx\n2.xxx
     */

    private String url;
    /**
     * The force flag is text, not a boolean, so checks must use equals and allow for null.
     */
    private String isForce;
    private String versionInfo;
    private String apkPath;
    private String terminalType;
    private String updateLogs;
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * Returns the log text unchanged; no splitting into lines happens here.
     */
    public String getUpdateLogs() {
        return updateLogs;
    }

    public void setUpdateLogs(String updateLogs) {
        this.updateLogs = updateLogs;
    }
}
