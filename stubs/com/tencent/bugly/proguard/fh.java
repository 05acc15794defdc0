/* Stand-in for fh (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class fh extends com.tencent.bugly.proguard.ThresholdConfig {
    public fh() { super(""); }
}
