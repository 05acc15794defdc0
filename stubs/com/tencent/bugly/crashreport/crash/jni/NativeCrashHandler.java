/* Stand-in for NativeCrashHandler (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.crashreport.crash.jni;

public class NativeCrashHandler {
    public static Object enableNativeDumpAllThreadStack;
    public Object addListener(Object p0) { return null; }
    public Object checkSaveRecordCrash() { return null; }
    public Object disableCatchAnrTrace() { return null; }
    public Object enableCatchAnrTrace() { return null; }
    public Object getBuildNumber() { return null; }
    public com.tencent.bugly.proguard.SceneSnapshot getConfig() { return null; }
    public java.lang.String getCrashThreadLocalValue() { return null; }
    public static java.lang.String getDumpFilePath() { return null; }
    public Object getFd() { return null; }
    public Object getHotPatchNum() { return null; }
    public static com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler getInstance() { return Holder.INSTANCE; }
    public static com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler getInstance(android.content.Context p0, Object p1, com.tencent.bugly.proguard.j3 p2, com.tencent.bugly.proguard.pg p3, com.tencent.bugly.proguard.m0 p4, boolean p5, java.lang.String p6) { return null; }
    public com.tencent.bugly.crashreport.crash.jni.NativeExceptionHandler getNativeExceptionHandler() { return null; }
    public Object getNativeProcessInfo(java.lang.String p0) { return null; }
    public java.lang.String getProperties(java.lang.String p0) { return null; }
    public java.lang.String getSystemProperty(java.lang.String p0) { return null; }
    public Object getVersionName() { return null; }
    public Object init(android.content.Context p0) { return null; }
    public boolean isEnabled() { return false; }
    public void setNativeIsAppForeground(boolean p0) { }
    public Object modifyAttachmentState(int p0) { return null; }
    public Object modifyProcessingState(int p0, boolean p1) { return null; }
    public Object modifyProcessingState(int p0, boolean p1, boolean p2) { return null; }
    public Object onStrategyChanged(com.tencent.bugly.crashreport.common.strategy.StrategyBean p0) { return null; }
    public Object putKeyValueToNative(java.lang.String p0, java.lang.String p1) { return null; }
    public Object reRegisterANRHandler(java.lang.Object p0) { return null; }
    public Object reRegisterNativeHandler(java.lang.Object p0) { return null; }
    public Object recordProcessingState(java.lang.String p0, int p1) { return null; }
    public Object removeEmptyNativeRecordFiles() { return null; }
    public Object resendSigquit() { return null; }
    public Object saveAdditionalAttachmentPaths(java.lang.String p0) { return null; }
    public Object scheduleReport() { return null; }
    public Object setAppHotPatchNum(java.lang.Object p0) { return null; }
    public Object setAppVersionLabel(java.lang.String p0) { return null; }
    public Object setCaseLabel(java.lang.String p0) { return null; }
    public Object setCrashWhiteListStr(java.lang.String p0) { return null; }
    public static Object setCustomFileUploadAble(java.lang.Object p0) { return null; }
    public static Object setDumpFilePath(java.lang.String p0) { return null; }
    public Object setEnableCrashWhiteList(boolean p0) { return null; }
    public Object setEnabled(boolean p0) { return null; }
    public Object setLoadBiasSupported(boolean p0) { return null; }
    public Object setNativeAppChannel(java.lang.String p0) { return null; }
    public Object setNativeAppPackage(java.lang.String p0) { return null; }
    public Object setNativeAppVersion(java.lang.String p0) { return null; }
    public Object setNativeDeviceId(java.lang.String p0) { return null; }
    public Object setNativeDeviceModel(java.lang.String p0) { return null; }
    public Object setNativeEnableDumpAllThread(boolean p0) { return null; }
    public boolean setNativeEnableSubProcess(boolean p0) { return false; }
    public Object setNativeUserId(java.lang.String p0) { return null; }
    public static Object setShouldHandleInJava(boolean p0) { return null; }
    public Object setStage(java.lang.Object p0) { return null; }
    public Object setSubProcessEnabled(boolean p0) { return null; }
    public Object setTestLabel(java.lang.String p0) { return null; }
    public Object setUserOpened(boolean p0) { return null; }
    public boolean shouldSkip() { return false; }
    public Object testNativeCrash() { return null; }
    public Object testNativeCrash(boolean p0, boolean p1, boolean p2) { return null; }
    public boolean tryLoadSo(java.lang.String p0, boolean p1) { return false; }
    public Object unBlockSigquit(boolean p0) { return null; }
    private static class Holder { static final NativeCrashHandler INSTANCE = new NativeCrashHandler(); }
}
