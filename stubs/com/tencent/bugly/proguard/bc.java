/* Stand-in for bc (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public abstract class bc {
    public abstract void c(Object obj, String digest);
}
