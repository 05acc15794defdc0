/* Stand-in for d2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class d2 {
    public static Object b() { return null; }
}
