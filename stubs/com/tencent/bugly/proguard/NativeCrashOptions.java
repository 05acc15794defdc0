/* Stand-in for NativeCrashOptions (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class NativeCrashOptions {
    public static com.tencent.bugly.proguard.NativeCrashOptions getInstance() { return Holder.INSTANCE; }
    public Object setLoadBiasSupported(boolean p0) { return null; }
    public Object setSubProcessEnabled(boolean p0) { return null; }
    private static class Holder { static final NativeCrashOptions INSTANCE = new NativeCrashOptions(); }
}
