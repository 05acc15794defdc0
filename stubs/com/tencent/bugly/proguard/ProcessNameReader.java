/* Stand-in for ProcessNameReader (outside code, not served): written from its callers (ChannelSelector reads the name's text); this process's name, as ProcessUtil gives it. */
package com.tencent.bugly.proguard;

public class ProcessNameReader {
    public static java.lang.String getProcessName(java.lang.Object context) { return com.tencent.bugly.common.utils.ProcessUtil.getCurrentProcessName((android.content.Context) context); }
    public static Object read() { return getProcessName(AppContextHolder.getContext()); }
}
