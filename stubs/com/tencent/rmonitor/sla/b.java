/* Stand-in for the SDK's SLA switch (b): started (a) and stopped (h) (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.sla;

public class b {
    public static final Holder c = new Holder();
    /** Holds the one b. */
    public static class Holder { private final b instance = new b(); public b a() { return instance; } }
    private boolean running;
    public void a() { running = true; }
    public void h() { running = false; }
    public boolean isRunning() { return running; }
}
