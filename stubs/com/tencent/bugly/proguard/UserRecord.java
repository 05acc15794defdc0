/* Stand-in for Bugly's user-info record handed to MonitorFacade.reportUserInfos (outside code, not served): its type, time, process and whether it goes out at once. */
package com.tencent.bugly.proguard;

public class UserRecord {
    public int type;
    public long time;
    public String processName;
    public boolean immediate;

    public boolean isImmediate() { return immediate; }
}
