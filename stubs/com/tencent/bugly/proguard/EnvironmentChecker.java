/* Stand-in for EnvironmentChecker (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class EnvironmentChecker {
    public Object getCurrentName() { return null; }
    public static com.tencent.bugly.proguard.EnvironmentChecker getInstance() { return Holder.INSTANCE; }
    public boolean isExcluded(java.lang.String p0) { return false; }
    public boolean isRestricted() { return false; }
    private static class Holder { static final EnvironmentChecker INSTANCE = new EnvironmentChecker(); }
}
