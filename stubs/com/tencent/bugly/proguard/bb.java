/* Stand-in for bb (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class bb {
    public Object j;
    public Object k;
}
