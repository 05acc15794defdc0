/* Stand-in for ActivityState (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ActivityState {
    public static final ActivityState COLD = new ActivityState();
    public static final ActivityState INITIAL = new ActivityState();
    public static final ActivityState LAUNCH = new ActivityState();
    public static final ActivityState OTHER = new ActivityState();
    public static final ActivityState PAUSE = new ActivityState();
    public static final ActivityState RESUME = new ActivityState();
}
