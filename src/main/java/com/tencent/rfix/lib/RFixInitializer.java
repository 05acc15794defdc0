/*
 * Provides the public entry points that build and register the RFix singleton from an
 * RFixApplicationLike and its load result. init times the attempt with LoadTracer, starts launch
 * preparation in the background, and delegates to initFix and tryInit. It then records and reports
 * success and cost on the TaskExecutor. A failed attempt returns null rather than throwing.
 */
package com.tencent.rfix.lib;

import android.app.Application;
import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.entry.RFixApplicationLike;
import com.tencent.rfix.lib.launch.LaunchRecorder;
import com.tencent.rfix.lib.report.InitResultRecorder;
import com.tencent.rfix.lib.report.InitResultReporter;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.thread.TaskExecutor;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;

/**
 * RFix初始化器
 */
public class RFixInitializer {

    // 统一入口
    protected static RFix init(RFixApplicationLike applicationLike, RFixParams params, RFixListener listener) {
        // The INIT stage brackets only the synchronous initFix call; LaunchRecorder.prepare is
        // submitted to the executor and not waited for. Success means a non-null result, and the
        // cost passed on is the one LoadTracer measured for this stage.
        LoadTracer.begin(LoadStage.INIT);
        final Context context = applicationLike.getApplication();
        TaskExecutor.getInstance().execute(() -> LaunchRecorder.prepare(context));
        RFix rfix = initFix(applicationLike, params, listener);
        LoadTracer.end(LoadStage.INIT);
        reportResult(applicationLike, params, rfix != null, LoadTracer.getCost(LoadStage.INIT));
        return rfix;
    }

    protected static void reportResult(RFixApplicationLike applicationLike, RFixParams params, boolean success, long costTime) {
        final Context context = applicationLike.getApplication();
        final RFixLoadResult loadResult = applicationLike.getLoadResult();
        // Recording and reporting run off the calling thread, recorder first and reporter second,
        // so init returns without waiting for either.
        TaskExecutor.getInstance().execute(() -> {
            InitResultRecorder.record(context, loadResult, success, costTime);
            InitResultReporter.report(context, loadResult, params, success, costTime);
        });
    }

    protected static RFix initFix(RFixApplicationLike applicationLike, RFixParams params, RFixListener listener) {
        // On failure this logs and returns null. On success, the instance that tryInit just
        // registered is fetched back through getInstance.
        boolean successful = tryInit(applicationLike, params, listener);
        if (!successful) {
            RFixLog.e(H7f96fc5e._se_v1("")
                    .intern(),
                    H7f96fc5e._se_v1("")
                    .intern());
            return null;
        }
        return RFix.getInstance();
    }

    protected static boolean tryInit(RFixApplicationLike applicationLike, RFixParams params, RFixListener listener) {
        try {
            Application application = applicationLike.getApplication();
            RFixLoadResult loadResult = applicationLike.getLoadResult();
            // An engine is built here and passed to the Builder explicitly, so the Builder's own
            // PatchEngine default is not used on this path.
            com.tencent.rfix.lib.engine.PatchEngine engine = new com.tencent.rfix.lib.engine.PatchEngine(application);
            RFix rFix = new RFix.Builder(application, loadResult, params)
                    .engine(engine)
                    .listener(listener)
                    .build();
            // Any Exception is logged and reported as false. This covers failures in building, in
            // setInstance (including the one thrown when an instance is already registered), and
            // in the start step setInstance runs.
            RFix.setInstance(rFix);
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("")
                    .intern(),
                    H7f96fc5e._se_v1("")
                    .intern(), e);
            return false;
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Initialize //
    /////////////////////////////////////////////////////////////////////////////////////

    public static RFix initialize(RFixApplicationLike applicationLike, RFixParams params) {
        // Passes a null listener, which the Builder forwards unchanged.
        return initialize(applicationLike, params, null);
    }

    public static RFix initialize(RFixApplicationLike app, RFixParams params, RFixListener listener) {
        return init(app, params, listener);
    }

}
