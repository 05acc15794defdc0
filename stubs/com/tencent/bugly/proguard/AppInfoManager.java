/* Stand-in for AppInfoManager (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class AppInfoManager {
    public Object getHotPatchNum() { return null; }
    public static com.tencent.bugly.proguard.AppInfoManager getInstance() { return Holder.INSTANCE; }
    public java.lang.String getSessionId() { return null; }
    public Object init(android.content.Context p0) { return null; }
    private static class Holder { static final AppInfoManager INSTANCE = new AppInfoManager(); }
}
