/* Stand-in for SampleGate (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class SampleGate {
    public static final SampleGate InstanceHolder = new SampleGate();
    public com.tencent.bugly.proguard.SampleGate get() { return null; }
    public boolean shouldSample(java.lang.String p0) { return false; }
}
