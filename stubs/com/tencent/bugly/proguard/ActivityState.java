/* Stand-in for ActivityState (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ActivityState {
    public static Object COLD;
    public static final ActivityState INITIAL = new ActivityState();
    public static Object LAUNCH;
    public static Object OTHER;
    public static Object PAUSE;
    public static Object RESUME;
}
