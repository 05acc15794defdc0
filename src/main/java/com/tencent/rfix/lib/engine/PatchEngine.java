/*
 * Imports patch files on a background task and passes each one to an installer chosen by its patch
 * type. applyPatchAsync checks the process and the enable flag, then runs runPatch, which claims a
 * static busy flag, reads and validates the package (handlePatchFile, then checkPatchValidity),
 * copies the file into a directory keyed by its MD5 and calls the matching installer
 * (installPatch), and finally saves the outcome to InstalledPatchConfig. After that the task
 * stores the config id, reports stage timings and status, and dispatches a PatchResultEvent. On a
 * first success it may also start a load. Installers are found through ServiceLoader when the
 * engine is built, and PatchLocalSettings holds retry counters that clearPendingPatch resets.
 */
package com.tencent.rfix.lib.engine;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.RFixLoader;
import com.tencent.rfix.loader.entity.InstalledPatchConfig;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.prefs.PatchLocalSettings;
import com.tencent.rfix.loader.precheck.LoadReporter;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.PatchState.LoadStatus;
import com.tencent.rfix.loader.util.Md5Utils;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.rfix.loader.thread.TaskExecutor;
import com.tencent.rfix.loader.thread.TaskOptions;
import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.lib.entity.RFixPatchResult;
import com.tencent.rfix.lib.event.PatchResultEvent;
import com.tencent.rfix.lib.patch.PatchPackage;
import com.tencent.rfix.lib.report.ReportScheduler;
import com.tencent.rfix.lib.stat.PatchResultMonitor;
import com.tencent.rfix.lib.stat.PatchStatReporter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 补丁引擎, 实现补丁导入逻辑的调用
 *
 */
public class PatchEngine implements PatchEngineApi {

    /**
     * Maps a patch type to its installer. It is filled in the constructor and through
     * registerInstaller, and the first installer registered for a type keeps it.
     */
    protected final Map<String, IPatchInstaller> installers;
    protected final Context context;

    /**
     * Static, so every PatchEngine instance shares it. Only one runPatch proceeds at a time, and
     * any concurrent caller gets PATCH_RUNNING at once.
     */
    private static final AtomicBoolean patchInProgress = new AtomicBoolean(false);

    public PatchEngine(final Context context) {
        this.context = context;
        this.installers = new HashMap<>();
        // Installers are discovered here, so getInstaller sees the ones supplied by ServiceLoader
        // plus any added later through registerInstaller.
        loadInstallers();
    }

    /**
     * Maps a failed install to a LoadStatus. Only when type equals the looked-up string are
     * installer error codes -103, -106 and -107 translated, to PATCH_RUNNING, ALREADY_APPLIED and
     * RETRY_LIMIT_EXCEEDED. Every other code or type gives INSTALL_FAILED, so errorCode -106 with
     * a different type still yields INSTALL_FAILED.
     */
    private static LoadStatus resolveResultCode(RFixPatchResult result, String type) {
        String dict = StringLookup._se_v1("").intern();
        if (dict.equals(type)) {
            // 根据安装器返回的错误码映射加载状态
            if (result.errorCode == -103) {
                return LoadStatus.PATCH_RUNNING;
            } else if (result.errorCode == -106) {
                return LoadStatus.ALREADY_APPLIED;
            } else if (result.errorCode == -107) {
                return LoadStatus.RETRY_LIMIT_EXCEEDED;
            }
        }
        return LoadStatus.INSTALL_FAILED;
    }

    /**
     * Fills result with the file's MD5 and with flags read from the package, then runs
     * checkPatchValidity. Signature and patch info are copied only on SUCCESS. The retry count is
     * read from a fresh PatchLocalSettings after validation, so it can include the counter update
     * that exceedsRetryLimit saved.
     */
    private LoadStatus handlePatchFile(String patchPath, RFix rfix, PatchPackage rfixSource, RFixPatchResult result) {
        File patchFile = new File(patchPath);
        // The file's MD5 serves as the patch version everywhere after this: for the versioned
        // paths, the duplicate check and retry tracking.
        String patchVersion = Md5Utils.md5OfFile(patchFile);

        result.patchVersion = patchVersion;
        result.patchType = rfixSource.getString(StringLookup._se_v1("").intern());
        result.enabled = rfixSource.getBoolean(StringLookup._se_v1("").intern(), false);
        result.forceInstall = rfixSource.getBoolean(StringLookup._se_v1("").intern(), false);
        result.verified = rfixSource.getBoolean(StringLookup._se_v1("").intern(), false);
        result.debugMode = rfixSource.getBoolean(StringLookup._se_v1("").intern(), false);

        LoadStatus status = checkPatchValidity(rfix, patchFile, patchVersion, rfixSource);
        if (status == LoadStatus.SUCCESS) {
            result.signature = rfixSource.getSignature();
            result.patchInfo = rfixSource.getPatchInfo();
        }
        result.status = status;

        // 获取补丁应用过程中的重试次数
        result.retryCount = new PatchLocalSettings(context).count;

        String fragment = StringLookup._se_v1("").intern();
        String message = String.format(
                fragment,
                status, patchPath, patchVersion);
        RFixLog.i(StringLookup._se_v1("").intern(), message);
        return status;
    }

    /**
     * Called only after a first successful install. When the result's type equals the looked-up
     * string and the patch is enabled, it starts an asynchronous load through RFixLoader.
     */
    private void cleanupResultPatch(RFixPatchResult result) {
        if (StringLookup._se_v1("").intern().equals(result.patchType) && result.enabled) {
            RFixLoader.loadAsync();
        }
    }

    /**
     * Used by clearPendingPatch once the record has been marked allowed and saved. It runs a
     * synchronous load only when the recorded dexMd5 field equals the looked-up string and the
     * record is enabled.
     */
    private void cleanupRecordedPatch(InstalledPatchConfig storedConfig) {
        if (StringLookup._se_v1("").intern().equals(storedConfig.dexMd5) && storedConfig.enabled) {
            RFixLoader.loadSync();
        }
    }

    /**
     * Stored as InstalledPatchConfig.valid. For the looked-up type the result is always false. For
     * other types it is the negation of the main-verify setting, so an enabled main verify gives
     * false.
     */
    private boolean shouldSkipMainVerify(RFixParams params, RFixPatchResult result) {
        String dict = StringLookup._se_v1("").intern();
        return dict.equals(result.patchType) ? false : !params.getMainVerifyEnable();
    }

    /**
     * A patch counts as already applied only if a record exists, is not marked allowed, and has
     * the same MD5. clearPendingPatch sets allowed to true, which lets the same file be applied
     * again.
     */
    private boolean isRecordedPatch(InstalledPatchConfig storedConfig, String patchVersion) {
        return null != storedConfig && !storedConfig.allowed
                && TextUtils.equals(storedConfig.patchMd5, patchVersion);
    }

    /**
     * Returns true when the target's MD5 already matches or the copy succeeds. Only an IOException
     * yields false, which installPatch turns into COPY_FAILED. Comparing the MD5 first avoids
     * copying an identical file again.
     */
    private boolean copyPatchIfChanged(File sourcePath, String patchVersion, File patchDir) {
        boolean copyResult = false;
        try {
            final String currentPatchVersion = Md5Utils.md5OfFile(patchDir);
            if (!patchVersion.equals(currentPatchVersion)) {
                FileUtils.copyFile(sourcePath, patchDir);
            }
            copyResult = true;
        } catch (IOException e) {
            String tag = StringLookup._se_v1("").intern();
            String fragment = StringLookup._se_v1("").intern();
            RFixLog.e(tag, fragment, e);
        }
        return copyResult;
    }

    /**
     * Passes the config id to ReportScheduler only on success. Any failure records 0 instead.
     */
    private void updateConfigState(RFixPatchResult result) {
        int configId = 0;
        if (result.isSuccess()) {
            configId = result.configId;
        }
        ReportScheduler.getInstance(context).setPatchedConfigId(configId);
    }

    /**
     * Counts attempts per patch MD5. A new MD5 resets the counter to 0 and saves. The same MD5
     * raises the counter by one on each call until it reaches 10, after which the method returns
     * true without saving. For example, the first call stores 0, the next ten raise the count to
     * 10, and the twelfth call reports that the limit is exceeded.
     */
    private boolean exceedsRetryLimit(String patchVersion) {
        PatchLocalSettings store = new PatchLocalSettings(context);
        if (!TextUtils.equals(store.retryPatchVersion, patchVersion)) {
            store.retryPatchVersion = patchVersion;
            store.count = 0;
        } else {
            if (store.count >= 10) {
                return true;
            }
            store.count++;
        }
        store.save();
        return false;
    }

    /**
     * Converts the result and the LoadTracer stage costs to strings for PatchStatReporter, then
     * notifies PatchResultMonitor. The version is cut to its first 8 characters, or is null when
     * empty. The load-stage costs are whatever LoadTracer last recorded for those stages.
     */
    private void reportPatchResult(RFixPatchResult result) {
        String configId = String.valueOf(result.configId);
        String failCount = String.valueOf(result.failCount);
        String patchType = result.patchType;
        String patchVer = !TextUtils.isEmpty(result.patchVersion)
                ? result.patchVersion.substring(0, 8) : null;
        boolean success = result.isSuccess();
        String loadStatus = result.status.toString();
        String errorCode = String.valueOf(result.errorCode);
        long costTs = result.costTime;
        int count = result.retryCount;
        boolean lowDirLoad = result.lowDirLoad;

        final long init = LoadTracer.getCost(LoadStage.PATCH_INIT);
        final long patch = LoadTracer.getCost(LoadStage.PATCH_APPLY);
        final long load = LoadTracer.getCost(LoadStage.LOAD);
        final long patchVerify = LoadTracer.getCost(LoadStage.PATCH_VERIFY);
        final long patchInstall = LoadTracer.getCost(LoadStage.PATCH_INSTALL);
        final long loadInit = LoadTracer.getCost(LoadStage.LOAD_INIT);
        final long loadVerify = LoadTracer.getCost(LoadStage.LOAD_VERIFY);

        PatchStatReporter.report(context, configId, failCount,
                patchType, patchVer,
                StringLookup._se_v1("").intern(),
                success, loadStatus, errorCode,
                costTs, String.valueOf(count), String.valueOf(lowDirLoad), null,
                String.valueOf(init), String.valueOf(patch),
                String.valueOf(load), String.valueOf(patchVerify), String.valueOf(patchInstall),
                String.valueOf(loadInit), String.valueOf(loadVerify), null, null, null);
        PatchResultMonitor.onPatchResult(context, success,
                costTs, loadStatus);
    }

    @Override
    public IPatchInstaller getInstaller(final String type) {
        return installers.get(type);
    }

    /**
     * Runs one import and returns a result instead of throwing. Status starts as EXCEPTION, and
     * the config id and patch list are copied first, so even a busy rejection carries them.
     */
    protected RFixPatchResult runPatch(final String patchPath, RFix rfix, PatchPackage patchPackage, PatchConfig patchConfig) {
        RFixPatchResult result = new RFixPatchResult();
        result.status = LoadStatus.EXCEPTION;
        result.patchPath = patchPath;
        if (null != patchConfig) {
            result.configId = patchConfig.configId;
            result.patchList = patchConfig.patchList;
        }

        // Atomically claims the shared flag. A caller that loses the race returns before touching
        // any files or settings.
        final boolean notBusy = patchInProgress.compareAndSet(false, true);
        String tag = StringLookup._se_v1("").intern();
        // 判断是否正在处理其它补丁，避免并发情况
        if (!notBusy) {
            String msg = StringLookup._se_v1("").intern();
            RFixLog.d(tag, msg);
            result.status = LoadStatus.PATCH_RUNNING;
            return result;
        }

        String msg = StringLookup._se_v1("").intern();
        RFixLog.i(tag, msg);
        try {
            // 应用补丁文件初始化, 读取补丁文件基本信息, 必要的逻辑校验
            LoadTracer.start(LoadStage.PATCH_INIT);
            // handlePatchFile already sets result.status, so a validation failure is recorded even
            // though installation is skipped.
            LoadStatus status = handlePatchFile(patchPath, rfix, patchPackage, result);
            LoadTracer.stop(LoadStage.PATCH_INIT);

            // 将补丁文件复制到版本目录, 并交由对应类型的安装器安装
            if (status == LoadStatus.SUCCESS) {
                LoadTracer.start(LoadStage.PATCH_APPLY);
                status = installPatch(rfix, result);
                LoadTracer.stop(LoadStage.PATCH_APPLY);
                result.status = status;
                String fragment = StringLookup._se_v1("").intern();
                RFixLog.i(tag,
                        String.format(
                                fragment,
                                result.status));
            }
            // 回写补丁执行结果
            InstalledPatchConfig storedConfig = new InstalledPatchConfig(context);
            // The status ordinal is written for every outcome. The fields below are assigned only
            // on SUCCESS; otherwise they keep whatever the new InstalledPatchConfig holds.
            storedConfig.patchVersion = result.status.ordinal();
            if (result.status == LoadStatus.SUCCESS) {
                storedConfig.retryTimes = result.configId;
                storedConfig.failCount = result.failCount;
                storedConfig.patchPath = result.patchList;
                storedConfig.patchMd5 = result.patchVersion;
                // The patch type goes into dexMd5, and cleanupRecordedPatch later compares that
                // same field.
                storedConfig.dexMd5 = result.patchType;
                storedConfig.signature = result.signature;
                storedConfig.enabled = result.enabled;
                storedConfig.forceInstall = result.forceInstall;
                storedConfig.verified = result.verified;
                storedConfig.debugMode = result.debugMode;
                // false marks the record as pending, so isRecordedPatch rejects this MD5 as
                // already applied until clearPendingPatch flips it.
                storedConfig.allowed = false;
                storedConfig.valid = shouldSkipMainVerify(rfix.getParams(), result);
            }
            storedConfig.save();
        } catch (Exception ex) {
            result.status = LoadStatus.EXCEPTION;
            result.exception = ex;
            String fragment = StringLookup._se_v1("").intern();
            RFixLog.e(tag, fragment, ex);
        }
        // Released after both normal completion and a caught exception, so the next import can
        // proceed.
        patchInProgress.set(false);
        String fragment = StringLookup._se_v1("").intern();
        RFixLog.i(tag,
                String.format(
                        fragment,
                        result));
        return result;
    }

    /**
     * Builds a versioned file path and directory path from the MD5 under the RFix patch directory,
     * copies the source there, and hands both paths to the installer for the type. Failures return
     * COPY_FAILED, NO_INSTALLER, or the status that resolveResultCode derives from the installer's
     * error code.
     */
    protected LoadStatus installPatch(RFix rfix, RFixPatchResult result) {
        File patchPath = new File(result.patchPath);
        String logTemplate = StringLookup._se_v1("").intern();
        Object[] args = new Object[1];
        String patchVersion = result.patchVersion;
        String type = result.patchType;
        String baseDir = rfix.getPatchDir().getAbsolutePath();
        File patchFile = FileUtils.getVersionedFile(baseDir, patchVersion);
        args[0] = patchFile.getAbsolutePath();
        String message = String.format(logTemplate, args);
        String tag = StringLookup._se_v1("").intern();
        RFixLog.i(tag, message);

        File patchDir = FileUtils.getVersionedDir(baseDir, patchVersion);
        // The source is copied to the versioned directory path. The versioned file path is only
        // logged here and then passed on to the installer.
        boolean success = copyPatchIfChanged(patchPath, patchVersion, patchDir);
        if (!success) {
            String fragment = StringLookup._se_v1("").intern();
            RFixLog.e(tag, fragment);
            return LoadStatus.COPY_FAILED;
        }

        IPatchInstaller installer = getInstaller(type);
        if (null == installer) {
            String format = StringLookup._se_v1("").intern();
            RFixLog.e(tag, String.format(format, type));
            return LoadStatus.NO_INSTALLER;
        }
        // The result.errorCode that is logged and mapped below is whatever the installer left in
        // result.
        boolean installed = installer.install(patchDir, patchFile, result);
        if (!installed) {
            RFixLog.e(tag,
                    StringLookup._se_v1("").intern() + result.errorCode);
            return resolveResultCode(result, type);
        }

        String fragment = StringLookup._se_v1("").intern();
        RFixLog.i(tag, fragment);
        return LoadStatus.SUCCESS;
    }

    /**
     * Checks stop at the first failure, in this order: file, MD5 format, duplicate record,
     * rolled-back MD5, retry limit, package verification, process restriction, then config. The
     * retry counter is advanced only for patches that pass the earlier checks, and it is advanced
     * even when verification fails later.
     */
    protected LoadStatus checkPatchValidity(RFix rfix, File patchFile, String patchVersion, PatchPackage patchFileSource) {
        if (!FileUtils.isValidFile(patchFile)) {
            // 补丁文件无效
            return LoadStatus.FILE_INVALID;
        }
        if (Md5Utils.isInvalidMd5(patchVersion)) {
            // 补丁文件md5无效
            return LoadStatus.MD5_INVALID;
        }
        // 判断重复补丁文件
        final InstalledPatchConfig currentConfig = new InstalledPatchConfig(context);
        if (isRecordedPatch(currentConfig, patchVersion)) {
            return LoadStatus.ALREADY_APPLIED;
        }
        final PatchLocalSettings configStore = new PatchLocalSettings(context);
        // A patch whose MD5 equals the rolled-back one is refused with MD5_MATCHED before the
        // retry counter is touched.
        if (TextUtils.equals(configStore.rolledBackPatchMd5, patchVersion)) {
            return LoadStatus.MD5_MATCHED;
        } else if (exceedsRetryLimit(patchVersion)) {
            return LoadStatus.RETRY_LIMIT_EXCEEDED;
        }

        if (!patchFileSource.verify()) {
            return LoadStatus.VERIFY_FAILED;
        } else if (!InstalledPatchConfig.isValidProcess(patchFileSource.getString(StringLookup._se_v1("").intern()))) {
            return LoadStatus.INVALID_PROCESS;
        } else if (!patchFileSource.verifyConfig()) {
            return LoadStatus.CONFIG_VERIFY_FAILED;
        }
        return LoadStatus.SUCCESS;
    }


    /**
     * {@link  PatchEngineApi#clearPendingPatch()}
     */
    @Override
    public void clearPendingPatch() {
        // There is nothing to clear when no patch MD5 is recorded. Otherwise the record is marked
        // allowed so the same MD5 can be accepted again, and the retry counter is reset so that
        // exceedsRetryLimit starts from zero.
        InstalledPatchConfig currentConfig = new InstalledPatchConfig(context);
        if (TextUtils.isEmpty(currentConfig.patchMd5)) {
            String tag = StringLookup._se_v1("").intern();
            String fragment = StringLookup._se_v1("").intern();
            RFixLog.i(tag, fragment);
            return;
        }
        String tag = StringLookup._se_v1("").intern();
        Object[] args = new Object[]{currentConfig.patchMd5, currentConfig.dexMd5};
        String template = StringLookup._se_v1("").intern();
        RFixLog.i(tag,
                String.format(
                        template,
                        args));
        currentConfig.allowed = true;
        currentConfig.save();

        final PatchLocalSettings configStore = new PatchLocalSettings(context);
        configStore.retryPatchVersion = null;
        configStore.count = 0;
        configStore.save();

        // Runs only after both the record and the counters have been saved.
        cleanupRecordedPatch(currentConfig);
    }

    /**
     * {@link  PatchEngineApi#applyPatchAsync(String, PatchConfig)}
     */
    @Override
    public void applyPatchAsync(final String patchPath, final PatchConfig patchConfig) {
        // Imports only in the main process and only with RFix enabled. These checks run on the
        // caller's thread, and a rejection is only logged. The work itself runs as a background
        // TaskExecutor task, so callers learn the outcome from the listener event.
        String fragment = StringLookup._se_v1("").intern();
        String message = String.format(fragment, patchPath);
        String tag = StringLookup._se_v1("").intern();
        RFixLog.i(tag, message);
        if (!ProcessUtils.isMainProcess(context)) {
            fragment = StringLookup._se_v1("").intern();
            RFixLog.e(tag, fragment);
            return;
        }
        if (!RFix.getInstance().getParams().isEnable()) {
            fragment = StringLookup._se_v1("").intern();
            RFixLog.e(tag, fragment);
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 补丁导入过程正式开始
                LoadTracer.start(LoadStage.PATCH_TOTAL);

                final RFix instance = RFix.getInstance();
                PatchPackage patchPackage = new PatchPackage(context, new File(patchPath));
                RFixPatchResult result = runPatch(patchPath, instance, patchPackage, patchConfig);

                // 补丁导入过程结束
                LoadTracer.stop(LoadStage.PATCH_TOTAL);
                // costTime covers the whole task, including validation, copying and installation,
                // and reportPatchResult reads it.
                result.costTime = LoadTracer.getCost(LoadStage.PATCH_TOTAL);

                // 回写本次加载状态
                updateConfigState(result);

                // 上报补丁加载结果
                reportPatchResult(result);

                // 回调补丁加载结果
                PatchResultEvent event = new PatchResultEvent();
                // The event code is the status ordinal, the same value runPatch persisted.
                event.code = result.status.ordinal();
                event.result = result;
                instance.getListenerManager().dispatch(event.getType(), event.code, event);

                // 补丁首次正确加载, 如果满足条件则进行预加载
                if (result.isPatchSuccessFirstTime()) {
                    // LoadReporter is notified before the conditional asynchronous load in
                    // cleanupResultPatch.
                    LoadReporter.onPatchInstalled(context);
                    // 预加载
                    cleanupResultPatch(result);
                }
            }
        }, TaskOptions.Mode.BACKGROUND);
    }


    /**
     * Returns false for null or for a type that already has an installer, keeping the first one
     * registered. Returns true once the installer is stored.
     */
    public boolean registerInstaller(final IPatchInstaller installer) {
        if (null == installer) {
            return false;
        }
        final String type = installer.getPatchType();
        final IPatchInstaller previous = installers.get(type);
        String tag = StringLookup._se_v1("").intern();
        if (null != previous) {
            String template = StringLookup._se_v1("").intern();

            RFixLog.e(tag, String.format(template, type, previous));
            return false;
        }
        RFixLog.i(tag, StringLookup._se_v1("").intern() + type);
        installers.put(type, installer);
        return true;
    }

    /**
     * Each discovered installer is initialised with the context before registration, even if
     * registration then rejects it as a duplicate type.
     */
    protected void loadInstallers() {

        final Iterable<IPatchInstaller> loadedInstallers =
                ServiceLoader.load(
                        IPatchInstaller.class,
                        IPatchInstaller.class.getClassLoader());
        for (IPatchInstaller item : loadedInstallers) {
            item.init(context);
            registerInstaller(item);
        }
    }

}
