/*
 * Samples a value on a background HandlerThread about once a second while the app is in the
 * foreground, and forwards changes to a MonitorCallback. setCallback with a non-null callback
 * starts the thread and registers the nested ForegroundListener, which pauses sampling on
 * background and resumes it on foreground. Each MSG_SAMPLE message fetches a cached result from
 * the plugin, retrying up to three times before tearing down, reports when its counter differs
 * from the last reading, and schedules the next message. setCallback(null) clears the plugin
 * result and stops the thread.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.library.MonitorCallback;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.manager.RMonitorLauncher;

public class SamplingHandler implements Handler.Callback {
    public static final String EMPTY = "";
    public static final int MAX_RETRY_COUNT = 3;
    public static final int MSG_SAMPLE = 1;
    public static final long SAMPLE_INTERVAL_MS = 1000L;
    public MonitorCallback callback = null;
    public Handler handler = null;
    public HandlerThread handlerThread = null;
    /**
     * Starts at 0, so a first reading of 0 is not reported.
     */
    public long lastValue = 0;
    public final SamplingHandler.ForegroundListener lifecycleListener;
    public jf sampleResult = null;
    /**
     * Counts fetch attempts made while no result is cached; resetState sets it back to 0.
     */
    public int retryCount = 0;
    /**
     * Gates rescheduling: while false, handleMessage and setCallback queue no further samples.
     */
    public boolean foreground = false;

    public SamplingHandler() {
        this.lifecycleListener = new SamplingHandler.ForegroundListener(this);
    }

    public final void cancelSample() {
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeMessages(MSG_SAMPLE);
        }

    }

    /**
     * Returns the cached result once one exists; otherwise asks the plugin again and caches even a
     * null result.
     */
    public final jf fetchSampleResult() {
        jf result = this.sampleResult;
        if (result != null) {
            return result;
        } else {
            ++this.retryCount;
            t4 plugin = this.getFdPlugin();
            if (plugin != null) {
                result = new jf();
                // The new jf is passed to plugin.a before it is cached.
                plugin.a(result);
            } else {
                result = null;
            }

            this.sampleResult = result;
            Logger logger = Logger.INSTANCE;
            StringBuilder message = new StringBuilder();
            String status;
            if (this.sampleResult != null) {
                status = H7f96fc5e._se_v1("").intern();
            } else {
                status = H7f96fc5e._se_v1("").intern();
            }

            message.append(H7f96fc5e._se_v1("").intern());
            message.append(status);
            logger.d(H7f96fc5e._se_v1("").intern(), message.toString());
            // Give up after too many failed attempts
            if (this.sampleResult == null && this.retryCount >= MAX_RETRY_COUNT) {
                // Three fetches with no plugin give counts 1, 2, 3, and the third releases the
                // thread and clears callback.
                this.releaseThread();
            }

            return result;
        }
    }

    /**
     * A missing plugin or one that is not a t4 yields null, which counts as a failed attempt.
     */
    public final t4 getFdPlugin() {
        QAPMMonitorPlugin plugin = RMonitorLauncher.INSTANCE.getPlugin(H7f96fc5e._se_v1("").intern(), false);
        return plugin instanceof t4 ? (t4) plugin : null;
    }

    /**
     * Clearing callback first makes any sample message that still runs call releaseThread itself.
     */
    public final void releaseThread() {
        this.callback = null;
        this.cancelSample();
        this.handler = null;
        HandlerThread thread = this.handlerThread;
        if (thread != null) {
            // quit stops the looper without handling the messages still queued.
            thread.quit();
        }

        this.handlerThread = null;
        LifecycleCallback.unRegister(this.lifecycleListener);
    }

    /**
     * The plugin is given null only when a result had been cached, undoing the earlier plugin.a
     * call.
     */
    public final void resetState() {
        if (this.sampleResult != null) {
            t4 plugin = this.getFdPlugin();
            if (plugin != null) {
                plugin.a((jf) null);
            }
        }

        this.sampleResult = null;
        this.retryCount = 0;
    }

    public final void startSampling() {
        // handler doubles as the started flag, so repeated calls reuse one thread until
        // releaseThread clears it.
        if (this.handler == null) {
            HandlerThread thread = new HandlerThread(H7f96fc5e._se_v1("").intern());
            thread.start();
            this.handlerThread = thread;
            this.handler = new Handler(thread.getLooper(), this);
            this.foreground = LifecycleCallback.INSTANCE.isCurrentForeground();
            LifecycleCallback.register(this.lifecycleListener);
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        }
    }

    public void pauseSampling() {
        this.foreground = false;
        this.cancelSample();
    }

    public void resumeSampling() {
        this.foreground = true;
        this.scheduleSample();
    }

    public synchronized void setCallback(MonitorCallback monitorCallback) {
        if (monitorCallback == null) {
            this.resetState();
            this.releaseThread();
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        } else {
            this.callback = monitorCallback;
            this.startSampling();
            // Started in the background, no sample is queued until onForeground calls
            // resumeSampling.
            if (this.foreground) {
                this.scheduleSample();
            }
        }

    }

    @Override
    public boolean handleMessage(Message message) {
        // Other message codes are ignored but still reported as handled.
        if (message.what != MSG_SAMPLE) {
            return true;
        } else {
            MonitorCallback currentCallback = this.callback;
            if (currentCallback == null) {
                this.releaseThread();
            } else {
                jf result = this.fetchSampleResult();
                if (result != null) {
                    long previous = this.lastValue;
                    // With previous 5 and current 5 nothing is sent; with current 7, a() is sent
                    // and lastValue becomes 7.
                    long current = result.b();
                    this.lastValue = current;
                    // Only report when the sampled counter has changed
                    if (previous != current) {
                        Float value = result.a();
                        currentCallback.onEvent(H7f96fc5e._se_v1("").intern(), value);
                    }
                }

                // Rescheduling also happens when no result came back, so the next message becomes
                // the next retry.
                if (this.foreground) {
                    this.scheduleSample();
                }
            }

            return true;
        }
    }

    public void scheduleSample() {
        Handler currentHandler = this.handler;
        // The hasMessages check keeps at most one pending sample, so a resume while one is queued
        // does not add a second.
        if (currentHandler != null && !currentHandler.hasMessages(MSG_SAMPLE)) {
            currentHandler.sendEmptyMessageDelayed(MSG_SAMPLE, SAMPLE_INTERVAL_MS);
        }

    }

    /**
     * Bridges app lifecycle events to the owning handler's pause and resume calls.
     */
    public static class ForegroundListener extends kg {
        public final SamplingHandler owner;

        public ForegroundListener(SamplingHandler samplingHandler) {
            this.owner = samplingHandler;
        }

        @Override
        public void onBackground() {
            this.owner.pauseSampling();
        }

        @Override
        public void onForeground() {
            this.owner.resumeSampling();
        }
    }
}
