/* Stand-in for Bugly's obfuscated class hg (outside code, not served): a switch that v3 reads before adding one field to a crash report; nothing turns it on here. */
package com.tencent.bugly.proguard;

public class hg {
    private static final hg INSTANCE = new hg();
    public boolean enabled;

    public static hg c() { return INSTANCE; }

    public boolean d() { return enabled; }
}
