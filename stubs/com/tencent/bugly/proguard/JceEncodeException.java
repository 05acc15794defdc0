/* Stand-in for JceEncodeException (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class JceEncodeException extends java.lang.RuntimeException {
    public JceEncodeException(java.lang.String p0) {}
}
