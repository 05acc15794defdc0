/*
 * Gates a looper stack sampler around each detection window of a monitored thread. A subclass
 * supplies the thread. setStackProvider must be called before start, which prepares the provider
 * with the thread, the config and this object as callback. beginDetection samples only while
 * resumed and with probability sampleRate, and endDetection forwards the end only if that window
 * was sampled. The provider then calls onAfterStack, which queues a report when the duration
 * exceeds intervalMs.
 */
package com.tencent.bugly.proguard;

import android.os.Debug;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.LooperReport;
import com.tencent.rmonitor.looper.MonitorInfo;
import com.tencent.rmonitor.looper.listener.IMonitorCallback;
import com.tencent.rmonitor.looper.provider.LooperStackProvider;

/**
 * 负载监控的通用逻辑框架，封装了监控的基本逻辑
 */
public abstract class LagMonitor implements IMonitorCallback {

    static final String TAG = "";

    private final SampleConfig lagParam;

    private LooperStackProvider stackProvider = null;

    private boolean isResume = false;
    /**
     * Remembers whether the current window was sampled, so dispatchEnd only follows a matching
     * dispatchStart.
     */
    private boolean isDetecting = false;

    /**
     * @param param 检测参数
     */
    public LagMonitor(SampleConfig param) {
        lagParam = param;
    }

    /**
     * 实现类要实现该方法并返回对应的线程对象
     */
    public abstract Thread getMonitoredThread();

    public String getMonitoredThreadName() {
        Thread thread = getMonitoredThread();
        if (thread != null) {
            return thread.getName();
        }
        return "";
    }

    /**
     * 启动检测
     */
    public void start() {
        Thread thread = getMonitoredThread();
        if (stackProvider == null || thread == null) {
            return;
        }
        stackProvider.prepare(thread, lagParam, this);
    }

    /**
     * 停止检测
     */
    public void stop() {
        if (stackProvider != null) {
            stackProvider.stop();
        }
    }

    /**
     * 开始执行检测内容
     */
    public void beginDetection(long beginTimeMs) {
        LooperStackProvider provider = stackProvider;
        // Math.random() lies in [0, 1). With sampleRate 0.1, about one window in ten is sampled; a
        // rate of 0 never samples and a rate of 1 always does while resumed.
        boolean nowDetecting = isResume && (Math.random() < lagParam.sampleRate);
        if (nowDetecting && provider != null) {
            isDetecting = nowDetecting;
            provider.dispatchStart(beginTimeMs);
        }
    }

    /**
     * 结束当前的检测
     */
    public void endDetection(long beginTimeMs, long endTimeMs) {
        LooperStackProvider provider = stackProvider;
        if (isDetecting && provider != null) {
            provider.dispatchEnd(beginTimeMs, endTimeMs);
        }
        // Cleared even when nothing was dispatched, so every window starts out unsampled.
        isDetecting = false;
    }

    /**
     * 恢复检测
     */
    public void resume() {
        isResume = true;
    }

    /**
     * 暂停检测
     */
    public void pause() {
        isResume = false;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setStackProvider(LooperStackProvider provider) {
        stackProvider = provider;
    }

    @Override
    public void onAfterStack(final MonitorInfo info) {
        // While a debugger is attached, nothing is reported at all.
        if (Debug.isDebuggerConnected()) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }

        // info为null,什么都不做
        if (info == null) {
            return;
        }

        // 如果检测到的耗时超过我们的阈值，则进入上报流程
        if (info.getDuration() > lagParam.intervalMs) {
            ReporterMachine.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    LooperReport.INSTANCE.gotoReport(info);
                }
            });
        }
    }
}
