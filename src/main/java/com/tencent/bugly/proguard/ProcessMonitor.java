/*
 * Keeps an id in shared preferences and replaces it with a new one when the app resumes, or when
 * refreshIfExpired first runs, after a pause longer than a configurable interval, telling
 * registered listeners when the id is published or changes. setEnabled registers for activity
 * lifecycle callbacks, publishes the stored id and schedules ProcessChecker on the monitor thread.
 * onPause records a timestamp and the activity name, and onResume and refreshIfExpired compare the
 * elapsed time with the interval. The listener list, currentId and interval are read and written
 * both by callers and by tasks posted to the monitor thread.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProcessMonitor implements IActivityStateCallback {
    public static final String TAG = "";
    public static final String PREFS_NAME = "";
    public static final String KEY_LAST_PAUSE_TIME = "";
    public static final String KEY_LAST_ACTIVITY = "";
    /**
     * Upper bound for setInterval, one day in milliseconds; a value at or above it is ignored.
     */
    public static final long MAX_INTERVAL_MS = 86400000L;
    /**
     * Starting value for interval, 30 seconds, which serves both as the expiry gap and as the
     * delay between ProcessChecker runs.
     */
    public static final long DEFAULT_INTERVAL_MS = 30000L;
    public static final String KEY_CURRENT_ID = "";
    /**
     * Volatile so that the double-checked test in getInstance sees a fully built object.
     */
    public static volatile ProcessMonitor instance;
    public static final String DEFAULT_ID = "";
    public long interval = DEFAULT_INTERVAL_MS;
    public List<ProcessChangeListener> listeners = new ArrayList<>();
    public boolean enabled = false;
    public boolean started = false;
    /**
     * Last id sent to listeners; ProcessChecker compares the stored id against it to detect a
     * change.
     */
    public String currentId = "";
    public ProcessChecker checker = new ProcessChecker();
    /**
     * Resolved once, when the instance is built, from the context held by AppContextHolder; every
     * read and write below goes through this one preferences object.
     */
    public final SharedPreferences preferences = SharedPreferencesManager.getInstance()
            .getSharedPreferences(AppContextHolder.getContext(), StringLookup._se_v1("").intern(), true);

    public interface ProcessChangeListener {
        /**
         * The flag is true only when onResume renews the id; the first publish, a change found by
         * ProcessChecker and a renewal in refreshIfExpired all pass false.
         */
        void onProcessChanged(String str, boolean z);
    }

    /* Periodically re-reads the stored id and notifies listeners when it changed. */
    public class ProcessChecker implements Runnable {
        public ProcessChecker() {
        }

        @Override
        public void run() {
            String storedId = ProcessMonitor.this.getStoredId();
            // Catches ids written by createAndSaveId or by any other writer of these preferences,
            // so listeners learn of them within one interval.
            if (!ProcessMonitor.this.currentId.equals(storedId)) {
                ProcessMonitor.this.notifyListeners(storedId, false);
                ProcessMonitor.this.currentId = storedId;
            }
            // Reschedules itself, so after setEnabled(true) posts it the check repeats every
            // interval until cancelFromMonitorThread removes it; a new interval takes effect from
            // the next round.
            ThreadManager.runInMonitorThread(this, ProcessMonitor.this.interval);
        }
    }

    public ProcessMonitor() {
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
    }

    /**
     * The unsynchronized first test skips the lock once the instance exists; the second test
     * inside the lock stops two threads from each building one.
     */
    public static ProcessMonitor getInstance() {
        if (instance == null) {
            synchronized (ProcessMonitor.class) {
                if (instance == null) {
                    instance = new ProcessMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPause(Activity activity) {
        // The name is read on the calling thread, so the posted task holds only a string and not
        // the Activity.
        final String activityName = activity.getClass().getName();
        // The write runs on the monitor thread and uses apply(), so the timestamp and activity
        // name are saved asynchronously; onResume reads them later on that same thread.
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor edit = ProcessMonitor.this.preferences.edit();
                long currentTimeMillis = System.currentTimeMillis();
                edit.putLong(StringLookup._se_v1("").intern(), currentTimeMillis);
                edit.putString(StringLookup._se_v1("").intern(), activityName);
                edit.apply();
            }
        }, 0L);
    }

    @Override
    public void onPostCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                // A missing timestamp reads as 0, so the elapsed time is the whole current time
                // and a first resume with nothing saved creates a new id.
                long lastPauseTime = ProcessMonitor.this.preferences.getLong(StringLookup._se_v1("").intern(), 0L);
                String string = ProcessMonitor.this.preferences.getString(StringLookup._se_v1("").intern(), "");
                long currentTimeMillis = System.currentTimeMillis();
                // With the default 30000 ms interval, a pause at 1000000 and a resume at 1031000
                // give 31000 > 30000, so the id is renewed; a resume at 1030000 gives exactly
                // 30000 and nothing happens. Negative stored values skip the check.
                if (lastPauseTime >= 0L && currentTimeMillis - lastPauseTime > ProcessMonitor.this.interval) {
                    String newId = ProcessMonitor.this.createAndSaveId();
                    // currentId is left unchanged here, so the next ProcessChecker run sees the
                    // stored id differ and reports it again with false.
                    ProcessMonitor.this.notifyListeners(newId, true);
                    Logger logger = Logger.INSTANCE;
                    logger.i(StringLookup._se_v1("").intern(), new StringBuilder(StringLookup._se_v1("").intern()).append(newId)
                            .append(StringLookup._se_v1("").intern()).append(ProcessMonitor.this.interval)
                            .append(StringLookup._se_v1("").intern()).append(currentTimeMillis)
                            .append(StringLookup._se_v1("").intern()).append(lastPauseTime)
                            .append(StringLookup._se_v1("").intern()).append(string).toString());
                }
            }
        }, 0L);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    /* Runs once after enabling: renews the id if the app was paused longer than the interval. */
    public void refreshIfExpired() {
        // The started flag makes this run at most once; it is never reset, so disabling and
        // re-enabling does not allow a second run.
        if (this.enabled && !this.started) {
            this.started = true;
            String timeKey = StringLookup._se_v1("").intern();
            long lastPauseTime = this.preferences.getLong(timeKey, 0L);
            long currentTimeMillis = System.currentTimeMillis();
            if (lastPauseTime >= 0L && currentTimeMillis - lastPauseTime > this.interval) {
                String newId = createAndSaveId();
                notifyListeners(newId, false);
                // Writes the current time back under the same key read at the start, so a second
                // expiry needs a further full interval.
                SharedPreferences.Editor edit = this.preferences.edit();
                edit.putLong(timeKey, currentTimeMillis);
                edit.putString(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                edit.apply();
                Logger logger = Logger.INSTANCE;
                logger.i(StringLookup._se_v1("").intern(), new StringBuilder(StringLookup._se_v1("").intern()).append(newId)
                        .append(StringLookup._se_v1("").intern()).append(this.interval)
                        .append(StringLookup._se_v1("").intern()).append(currentTimeMillis)
                        .append(StringLookup._se_v1("").intern()).append(lastPauseTime)
                        .append(StringLookup._se_v1("").intern()).toString());
            }
        }
    }

    public void setInterval(long j) {
        // Zero, negative values and values of one day or more leave the previous interval in
        // place.
        if (j > 0L && j < MAX_INTERVAL_MS) {
            this.interval = j;
        }
    }

    public void addListener(ProcessChangeListener processChangeListener) {
        // contains compares with equals, so adding the same listener twice has no effect.
        if (!this.listeners.contains(processChangeListener)) {
            this.listeners.add(processChangeListener);
        }
    }

    /**
     * Listeners are called in the order they were added, on whichever thread calls this method.
     */
    public final void notifyListeners(String str, boolean z) {
        for (ProcessChangeListener listener : this.listeners) {
            listener.onProcessChanged(str, z);
        }
    }

    /**
     * Enabling publishes the stored id at once and starts polling after one interval; disabling
     * unregisters and cancels the checker but keeps currentId and the listeners.
     */
    public void setEnabled(boolean z) {
        this.enabled = z;
        if (z) {
            LifecycleCallback.register(this);
            this.currentId = getStoredId();
            notifyListeners(this.currentId, false);
            ThreadManager.runInMonitorThread(this.checker, this.interval);
            return;
        }
        LifecycleCallback.unRegister(this);
        ThreadManager.cancelFromMonitorThread(this.checker);
    }

    public String getStoredId() {
        // Falls back to a fixed default when no id has been saved yet.
        return this.preferences.getString(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * apply() writes to disk asynchronously, but getStoredId reads through the same preferences
     * object, which already holds the new value in memory.
     */
    public final String createAndSaveId() {
        String id = IdHelper.createId();
        this.preferences.edit().putString(StringLookup._se_v1("").intern(), id).apply();
        return id;
    }
}
