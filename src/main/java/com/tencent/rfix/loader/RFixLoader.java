/*
 * Coordinates patch loading across the app's processes and keeps the latest result in static
 * state. After init stores the Application, loadAsync hands the load to TaskExecutor and loadSync
 * runs PatchEngine.tryLoad on the caller's thread; both log an error and return if init was never
 * called. A successful load in the main process is broadcast to the package, and any other
 * process, which registered a receiver during init, reloads when it arrives. Results are stored
 * for getLoadResult and passed to the listener set by setListener.
 */
package com.tencent.rfix.loader;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.engine.PatchEngine;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.executor.TaskExecutor;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.precheck.LoadReporter;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.rfix.loader.util.RFixConstants;

public class RFixLoader {

    /**
     * Set once by init and never cleared; loadAsync and loadSync refuse to run until it is true,
     * and any later init call is ignored.
     */
    private static boolean initialized;
    private static Application application;
    private static LoadResultListener listener;
    /**
     * Last result recorded by loadInternal, or by loadSync on success; null until one of them
     * finishes.
     */
    private static RFixLoadResult loadResult;

    /** Loads the patch now with the loader's PatchEngine. */
    public static RFixLoadResult load(Application application) {
        // Runs without the init check and neither stores the result in loadResult nor notifies the
        // listener.
        return new PatchEngine(application).load();
    }

    public static RFixLoadResult getLoadResult() {
        return loadResult;
    }

    /**
     * Only the first call takes effect. In the main process it just records the Application; in
     * any other process it also registers the receiver that reloads on broadcast.
     */
    public static void init(Application app) {
        if (initialized) {
            return;
        }
        application = app;
        if (!ProcessUtils.isMainProcess(app)) {
            registerReceiver();
        }
        initialized = true;
    }

    public static void setListener(LoadResultListener callback) {
        listener = callback;
    }

    private static void sendAction(String action) {
        // Returns without sending outside the main process, so when loadSync runs from the
        // receiver in a secondary process its broadcast step does nothing. The package-name
        // category matches the one registerReceiver filters on, and setPackage limits delivery to
        // this app.
        if (!ProcessUtils.isMainProcess(application)) {
            return;
        }
        Intent intent = new Intent(action);
        intent.addCategory(application.getPackageName());
        intent.setPackage(application.getPackageName());
        application.sendBroadcast(intent);
    }

    public static void loadAsync() {
        String tag = StringLookup._se_v1("").intern();
        if (!initialized) {
            RFixLog.e(tag, StringLookup._se_v1("").intern());
            return;
        }
        RFixLog.i(tag, StringLookup._se_v1("").intern() + ProcessUtils.getProcessName(application));
        // The listener is then called from wherever TaskExecutor runs the task, not necessarily
        // the thread that called loadAsync.
        TaskExecutor.getInstance().execute(() -> runLoad());
    }

    public static void loadSync() {
        String tag = StringLookup._se_v1("").intern();
        if (!initialized) {
            RFixLog.e(tag, StringLookup._se_v1("").intern());
            return;
        }
        RFixLog.i(tag, StringLookup._se_v1("").intern() + ProcessUtils.getProcessName(application));
        boolean isSuccessful = false;
        // Exceptions from tryLoad are caught and logged, leaving isSuccessful false, so a failed
        // sync load neither broadcasts nor replaces loadResult nor calls the listener.
        try {
            isSuccessful = new PatchEngine(application).tryLoad();
        } catch (Throwable e) {
            RFixLog.e(tag, StringLookup._se_v1("").intern(), e);
        }
        if (isSuccessful) {
            sendAction(StringLookup._se_v1("").intern());
            // Unlike loadInternal, this result carries no costTime or exception, only a status and
            // the loaded flag.
            RFixLoadResult result = new RFixLoadResult();
            result.status = RFixConstants.LoadStatus.LOAD_SKIP_BY_PROCESS;
            result.loaded = true;
            loadResult = result;
            if (listener != null) {
                listener.onLoadResult(result);
            }
        }
    }

    static void runLoad() {
        loadInternal();
    }

    private static void loadInternal() {
        // begin and end bracket the whole load, reporter calls included, and end still runs after
        // an exception because the catch does not rethrow; getCost then supplies costTime.
        LoadTracer.begin(LoadStage.LOAD_PATCH);
        RFixLoadResult result;
        try {
            LoadReporter.onLoadStart(application);
            PatchEngine patchEngine = new PatchEngine(application);
            result = patchEngine.load();
            LoadReporter.onLoadEnd(application, result);
        } catch (Throwable e) {
            // Any Throwable, Errors included, becomes a LOAD_ERROR result carrying the exception,
            // so result is never null below and the listener hears about every attempt.
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
            result = new RFixLoadResult();
            result.status = RFixConstants.LoadStatus.LOAD_ERROR;
            result.exception = e;
        }
        LoadTracer.end(LoadStage.LOAD_PATCH);
        result.costTime = LoadTracer.getCost(LoadStage.LOAD_PATCH);
        // 此处加载成功，代表可重载了，需通知其他进程重载下
        if (result.isLoaderSuccess()) {
            sendAction(StringLookup._se_v1("").intern());
        }
        // Assigned before the listener runs, so getLoadResult called inside onLoadResult returns
        // this same result.
        loadResult = result;
        if (listener != null) {
            listener.onLoadResult(result);
        }
    }

    private static void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringLookup._se_v1("").intern());
        intentFilter.addAction(StringLookup._se_v1("").intern());
        // Only intents carrying this app's package name as a category match, which is the category
        // sendAction adds.
        intentFilter.addCategory(application.getPackageName());
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                RFixLog.i(StringLookup._se_v1("").intern(), String.format(StringLookup._se_v1("").intern(), action, ProcessUtils.getProcessName(application)));
                // One action starts an async reload and the other a sync reload; any other action
                // is only logged.
                if (StringLookup._se_v1("").intern().equals(action)) {
                    loadAsync();
                } else if (StringLookup._se_v1("").intern().equals(action)) {
                    loadSync();
                }
            }
        };
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so other apps cannot
        // deliver these broadcasts to it; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Only one listener is held, and setListener replaces it; it receives every result from
     * loadInternal and each successful loadSync result.
     */
    public interface LoadResultListener {

        void onLoadResult(RFixLoadResult result);

    }

}
