/* Stand-in for ErrorReporter (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ErrorReporter {
    public Object applyConfig(java.lang.Object p0) { return null; }
    public static com.tencent.bugly.proguard.ErrorReporter getInstance() { return Holder.INSTANCE; }
    public Object report(java.lang.String p0, java.lang.String p1) { return null; }
    private static class Holder { static final ErrorReporter INSTANCE = new ErrorReporter(); }
}
