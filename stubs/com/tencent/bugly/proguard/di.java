/* Stand-in for Bugly's obfuscated class di (outside code, not served): the three device-kind checks by which m1 scales and signs the battery current; no device kind is known here, so none matches. */
package com.tencent.bugly.proguard;

public class di {
    public static boolean a() { return false; }
    public static boolean b() { return false; }
    public static boolean c() { return false; }
}
