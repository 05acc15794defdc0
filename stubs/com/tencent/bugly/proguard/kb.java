/* Stand-in for the SDK's looper lag config (outside code, not served): enabled (e), max lag ms (g), per-stack cost ms (f), min stack count (i). */
package com.tencent.bugly.proguard;

public class kb extends ThresholdConfig {
    public kb(String name) {
        super(name);
    }

    public boolean e() { return enabled; }
    public long g() { return (long) threshold; }
    public long f() { return (long) scale; }
    public int i() { return count; }
}
