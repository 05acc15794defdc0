/* Stand-in for w (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class w {
    public Object q;
    public Object s;
    public Object u;
}
