/* Stand-in for ExitInfoReporter (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ExitInfoReporter {
    public static com.tencent.bugly.proguard.ExitInfoReporter getInstance() { return Holder.INSTANCE; }
    public Object init(android.content.Context p0) { return null; }
    public Object report(com.tencent.bugly.proguard.ExitInfoRecord p0, java.lang.String p1) { return null; }
    public Object reportUnknownExitCount(int p0) { return null; }
    private static class Holder { static final ExitInfoReporter INSTANCE = new ExitInfoReporter(); }
}
