/* Stand-in for ListProcessor (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ListProcessor {
    public static Object process(java.util.ArrayList p0) { return null; }
}
