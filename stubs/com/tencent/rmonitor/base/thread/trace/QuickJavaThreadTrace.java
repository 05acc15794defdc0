/* Stand-in for RMonitor's QuickJavaThreadTrace (outside code, not served): a native stack tracer of one thread. Its native library can't load on the JVM, so it reports itself unsupported (c) and not started (b), and collects no samples. */
package com.tencent.rmonitor.base.thread.trace;

import com.tencent.bugly.proguard.SortableRecord;

import java.util.ArrayList;

public class QuickJavaThreadTrace {
    public final Thread thread;
    public final boolean includeAllThreads;
    public final boolean skipNative;

    public QuickJavaThreadTrace(Thread thread, boolean includeAllThreads, boolean skipNative) {
        this.thread = thread;
        this.includeAllThreads = includeAllThreads;
        this.skipNative = skipNative;
    }

    public static boolean c() { return false; }

    public boolean b() { return false; }

    public void a(int intervalMs, int maxCount) {}

    public void d() {}

    public void e() {}

    public void a() {}

    public ArrayList<SortableRecord> a(long start, long end) { return new ArrayList<>(); }
}
