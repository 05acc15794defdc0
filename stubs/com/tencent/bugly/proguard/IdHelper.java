/* Stand-in for IdHelper (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class IdHelper {
    public static java.lang.String createId() { return null; }
    public static java.lang.String getBaseId() { return null; }
    public static java.lang.String getContextId(Object p0) { return null; }
}
