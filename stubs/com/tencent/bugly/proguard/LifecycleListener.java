/* Stand-in for the SDK's activity lifecycle listener (outside code, not served): the hooks LifecycleCallback calls; each does nothing unless overridden. */
package com.tencent.bugly.proguard;

import android.app.Activity;

public class LifecycleListener implements com.tencent.rmonitor.common.lifecycle.IActivityStateCallback {
    public void onCreate(Activity activity) {}
    public void onPostCreate(Activity activity) {}
    public void onStart(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onForeground() {}
    public void onBackground() {}
}
