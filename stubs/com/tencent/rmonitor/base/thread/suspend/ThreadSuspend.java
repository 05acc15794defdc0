/* Stand-in for the SDK's native ThreadSuspend (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.thread.suspend;

public class ThreadSuspend {
    private static final ThreadSuspend INSTANCE = new ThreadSuspend();
    public static ThreadSuspend c() { return INSTANCE; }
    /** Suspending a thread needs the native library, which is not here: no thread is suspended (token 0). */
    public long b(Thread thread) { return 0L; }
    public void a(long token) {}
}
