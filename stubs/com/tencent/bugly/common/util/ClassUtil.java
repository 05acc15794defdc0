/* Stand-in for ClassUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.util;

public class ClassUtil {
    public static Object getClassName(Object p0, Object p1) { return null; }
    public static boolean objectIsInstanceClass(android.app.Activity p0, java.lang.String p1) { return false; }
}
