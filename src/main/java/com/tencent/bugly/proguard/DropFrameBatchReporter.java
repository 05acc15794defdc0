/*
 * Collects drop-frame results and groups them into batches for upload. onDropFrame moves each
 * result onto the monitor thread, where processMeta reports it through resultReporter and, only on
 * success, passes it to the synchronized appendMeta. appendMeta keeps one open batch in lastMeta,
 * pendingArray and pendingReport. It either passes that batch to reportQueue or sends it at once
 * through ReporterMachine, then starts over with clearPending. updateConfig sets realTimeReport
 * and, on every call, drains cached looper metric data on the monitor thread.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.metrics.looper.LooperMetricReportDataBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropFrameBatchReporter implements DropFrameListener {
    public static final String TAG = "";

    /**
     * 最大批量放帧次数
     */
    public static final int MAX_BATCH_SIZE = 100;

    public final DropFrameReporter resultReporter = new DropFrameReporter();
    public final LooperMetricReportDataBuilder reportDataBuilder = new LooperMetricReportDataBuilder();
    public final pf reportQueue = new pf();

    /**
     * 是否实时上报, 由Strategy配置中的收帧上报开关控制
     */
    public boolean realTimeReport = true;

    /**
     * Within appendMeta, lastMeta is always the result held in the last slot of pendingArray,
     * merged or not; that is what lets a same-scene merge overwrite that slot. All three pending
     * fields are null together between batches.
     */
    public DropFrameResultMeta lastMeta = null;
    public JSONArray pendingArray = null;
    public ReportData pendingReport = null;

    /**
     * Ends the current batch, so the next appendMeta starts a fresh array and builds a new
     * ReportData.
     */
    public final void clearPending() {
        lastMeta = null;
        pendingArray = null;
        pendingReport = null;
    }

    public void updateConfig(hb config) {
        // A null config keeps the current realTimeReport value; the drain below still runs.
        if (config != null) {
            realTimeReport = config.r;
        }
        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + realTimeReport);

        // 每次更新配置时释放底层积存的收帧事件
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                final LooperMetricReportDataBuilder builder = new LooperMetricReportDataBuilder();

                // 删除过期数据
                builder.deleteExpiredLooperMetricData();

                // Expired entries were removed just above, so only the remaining cached data
                // becomes ReportData, and the same call empties the cache. A null or empty list
                // means there is nothing to send.
                final List<ReportData> reportDataList = builder.buildLooperMetricReportDataAndClearCache();
                String tag = StringLookup._se_v1("").intern();

                if (reportDataList == null || reportDataList.isEmpty()) {
                    Logger.INSTANCE.d(tag, StringLookup._se_v1("").intern());
                    return;
                }

                for (ReportData data : reportDataList) {
                    // Each drained report is switched to UPLOAD_ANY before reportNow, overriding
                    // the upload strategy it was built with, and is sent without a callback.
                    data.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_ANY);
                    ReporterMachine.INSTANCE.reportNow(data, null);
                }

                Logger.INSTANCE.d(tag, StringLookup._se_v1("").intern() + reportDataList.size()
                        + StringLookup._se_v1("").intern());
            }
        }, 0);
    }

    @Override
    public void onDropFrame(final DropFrameResultMeta meta,
                            final String threadName) {
        // The meta and thread name are captured here and processed later on the monitor thread
        // with a delay argument of 0, so the calling thread does no batching or reporting work.
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                processMeta(meta, threadName);
            }
        }, 0);
    }

    public void logInit() {
        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
    }

    /**
     * Synchronized because every call reads and replaces the shared batch fields. Trace for scenes
     * A, A, B: the first A starts [A]; the second A has the same scene, is merged into lastMeta
     * and rewrites index 0; B differs and is appended, giving [A+A, B] with lastMeta now B. A
     * merge does not grow the array, so only scene changes count toward MAX_BATCH_SIZE.
     */
    public synchronized void appendMeta(DropFrameResultMeta meta, String threadName) throws JSONException {
        // 为空则创建数组，否则往现有数组中添加Meta数据
        if (pendingArray == null) {
            lastMeta = meta;

            pendingArray = new JSONArray();
            pendingArray.put(lastMeta.toJSONObject());

        } else {
            /**
             * 如果现有的`pendingArray`不为空，1. 判断新来的`meta`和`lastMeta`的scene是否一致：
             * 如果一致，则合并，2. 不一致，则将新来的`meta`追加到`pendingArray`中
             */
            if (lastMeta == null || !TextUtils.equals(meta.scene, lastMeta.scene)) {
                lastMeta = meta;
                pendingArray.put(meta.toJSONObject());

            } else {
                lastMeta.merge(meta);
                // Index length()-1 is lastMeta's slot, and put at an existing index replaces that
                // element rather than adding one.
                pendingArray.put(pendingArray.length() - 1, lastMeta.toJSONObject());
            }
        }

        // 当前的`pendingReport`为空，则创建`ReportData`
        if (pendingReport == null) {
            // pendingReport is built only once per batch, while it is still null, around that
            // batch's pendingArray. Later appends keep reusing it until clearPending.
            JSONObject extraData = new JSONObject();
            extraData.put(StringLookup._se_v1("").intern(), pendingArray);

            String subType = StringLookup._se_v1("").intern();
            pendingReport = reportDataBuilder.buildReportData(subType,
                    ch.a(AppContextHolder.getContext()), ch.f, extraData);
        }

        // With 99 entries and an ordinary thread name, the batch is only passed to reportQueue.b.
        // At 100 entries, or when threadName equals the string compared below, it goes to
        // reportQueue.c, is sent now with UPLOAD_ANY and the batch is cleared.
        if (realTimeReport) {
            // 当前`pendingArray`未达上限，此次非主动上传，则只更新文件
            if (pendingArray.length() < MAX_BATCH_SIZE
                    && !StringLookup._se_v1("").intern().equals(threadName)) {
                reportQueue.b(pendingReport);

            } else {
                // 当前`pendingArray`已达上限或主动上传，则上报并清空
                reportQueue.c(pendingReport);
                pendingReport.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_ANY);
                ReporterMachine.INSTANCE.reportNow(pendingReport, null);

                clearPending();
            }

        } else {
            // With real-time reporting off, nothing is sent from here. Once the batch reaches 100
            // entries it is only dropped from the pending fields, so the next meta starts a new
            // array and a new ReportData.
            reportQueue.b(pendingReport);

            if (pendingArray.length() >= MAX_BATCH_SIZE) {
                clearPending();
            }
        }
    }

    /**
     * Runs on the monitor thread. If reportResult fails, processing stops: that meta gets no user
     * custom data, reaches no listeners and is not batched. Any Throwable, including a
     * JSONException from appendMeta, is caught and logged, and the batch stays as far as it got.
     */
    public final void processMeta(DropFrameResultMeta meta, String threadName) {
        String tag = StringLookup._se_v1("").intern();

        try {
            // 首先将收帧的meta数据输出
            if (Logger.verbos) {
                meta.dump();
            }
            boolean successReported = resultReporter.reportResult(tag, meta);
            // 如果report失败，则忽略
            if (!successReported) {
                return;
            }

            resultReporter.fillUserCustom(tag, meta);

            resultReporter.notifyListeners(meta);

            // 批量上报收帧数据
            appendMeta(meta, threadName);

        } catch (Throwable t) {
            String message = StringLookup._se_v1("").intern();
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), message, t.getMessage());
        }
    }

}
