/* Stand-in for StringUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.utils;

public class StringUtil {
    public static java.lang.String encode(java.lang.Object p0) { return null; }
}
