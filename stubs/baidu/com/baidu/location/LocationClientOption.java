/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient. They are kept; the stand-in
 * client reports the same fixed position whatever they say.
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean isNeedAddress;
    private boolean openGps;
    private String coorType;
    private int scanSpan;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
