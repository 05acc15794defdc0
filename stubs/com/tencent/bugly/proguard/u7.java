/* Stand-in for Bugly's obfuscated class u7 (outside code, not served): two version labels (a, b) put in crash records and packets; nothing sets them here, so they are empty. */
package com.tencent.bugly.proguard;

public class u7 {
    private static final u7 INSTANCE = new u7();
    public String first = "";
    public String second = "";

    public static u7 c() { return INSTANCE; }

    public String a() { return first; }

    public String b() { return second; }
}
