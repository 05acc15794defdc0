/*
 * Keeps a process-wide set of crash listeners and, when a listener arrives whose name was tagged
 * earlier, runs one delayed check on the monitor thread. addTag fills pendingTags, and addListener
 * compares each new listener's name against them before calling scheduleCheck. scheduleCheck
 * creates the handler lazily and posts message 1 only if none is queued, so matches arriving
 * within the delay collapse into one check. When the delay ends, CheckHandler logs, then invokes a
 * no-argument static method of CrashReport by reflection and ignores any failure. toJsonArray
 * gathers each listener's info for reporting.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class CrashFeedbackManager {

    public static CrashFeedbackManager instance;
    /**
     * A copy-on-write set, so the loops in toJsonArray and hasListenerFor walk a snapshot while
     * listeners are added or removed, and adding a listener already present leaves one copy.
     */
    public final Set<CrashListener> listeners = new CopyOnWriteArraySet<>();
    public final Set<String> pendingTags = new HashSet<>();
    public CheckHandler handler = null;
    /**
     * Delay in milliseconds, ten seconds, between scheduleCheck and the check running.
     */
    public static final long checkDelay = 10000L;
    public Looper looper = ThreadManager.getMonitorThreadLooper();
    public static final String TAG = "";

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a manager.
     */
    public static CrashFeedbackManager getInstance() {
        if (instance == null) {
            synchronized (CrashFeedbackManager.class) {
                if (instance == null) {
                    instance = new CrashFeedbackManager();
                }
            }
        }
        return instance;
    }

    public void removeListener(CrashListener listener) {
        this.listeners.remove(listener);
    }

    public void addTag(String str) {
        this.pendingTags.add(str);
    }

    public JSONArray toJsonArray() {
        JSONArray json = new JSONArray();
        for (CrashListener l : listeners) {
            if (l != null) {
                json.put(l.getInfo());
            }
        }
        return json;
    }

    public void addListener(CrashListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
            // A check is scheduled only if the tag was added before the listener; adding a tag
            // later triggers nothing by itself.
            if (this.pendingTags.contains(listener.getName())) {
                scheduleCheck();
            }
        }
    }

    public boolean hasListenerFor(String id) {
        for (CrashListener listener : this.listeners) {
            // id must not be null, since equals is called on it; null listeners are skipped.
            if (listener != null && id.equals(listener.getName())) {
                return true;
            }
        }
        return false;
    }

    public final void scheduleCheck() {
        if (this.handler == null) {
            this.handler = new CheckHandler(this.looper);
        }
        // Skipping the post while message 1 is pending means several calls within ten seconds
        // produce a single check, not one per call.
        if (!this.handler.hasMessages(1)) {
            this.handler.sendEmptyMessageDelayed(1, checkDelay);
        }
    }

    public static class CheckHandler extends Handler {
        public static final int WHAT_CHECK = 1;

        public CheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The resolved name serves both as the log message and as the method looked up below.
            String method = StringLookup._se_v1("").intern();
            if (msg.what == 1) {
                try {
                    Logger.INSTANCE.i(StringLookup._se_v1("").intern(), method);
                    // Calls a non-public static method of CrashReport by reflection.
                    Method crashMethod = CrashReport.class.getDeclaredMethod(method, new Class[0]);
                    // Without setAccessible, invoking a non-public method throws
                    // IllegalAccessException; that error, or a missing method, ends in the empty
                    // catch.
                    crashMethod.setAccessible(true);
                    crashMethod.invoke(null, new Object[0]);
                } catch (Throwable th) {
                }
            }
        }
    }
}
