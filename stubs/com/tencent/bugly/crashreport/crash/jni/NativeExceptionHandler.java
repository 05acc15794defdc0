/* Stand-in for NativeExceptionHandler (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.crashreport.crash.jni;

public class NativeExceptionHandler {
    public com.tencent.bugly.crashreport.crash.CrashDetailBean packageCrashBasicDatas(java.lang.String p0, long p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, java.lang.String p7, java.lang.String p8, java.lang.String p9, java.lang.String p10, java.lang.String p11) { return null; }
    public Object packageCrashDetailDatas(com.tencent.bugly.crashreport.crash.CrashDetailBean p0, java.lang.String p1, byte[] p2, java.util.Map p3, boolean p4, long p5, long p6, long p7, long p8) { return null; }
}
