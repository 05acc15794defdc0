/* Stand-in for j1 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class j1 extends com.tencent.bugly.proguard.ThresholdConfig {
    public j1() { super("j1"); }
    public Object n;
    public Object o;
    public Object p;
    public Object q;
    public Object r;
    public Object s;
    public Object t;
    public Object u;
}
