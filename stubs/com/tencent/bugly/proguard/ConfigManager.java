/* Stand-in for ConfigManager (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public final StringStore stringStore = new StringStore();
    public android.app.Application application;
    public static ConfigManager getInstance() { return INSTANCE; }
    public void init(android.app.Application app) { application = app; }
    public static class StringStore {
        public final java.util.Set<String> strings = new java.util.LinkedHashSet<>();
        public boolean flag;
        public synchronized void addString(String s) { strings.add(s); }
        public synchronized void removeString(String s) { strings.remove(s); }
        public void setFlag(boolean on) { flag = on; }
    }
    public com.tencent.bugly.proguard.ActivityState getState() { return null; }
    public Object reportCost(java.lang.String p0, long p1, long p2, long p3) { return null; }
    public Object setStage(java.lang.Object p0) { return null; }
    public static class Stage {
        public static Object FINISHED;
    }
}
