/* Stand-in for CrashReportHandler (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class CrashReportHandler extends j3 {
    public CrashReportHandler(int p0, android.content.Context p1, TaskManager p2, DatabaseManager p3, com.tencent.bugly.proguard.StrategyManager p4, com.tencent.bugly.proguard.AppStrategy.BaseCrashCallback p5, com.tencent.bugly.proguard.CrashEventListener p6) { super(p0, p1, p2, p3, p4, p5, p6); }
    public Object callback;
    public java.util.List loadBeansByRecords(java.util.List p0) { return null; }
    public java.util.List loadPendingCrashes() { return null; }
    public java.util.List loadRecords() { return null; }
    public static Object logCrashInfo(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.String p3, java.lang.Object p4, com.tencent.bugly.crashreport.crash.CrashDetailBean p5) { return null; }
    public Object notifyCrashHandleEnd(com.tencent.bugly.crashreport.crash.CrashDetailBean p0) { return null; }
    public boolean processCrash(com.tencent.bugly.crashreport.crash.CrashDetailBean p0, boolean p1) { return false; }
    public Object saveCrashBean(com.tencent.bugly.crashreport.crash.CrashDetailBean p0) { return null; }
    public byte[] serializeCrashList(java.util.List p0, boolean p1) { return null; }
    public Object uploadBeans(java.util.List p0, long p1, boolean p2, boolean p3, boolean p4) { return null; }
    public Object uploadCrash(com.tencent.bugly.crashreport.crash.CrashDetailBean p0, long p1, boolean p2) { return null; }
}
