/* Stand-in for jd (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class jd extends com.tencent.bugly.proguard.ThresholdConfig {
    public jd() { super(""); }
    public long n;
    public long o;
    public long p;
}
