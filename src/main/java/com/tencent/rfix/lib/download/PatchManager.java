/*
 * Starts patch downloads on one background thread and handles their results. start checks system
 * support, records the config as current and submits a PatchDownloadTask, which calls
 * onDownloadComplete on the executor thread. A failed result is resubmitted up to two more times,
 * and results for a config that is no longer current are dropped. A final result is saved,
 * reported, passed to the engine on success and dispatched to listeners.
 */
package com.tencent.rfix.lib.download;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.lib.event.DownloadEvent;
import com.tencent.rfix.lib.report.StatReporter;
import com.tencent.rfix.lib.util.AndroidVersionCheck;
import com.tencent.rfix.loader.entity.InstalledPatchConfig;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Patch管理器
 *
 */
public class PatchManager implements PatchStarter {

    private final Context context;
    /**
     * A single thread runs tasks one after another, never in parallel.
     */
    private final ExecutorService executor;
    /**
     * Compared by reference in onDownloadComplete to drop results from earlier start calls.
     */
    private PatchConfig currentConfig;
    /**
     * Counts task resubmissions for the current config. Each task tries the HTTP download up to
     * three times, so one start can make up to nine attempts.
     */
    private int retryCount;

    public PatchManager(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void start(PatchConfig config) {
        String message = String.format(StringLookup._se_v1("").intern(), config);
        String tag = StringLookup._se_v1("").intern();
        RFixLog.b(tag, message);
        // 系统兼容性前置检测
        if (AndroidVersionCheck.isUnsupported()) {
            RFixLog.e(tag, StringLookup._se_v1("").intern());
            return;
        }
        // 下载Patch
        this.currentConfig = config;
        // Reset so each new config gets its own two resubmissions.
        this.retryCount = 0;
        PatchDownloadTask downloadTask = new PatchDownloadTask(this.context, config, this);
        this.executor.submit(downloadTask);
    }

    protected void reportStats(boolean isSuccess, int downloadStatus, PatchConfig config) {

        String sdkVersionCode = String.valueOf(config.configId);
        String loadErrorDesc = String.valueOf(downloadStatus);
        // Cost measured by the task between LoadTracer.begin and end for the DOWNLOAD stage.
        long costTotal = LoadTracer.getCostTime(LoadStage.DOWNLOAD);

        // 下载数据上报
        StatReporter.report(context, sdkVersionCode, null,
                null, null, StringLookup._se_v1("").intern(), isSuccess,
                loadErrorDesc, null, costTotal);
    }

    protected void onDownloadComplete(boolean isSuccess, int downloadStatus, String patchFile, PatchConfig config) {
        String tag = StringLookup._se_v1("").intern();
        // 下载失败重试
        if (config != currentConfig) {
            // Stale result for a config replaced by a later start; nothing is saved, reported or
            // dispatched.
            RFixLog.b(tag, StringLookup._se_v1("").intern());
            return;
        } else if (!isSuccess && this.retryCount < 2) {
            // With retryCount at 0 or 1 a new task is submitted; at 2 the failure falls through
            // and is recorded as final.
            this.retryCount++;
            RFixLog.b(tag, String.format(StringLookup._se_v1("").intern(), this.retryCount));
            // 最多重试2次
            PatchDownloadTask downloadTask = new PatchDownloadTask(this.context, config, this);
            this.executor.submit(downloadTask);
            return;
        }
        // 记录下载结果到配置文件
        InstalledPatchConfig patchConfig = new InstalledPatchConfig(this.context);
        // The final download status is stored in the appVersion field of the installed patch
        // config.
        patchConfig.appVersion = downloadStatus;
        patchConfig.save();

        // 下载数据上报
        reportStats(isSuccess, downloadStatus, config);
        // 通知引擎
        if (isSuccess) {
            // Only a successful result reaches the engine; on failure patchFile is null.
            RFix.getInstance().getEngine().onPatchDownloaded(patchFile, config);
        }
        // 通知监听
        DownloadEvent event = new DownloadEvent();
        // Listeners receive every final status, success or failure, together with the path and
        // config.
        event.status = downloadStatus;
        event.patchFile = patchFile;
        event.config = config;
        RFix.getInstance().getListenerManager().dispatchEvent(event.getEventType(), event.status, event);
    }
}
