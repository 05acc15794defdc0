/* Stand-in for w3 (outside code, not served): the singleton whose g() d8, m1 and o1 put into their reports; no value here. */
package com.tencent.bugly.proguard;

public class w3 {
    private static final w3 INSTANCE = new w3();
    public static w3 a() { return INSTANCE; }
    public String g() { return null; }
}
