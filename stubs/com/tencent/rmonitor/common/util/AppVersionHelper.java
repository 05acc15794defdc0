/* Stand-in for the SDK's AppVersionHelper (outside code, not served): keeps the product version and RDM UUID it is given. */
package com.tencent.rmonitor.common.util;

public class AppVersionHelper {
    public static final AppVersionHelper INSTANCE = new AppVersionHelper();
    public volatile String productVersion;
    public volatile String rdmUuid;

    public void setProductVersion(String version) {
        productVersion = version;
    }

    public void setRdmUuid(String uuid) {
        rdmUuid = uuid;
    }
}
