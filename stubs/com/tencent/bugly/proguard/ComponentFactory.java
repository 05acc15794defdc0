/* Stand-in for ComponentFactory (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface ComponentFactory {
    default com.tencent.bugly.proguard.ConfigItem createComponentInfo(java.lang.String p0) { return null; }
    default com.tencent.bugly.proguard.ThresholdConfig createConfig(java.lang.String p0) { return null; }
    default com.tencent.bugly.proguard.ConfigItem createConfigItem(java.lang.String p0) { return null; }
    default com.tencent.bugly.proguard.ThresholdConfig createFirstComponent(java.lang.String p0) { return null; }
    default com.tencent.bugly.proguard.ConfigItem2 createPlugin(java.lang.String p0) { return null; }
    default com.tencent.bugly.proguard.ConfigItem createPluginHandle(java.lang.String p0) { return null; }
}
