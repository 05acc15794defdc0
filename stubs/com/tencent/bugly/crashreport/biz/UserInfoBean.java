/* Stand-in for UserInfoBean (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.crashreport.biz;

public class UserInfoBean {
    public static Object CREATOR;
    public Object appVersion;
    public int c;
    public Object customValues;
    public java.lang.String d;
    public java.lang.String e;
    public Object extraValues;
    public long f;
    public Object foreground;
    public long g;
    public Object h;
    public Object i;
    public long id;
    public Object j;
    public java.lang.String k;
    public Object l;
    public Object lastAnrTime;
    public Object lastReportTime;
    public Object lastSaveTime;
    public Object launchFlag;
    public boolean m;
    public Object memoryLevel;
    public Object n;
    public Object o;
    public int p;
    public Object pendingCount;
    public java.lang.String processName;
    public int q;
    public int r;
    public long recordTime;
    public java.util.Map<java.lang.String, java.lang.String> s;
    public Object sessionId;
    public Object sessionLabel;
    public Object startTime;
    public java.util.Map<java.lang.String, java.lang.String> t;
    public int type;
    public long uploadTime;
    public Object uuid;
    public java.lang.String a(java.lang.String p0) { return null; }
    public Object putExtra(java.lang.String p0, java.lang.String p1) { return null; }
}
