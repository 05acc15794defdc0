/* Stand-in for ThreadPoolManager (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ThreadPoolManager {
    public Object execute(Object p0) { return null; }
    public static com.tencent.bugly.proguard.ThreadPoolManager getInstance() { return Holder__.INSTANCE; }
    public boolean isAvailable() { return false; }
    public Object schedule(Object p0, long p1) { return null; }
    private static class Holder__ { static final ThreadPoolManager INSTANCE = new ThreadPoolManager(); }
}
