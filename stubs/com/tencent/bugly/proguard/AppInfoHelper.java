/* Stand-in for AppInfoHelper (outside code, not served): only the members the tree calls, written from its callers; the process name is this process's, as ProcessUtil gives it. */
package com.tencent.bugly.proguard;

public class AppInfoHelper {
    public static Object sharedInfo;
    public static String getAppId() { return com.tencent.rmonitor.base.meta.BaseInfo.userMeta.appId; }
    public static java.lang.String getCurrentTime() { return null; }
    public static java.lang.String getDefaultChannel() { return null; }
    public static java.lang.String getProcessName() { return com.tencent.bugly.common.utils.ProcessUtil.getCurrentProcessName(AppContextHolder.getContext()); }
    public static java.lang.String getVersion() { return null; }
}
