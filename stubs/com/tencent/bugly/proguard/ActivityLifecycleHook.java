/* Stand-in for ActivityLifecycleHook (outside code, not served): the hooks LifecycleMonitorManager calls on each activity and listener, written from its callers. */
package com.tencent.bugly.proguard;

import android.app.Activity;

public interface ActivityLifecycleHook {
    boolean isFragmentSupported(Activity activity);
    void registerCallbacks(Activity activity);
    void unregisterCallbacks(Activity activity);
    void addListener(FragmentEventListener listener);
    void removeListener(FragmentEventListener listener);
}
