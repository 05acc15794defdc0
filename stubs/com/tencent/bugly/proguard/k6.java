/* Stand-in for k6 (outside code, not served): only the members the tree calls, written from its callers; one FD-leak snapshot: the fd kind and count, the dumps made, a state code. */
package com.tencent.bugly.proguard;

public class k6 {
    public final int fdType;
    public final int fdCount;
    public final java.util.List<EventRecord> records;
    public int state;
    public final long timestamp = System.currentTimeMillis();

    public k6(int fdType, int fdCount, java.util.List<EventRecord> records) {
        this.fdType = fdType;
        this.fdCount = fdCount;
        this.records = records;
    }

    public void a(int state) { this.state = state; }
    public java.util.List<EventRecord> f() { return records; }
    public int getDescription() { return fdCount; }
    public int getStatusCode() { return fdType; }
    public long getTimestamp() { return timestamp; }
    public java.util.List<EventRecord> getStackItems() { return records; }
}
