/* Stand-in for DeviceInfoProvider (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface DeviceInfoProvider {
    java.lang.String[] DEFAULT_ABIS = null;
    default java.lang.String getCpuAbi2() { return null; }
    default java.lang.String getCpuAbi() { return null; }
    default java.lang.String getHardware() { return null; }
    default java.lang.String getManufacturer() { return null; }
    default java.lang.String getModel() { return null; }
    default java.lang.String getOsVersion() { return null; }
    default java.lang.String getProduct() { return null; }
    default int getSdkVersion() { return 0; }
    default java.lang.String[] getSupportedAbis() { return null; }
    default boolean hasSystemProperty() { return false; }
}
