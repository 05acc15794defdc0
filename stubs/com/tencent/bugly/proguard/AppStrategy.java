/* Stand-in for AppStrategy (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

/**
 * Every getter gives a fixed null, 0 or false, except isCollectEnabled, which gives true; prepare
 * does nothing and no setting is stored.
 */
public class AppStrategy extends b2 {
    public java.lang.String getAppChannel() { return null; }
    public java.lang.String getAppVersion() { return null; }
    public com.tencent.bugly.proguard.CrashEventListener getCallback() { return null; }
    public java.lang.String getChannel() { return null; }
    public com.tencent.bugly.proguard.AppStrategy.BaseCrashCallback getCrashCallback() { return null; }
    public long getDelay() { return 0; }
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
    public boolean isCollectEnabled() { return true; }
    public boolean isInitialized() { return false; }
    public boolean isNativeInited() { return false; }
    public boolean isRecordOncePerDay() { return false; }
    public boolean isSigquitBlockEnabled() { return false; }
    public boolean isUserCrashEnabled() { return false; }
    public Object prepare() { return null; }
    public static class BaseCrashCallback extends b2.a {
    }
}
