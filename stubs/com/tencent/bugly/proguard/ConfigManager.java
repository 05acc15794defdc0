/* Stand-in for ConfigManager (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ConfigManager {
    public static Object getInstance() { return null; }
    public com.tencent.bugly.proguard.ActivityState getState() { return null; }
    public Object reportCost(java.lang.String p0, long p1, long p2, long p3) { return null; }
    public Object setStage(java.lang.Object p0) { return null; }
    public static class Stage {
        public static Object FINISHED;
    }
}
