/*
 * Records one thread's class name, thread name, id and stack lines, taken either from explicit
 * values or from a live Thread. toString renders these four values through a decoded pattern, with
 * the stack lines joined by a decoded separator.
 */
package com.tencent.bugly.proguard;

import android.os.HandlerThread;

import apkmanager.stringen.v1.H7f96fc5e;

import java.util.List;

public class ThreadSnapshot {

    public final List<String> stackTrace;

    public final String threadName;

    public final String className;

    public final long threadId;


    public ThreadSnapshot(String className, String threadName, long threadId, List<String> stackTrace) {
        this.className = className;
        this.threadName = threadName;
        this.threadId = threadId;
        this.stackTrace = stackTrace;
    }

    public List<String> getStackTrace() {
        return this.stackTrace;
    }

    public ThreadSnapshot(Thread thread, List<String> list) {
        String name = thread.getClass().getName();
        // Any HandlerThread subclass is recorded under the HandlerThread class name. Other threads
        // keep their runtime class name.
        this.className = thread instanceof HandlerThread ? HandlerThread.class.getName() : name;
        this.threadName = thread.getName();
        this.threadId = thread.getId();
        // The list is stored as given, without a copy.
        this.stackTrace = list;
    }

    public String getThreadName() {
        return threadName;
    }

    public String getClassName() {
        return className;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        List<String> list = this.stackTrace;
        // A null list gives an empty stack part. The separator goes only between entries, so three
        // lines get two separators.
        if (list != null) {
            for (int i = 0; i < this.stackTrace.size(); i++) {
                sb.append(this.stackTrace.get(i));
                if (i < this.stackTrace.size() - 1) {
                    sb.append(H7f96fc5e._se_v1("").intern());
                }
            }
        }
        // Fills the pattern with the class name, thread name, id and joined stack, in that order.
        return String.format(H7f96fc5e._se_v1("").intern(),
                this.className,
                this.threadName,
                this.threadId,
                sb.toString());
    }
}
