/* Stand-in for ThreadPoolManager (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ThreadPoolManager {
    private static final java.util.concurrent.ExecutorService POOL = java.util.concurrent.Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    public Object execute(Object p0) { POOL.execute((Runnable) p0); return null; }
    public static com.tencent.bugly.proguard.ThreadPoolManager getInstance() { return Holder__.INSTANCE; }
    public boolean isAvailable() { return false; }
    public Object schedule(Object p0, long p1) { return null; }
    private static class Holder__ { static final ThreadPoolManager INSTANCE = new ThreadPoolManager(); }
}
