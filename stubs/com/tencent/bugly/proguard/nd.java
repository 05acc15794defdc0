/* Stand-in for nd (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class nd extends java.lang.RuntimeException {
    public nd(java.lang.Exception p0) {}
}
