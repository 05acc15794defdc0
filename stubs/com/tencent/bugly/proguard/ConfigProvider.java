/* Stand-in for ConfigProvider (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface ConfigProvider {
    default void addRecord(com.tencent.bugly.proguard.Report p0) {}
    default com.tencent.bugly.proguard.RemoteStrategyConfig getConfig() { return null; }
    default Object onReport(java.lang.Object p0) { return null; }
}
