/* Stand-in for StrategyConfig (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class StrategyConfig {
    public long delayMs;
    public Object foregroundEnabled;
    public Object normalEnabled;
    public boolean reportEnabled;
    public java.lang.String trackerMode;
}
