/* Stand-in for ee (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ee {
    /** The plugins whose configs are loaded (z) and those left out (A). */
    public static final java.util.List<String> z = new java.util.ArrayList<>();
    public static final java.util.List<String> A = new java.util.ArrayList<>();
}
