/* Stand-in for ActivityLeakSolution (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.memory.leakdetect;

public class ActivityLeakSolution {
    public static Object fixAudioManagerLeak(android.app.Activity p0) { return null; }
    public static Object fixInputMethodManagerLeak(android.app.Activity p0) { return null; }
}
