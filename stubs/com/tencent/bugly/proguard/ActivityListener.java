/* Stand-in for ActivityListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface ActivityListener {
    void reset(android.app.Activity activity);
    void setEnabled(android.app.Activity activity, boolean start);
    void add(android.app.Activity activity, com.tencent.bugly.proguard.ActivityInfo info);
    void remove(android.app.Activity activity, com.tencent.bugly.proguard.ActivityInfo info);
}
