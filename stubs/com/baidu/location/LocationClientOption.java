// Stand-in for Baidu Location's LocationClientOption: the options a location request is made with.
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }
}
