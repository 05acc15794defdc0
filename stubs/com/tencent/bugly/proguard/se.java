/* Stand-in for Bugly's obfuscated class se (outside code, not served): records the stages a Java crash went through and the attachments it got, written from j3 and CrashHandler. */
package com.tencent.bugly.proguard;

import java.util.LinkedHashMap;
import java.util.Map;

public class se {
    public enum c { a, b, c, d, e, f, g, h, i, j }

    public enum b { a, b, c, d }

    private static final se INSTANCE = new se();
    public final Map<Integer, Boolean> stages = new LinkedHashMap<>();
    public final Map<Integer, Boolean> attachments = new LinkedHashMap<>();

    public static se a() { return INSTANCE; }

    public synchronized void a(int stage, boolean started, boolean isCrash) { stages.put(stage, started); }

    public synchronized void a(int stage, boolean isCrash, Throwable throwable) { stages.put(stage, true); }

    public synchronized void a(int attachment, boolean isCrash) { attachments.put(attachment, true); }
}
