/* Stand-in for the SDK's DeviceInfoManager: keeps the device model the app sets (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();
    private String model = android.os.Build.MODEL;
    public static DeviceInfoManager getInstance() { return INSTANCE; }
    public void setModel(String model) { this.model = model; }
    public String getModel() { return model; }
}
