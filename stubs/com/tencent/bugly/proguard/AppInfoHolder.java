/* Stand-in for AppInfoHolder (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class AppInfoHolder {
    public static com.tencent.rmonitor.custom.CustomDataManager getCustomDataManager() { return null; }
    public static com.tencent.rmonitor.custom.CustomDataInfo getInstance() { return null; }
    public static com.tencent.rmonitor.custom.CustomDataInfo getInstance(java.util.Map<String, String> saved) { return getInstance(); }
}
