/*
 * Keeps a frame-drop tracker in step with the app's current scene and foreground state, and passes
 * copies of its drop metrics to the listener given at construction. startObserving and
 * stopObserving flip a flag under the object lock and post startTracking or stopTracking to the
 * main thread. startTracking creates the tracker on first use and starts it only while in the
 * foreground, then arms checkTask, a main-thread timer that flushes metrics when no report has
 * happened for an interval. Scene changes from handleScene, setOverrideScene and
 * clearOverrideScene go through refreshScene, which flushes and resets the tracker when its scene
 * differs from resolveScene. Shared state is tracker, pendingListener, lastDropTime and the scene
 * fields.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

public class SceneManager implements PluginListener {
    public static final String EMPTY_STRING = "";
    public final DropFrameListener dropListener;
    /**
     * Default delay passed to tracker.start; applyConfig replaces it with the strategy's q value.
     */
    public long delayMs = 200;
    public boolean preferNative = false;
    public String baseScene = null;
    public String overrideScene = null;
    /**
     * Guarded by the synchronized observe methods, so each start or stop transition posts its
     * main-thread work once.
     */
    public boolean scheduled = false;
    /**
     * Holds a listener set before any tracker exists; createTracker hands it over and clears it.
     */
    public FrameDropListener pendingListener = null;
    public FrameDropTracker tracker;
    /**
     * Uptime millis of the last report that had a positive duration; checkTask measures idle time
     * from it.
     */
    public long lastDropTime = 0;
    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            long currentInterval = UserMetaManager.getIntervalMs();
            // Example: interval 1000, last report at 5000, now 6200 gives 1200 >= 1000, so metrics
            // are flushed. A flush with zero duration leaves lastDropTime unchanged, so later
            // ticks keep flushing.
            if (Math.abs(SystemClock.uptimeMillis() - lastDropTime) >= currentInterval) {
                restartTracking(StringLookup._se_v1("").intern());
            }
            FrameDropTracker trackerSafe = tracker;
            // The timer re-arms only while the tracker is started and active; otherwise the chain
            // ends until startTracking or onForeground calls scheduleCheck again.
            if (trackerSafe != null && trackerSafe.isStarted() && trackerSafe.isActive()) {
                scheduleCheck();
            }
        }
    };

    public SceneManager(DropFrameListener dropListener) {
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        this.dropListener = dropListener;
    }

    // Restarts tracking when the tracked scene no longer matches the resolved one.
    public final void refreshScene() {
        FrameDropTracker trackerSafe = tracker;
        if (trackerSafe != null) {
            String trackedScene = trackerSafe.getMeta().scene;
            String current = resolveScene();
            if (!TextUtils.equals(trackedScene, current)) {
                if (Logger.verbos) {
                    Logger.INSTANCE.v(StringLookup._se_v1("").intern(), new StringBuilder(StringLookup._se_v1("").intern()).append(trackedScene).append(StringLookup._se_v1("").intern()).append(current).toString());
                }
                restartTracking(StringLookup._se_v1("").intern());
            }
        }
    }

    /**
     * A null strategy keeps the current values. preferNative is true only when strategy.s equals
     * one fixed value, and it affects only trackers created later.
     */
    public void applyConfig(hb strategy) {
        if (strategy != null) {
            delayMs = strategy.q;
            String preferred = strategy.s;
            preferNative = StringLookup._se_v1("").intern().equals(preferred);
        }
    }

    /**
     * Before the first tracker exists, the listener waits in pendingListener.
     */
    public void setListener(FrameDropListener listener) {
        FrameDropTracker trackerSafe = tracker;
        if (trackerSafe != null) {
            trackerSafe.setListener(listener);
        } else {
            pendingListener = listener;
        }
    }

    public void setTracker(FrameDropTracker tracker) {
        this.tracker = tracker;
    }

    public void reportDropFrame(DropFrameResultMeta src, String scene) {
        long duration = src.totalDuration;
        // A total duration of zero or less skips the report entirely, including the lastDropTime
        // update.
        if (duration <= 0) {
            return;
        }
        // The listener gets a new object filled from src rather than the tracker's own meta, which
        // restartTracking resets right after.
        DropFrameResultMeta clone2 = new DropFrameResultMeta();
        clone2.copyFrom(src);
        this.dropListener.onDropFrame(clone2, scene);
        lastDropTime = SystemClock.uptimeMillis();
    }

    @Override
    public void handleScene(String scene) {
        // Repeated scenes are ignored; TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(baseScene, scene)) {
            return;
        }
        baseScene = scene;
        refreshScene();
    }

    public final FrameDropTracker createTracker() {
        FrameDropTracker trackerSafe = null;
        // The O tracker is used only when native is preferred and the API level allows it.
        // Otherwise the Jb tracker is used from Jelly Bean up, and below that the result is null,
        // which startTracking tolerates.
        if (preferNative && AndroidVersion.isOverO()) {
            trackerSafe = new FrameDropTrackerO();
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        } else if (AndroidVersion.isOverJellyBean()) {
            trackerSafe = new FrameDropTrackerJb();
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        }
        if (trackerSafe != null) {
            // May pass null when no listener was set. On a null tracker, pendingListener is kept.
            trackerSafe.setListener(pendingListener);
            pendingListener = null;
        }
        return trackerSafe;
    }

    /**
     * Does nothing unless a tracker has started. It then reports the tracker's metrics under the
     * given scene label and resets the tracker to the resolved scene.
     */
    public void restartTracking(String scene) {
        FrameDropTracker trackerSafe = tracker;
        if (trackerSafe == null || !trackerSafe.isStarted()) {
            return;
        }
        reportDropFrame(trackerSafe.getMeta(), scene);
        trackerSafe.resetScene(resolveScene());
    }

    /**
     * A non-empty override wins, and an empty one falls back to baseScene. For example, override
     * "" with base "Main" gives "Main"; if both are null the result is "".
     */
    public String resolveScene() {
        String override = overrideScene;
        if (TextUtils.isEmpty(override)) {
            override = baseScene;
        }
        return override != null ? override : "";
    }

    public void setOverrideScene(String scene) {
        if (!TextUtils.equals(overrideScene, scene)) {
            overrideScene = scene;
            refreshScene();
        }
    }

    public final void scheduleCheck() {
        long currentInterval = UserMetaManager.getIntervalMs();
        // Cancelling first keeps at most one checkTask pending on the main thread.
        ThreadManager.cancelFromMainThread(checkTask);
        ThreadManager.runInMainThread(checkTask, currentInterval);
    }

    /**
     * Clears only when the given scene is the active override, so clearing a scene that was
     * already replaced has no effect.
     */
    public void clearOverrideScene(String scene) {
        if (TextUtils.equals(overrideScene, scene)) {
            overrideScene = null;
            refreshScene();
        }
    }

    public synchronized void startObserving() {
        if (!scheduled) {
            scheduled = true;
            ThreadManager.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    startTracking();
                }
            }, 0L);
        }
    }

    public final void startTracking() {
        FrameDropTracker trackerSafe = tracker;
        if (trackerSafe == null) {
            trackerSafe = createTracker();
            tracker = trackerSafe;
        }
        // Read on the main thread, where this method runs when posted by startObserving.
        boolean foreground = LifecycleCallback.INSTANCE.isCurrentForeground();
        if (Logger.verbos) {
            String[] fArr = new String[2];
            Object state = trackerSafe == null ? StringLookup._se_v1("").intern() : Boolean.valueOf(trackerSafe.isStarted());
            StringBuilder param = new StringBuilder(StringLookup._se_v1("").intern()).append(state).append(StringLookup._se_v1("").intern()).append(foreground);
            fArr[0] = StringLookup._se_v1("").intern();
            fArr[1] = param.toString();
            Logger.INSTANCE.v(fArr);
        }
        // Starts only a stopped tracker in the foreground; the check timer is armed even when no
        // tracker could be created.
        if (trackerSafe != null && !trackerSafe.isStarted() && foreground) {
            trackerSafe.start(resolveScene(), delayMs);
        }
        scheduleCheck();
    }

    public synchronized void stopObserving() {
        if (scheduled) {
            scheduled = false;
            ThreadManager.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    stopTracking();
                }
            }, 0L);
        }
    }

    public final void stopTracking() {
        FrameDropTracker trackerSafe = tracker;
        if (trackerSafe != null) {
            if (Logger.verbos) {
                Logger.INSTANCE.v(StringLookup._se_v1("").intern(), new StringBuilder().append(StringLookup._se_v1("").intern()).append(trackerSafe.isStarted()).append(StringLookup._se_v1("").intern()).append(LifecycleCallback.INSTANCE.isCurrentForeground()).toString());
            }
            // Final metrics are reported before stop so that the last interval is not lost.
            if (trackerSafe.isStarted()) {
                reportDropFrame(trackerSafe.getMeta(), StringLookup._se_v1("").intern());
                trackerSafe.stop();
            }
        }
    }

    /**
     * Pauses first, then flushes and resets the scene through restartTracking, which itself does
     * nothing if the tracker never started.
     */
    @Override
    public void onBackground() {
        FrameDropTracker trackerSafe = tracker;
        if (trackerSafe != null && trackerSafe.isStarted()) {
            trackerSafe.pause();
        }
        restartTracking(StringLookup._se_v1("").intern());
    }

    @Override
    public void onForeground() {
        FrameDropTracker trackerSafe = tracker;
        // No tracker or a stopped one needs the full start path; a started one only resumes and
        // re-arms the timer.
        if (trackerSafe == null || !trackerSafe.isStarted()) {
            startTracking();
            return;
        }
        trackerSafe.resume();
        scheduleCheck();
    }
}
