/*
 * Process-wide singleton that hands fragment lifecycle listeners to a set of ActivityLifecycleHook
 * monitors. Adding a listener while not started triggers register. register adds the monitors to
 * hooks and registers ActivityCallbacks with LifecycleCallback; from then on, each activity create
 * or destroy is offered to every hook that supports it. Removing the last listener calls
 * unregister, which detaches the callbacks and removes the monitors. The started flag gates both
 * transitions, and copy-on-write sets let iteration continue while listeners or hooks change.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleMonitorManager {

    public static final String EMPTY_STRING = "";

    /**
     * Filled by register and read by ActivityCallbacks through the singleton; unregister removes
     * the three monitors again.
     */
    public CopyOnWriteArraySet<ActivityLifecycleHook> hooks = new CopyOnWriteArraySet<>();
    public ActivityCallbacks activityCallbacks = new ActivityCallbacks();

    public final CopyOnWriteArraySet<FragmentEventListener> listeners = new CopyOnWriteArraySet<>();
    public final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * The instance is created once, when getInstance first touches this holder class.
     */
    public static final class SingletonHolder {
        public static final LifecycleMonitorManager INSTANCE = new LifecycleMonitorManager();
    }

    public static LifecycleMonitorManager getInstance() {
        return LifecycleMonitorManager.SingletonHolder.INSTANCE;
    }

    public void addListener(FragmentEventListener listener) {
        if (listener != null) {
            this.listeners.add(listener);

            // Registering first ensures hooks is populated before the new listener is handed to
            // each hook below.
            if (!started.get()) {
                register();
            }

            // Only the listener being added is passed on here; earlier listeners were given to the
            // hooks when they were added.
            for (ActivityLifecycleHook hook : hooks) {
                hook.addListener(listener);
            }
        }
    }

    public void removeListener(FragmentEventListener listener) {
        if (listener != null) {
            if (!started.get()) {
                return;
            }

            this.listeners.remove(listener);
            for (ActivityLifecycleHook hook : hooks) {
                hook.removeListener(listener);
            }

            // With two listeners, removing one leaves size 1 and monitoring continues; removing
            // the second leaves 0 and triggers unregister.
            if (this.listeners.size() == 0) {
                unregister();
            }
        }
    }

    public void register() {
        String TAG = StringLookup._se_v1("").intern();

        if (started.get()) {
            return;
        }

        started.compareAndSet(false, true);

        // Each monitor is added in its own try, so a failure getting one instance is logged as a
        // warning and does not stop the others or the callback registration.
        try {
            // The Oreo monitor is added only on Android O and above.
            if (AndroidVersion.isOverO()) {
                hooks.add(OreoLifecycleMonitor.getInstance());
            }
        } catch (Throwable e) {
            Logger.INSTANCE.w(TAG, StringLookup._se_v1("").intern());
        }

        try {
            hooks.add(FragmentLifecycleMonitor.getInstance());
        } catch (Throwable e) {
            Logger.INSTANCE.w(TAG, StringLookup._se_v1("").intern());
        }

        try {
            hooks.add(ListenerFragmentCallbacks.getInstance());
        } catch (Throwable e) {
            Logger.INSTANCE.w(TAG, StringLookup._se_v1("").intern());
        }

        // Registered after the hooks are in place, so the first onCreate already sees them.
        LifecycleCallback.register(activityCallbacks);

        Logger.INSTANCE.i(TAG, StringLookup._se_v1("").intern());
    }

    public final void unregister() {
        String TAG = StringLookup._se_v1("").intern();

        if (!started.get()) {
            return;
        }

        started.compareAndSet(true, false);

        // The activity callbacks are detached before the hooks are removed, so no new activity
        // events reach hooks being dropped.
        LifecycleCallback.unRegister(activityCallbacks);
        try {
            hooks.remove(OreoLifecycleMonitor.getInstance());
        } catch (Throwable e) {
            Logger.INSTANCE.w(TAG, StringLookup._se_v1("").intern());
        }

        try {
            hooks.remove(FragmentLifecycleMonitor.getInstance());
        } catch (Throwable e) {
            Logger.INSTANCE.w(TAG, StringLookup._se_v1("").intern());
        }

        try {
            hooks.remove(ListenerFragmentCallbacks.getInstance());
        } catch (Throwable e) {
            Logger.INSTANCE.w(TAG, StringLookup._se_v1("").intern());
        }

        Logger.INSTANCE.i(TAG, StringLookup._se_v1("").intern());
    }

    /**
     * A static nested class, so it reaches the hooks through SingletonHolder rather than an
     * enclosing instance.
     */
    public static class ActivityCallbacks extends LifecycleListener {
        @Override
        public void onCreate(Activity activity) {
            for (ActivityLifecycleHook hook : SingletonHolder.INSTANCE.hooks) {
                // Only hooks that report support for this activity get callbacks; onDestroy
                // applies the same test before unregistering them.
                if (hook.isFragmentSupported(activity)) {
                    hook.registerCallbacks(activity);
                }
            }
        }

        @Override
        public void onDestroy(Activity activity) {
            for (ActivityLifecycleHook hook : SingletonHolder.INSTANCE.hooks) {
                if (hook.isFragmentSupported(activity)) {
                    hook.unregisterCallbacks(activity);
                }
            }
        }
    }

}
