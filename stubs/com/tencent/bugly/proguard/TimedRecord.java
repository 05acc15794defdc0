/* Stand-in for TimedRecord (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class TimedRecord {
    public TimedRecord(java.lang.String p0, java.lang.String p1, com.tencent.bugly.proguard.TimedRecord p2) {}
    public TimedRecord(java.lang.String p0, java.lang.String p1, com.tencent.bugly.proguard.TimedRecord p2, long p3, long p4) {}
    public java.lang.String key;
    public java.lang.String name;
    public Object end() { return null; }
    public long getStartTime() { return 0; }
    public boolean isActive() { return false; }
    public boolean isEnded() { return false; }
    public Object toJson(long p0, long p1) { return null; }
}
