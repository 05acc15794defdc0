/* Stand-in for b5 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface b5 {
    default java.lang.String a() { return null; }
    default void a(String p0) { }
    default byte[] a(byte[] p0) throws java.lang.Exception { return null; }
    default byte[] b(byte[] p0) throws Exception, java.security.NoSuchAlgorithmException  { return null; }
}
