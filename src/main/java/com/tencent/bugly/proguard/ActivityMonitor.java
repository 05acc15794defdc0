/*
 * Forwards activity listener events to a delegate, but only after a toast has been shown on the
 * passed activity. Each listener method returns early when the activity is null or showing the
 * toast throws. The static enabled flag is shared by all instances and gates reset, add and
 * remove. setEnabled writes that flag, the delegate and MonitorGlobals.INSTANCE together, so add
 * and remove calls made before setEnabled(activity, true) are dropped.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.logger.Logger;

public class ActivityMonitor implements ActivityListener {

    public final static String TAG = "";
    public final ActivityDelegate delegate;

    public ActivityMonitor() {
        delegate = new DefaultActivityDelegate();
    }

    /**
     * Static, so one setEnabled call on any instance changes the gating for every instance.
     */
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Shows the toast on the given activity; returns false if it is null or showing failed.
     */
    public static boolean tryShowToast(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            showToast(activity);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), t);
            return false;
        }
        return true;
    }

    public static void showToast(final Activity activity) {
        final Runnable showToastRunnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, StringLookup._se_v1("").intern(), Toast.LENGTH_LONG).show();
            }
        };
        // Toast.makeText needs a Looper thread. On the main thread the runnable runs at once;
        // otherwise it is posted with no delay, so tryShowToast can return true before the toast
        // appears.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToastRunnable.run();
        } else {
            ThreadManager.runInMainThread(showToastRunnable, 0L);
        }
    }

    @Override
    public void reset(Activity activity) {
        if (!tryShowToast(activity)) {
            return;
        }
        if (enabled) {
            delegate.reset();
        }
    }

    @Override
    public void setEnabled(final Activity activity, boolean start) {
        if (!tryShowToast(activity)) {
            return;
        }
        // Unlike the other listener methods, this one is not gated by enabled, so it is the only
        // path that turns forwarding back on.
        enabled = start;
        delegate.setEnabled(start);
        MonitorGlobals.INSTANCE.enabled = start;
    }

    @Override
    public void add(Activity activity, ActivityInfo activityInfo) {
        if (!tryShowToast(activity)) {
            return;
        }
        if (enabled) {
            delegate.add(activityInfo);
        }
    }

    @Override
    public void remove(Activity activity, ActivityInfo activityInfo) {
        if (!tryShowToast(activity)) {
            return;
        }
        if (enabled) {
            delegate.remove(activityInfo);
        }
    }

}
