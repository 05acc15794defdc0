/*
 * Accumulates frame timing for one named scene into a DropFrameResultMeta. It has a
 * main-thread-only lifecycle, start then resume and pause in turn then stop, guarded by the
 * started and paused flags. onFrame turns each frame's nanosecond duration into milliseconds and
 * adds it to a total. Frames over the jank threshold also add to suspend time, and tracked frames
 * add to a hitch total and to a bucket set by how many 60 Hz intervals they span. dispatchFrame
 * then notifies the listener and may queue a JSON report. onFrame itself ignores started and
 * paused.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class FrameDropTracker {
    public static final long ONE_MS_NANOS = 1000000;
    public static final long FRAME_INTERVAL_NANOS = 16666667L;
    public static final String EMPTY = "";
    /**
     * Milliseconds; only frames strictly longer than this count as jank, and start replaces the
     * default of 200.
     */
    public long jankThresholdMs = 200;

    public boolean started = false;
    public boolean paused = false;
    public final DropFrameResultMeta meta = new DropFrameResultMeta();
    public FrameDropListener listener = null;

    public FrameDropTracker() {
    }

    /**
     * 卡顿监听
     */
    public void setListener(FrameDropListener listener) {
        this.listener = listener;
    }

    /**
     * 开始统计卡顿
     */
    public boolean start(String scene, long jankThresholdMs) {
        // Each refusal logs and returns false without touching flags or meta, so a repeated start
        // keeps the current scene's counts.
        if (!AndroidVersion.isOverJellyBean()) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            return false;
        }

        if (!MainThreadChecker.isCurrentThread(Looper.getMainLooper())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            return false;
        }

        if (started) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            return false;
        }

        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), LogFormatter.concat(StringLookup._se_v1("").intern(), scene));

        this.jankThresholdMs = jankThresholdMs;

        // The meta is cleared before the flags are set, so every successful start begins from zero
        // counts with a fresh timestamp.
        resetScene(scene);

        started = true;
        // Starting paused means resume must follow before isActive reports true.
        paused = true;

        return true;
    }

    /**
     * resume卡顿统计
     */
    public boolean resume() {
        if (!MainThreadChecker.isCurrentThread(Looper.getMainLooper())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            return false;
        }

        // Resume succeeds only from the started-and-paused state; otherwise both flags are logged
        // and nothing changes.
        if (!started || !paused) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + started + StringLookup._se_v1("").intern() + paused);

            return false;
        }

        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + meta.scene);

        paused = false;

        return true;
    }

    /**
     * pause卡顿统计
     */
    public boolean pause() {
        if (!MainThreadChecker.isCurrentThread(Looper.getMainLooper())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            return false;
        }

        if (!started || paused) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + started + StringLookup._se_v1("").intern() + paused);

            return false;
        }

        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + meta.scene);

        paused = true;

        return true;
    }

    /**
     * 结束卡顿统计
     */
    public boolean stop() {
        if (!MainThreadChecker.isCurrentThread(Looper.getMainLooper())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            return false;
        }

        if (!started) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

            return false;
        }

        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + meta.scene);

        // Meta is left intact, so getMeta still returns the finished scene's figures until the
        // next start.
        started = false;
        paused = false;

        return true;
    }

    /**
     * resetScene scene 名
     */
    public void resetScene(String scene) {
        meta.reset();
        meta.scene = scene;
        meta.timeStamp = System.currentTimeMillis();
    }

    public DropFrameResultMeta getMeta() {
        return meta;
    }

    /**
     * onFrame 帧率回调
     */
    public void onFrame(FrameEvent frameEvent) {
        if (frameEvent == null || frameEvent.isIgnored()) {
            return;
        }

        long durationNanos = frameEvent.getDurationNanos();
        // Integer division truncates, e.g. 16,999,999 ns gives 16 ms.
        long msDuration = durationNanos / ONE_MS_NANOS;

        // A negative duration skips all accounting and dispatch.
        if (msDuration < 0) {
            return;
        }

        // With threshold 200, a 250 ms frame adds 250 here, while a frame of exactly 200 ms adds
        // nothing.
        if (msDuration > jankThresholdMs) {
            meta.suspendDuration += msDuration;
        }

        long intervalSum = 0;
        meta.totalDuration += msDuration;

        if (frameEvent.isTracked()) {
            // 冻结时长 = 帧间隔 - 16, 假设此刻恰好是60Hz
            int index = 0;
            // Example: 50,000,000 ns gives intervalSum 33,333,333 / 1,000,000 = 33 ms and index
            // 50,000,000 / 16,666,667 = 2; frames of one interval or less stay in bucket 0 with no
            // hitch time.
            if (durationNanos > FRAME_INTERVAL_NANOS) {
                intervalSum = (durationNanos - FRAME_INTERVAL_NANOS) / ONE_MS_NANOS;
                index = (int) (durationNanos / FRAME_INTERVAL_NANOS);
            }
            // Very long frames are clamped into the last bucket; a negative index is logged with
            // the raw duration and falls back to bucket 0.
            if (index >= meta.refreshCount.length) {
                index = meta.refreshCount.length - 1;
            } else if (index < 0) {
                Logger.INSTANCE.e(StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + durationNanos);

                index = 0;
            }
            meta.hitchesDuration += intervalSum;
            meta.refreshCount[index]++;
            // The count and the millisecond total are kept in parallel per bucket.
            meta.refreshDuration[index] += msDuration;
        }

        // Meta is already updated, and any failure in the listener or report is swallowed so frame
        // accounting continues.
        try {
            dispatchFrame(frameEvent, msDuration, intervalSum);
        } catch (Throwable e) {
            // empty
        }
    }

    /**
     * 发送（给Listener\Report回调）
     */
    public final void dispatchFrame(FrameEvent frameEvent, long msDuration, long intervalSum) {
        // Only tracked frames reach the listener, with their source, millisecond duration and
        // hitch milliseconds.
        if (frameEvent.isTracked() && listener != null) {
            listener.onFrame(frameEvent.getSource(), msDuration, intervalSum);
        }

        // 卡顿事件上报
        if (msDuration > jankThresholdMs && CallbackDispatcher.isRegistered("")) {
            try {
                JSONObject data = new JSONObject();
                data.put("", "");
                data.put("", System.currentTimeMillis());

                data.put("", meta.scene);
                data.put("", msDuration);
                data.put("", frameEvent.isTracked());

                CallbackDispatcher.enqueue(data);
            } catch (Throwable t) {
                // empty
            }
        }
    }

    /**
     * 判断是否激活
     */
    public boolean isActive() {
        // This depends only on paused, so it is also true before any start and after stop.
        return !paused;
    }

    public boolean isStarted() {
        return started;
    }
}
