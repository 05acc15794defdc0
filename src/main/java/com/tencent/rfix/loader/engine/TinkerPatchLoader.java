/*
 * Loads a patch through Tinker's loader classes, then injects the patch's per-ABI directories into
 * the application class loader. load obtains a result Intent from com.tencent.tinker.loader.h and
 * passes it to loadPatch, which finds the patch directory from extras on that Intent. load then
 * turns the Intent's int code into the success flag, loaderType and hasPatch on loadResult.
 * tryRecoverFromDir serves directory cleanup: it deletes the version directory named from a file
 * inside the given directory and rewrites the stored load info through buildLoadInfo.
 */
package com.tencent.rfix.loader.engine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.injector.ClassLoaderInjector;
import com.tencent.rfix.loader.entity.InstalledPatchConfig;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.g;
import com.tencent.tinker.loader.shareutil.h;
import com.tencent.tinker.loader.shareutil.i;
import com.tencent.tinker.loader.shareutil.m;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/**
 * <pre>
 * 根据Tinker方案的补丁加载实现类
 * </pre>
 */
public class TinkerPatchLoader implements IPatchLoader {

    private TinkerApplication application;

    public static File getPatchFile(Intent intent, Context context) {
        File patchFile = null;
        // Only a result code of 0 from g.a yields a file; any other code returns null.
        boolean isUpgradePatch = (g.a(intent) == 0);
        if (isUpgradePatch) {
            String patchMd5 = h.c(getPatchVersion(intent, context));
            // An empty name from h.c is logged and leaves patchFile null, so loadPatch stops
            // early.
            if (TextUtils.isEmpty(patchMd5)) {
                RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            } else {
                File versionDir = h.a(context);
                patchFile = new File(versionDir, patchMd5);
            }
        }
        return patchFile;
    }

    public static String getPatchVersion(Intent intent, Context context) {
        String patchMainVersion = g.a(intent, H7f96fc5e._se_v1("").intern());
        String patchResVersion = g.a(intent, H7f96fc5e._se_v1("").intern());
        boolean isMainProcess = m.i(context);
        // Both extras must be present, or the result is null; the main process (per m.i) gets the
        // second one and other processes the first.
        if (patchMainVersion != null && patchResVersion != null) {
            if (isMainProcess) {
                return patchResVersion;
            }
            return patchMainVersion;
        }
        return null;
    }

    @Override
    public String getName() {
        return H7f96fc5e._se_v1("").intern();
    }

    @Override
    public void setApplication(Application application) {
        // The cast throws ClassCastException for any Application that is not a TinkerApplication;
        // this must run before load, tryRecoverFromDir or buildLoadInfo, which all read
        // application.
        this.application = (TinkerApplication) application;
    }

    protected void loadPatch(Intent intent, RFixLoadResult loadResult) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        File patchFile = getPatchFile(intent, application);
        File tempFile = null;
        // 解析Patch目录
        if (patchFile == null) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            // Returning here leaves loadResult.tempFile untouched.
            return;
        } else {
            // CPU_ABI2 is tried first and may be empty, which the check below skips. If both ABI
            // subdirectories exist, both are injected and tempFile ends as the CPU_ABI one, since
            // the last match wins.
            String[] abiArray = new String[]{Build.CPU_ABI2, Build.CPU_ABI,};
            RFixLog.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + Arrays.toString(abiArray));
            for (String abi : abiArray) {
                if (!TextUtils.isEmpty(abi)) {
                    File anAbiDirFile = new File(patchFile, H7f96fc5e._se_v1("").intern() + abi);
                    if (!anAbiDirFile.exists()) {
                        RFixLog.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + anAbiDirFile);
                        continue;
                    }
                    tempFile = anAbiDirFile;
                    // Patch目录合并ClassLoader
                    ClassLoader contextClassLoader = application.getClassLoader();
                    RFixLog.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + contextClassLoader + H7f96fc5e._se_v1("").intern() + anAbiDirFile);
                    // Reflection exceptions from inject propagate to load, which turns them into
                    // result code -20.
                    ClassLoaderInjector.inject(contextClassLoader, anAbiDirFile);
                    RFixLog.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + contextClassLoader);
                }
            }
        }
        loadResult.tempFile = tempFile;
    }

    /** 补丁是否成功加载 */
    protected boolean isLoadSuccess(int ret) {
        // Accepted codes differ by process: the main process takes 0 or -2, others take 0 or -5,
        // so -2 outside the main process counts as failure.
        if (ProcessUtils.isMainProcess(application)) {
            return ret == 0 || ret == -2;
        }
        return (ret == 0) || (ret == -5);
    }

    /**
     * 加载补丁
     *
     * @return 是否成功加载
     */
    @Override
    public boolean load(RFixLoadResult loadResult) {
        Intent patchResultIntent;
        try {
            m.a(application, 0);
            LoadTracer.begin(LoadStage.TINKER_LOAD);
            patchResultIntent = new com.tencent.tinker.loader.h().a(application);
            LoadTracer.end(LoadStage.TINKER_LOAD);
            LoadTracer.begin(LoadStage.LIBRARY_INJECT);
            loadPatch(patchResultIntent, loadResult);
            LoadTracer.end(LoadStage.LIBRARY_INJECT);
        } catch (Throwable e) {
            // Any Throwable, including one from loadPatch after the Intent was already obtained,
            // replaces the Intent with one holding code -20 and the exception as an extra; the
            // matching LoadTracer.end is then skipped.
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
            patchResultIntent = new Intent();
            g.a(patchResultIntent, -20);
            patchResultIntent.putExtra(H7f96fc5e._se_v1("").intern(), e);
        }

        loadResult.intent = patchResultIntent;
        // 是否成功加载判断
        int loadRet = g.a(patchResultIntent);
        // Example: code -3 in the main process fails isLoadSuccess and makes shouldFallback true,
        // so loadResult.hasPatch is true while load returns false.
        boolean loadSuccess = isLoadSuccess(loadRet);
        loadResult.loaderType = loadRet;
        loadResult.hasPatch = shouldFallback(loadSuccess, loadRet);
        RFixLog.i(H7f96fc5e._se_v1("").intern(), String.format(H7f96fc5e._se_v1("").intern(),
                loadRet, loadSuccess, loadResult.hasPatch));
        return loadSuccess;
    }

    /** 删除目录对应的补丁版本并重写补丁信息 */
    @Override
    public boolean tryRecoverFromDir(File patchDirectory) {
        boolean recovered = false;
        File ensuredPatchDir = new File(patchDirectory, H7f96fc5e._se_v1("").intern());
        File ensuredPatchFile = new File(ensuredPatchDir, H7f96fc5e._se_v1("").intern());
        // Nothing happens unless the file inside the fixed subdirectory passes
        // FileUtils.isValidFile; the backup directory's name is derived from that file via h.f and
        // then h.c.
        if (FileUtils.isValidFile(ensuredPatchFile)) {
            String versionName = h.c(h.f(ensuredPatchFile));
            File versionDir = h.a(application);
            File backupDir = new File(versionDir, versionName);
            FileUtils.deleteRecursively(backupDir);
            RFixLog.i(H7f96fc5e._se_v1("").intern(),
                    String.format(H7f96fc5e._se_v1("").intern(), backupDir.getAbsolutePath()));
            // 重写补丁缓存信息
            i loadInfo = buildLoadInfo(versionDir);
            RFixLog.i(H7f96fc5e._se_v1("").intern(), String.format(H7f96fc5e._se_v1("").intern(), loadInfo));
            // True is returned once the backup is deleted, even when buildLoadInfo read no info
            // and returned null.
            recovered = true;
        }
        return recovered;
    }

    protected boolean shouldFallback(boolean loadSuccess, int ret) {
        boolean hasPatch = false;
        // hasPatch can be true only for a failed load in the main process with code -3, -6 or -7;
        // the same codes in other processes give false.
        if (!loadSuccess && ProcessUtils.isMainProcess(application)) {
            hasPatch = ret == -3
                    || ret == -6
                    || ret == -7;
        }
        return hasPatch;
    }

    /**
     * 读取并重写补丁信息
     */
    protected i buildLoadInfo(File versionDir) {
        String patchDirName = versionDir.getAbsolutePath();
        File directory = h.a(patchDirName);
        File infoFile = h.b(patchDirName);
        i loadInfo = i.a(directory, infoFile);
        // If no info can be read, nothing is written and null is returned.
        if (loadInfo != null) {
            File parentDir = FileUtils.getPatchDir(application);
            InstalledPatchConfig config2 = new InstalledPatchConfig(application);
            String md5Raw = "";
            // When dexMd5 equals the fixed constant, a and b take the h.f value of a file in the
            // current patch's directory, and they stay as read if that value is null; otherwise
            // both are set to the empty string.
            if (H7f96fc5e._se_v1("").intern().equals(config2.dexMd5)) {
                File patchDir = FileUtils.getVersionedFile(parentDir.getAbsolutePath(), config2.patchMd5);
                File dexDir = new File(patchDir, H7f96fc5e._se_v1("").intern());
                File patchFile = new File(dexDir, H7f96fc5e._se_v1("").intern());
                String patchMd5 = h.f(patchFile);
                if (patchMd5 != null) {
                    md5Raw = patchMd5;
                    loadInfo.a = md5Raw;
                    loadInfo.b = md5Raw;
                }
            } else {
                loadInfo.a = md5Raw;
                loadInfo.b = md5Raw;
            }
            // The updated info is written back to the same info file and directory it was read
            // from.
            i.a(directory, loadInfo, infoFile);
        }
        return loadInfo;
    }

    @Override
    public boolean supportsRemoteLoad() {
        return false;
    }
}
