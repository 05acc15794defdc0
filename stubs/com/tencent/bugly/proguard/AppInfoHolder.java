/* Stand-in for AppInfoHolder (outside code, not served): written from its callers, which call on what it returns: one process-wide custom-data info and one custom-data manager. */
package com.tencent.bugly.proguard;

public class AppInfoHolder {
    private static final com.tencent.rmonitor.custom.CustomDataManager MANAGER = new com.tencent.rmonitor.custom.CustomDataManager();
    private static final com.tencent.rmonitor.custom.CustomDataInfo INFO = new com.tencent.rmonitor.custom.CustomDataInfo();
    public static com.tencent.rmonitor.custom.CustomDataManager getCustomDataManager() { return MANAGER; }
    public static com.tencent.rmonitor.custom.CustomDataInfo getInstance() { return INFO; }
    public static com.tencent.rmonitor.custom.CustomDataInfo getInstance(java.util.Map<String, String> saved) { return getInstance(); }
}
