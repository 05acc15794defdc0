/* Stand-in for provider (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.looper;

public class provider {
    public static class BaseStackProvider {
        public Object appendData(com.tencent.rmonitor.looper.MonitorInfo p0) { return null; }
        public void checkStackTraceNormal() {}
        public void dispatchEnd(com.tencent.rmonitor.looper.MonitorInfo p0, long p1, long p2) {}
        public void dispatchStart(com.tencent.rmonitor.looper.MonitorInfo p0, long p1) {}
        public com.tencent.bugly.proguard.SampleConfig lagParam = new com.tencent.bugly.proguard.SampleConfig();
        public com.tencent.bugly.proguard.SampleConfig getLagParam() { return lagParam; }
        public Thread getLooperThread() { return null; }
        public boolean init(com.tencent.rmonitor.looper.listener.IMonitorCallback p0) { return false; }
        public void release() {}
    }
    public static class LooperStackProvider {
        public Object dispatchEnd(long p0, long p1) { return null; }
        public Object dispatchStart(long p0) { return null; }
        public Object prepare(java.lang.Thread p0, com.tencent.bugly.proguard.SampleConfig p1, com.tencent.bugly.proguard.LagMonitor p2) { return null; }
        public Object stop() { return null; }
    }
    public static class StackQueueProvider extends LooperStackProvider {
    }
}
