/* Stand-in for a0 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class a0 {
    public static final a0 b = new a0();
    public static final a0 c = new a0();
    public static final a0 g = new a0();
}
