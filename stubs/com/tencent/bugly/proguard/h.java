/* Stand-in for h (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class h {
    public Object k3;
    public static com.tencent.bugly.crashreport.common.strategy.StrategyBean c() { return null; }
    public static class b {
    }
}
