/* Stand-in for m3 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class m3 {
    public static void a(Object value) {}
}
