/* Stand-in for Bugly's obfuscated class sa (outside code, not served): holds the user-info uploader (p); written from its callers. */
package com.tencent.bugly.proguard;

public class sa {
    public static v1 p = new v1();
    public static long crashDelay;
    public static android.content.Context context;

    public static void p() { p.c(false); }

    public static void d(long delay) { crashDelay = delay; }

    public static void b(android.content.Context ctx) { context = ctx; }
}
