/*
 * Holds the single process-wide RFix object that ties together patch configuration, the patch
 * cache, the patch engine, listeners and the latest load result. The nested Builder checks its
 * inputs and fills in defaults. The private constructor applies locally stored dummy parameters
 * and syncs app info in the background, and setInstance registers the object once and starts it.
 * Starting can request config, reports the load result, and subscribes to RFixLoader so that later
 * results replace the stored one and are reported and dispatched again.
 */
package com.tencent.rfix.lib;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.lib.config.ConfigFetcher;
import com.tencent.rfix.lib.config.PatchConfigManager;
import com.tencent.rfix.lib.download.PatchManager;
import com.tencent.rfix.lib.download.PatchStarter;
import com.tencent.rfix.lib.engine.IPatchEngine;
import com.tencent.rfix.lib.engine.PatchEngine;
import com.tencent.rfix.lib.listener.ListenerManager;
import com.tencent.rfix.lib.report.LoadResultReporter;
import com.tencent.rfix.lib.update.LoadResultDispatcher;
import com.tencent.rfix.loader.RFixLoader;
import com.tencent.rfix.loader.check.ProcessState;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.prefs.PatchLocalSettings;
import com.tencent.rfix.loader.thread.TaskExecutor;
import com.tencent.rfix.loader.util.FileUtils;

import java.io.File;

public class RFix {

    /**
     * Set to true only by setInstance, together with instance; isInitialized lets callers test
     * readiness without triggering the exception getInstance throws.
     */
    private static volatile boolean initialized = false;
    private static volatile RFix instance; // single
    private final File patchDir; // patch dir
    private final ListenerManager listenerManager;  // callback
    private final RFixParams params; // params
    private final Context context; // context
    private final ConfigFetcher config; // config manager
    private final PatchStarter cache; // patch cache manage
    private final IPatchEngine engine; // patch engine
    /**
     * Not final because loadLatestResult and the RFixLoader listener replace it with newer
     * results.
     */
    private RFixLoadResult loadResult; // latest load result
    /**
     * Created lazily in loadLatestResult and reused for every later report.
     */
    private LoadResultReporter patchManager;

    private RFix(Context context,
                 RFixLoadResult loadResult,
                 RFixParams params,
                 File patchDir,
                 ConfigFetcher config,
                 PatchStarter cache,
                 IPatchEngine engine,
                 RFixListener listener) {
        this.context = context;
        this.loadResult = loadResult;
        this.params = params;
        this.patchDir = patchDir;
        this.config = config;
        this.cache = cache;
        this.engine = engine;
        this.listenerManager = new ListenerManager();
        listenerManager.add(listener);
        // Dummy overrides are written into params before syncAppInfo submits its task that reads
        // from them.
        applyDummyParams(params);
        syncAppInfo(context, params);
    }

    private void syncAppInfo(final Context context, final RFixParams params) {
        // Runs on the TaskExecutor, so the constructor returns before the comparison and save
        // happen. lastState is built with true and newState with false. newState takes app id, app
        // key and app version from params and is saved only when equals finds a difference, so
        // unchanged info causes no write.
        TaskExecutor.getInstance().execute(() -> {
            ProcessState lastState = new ProcessState(context, true);
            ProcessState newState = new ProcessState(context, false);
            newState.firstValue = params.getAppId();
            newState.secondValue = params.getAppKey();
            newState.thirdValue = params.getAppVersion(context);
            if (!newState.equals(lastState)) {
                // 应用信息变化时保存新值
                newState.save();
            }
        });
    }

    // save RFix instance
    public static void setInstance(RFix rFix) {
        // A second registration throws instead of replacing the first object. instance and
        // initialized are set before start, so getInstance already succeeds while start runs.
        if (RFix.instance != null) {
            throw new RuntimeException(H7f96fc5e._se_v1("")
                    .intern());
        }
        RFix.instance = rFix;
        RFix.initialized = true;
        rFix.start();
    }

    // fix dummy params
    private void applyDummyParams(RFixParams params) {
        PatchLocalSettings localSettings = new PatchLocalSettings(context);
        // The dummy app version and user id are overwritten only when local settings enable dummy
        // params; otherwise params keep whatever the caller set.
        if (localSettings.dummyParamsEnabled) {
            params.setDummyAppVersion(localSettings.dummyAppVersion);
            params.setDummyUserId(localSettings.dummyUserId);
        }
    }

    // start, request config and load latest result
    private void start() {
        // Config is requested only when auto-request is enabled in params; the load result is
        // reported and subscribed to in every case.
        if (params.getAutoRequestEnable()) {
            requestConfig();
        }
        loadLatestResult();
        String info = H7f96fc5e._se_v1("").intern() + params.toString();
        RFixLog.info(H7f96fc5e._se_v1("").intern(), info);
    }

    // load latest result
    private void loadLatestResult() {
        if (patchManager == null) {
            patchManager = new LoadResultReporter(context);
        }
        // The result handed to the constructor is reported first. If RFixLoader already holds a
        // result, that one replaces it and is reported and dispatched, so that case gives two
        // reports but only one dispatch.
        patchManager.report(loadResult);
        RFixLoadResult result = RFixLoader.getLoadResult();
        if (result != null) {
            this.loadResult = result;
            patchManager.report(this.loadResult);
            LoadResultDispatcher.dispatch(this.loadResult);
        }
        // update loadResult if need
        RFixLoader.setListener(result1 -> {
            loadResult = result1;
            patchManager.report(loadResult);
            LoadResultDispatcher.dispatch(loadResult);
        });
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // public //
    /////////////////////////////////////////////////////////////////////////////////////

    /**
     * 引擎单例
     */
    public static RFix getInstance() {
        // Throws rather than returning null until setInstance has run.
        if (instance == null) {
            throw new RuntimeException(H7f96fc5e._se_v1("")
                    .intern());
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    // 工作目录
    public File getPatchDir() {
        return patchDir;
    }

    // add listener
    public void addListener(RFixListener listener) {
        listenerManager.add(listener);
    }

    // remove listener
    public void removeListener(RFixListener listener) {
        listenerManager.remove(listener);
    }

    // patch cache
    public PatchStarter getCache() {
        return cache;
    }

    // patch engine
    public IPatchEngine getEngine() {
        return engine;
    }

    // clean
    public void cleanPatch() {
        // Delegates to whichever engine the Builder ended up with: the one passed to engine(), or
        // the default PatchEngine.
        engine.cleanPatch();
    }

    // observer
    public ListenerManager getListenerManager() {
        return listenerManager;
    }

    // latest load result
    public RFixLoadResult getLoadResult() {
        return loadResult;
    }

    // params
    public RFixParams getParams() {
        return params;
    }

    // request config
    public void requestConfig() {
        config.request();
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Builder //
    /////////////////////////////////////////////////////////////////////////////////////

    public static class Builder {

        private final Context context;
        private final RFixLoadResult loadResult;
        private final RFixParams params;
        private final File patchDir;

        private RFixListener listener;
        private ConfigFetcher config;
        private PatchStarter cache;
        private IPatchEngine engine;

        public Builder(Context context,
                       RFixLoadResult loadResult,
                       RFixParams params) {
            // Each of the three required inputs is rejected with a RuntimeException when null.
            // patchDir is derived from the context through FileUtils.getAppDataDir rather than
            // passed in.
            if (context == null) {
                throw new RuntimeException(H7f96fc5e._se_v1("")
                        .intern());
            }
            if (loadResult == null) {
                throw new RuntimeException(H7f96fc5e._se_v1("")
                        .intern());
            }
            if (params == null) {
                throw new RuntimeException(H7f96fc5e._se_v1("")
                        .intern());
            }
            this.context = context;
            this.loadResult = loadResult;
            this.params = params;
            this.patchDir = FileUtils.getAppDataDir(context);
        }

        public Builder listener(RFixListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder engine(IPatchEngine engine) {
            this.engine = engine;
            return this;
        }

        /**
         * Only listener and engine have setters, so config and cache are always the
         * PatchConfigManager and PatchManager created here. engine falls back to a new PatchEngine
         * only when none was set. A listener that was never set stays null and is passed on as is.
         */
        public RFix build() {
            if (config == null) {
                config = new PatchConfigManager(context);
            }
            if (cache == null) {
                cache = new PatchManager(context);
            }
            if (engine == null) {
                engine = new PatchEngine(context);
            }
            return new RFix(context,
                    loadResult, params, patchDir,
                    config, cache, engine,
                    listener);
        }

    }

}
