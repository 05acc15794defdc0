/* Stand-in for CounterEntry (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class CounterEntry {
    public Object getCount() { return null; }
    public Object getKey() { return null; }
}
