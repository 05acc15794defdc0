/*
 * Loads an installed patch once per call and reports the outcome in an RFixLoadResult. The
 * constructor discovers IPatchLoader implementations through ServiceLoader and keys them by
 * getName(). load() runs doLoad's checks in a fixed order: data dir and config, process, first
 * load, patch files, rollback, loader presence. The first non-OK status stops the chain and
 * becomes result.status; otherwise the loader keyed by config.dexMd5 loads the patch. PatchScanner
 * then scans with the result whatever the outcome. The steps share result.config, which several of
 * them clear and save.
 */
package com.tencent.rfix.loader.engine;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.entity.InstalledPatchConfig;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.precheck.LoadReporter;
import com.tencent.rfix.loader.precheck.LoadReporter.PrecheckResult;
import com.tencent.rfix.loader.check.ServerVerifier;
import com.tencent.rfix.loader.prefs.PatchLocalSettings;
import com.tencent.rfix.loader.util.ChannelResolver;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.RFixConstants.LoadStatus;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.rfix.loader.log.RFixLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class LoadEngine implements ILoadEngine {

    protected Application application;

    /**
     * Keyed by IPatchLoader.getName() and looked up with config.dexMd5; registerLoader rejects a
     * second loader with the same name, so the first one registered keeps the key.
     */
    protected Map<String, IPatchLoader> patchLoaders;
    /**
     * Built with a reference to this engine and run after every load in dispatchLoad.
     */
    protected PatchScanner loadHandler;

    /**
     * patchLoaders must exist before loadPatchLoaders runs; because that call is made inside the
     * constructor, a subclass override runs before the subclass's own fields are initialized.
     */
    public LoadEngine(Application app) {
        this.application = app;
        this.patchLoaders = new HashMap<>();
        this.loadHandler = new PatchScanner(app, this);
        // load loaders
        loadPatchLoaders();
    }

    @Override
    public RFixLoadResult load() {
        String message = StringLookup._se_v1("").intern();
        String tag = StringLookup._se_v1("").intern();
        RFixLog.i(tag, message);
        // The array holds the same result object, so the closing log shows its state after runLoad
        // and dispatchLoad have changed it.
        Object[] args = new Object[1];
        RFixLoadResult result = new RFixLoadResult();
        // runLoad overwrites this on every path that returns normally, so INIT does not survive a
        // completed runLoad.
        result.status = LoadStatus.INIT; // default status
        args[0] = result;
        runLoad(result);
        // Runs even when runLoad ended with a failure status.
        dispatchLoad(result);
        RFixLog.i(tag, String.format(StringLookup._se_v1("").intern(), args));
        return result;
    }

    @Override
    public IPatchLoader getPatchLoader(String patchType) {
        // Returns null for an unknown type; checkLoaderExists relies on that.
        return patchLoaders.get(patchType);
    }

    protected void runLoad(RFixLoadResult result) {
        // Read existed patch
        LoadTracer.begin(LoadStage.DO_LOAD);
        LoadStatus status = doLoad(result);
        LoadTracer.end(LoadStage.DO_LOAD);
        String tag = StringLookup._se_v1("").intern();
        // Any failed check becomes the final status, and no loader is invoked.
        if (status != LoadStatus.OK) {
            result.status = status;
            RFixLog.d(tag,
                    String.format(StringLookup._se_v1("").intern(), status));
            return;
        }
        // Try load patch
        LoadTracer.begin(LoadStage.TRY_LOAD);
        // Reached only after checkLoaderExists found a loader for config.dexMd5, so the lookup
        // inside cannot be null here.
        boolean loaded = loadWithLoader(result);
        LoadTracer.end(LoadStage.TRY_LOAD);
        if (!loaded) {
            result.status = LoadStatus.LOAD_FAILED;
            RFixLog.e(
                    tag,
                    String.format(StringLookup._se_v1("").intern(), result.loaderType)
            );
            return;
        }
        // Load success, update result
        result.status = LoadStatus.OK;
    }

    protected void dispatchLoad(RFixLoadResult result) {
        // Exceptions from scanning are logged and swallowed, so load() still returns the result.
        try {
            loadHandler.scanPatches(result);
        } catch (Exception e) {
            RFixLog.e(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern(), e);
        }
    }

    /**
     * Hook called before checkFile builds InstalledPatchConfig, so an override can write the
     * config that this same load then reads.
     */
    protected void onPatchDirReady(String patchDir) {
        // no-op
    }

    protected LoadStatus doLoad(RFixLoadResult result) {
        // check file.
        File optDir = FileUtils.getAppDataDir(application);
        String optPath = optDir.getAbsolutePath();
        onPatchDirReady(optPath);
        LoadStatus status = checkFile(optDir, result);
        if (status != LoadStatus.OK) {
            return status;
        }
        // check process
        if (ProcessUtils.isSubProcess(application)) {
            return LoadStatus.PROCESS_NOT_ALLOWED;
        }
        if (!isProcessAllowed(result)) {
            return LoadStatus.PROCESS_NOT_ALLOWED;
        }
        // check first load
        status = checkFirstLoad(result);
        if (status != LoadStatus.OK) {
            return status;
        }
        // resolve patch dir
        status = resolvePatchFiles(optPath, result);
        if (status != LoadStatus.OK) {
            return status;
        }
        // try rollback
        status = tryRollback(result);
        if (status != LoadStatus.OK) {
            return status;
        }
        // check loader
        status = checkLoaderExists(result);
        if (status != LoadStatus.OK) {
            return status;
        }
        return LoadStatus.OK;
    }

    /**
     * result.config is set only when the data dir exists. With an empty patchMd5 the case is
     * chosen as follows: versionCode at most 0 gives NO_PATCH. Otherwise a negative appVersion
     * gives APP_VERSION_ERROR with that value copied into loaderType. Any other case gives
     * PATCH_MD5_EMPTY with patchVersion copied into loaderType. For example, versionCode 5 and
     * appVersion -1 give APP_VERSION_ERROR with loaderType -1.
     */
    protected LoadStatus checkFile(File optDir, RFixLoadResult result) {
        // check opt dir.
        if (optDir == null || !optDir.exists()) {
            return LoadStatus.NO_PATCH;
        }
        // check patch config.
        InstalledPatchConfig config = new InstalledPatchConfig(application);
        result.config = config;
        if (TextUtils.isEmpty(config.patchMd5)) {
            if (config.versionCode <= 0) {
                return LoadStatus.NO_PATCH;
            } else if (config.appVersion < 0) {
                result.loaderType = config.appVersion;
                return LoadStatus.APP_VERSION_ERROR;
            } else {
                result.loaderType = config.patchVersion;
                return LoadStatus.PATCH_MD5_EMPTY;
            }
        }
        // check patch valid.
        if (shouldReload(application, config)) {
            // only the main process clears the patch.
            if (ProcessUtils.isMainProcess(application)) {
                clearPatch(config);
            }
            return LoadStatus.NEED_RELOAD;
        }
        return LoadStatus.OK;
    }

    /**
     * Resets every patch field to empty, zero or false and saves before killing the app's other
     * processes, so the cleared config is already persisted when they go.
     */
    protected void clearPatch(InstalledPatchConfig config) {
        String message = String.format(
                StringLookup._se_v1("").intern(),
                config.patchMd5, config.dexMd5);
        RFixLog.i(StringLookup._se_v1("").intern(), message);
        // Clean all patch info
        config.retryTimes = 0;
        config.failCount = 0;
        config.patchPath = "";
        config.patchMd5 = "";
        config.dexMd5 = "";
        config.signature = "";
        config.enabled = false;
        config.forceInstall = false;
        config.verified = false;
        config.debugMode = false;
        config.allowed = false;
        config.valid = false;
        config.save();
        ProcessUtils.killOtherProcesses(application);
    }

    /**
     * Returns true when config.allowed is set or when the resolved channel differs from
     * config.signature. TextUtils.equals treats two nulls as equal. For example, allowed false
     * with signature "a" and channel "b" gives true. A null context or config gives false.
     */
    protected boolean shouldReload(Context context, InstalledPatchConfig config) {
        if (context == null || config == null) {
            return false;
        }
        String channel = ChannelResolver.getChannel(context);
        String message = String.format(StringLookup._se_v1("").intern(),
                config.allowed, config.signature, channel);
        RFixLog.i(StringLookup._se_v1("").intern(), message);
        boolean reload = !TextUtils.equals(channel, config.signature);
        reload = config.allowed || reload;
        return reload;
    }

    /**
     * Both the file and the directory derived from optPath and patchMd5 must exist; result is
     * updated only when both do.
     */
    private LoadStatus resolvePatchFiles(String optPath, RFixLoadResult result) {
        // check patch file
        InstalledPatchConfig config = result.config;
        File file = FileUtils.getVersionedFile(optPath, config.patchMd5);
        if (file == null || !file.exists()) {
            return LoadStatus.PATCH_FILE_MISSING;
        }
        // check patch dir
        File dir = FileUtils.getVersionedDir(optPath, config.patchMd5);
        if (dir == null || !dir.exists()) {
            return LoadStatus.PATCH_FILE_MISSING;
        }
        // result update patch info.
        result.patchFile = file;
        result.optFile = dir;
        return LoadStatus.OK;
    }

    /**
     * A MAIN_PROCESS precheck rolls back only in the main process, ALL_PROCESSES rolls back in
     * every process, and any other value skips rollback. A non-zero type from LoadReporter.report
     * triggers the rollback.
     */
    protected LoadStatus tryRollback(RFixLoadResult result) {
        PrecheckResult checkResult = LoadReporter.getPrecheckResult();
        boolean shouldRollback = false;
        // check precheck result
        if (checkResult == PrecheckResult.MAIN_PROCESS) {
            shouldRollback = ProcessUtils.isMainProcess(application);
        } else {
            shouldRollback = checkResult == PrecheckResult.ALL_PROCESSES;
        }
        if (shouldRollback) {
            int type = LoadReporter.report(application, result);
            if (type != 0) {
                String message = new StringBuilder(StringLookup._se_v1("").intern()).append(type).toString();
                RFixLog.e(StringLookup._se_v1("").intern(), message);
                InstalledPatchConfig config = result.config;
                PatchLocalSettings store = new PatchLocalSettings(application);
                // Recorded before clearPatch, which empties config.patchMd5.
                store.rolledBackPatchMd5 = config.patchMd5;
                store.save();
                // clear patch config
                clearPatch(config);
                result.loaderType = type;
                return LoadStatus.ROLLBACK;
            }
        }
        return LoadStatus.OK;
    }

    /**
     * A first load is a main-process load with retryTimes 0, and only then is the server check
     * made; a failed check wipes the patch. The main process flips valid to true once and saves
     * it. Other processes get PATCH_INVALID until the main process has done so.
     */
    protected LoadStatus checkFirstLoad(RFixLoadResult result) {
        InstalledPatchConfig config = result.config;
        boolean mainProcess = ProcessUtils.isMainProcess(application);
        boolean firstLoad = mainProcess
                && config.retryTimes == 0;
        // check config from server.
        if (firstLoad && !new ServerVerifier(application).check()) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            clearPatch(config);
            return LoadStatus.SERVER_CHECK_FAILED;
        }
        // mark the patch valid in the main process.
        if (mainProcess) {
            if (config.valid == false) {
                config.valid = true;
                config.save();
                if (result.loaded == false) {
                    ProcessUtils.killOtherProcesses(application);
                }
            }
        }
        // check patch valid status
        if (!config.valid) {
            return LoadStatus.PATCH_INVALID;
        }
        return LoadStatus.OK;
    }

    /**
     * When dexMd5 matches neither looked-up type, or patchPath is empty, every process passes.
     * Otherwise patchPath is split (String.split takes a regex) and the current process name must
     * equal one entry exactly.
     */
    protected boolean isProcessAllowed(RFixLoadResult result) {
        InstalledPatchConfig config = result.config;
        boolean dexInstalled = StringLookup._se_v1("").intern().equals(config.dexMd5)
                || StringLookup._se_v1("").intern().equals(config.dexMd5);
        if (!dexInstalled || TextUtils.isEmpty(config.patchPath)) {
            // other patch types, or no process list: every process may load
            return true;
        }
        // only the processes listed in config.patchPath may load the patch.
        String currentProcessName = ProcessUtils.getProcessName(application);
        String[] processNames = config.patchPath.split(StringLookup._se_v1("").intern());
        for (String processName : processNames) {
            if (TextUtils.equals(processName, currentProcessName)) {
                // allow, just return
                return true;
            }
        }
        // NOT allowed
        return false;
    }

    /**
     * Fails with LOADER_NOT_FOUND when no loader is registered under config.dexMd5.
     */
    protected LoadStatus checkLoaderExists(RFixLoadResult result) {
        String dexMd5 = result.config.dexMd5;
        IPatchLoader loader = getPatchLoader(dexMd5);
        if (loader == null) {
            String message = String.format(
                    StringLookup._se_v1("").intern(),
                    dexMd5);
            RFixLog.e(StringLookup._se_v1("").intern(), message);
            return LoadStatus.LOADER_NOT_FOUND;
        }
        return LoadStatus.OK;
    }

    protected boolean loadWithLoader(RFixLoadResult result) {
        String dexMd5 = result.config.dexMd5;
        String message = String.format(
                StringLookup._se_v1("").intern(),
                dexMd5,
                result.patchFile.getAbsolutePath()
        );
        String tag = StringLookup._se_v1("").intern();
        RFixLog.i(tag, message);
        IPatchLoader loader = getPatchLoader(dexMd5);
        boolean success = loader.load(result);
        if (!success) {
            // The config is wiped only when the loader marked the result as having a patch.
            if (result.hasPatch) {
                clearPatch(result.config);
            }
            RFixLog.e(tag,
                    StringLookup._se_v1("").intern());
        }
        return success;
    }

    /**
     * A null loader returns false. A duplicate name returns false and keeps the existing loader.
     */
    public boolean registerLoader(IPatchLoader patchLoader) {
        if (patchLoader == null) {
            return false;
        }
        String type = patchLoader.getName();
        IPatchLoader loader = patchLoaders.get(type);
        String tag = StringLookup._se_v1("").intern();
        if (loader != null) {
            RFixLog.e(tag, String.format(
                    StringLookup._se_v1("").intern(),
                    type,
                    loader
            ));
            return false;
        }
        RFixLog.i(tag, new StringBuilder(StringLookup._se_v1("").intern())
                .append(type).toString());
        patchLoaders.put(type, patchLoader);
        return true;
    }

    protected void loadPatchLoaders() {
        // Each discovered loader is initialised before registration, even one that registerLoader
        // then rejects as a duplicate.
        ServiceLoader<IPatchLoader> serviceLoader = ServiceLoader.load(IPatchLoader.class,
                IPatchLoader.class.getClassLoader());
        for (IPatchLoader patchLoader : serviceLoader) {
            patchLoader.init(application);
            registerLoader(patchLoader);
        }
    }

}
