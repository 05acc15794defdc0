/* Stand-in for the SDK's LifecycleCallback (outside code, not served): follows the app's activities and tells the registered listeners. */
package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;


import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public static final LifecycleCallback INSTANCE = new LifecycleCallback();
    private static final CopyOnWriteArrayList<IActivityStateCallback> listeners = new CopyOnWriteArrayList<>();
    private static final int MAX_LOG = 20;
    private Application app;
    private Reference<Activity> lastResumed = new WeakReference<>(null);
    private int started;
    private final List<String> operationLog = new ArrayList<>();

    public static synchronized void init(Application application) {
        if (INSTANCE.app == null && application != null) {
            INSTANCE.app = application;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public static void register(IActivityStateCallback l) { listeners.addIfAbsent(l); }

    public static void unRegister(IActivityStateCallback l) { listeners.remove(l); }

    public Reference<Activity> getLastResumeActivityRef() { return lastResumed; }

    public boolean isCurrentForeground() { return started > 0; }

    public boolean isCurrentAppOnForeground(Context context) { return isCurrentForeground(); }

    public synchronized List<String> getOperationLogString() { return new ArrayList<>(operationLog); }

    public String getOperationLog() { return String.join("\n", getOperationLogString()); }

    private synchronized void log(String event, Activity a) {
        operationLog.add(System.currentTimeMillis() + " " + a.getClass().getName() + " " + event);
        if (operationLog.size() > MAX_LOG) operationLog.remove(0);
    }

    @Override public void onActivityCreated(Activity a, Bundle b) {
        log("create", a);
        for (IActivityStateCallback l : listeners) l.onCreate(a);
    }

    @Override public void onActivityPostCreated(Activity a, Bundle b) {
        for (IActivityStateCallback l : listeners) l.onPostCreate(a);
    }

    @Override public void onActivityStarted(Activity a) {
        if (started++ == 0) for (IActivityStateCallback l : listeners) l.onForeground();
        for (IActivityStateCallback l : listeners) l.onStart(a);
    }

    @Override public void onActivityResumed(Activity a) {
        log("resume", a);
        lastResumed = new WeakReference<>(a);
        for (IActivityStateCallback l : listeners) l.onResume(a);
    }

    @Override public void onActivityPaused(Activity a) {
        log("pause", a);
        for (IActivityStateCallback l : listeners) l.onPause(a);
    }

    @Override public void onActivityStopped(Activity a) {
        for (IActivityStateCallback l : listeners) l.onStop(a);
        if (started > 0 && --started == 0) for (IActivityStateCallback l : listeners) l.onBackground();
    }

    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}

    @Override public void onActivityDestroyed(Activity a) {
        log("destroy", a);
        for (IActivityStateCallback l : listeners) l.onDestroy(a);
    }
}
