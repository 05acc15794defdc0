/* Stand-in for AppState (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class AppState {
    public static final AppState INSTANCE = new AppState();
    public Object addListener(com.tencent.bugly.proguard.StageChangeListener p0) { return null; }
    public static java.lang.String getCurrentState() { return null; }
    public static com.tencent.bugly.proguard.AppState getInstance() { return Holder.INSTANCE; }
    public static Object getState() { return null; }
    private static class Holder { static final AppState INSTANCE = new AppState(); }
}
