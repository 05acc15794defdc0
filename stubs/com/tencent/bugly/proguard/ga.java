/* Stand-in for Bugly's obfuscated class ga (outside code, not served): the JS error-catching script that a bound WebView loads (a and c: its name, b: its text); no script ships here, so b() gives null. */
package com.tencent.bugly.proguard;

public class ga {
    public static String a;
    public static String script;

    public static String b() { return script; }

    public static String c() { return a; }
}
