/*
 * Watches main-looper message dispatches and turns those whose duration reaches a threshold into
 * JSON events for a registered callback. startWatching registers the callback and creates one
 * shared instance, which it hooks to the looper watcher and the activity scene tracker. Later
 * calls only update the threshold. The tracker pushes the current scene through setScene, and
 * onDispatchEnd includes that scene in each event. stopWatching undoes both registrations and
 * clears the instance.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.callback.Callback;
import com.tencent.bugly.common.looper.ILooperDispatchListener;
import com.tencent.bugly.common.looper.LooperDispatchWatcher;

import org.json.JSONObject;

public class LooperDispatchMonitor implements ILooperDispatchListener, ChangeListener {
    public static final String EMPTY_NAME = "";
    public static volatile LooperDispatchMonitor instance;
    /**
     * These fields are volatile so that values written by startWatching and setScene are visible
     * to the thread calling onDispatchEnd.
     */
    public volatile long delayThresholdMs;
    public volatile String scene;

    @Override
    public void onDispatchStart(String name, long startTime) {
    }

    public LooperDispatchMonitor(long delayThresholdMs) {
        this.delayThresholdMs = delayThresholdMs;
        this.scene = EMPTY_NAME;
    }

    @Override
    public void onDispatchEnd(String name, long startTime, long spendTimeMs) {
        // The threshold is inclusive: with 200 ms, a 200 ms dispatch is reported. Nothing is built
        // unless a callback is registered under EMPTY_NAME.
        if (spendTimeMs >= this.delayThresholdMs && CallbackDispatcher.isRegistered(EMPTY_NAME)) {
            try {
                JSONObject json = new JSONObject();
                json.put("name", EMPTY_NAME);
                json.put("timeStamp", System.currentTimeMillis());
                json.put("scene", this.scene);
                json.put("delay", spendTimeMs);
                CallbackDispatcher.enqueue(json);
            } catch (Throwable unused) {
            }
        }
    }

    @Override
    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    /**
     * Repeated calls re-register the callback and update the threshold on the existing instance,
     * without adding a second listener.
     */
    public static synchronized void startWatching(long delayThresholdMs, Callback callback) {
        synchronized (LooperDispatchMonitor.class) {
            CallbackDispatcher.register(StringLookup._se_v1("").intern(), callback);
            if (instance != null) {
                instance.delayThresholdMs = delayThresholdMs;
            } else {
                instance = new LooperDispatchMonitor(delayThresholdMs);
                LooperDispatchWatcher.Companion.register(Looper.getMainLooper(), instance);
                ActivitySceneTracker.getInstance().addChangeListener(instance);
            }
        }
    }

    public static synchronized void stopWatching() {
        synchronized (LooperDispatchMonitor.class) {
            // When no monitor was started, stopWatching does nothing, including leaving the
            // callback registration in place.
            if (instance != null) {
                LooperDispatchWatcher.Companion.unregister(Looper.getMainLooper(), instance);
                ActivitySceneTracker.getInstance().removeChangeListener(instance);
                instance = null;
                CallbackDispatcher.unregister(StringLookup._se_v1("").intern());
            }
        }
    }
}
