/* Stand-in for LeakCheckPolicy (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class LeakCheckPolicy extends com.tencent.bugly.proguard.ThresholdConfig {
    public LeakCheckPolicy() { super("LeakCheckPolicy"); }
    public Object maxDumps;
    public Object getDumpTimeoutSec() { return null; }
    public long getMaxCheckCount() { return 0; }
    public Object getPriority() { return null; }
    public boolean shouldKeepUuid() { return false; }
}
