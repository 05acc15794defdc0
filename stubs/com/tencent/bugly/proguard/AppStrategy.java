/* Stand-in for AppStrategy (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class AppStrategy {
    public java.lang.String getAppChannel() { return null; }
    public java.lang.String getAppVersion() { return null; }
    public com.tencent.bugly.proguard.CrashEventListener getCallback() { return null; }
    public java.lang.String getChannel() { return null; }
    public com.tencent.bugly.proguard.AppStrategy.BaseCrashCallback getCrashCallback() { return null; }
    public Object getDelay() { return null; }
    public java.lang.String getDeviceId() { return null; }
    public java.lang.String getExtraTag() { return null; }
    public int getFlags() { return 0; }
    public long getInterval() { return 0; }
    public java.lang.String getProcessId() { return null; }
    public long getStartDelay() { return 0; }
    public java.lang.Class getTargetActivity() { return null; }
    public java.lang.String getUserAccount() { return null; }
    public boolean isAppChannelSet() { return false; }
    public boolean isCatchAnrEnabled() { return false; }
    public boolean isCatchAnrTraceEnabled() { return false; }
    public Object isCollectEnabled() { return null; }
    public boolean isInitialized() { return false; }
    public Object isNativeInited() { return null; }
    public boolean isRecordOncePerDay() { return false; }
    public boolean isSigquitBlockEnabled() { return false; }
    public boolean isUserCrashEnabled() { return false; }
    public Object prepare() { return null; }
    public static class BaseCrashCallback {
    }
}
