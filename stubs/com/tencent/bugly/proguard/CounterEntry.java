/* Stand-in for CounterEntry (outside code, not served): written from its callers; a key and its count. */
package com.tencent.bugly.proguard;

public class CounterEntry {
    public final String key;
    public final int count;
    public CounterEntry(String key, int count) { this.key = key; this.count = count; }
    public Object getCount() { return count; }
    public Object getKey() { return key; }
}
