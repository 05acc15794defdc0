/* Stand-in for StrategyManager (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class StrategyManager extends pg {
    public StrategyManager() { super(null, new java.util.ArrayList<>()); }
    public final com.tencent.bugly.crashreport.common.strategy.StrategyBean currentStrategy = new com.tencent.bugly.crashreport.common.strategy.StrategyBean();
    public com.tencent.bugly.crashreport.common.strategy.StrategyBean getCurrentStrategy() { return currentStrategy; }
    public static com.tencent.bugly.proguard.StrategyManager getInstance() { return Holder__.INSTANCE; }
    public static Object getOrCreate(Object p0, Object p1) { return null; }
    public boolean hasStrategy() { return false; }
    public Object scheduleLoad(long p0) { return null; }
    private static class Holder__ { static final StrategyManager INSTANCE = new StrategyManager(); }
}
