/*
 * Measures how long an Activity takes to draw: from markStart to its first frame, and from each
 * pause to the next frame after it. Records sit in a map keyed by the Activity's hashCode.
 * markStart creates or resets a record, and onActivityPaused stamps stopTime, arms the record and
 * attaches a FrameListener to the decor view's ViewTreeObserver. The listener takes the time of a
 * window-focus gain, or of the first draw after a 1000 ms delayed check, writes it through
 * recordFrame and reports the record to the RecordListener. onActivityDestroyed and clearAll
 * detach listeners and drop records.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 记录一个Activity从创建到绘制完成的时间
 */
public class ActivityTimeTracker {

    public static final String TAG = "";
    /**
     * Keyed by Activity.hashCode(), so getRecord, getOrCreateRecord and removeRecord all look up
     * by that int; the initial capacity is 10.
     */
    public final HashMap<Integer, ActivityRecord> records = new HashMap<>(10);
    /**
     * May be null; notifyListener checks for null before calling it.
     */
    public final RecordListener listener;

    public ActivityTimeTracker(RecordListener listener) {
        this.listener = listener;
    }

    public ActivityRecord getRecord(Activity activity) {
        return records.get(activity.hashCode());
    }

    public void clearAll() {
        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        // Posted to the main thread with zero delay, where the ViewTreeObserver callbacks that
        // read these records also run.
        ThreadManager.runInMainThread(new Runnable() {
            @Override
            public void run() {
                for (ActivityRecord record : records.values()) {
                    // The Activity is held weakly; if it has been collected, its observers are not
                    // detached and only the map entry is dropped.
                    Activity activity = record.activityRef.get();
                    if (activity != null) {
                        removeObservers(activity, record);
                    }
                }
                records.clear();
                Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            }
        }, 0);
    }

    public final void addObservers(Activity activity, ActivityRecord record) {
        // At most one FrameListener per record, so repeated pauses reuse the listener already
        // attached.
        if (record.frameListener == null) {
            try {
                FrameListener listener = new FrameListener(record);
                // Set before the window is touched, so if attaching throws, the record still holds
                // the listener and later calls do not retry.
                record.frameListener = listener;
                View decorView = activity.getWindow().getDecorView();
                decorView.getViewTreeObserver().addOnWindowFocusChangeListener(listener);
                decorView.getViewTreeObserver().addOnDrawListener(listener);
            } catch (Throwable e) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
            }
        }
    }

    public final void notifyListener(ActivityRecord record) {
        if (listener != null) {
            listener.onRecordUpdated(record);
        }
    }

    public final ActivityRecord getOrCreateRecord(Activity activity) {
        int hash = activity.hashCode();
        ActivityRecord record = records.get(hash);
        if (record == null) {
            record = new ActivityRecord(activity);
            records.put(hash, record);
        }
        return record;
    }

    public final void removeObservers(Activity activity, ActivityRecord record) {
        FrameListener listener = record.frameListener;
        if (listener != null) {
            try {
                // Cleared before detaching, so the record counts as detached even if the observer
                // calls throw.
                record.frameListener = null;
                View decorView = activity.getWindow().getDecorView();
                decorView.getViewTreeObserver().removeOnWindowFocusChangeListener(listener);
                decorView.getViewTreeObserver().removeOnDrawListener(listener);
            } catch (Throwable e) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
            }
        }
    }

    public void markStart(Activity activity) {
        ActivityRecord record = getOrCreateRecord(activity);
        // Every timestamp here uses uptimeMillis, so the differences taken in recordFrame are on
        // one clock.
        record.startTime = SystemClock.uptimeMillis();
        // Makes the next recordFrame compute firstDrawCost instead of adding to totalCost.
        record.firstFrame = true;
    }

    public void onActivityDestroyed(Activity activity) {
        ActivityRecord record = removeRecord(activity);
        if (record != null) {
            removeObservers(activity, record);
        }
    }

    public void onActivityPaused(Activity activity) {
        ActivityRecord record = getRecord(activity);
        if (record != null) {
            // Sets inForeground and drawPending, which arm the listener's onDraw and commit paths.
            record.markStopped();
            addObservers(activity, record);
        }
    }

    public ActivityRecord removeRecord(Activity activity) {
        return records.remove(activity.hashCode());
    }

    public class FrameListener implements ViewTreeObserver.OnWindowFocusChangeListener, ViewTreeObserver.OnDrawListener, Runnable {

        public static final long CHECK_DELAY_MS = 1000L;
        public final ActivityRecord record;
        public long focusTime = 0L;
        public long drawTime = 0L;

        public FrameListener(ActivityRecord record) {
            this.record = record;
        }

        public final void logDebug(String func) {
            if (Logger.debug) {
                Logger.INSTANCE.d(StringLookup._se_v1("").intern(), func +
                        StringLookup._se_v1("").intern() + record.activityRef.get());
            }
        }

        public final void commit() {
            // Commits once per arming: recordFrame clears inForeground, so later focus or delayed
            // runs do nothing until markStopped runs again.
            if (record.inForeground) {
                // Focus time wins over draw time. For example, a draw at 500 and focus at 620 give
                // 620. If neither was seen, the current time is used.
                long time = focusTime == 0 ? drawTime : focusTime;
                if (time == 0) {
                    time = SystemClock.uptimeMillis();
                }
                record.recordFrame(time);
                notifyListener(record);
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // On focus, commit at once and cancel any delayed check posted by onDraw.
            if (hasFocus && record.inForeground) {
                logDebug(StringLookup._se_v1("").intern());
                focusTime = SystemClock.uptimeMillis();
                commit();
                ThreadManager.cancelFromMainThread(this);
            }
        }

        @Override
        public void onDraw() {
            // Only the first draw after arming is handled; clearing drawPending makes later frames
            // skip this.
            if (record.drawPending) {
                logDebug(StringLookup._se_v1("").intern());
                record.drawPending = false;
                drawTime = SystemClock.uptimeMillis();
                // Waits CHECK_DELAY_MS for focus; if focus comes first, onWindowFocusChanged
                // commits and cancels this post.
                ThreadManager.runInMainThread(this, CHECK_DELAY_MS);
            }
        }

        @Override
        public void run() {
            // Runs CHECK_DELAY_MS after the first draw when focus did not cancel it; commit then
            // picks the time as above.
            logDebug(StringLookup._se_v1("").intern());
            commit();
        }
    }

    public static class ActivityRecord {
        public final String activityName;
        public final WeakReference<Activity> activityRef;
        public boolean inForeground = false;
        public boolean drawPending = false;    // onDraw之后为false
        public boolean firstFrame = true;      // 是否第一次帧绘制
        public long firstDrawCost = 0L;        // 首次绘制耗时
        public long totalCost = 0L;            // 绘制耗时
        public int frameCount = 0;             // 绘制帧数
        public long startTime = 0L;
        public long stopTime = 0L;
        public FrameListener frameListener = null;

        public ActivityRecord(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activityName = activity.getClass().getName();
        }

        /**
         * 表示当前记录要计算帧
         */
        public void markStopped() {
            stopTime = SystemClock.uptimeMillis();
            inForeground = true;
            drawPending = true;
        }

        /**
         * Example: startTime 1000 and endTime 1350 give firstDrawCost 350. Later, stopTime 5000
         * and endTime 5120 raise frameCount to 1 and totalCost to 120.
         */
        public void recordFrame(long endTime) {
            inForeground = false;
            drawPending = false;
            if (firstFrame) {
                firstFrame = false;
                // A zero startTime leaves firstDrawCost at 0.
                if (startTime != 0) {
                    firstDrawCost = endTime - startTime;
                }
            } else {
                // A zero stopTime means no pause was stamped, so nothing is counted.
                if (stopTime != 0) {
                    // 重复启动情况下
                    ++frameCount;
                    totalCost += endTime - stopTime;
                }
            }
        }

        @Override
        public String toString() {
            // Joins the name, first-draw cost, frame count and total cost.
            return new StringBuilder(StringLookup._se_v1("").intern()).append(activityName)
                    .append(StringLookup._se_v1("").intern()).append(firstDrawCost)
                    .append(StringLookup._se_v1("").intern()).append(frameCount)
                    .append(StringLookup._se_v1("").intern()).append(totalCost).append(StringLookup._se_v1("").intern()).toString();
        }
    }

    public interface RecordListener {

        /**
         * Called from notifyListener after each committed frame, with the updated record.
         */
        void onRecordUpdated(ActivityRecord record);
    }
}
