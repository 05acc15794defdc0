/* Stand-in for CustomDataStore (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class CustomDataStore {
    public static com.tencent.rmonitor.custom.CustomData getCustomData() { return null; }
}
