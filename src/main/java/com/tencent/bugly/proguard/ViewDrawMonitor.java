/*
 * Forwards view draw events from started activities to a set of registered DrawListeners. While at
 * least one listener exists, the single instance attaches itself as the OnDrawListener of each
 * started activity's decor view, and onDraw fans each draw out to every listener. Activities are
 * tracked by hashCode with weak references. Lifecycle onStart adds an activity, and onStop or
 * onDestroy removes it. Adding the first listener registers the lifecycle callbacks. Removing the
 * last one schedules run on the main thread after runDelay, and run tears everything down only if
 * there are still no listeners.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * View绘制监控器
 *
 * 监听已启动Activity的View绘制事件，并分发给已注册的监听者
 */

public final class ViewDrawMonitor extends LifecycleListener
        implements ViewTreeObserver.OnDrawListener, Runnable {
    public static final String TAG = "";
    /**
     * Delay passed to ThreadManager.runInMainThread before the deferred teardown in run.
     */
    public static final long runDelay = 1000L;

    /**
     * Tracks whether this monitor is registered for lifecycle callbacks; addListener sets it and
     * run clears it, so registration happens at most once at a time.
     */
    public boolean registered = false;
    public final ArrayList<DrawListener> listeners = new ArrayList();
    /**
     * Keyed by Activity.hashCode. The weak references keep this map from holding activities alive,
     * and an entry means attaching to that activity's view tree was attempted.
     */
    public final HashMap<Integer, WeakReference<Activity>> activityRefs = new HashMap();

    public static ViewDrawMonitor getInstance() {
        return SingletonHolder.instance;
    }

    public int getActivityCount() {
        return activityRefs.size();
    }

    /**
     * Does nothing while there are no listeners, so no draw hooks exist when nobody listens. A
     * second onStart for the same activity is ignored through the key check. The entry is stored
     * before attaching, so a failed attach still leaves it in the map.
     */
    public void watchActivity(Activity activity) {
        if ((activity != null) && (!listeners.isEmpty())) {
            int hashCode = activity.hashCode();
            Reference ref = (Reference) activityRefs.get(Integer.valueOf(hashCode));
            if (ref == null) {
                WeakReference weakRef = new WeakReference(activity);
                activityRefs.put(Integer.valueOf(hashCode), weakRef);
                try {
                    View view = activity.getWindow().getDecorView();
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    observer.addOnDrawListener(this);
                } catch (Throwable t) {
                    Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(),
                            t);
                }
            }
        }
    }

    /**
     * Duplicate listeners are ignored. Watching the last resumed activity covers one that started
     * before lifecycle registration, whose onStart has already passed.
     */
    public void addListener(DrawListener listener) {
        if ((listener != null) && (!listeners.contains(listener))) {
            listeners.add(listener);
            LifecycleCallback callback = LifecycleCallback.INSTANCE;
            Reference ref = callback.getLastResumeActivityRef();
            watchActivity((Activity) (ref == null ? null : (Activity) ref.get()));
            if (!registered) {
                LifecycleCallback.register(this);
                registered = true;
            }
            Logger.INSTANCE.d(new String[]{
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern(),
                    listener.toString()
            });
        }
    }

    /**
     * Detaches only when an entry existed, so the onStop then onDestroy pair detaches once.
     */
    public void unwatchActivity(Activity activity) {
        if ((activity != null) && (!activityRefs.isEmpty())) {
            int hashCode = activity.hashCode();
            Reference ref = (Reference) activityRefs.remove(Integer.valueOf(hashCode));
            if (ref != null) {
                unregisterDrawListener(activity);
            }
        }
    }

    /**
     * Teardown is deferred rather than done here; run checks emptiness again, so a listener added
     * within runDelay keeps the hooks in place.
     */
    public void removeListener(DrawListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            ThreadManager.runInMainThread(this, runDelay);
        }
        Logger.INSTANCE.d(new String[]{
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern(),
                listener.toString()
        });
    }

    public int getListenerCount() {
        return listeners.size();
    }

    /**
     * Errors such as a missing window are logged rather than thrown, since this runs from
     * lifecycle callbacks and teardown.
     */
    public void unregisterDrawListener(Activity activity) {
        if (activity != null) {
            try {
                View view = activity.getWindow().getDecorView();
                ViewTreeObserver observer = view.getViewTreeObserver();
                observer.removeOnDrawListener(this);
            } catch (Throwable t) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(),
                        t);
            }
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    @Override
    public void onDestroy(Activity activity) {
        unwatchActivity(activity);
    }

    /**
     * An exception from any listener ends delivery to the remaining listeners for this draw and is
     * discarded.
     */
    @Override
    public void onDraw() {
        try {
            for (DrawListener listener : listeners) {
                listener.onViewDraw();
            }
        } catch (Throwable localThrowable) {
        }
    }

    @Override
    public void onStart(Activity activity) {
        watchActivity(activity);
    }

    @Override
    public void onStop(Activity activity) {
        unwatchActivity(activity);
    }

    @Override
    public void run() {
        if (!listeners.isEmpty()) {
            return;
        }
        if (registered) {
            LifecycleCallback.unRegister(this);
            registered = false;
        }
        // Entries whose activity has been collected give null from get(), which
        // unregisterDrawListener ignores.
        for (Map.Entry entry : activityRefs.entrySet()) {
            Reference ref = (Reference) ((WeakReference) entry.getValue());
            if (ref != null) {
                unregisterDrawListener((Activity) ref.get());
            }
        }
        activityRefs.clear();
    }

    public static abstract interface DrawListener {
        public abstract void onViewDraw();
    }

    /**
     * The holder creates the instance on first getInstance call, relying on class initialisation
     * for one-time construction.
     */
    public static class SingletonHolder {
        public static final ViewDrawMonitor instance = new ViewDrawMonitor();
    }
}
