/* Stand-in for ConfigCenter (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ConfigCenter {
    public com.tencent.bugly.proguard.SceneSnapshot getConfig() { return null; }
    public static com.tencent.bugly.proguard.ConfigCenter getInstance() { return Holder.INSTANCE; }
    public boolean isEnabled() { return false; }
    public Object setEnabled(boolean p0) { return null; }
    private static class Holder { static final ConfigCenter INSTANCE = new ConfigCenter(); }
}
