/* Stand-in for AlarmInfo (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class AlarmInfo {
    public Object pendingIntent;
    public int targetHash;
}
