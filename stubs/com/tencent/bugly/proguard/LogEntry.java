/* Stand-in for LogEntry (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class LogEntry {
    public LogEntry(java.lang.String p0, long p1) {}
    public Object costNanos;
    public Object getMessage() { return null; }
    public Object getTag() { return null; }
    public long getTimestamp() { return 0; }
    public boolean isCollected() { return false; }
    public Object setCollected(boolean p0) { return null; }
    public Object setThreadName(java.lang.String p0) { return null; }
}
