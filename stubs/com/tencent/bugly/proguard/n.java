/* Stand-in for n (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class n {
    public int j;
    public Object k3;
    public Object m;
}
