/* Stand-in for NamedPlugin (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class NamedPlugin extends com.tencent.bugly.proguard.ThresholdConfig {
    public NamedPlugin(String name) { super(name); }
    public boolean getValue() { return false; }
}
