/* Stand-in for the SDK's activity-state callback (outside code, not served): the hooks LifecycleCallback calls; each does nothing unless overridden. */
package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;

public interface IActivityStateCallback {
    default void onCreate(Activity activity) {}
    default void onPostCreate(Activity activity) {}
    default void onStart(Activity activity) {}
    default void onResume(Activity activity) {}
    default void onPause(Activity activity) {}
    default void onStop(Activity activity) {}
    default void onDestroy(Activity activity) {}
    default void onForeground() {}
    default void onBackground() {}
}
