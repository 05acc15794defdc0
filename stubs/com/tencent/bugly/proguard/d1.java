/* Stand-in for d1 (outside code, not served): only the members the tree calls, written from its callers; the base of an activity watcher that hooks the framework to see activities end. */
package com.tencent.bugly.proguard;

public abstract class d1 {
    public final com.tencent.bugly.proguard.bc b;
    public d1(com.tencent.bugly.proguard.bc p0) { b = p0; }
    public abstract boolean isHookRequired();
    public abstract boolean tryHook();
    public abstract void unhook();
}
