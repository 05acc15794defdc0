/* Stand-in for CustomDataStore (outside code, not served): the one process-wide custom data. */
package com.tencent.bugly.proguard;

public class CustomDataStore {
    public static final com.tencent.rmonitor.custom.CustomData DATA = new com.tencent.rmonitor.custom.CustomData();
    public static com.tencent.rmonitor.custom.CustomData getCustomData() { return DATA; }
}
