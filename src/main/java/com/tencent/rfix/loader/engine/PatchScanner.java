/*
 * Clears out leftover patch directories when the main process starts. scanPatches lists the patch
 * directory and hands the names to removeOldPatches, together with the name of the patch picked
 * for this load. removeOldPatches selects subdirectories that have a fixed prefix and are not the
 * picked one. For each, it chooses a loader name by whether a marker file exists inside and calls
 * loadPatchDir. loadPatchDir lets that registered loader recover from the directory, then deletes
 * the directory whether or not a loader was found.
 */
package com.tencent.rfix.loader.engine;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.ProcessUtils;

import java.io.File;

/**
 * 对补丁目录做文件扫描查找过去的补丁.
 */
public class PatchScanner {
    private final Context context;
    private final ILoadEngine loaderRegistry;

    public PatchScanner(Context context, ILoadEngine loader) {
        this.context = context;
        this.loaderRegistry = loader;
    }

    /** 扫描补丁目录，对过去的补丁目录文件做恢复和清除 */
    public void scanPatches(RFixLoadResult loadResult) {
        // Work only happens in the main process and only when the patch directory exists;
        // otherwise this returns without touching anything.
        final boolean isInUiProcess = ProcessUtils.isMainProcess(context);
        final File patchDirectory = FileUtils.getPatchDir(context);

        final boolean isPatchDirectoryExist = patchDirectory.exists();
        if (isInUiProcess && isPatchDirectoryExist) {
            final String[] listFiles = patchDirectory.list();
            // list() gives null if the directory cannot be read, and an empty array means there is
            // nothing to clean.
            if (listFiles == null || listFiles.length == 0) {
                return;
            }
            String toBeLoadedDirName = null;
            // With no patchFile the name stays null, and TextUtils.equals(null, child) is false
            // for every child, so all prefixed directories then count as old.
            if (null != loadResult.patchFile) {
                toBeLoadedDirName = loadResult.patchFile.getName();
            }
            String text = String.format(H7f96fc5e._se_v1("").intern(), toBeLoadedDirName);
            RFixLog.i(H7f96fc5e._se_v1("").intern(), text);
            removeOldPatches(patchDirectory, listFiles, toBeLoadedDirName);
        }
    }

    /** 根据补丁加载器做补丁的恢复并删除 */
    protected void loadPatchDir(File versionDirectory, String loader) {
        // getLoader can yield null for an unknown name; recovery is then skipped, but the
        // directory is still deleted below.
        IPatchLoader patchLoader = loaderRegistry.getLoader(loader);
        String tag = H7f96fc5e._se_v1("").intern();
        if (patchLoader != null) {
            // 根据补丁加载器做补丁的恢复
            boolean result = patchLoader.tryRecoverFromDir(versionDirectory);
            String text = String.format(H7f96fc5e._se_v1("").intern(), result);
            RFixLog.i(tag, text);
        }
        // 删除补丁目录
        FileUtils.deleteRecursively(versionDirectory);
        String text = String.format(H7f96fc5e._se_v1("").intern(), versionDirectory.getAbsolutePath());
        RFixLog.i(tag, text);
    }

    protected void removeOldPatches(File patchDirectory, String[] children, String toBeLoadedDirName) {
        if (patchDirectory == null || children == null || children.length == 0) {
            return;
        }
        for (String child : children) {
            File childFile = new File(patchDirectory, child);
            if (childFile.isDirectory()
                    && child.startsWith(H7f96fc5e._se_v1("").intern())
                    && !TextUtils.equals(toBeLoadedDirName, child)) {
                File versionDirectory = new File(childFile, H7f96fc5e._se_v1("").intern());
                File checkFile = new File(versionDirectory, H7f96fc5e._se_v1("").intern());
                // The whole child directory is passed, not versionDirectory; the marker file only
                // decides which of two loader names is used.
                loadPatchDir(childFile, checkFile.exists() ? H7f96fc5e._se_v1("").intern() : H7f96fc5e._se_v1("").intern());
            }
        }
    }

}
