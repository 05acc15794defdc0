/* Stand-in for OreoLifecycleMonitor (outside code, not served): a hook LifecycleMonitorManager adds on Android O and later; it supports no activity here. */
package com.tencent.bugly.proguard;

import android.app.Activity;

public class OreoLifecycleMonitor implements ActivityLifecycleHook {
    private static final OreoLifecycleMonitor INSTANCE = new OreoLifecycleMonitor();
    public static OreoLifecycleMonitor getInstance() { return INSTANCE; }
    public boolean isFragmentSupported(Activity activity) { return false; }
    public void registerCallbacks(Activity activity) {}
    public void unregisterCallbacks(Activity activity) {}
    public void addListener(FragmentEventListener listener) {}
    public void removeListener(FragmentEventListener listener) {}
}
