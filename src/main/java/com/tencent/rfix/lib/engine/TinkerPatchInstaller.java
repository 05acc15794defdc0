/*
 * Installs a packaged patch by extracting one entry from a zip into a work directory, copying it
 * into the app data root, making sure Tinker is initialized, and passing the copy to Tinker. When
 * Tinker accepts the file, applyPatch saves patch metadata and then blocks on a shared static lock
 * for up to ten minutes. It waits until onResult or onLoadFinished fills in the result fields,
 * sets resultReceived and notifies. Those result fields are shared between the waiting install
 * thread and the callbacks, and every access in this class happens while holding that lock.
 * setContext must run before install, because every step reads context.
 */
package com.tencent.rfix.lib.engine;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.lib.entity.RFixPatchResult;
import com.tencent.rfix.loader.entity.PatchInfo;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.signature.SignatureUtil;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.Md5Utils;
import com.tencent.tinker.loader.shareutil.h;
import com.tencent.tinker.loader.shareutil.i;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TinkerPatchInstaller implements PatchInstaller {

    /**
     * Static, so every instance shares one monitor; applyPatch waits on it, both callbacks notify
     * it, and it guards the result fields below.
     */
    private static final Object lock = new Object();

    protected Context context;
    /**
     * Assigned in install and read by extractPatchEntry, so it must be set before extraction runs.
     */
    protected String entryPrefix;
    /**
     * MD5 of the patch handed to Tinker; onResult compares callback MD5s against it to drop
     * results that belong to a different patch.
     */
    protected String patchMd5;
    protected boolean patchSuccess;
    protected int errorCode;
    protected boolean needRestart;
    /**
     * The waiting thread checks this after waking; it is reset to false before each wait so a
     * result from an earlier run is not reused.
     */
    protected boolean resultReceived;

    @Override
    public String getTag() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    // ------------------------------------------------------------------
    //  MD5 持久化
    // ------------------------------------------------------------------

    /**
     * 将 MD5 写入补丁信息文件
     */
    protected void writeMd5(String patchMd5) {
        String sdkDataDir = h.a(context).getAbsolutePath();
        File simpleInfoFile = h.a(sdkDataDir);
        File legacyInfoFile = h.b(sdkDataDir);

        i oldInfo = i.a(simpleInfoFile, legacyInfoFile);
        // With nothing read back there is no record to update, so the method returns without
        // writing anything.
        if (oldInfo == null) {
            return;
        }

        // Writes back only when the stored MD5 differs from the new one, so an identical value
        // causes no rewrite.
        if (!TextUtils.equals(oldInfo.b, patchMd5)) {
            oldInfo.b = patchMd5;
            i.a(simpleInfoFile, oldInfo, legacyInfoFile);
        }
    }

    // ------------------------------------------------------------------
    //  Listener 回调处理
    // ------------------------------------------------------------------

    @Override
    public void onResult(boolean patchSuccess, int errorCode, String patchMd5, boolean needRestart,
                         long patchReceivedTime, long patchApplyTime, long initStartTime,
                         long initEndTime, long configRequestTime) {
        // Taking the shared lock means these updates cannot interleave with applyPatch's resets,
        // and they are visible when the waiter resumes.
        synchronized (lock) {
            RFixLog.i(StringLookup._se_v1("").intern(), String.format(StringLookup._se_v1("").intern(),
                    patchSuccess, errorCode, patchMd5, needRestart));

            // 防乱序回调检查: 回调中的 MD5 与当前补丁不一致时忽略
            if (patchMd5 != null && !TextUtils.equals(patchMd5, this.patchMd5)) {
                // A null MD5 skips this check and is accepted as the current patch's result; a
                // non-null MD5 that differs, such as a late callback for an earlier patch, is
                // ignored.
                return;
            }

            // Stored before notify so applyPatch reads them as soon as it reacquires the lock.
            this.patchSuccess = patchSuccess;
            this.errorCode = errorCode;
            this.needRestart = needRestart;
            this.resultReceived = true;

            // Timings are recorded only for callbacks that passed the MD5 check.
            LoadTracer.recordTime(LoadStage.PATCH_RECEIVED, patchReceivedTime);
            LoadTracer.recordTime(LoadStage.INIT_START, initStartTime);
            LoadTracer.recordTime(LoadStage.INIT_END, initEndTime);
            LoadTracer.recordTime(LoadStage.PATCH_APPLY, patchApplyTime);
            LoadTracer.recordTime(LoadStage.CONFIG_REQUEST, configRequestTime);

            // Wakes one waiter; it resumes only after this synchronized block exits.
            lock.notify();
            RFixLog.i("", "");
        }
    }

    // ------------------------------------------------------------------
    //  补丁应用
    // ------------------------------------------------------------------

    /**
     * 调用 Tinker 加载补丁, 等待异步加载完成
     */
    protected boolean applyPatch(File patchFile, RFixPatchResult patchResult) {
        try {
            // Tinker's return code selects the path: -6 ends in immediate success, any other
            // nonzero value fails, and only 0 goes on to wait for the asynchronous result.
            int loadResult = com.tencent.tinker.lib.e.b.a(context).q()
                    .a(patchFile.getAbsolutePath());

            // Tinker 返回 -6: 记录 MD5 后视为成功
            if (loadResult == -6) {
                RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                // Offset by 100, so -6 is reported as -106 even though the method returns true;
                // install later overwrites it with 0.
                loadResult -= 100;
                patchResult.resultCode = loadResult;
                writeMd5(Md5Utils.md5OfFile(patchFile));
                return true;
            }

            // Tinker 应用失败
            if (loadResult != 0) {
                RFixLog.e("", StringLookup._se_v1("").intern());
                // For example, a Tinker code of -2 is reported as -102.
                loadResult -= 100;
                patchResult.resultCode = loadResult;
                return false;
            }

            // 补丁进程内加载成功: 保存补丁信息并等待异步加载结果
            synchronized (lock) {
                // 保存补丁信息
                patchMd5 = Md5Utils.md5OfFile(patchFile);
                // Reset while holding the lock; a callback needs the same lock, so it can only run
                // once wait releases it.
                patchSuccess = false;
                errorCode = 0;
                needRestart = false;
                resultReceived = false;

                // Metadata is saved before waiting and cleared after the result is settled, so it
                // exists only while the load is pending.
                PatchInfo patchInfo = new PatchInfo(context, false);
                patchInfo.patchVersion = patchResult.patchVersion;
                patchInfo.patchId = patchResult.patchId;
                patchInfo.patchMd5 = patchMd5;
                patchInfo.configId = patchResult.configId;
                patchInfo.baseVersion = patchResult.baseVersion;
                patchInfo.baseBuildNo = patchResult.baseBuildNo;
                patchInfo.installTime = patchResult.installTime;
                patchInfo.installProcess = patchResult.installProcess;
                patchInfo.installExtra = patchResult.installExtra;
                patchInfo.save();

                RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                // Releases the lock until notified or until 600,000 ms pass; there is no loop, so
                // any wake without a result falls through to the fallback below.
                lock.wait(10 * 60 * 1000L); // wait 10min

                if (!resultReceived) {
                    // Fallback when no callback reported a result: a matching MD5 from
                    // SignatureUtil counts as success; otherwise -306, which differs from
                    // onLoadFinished's -305.
                    if (TextUtils.equals(SignatureUtil.getPatchMd5(context), patchMd5)) {
                        RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                        patchSuccess = true;
                    } else { // 兜底回调 Listener 没有返回 结果,并且 MD5 发生了变化
                        patchSuccess = false;
                        errorCode = -306;
                    }
                    resultReceived = true;
                }
                //clean used patch info
                patchInfo.clear();

                if (!patchSuccess) {
                    RFixLog.e("", StringLookup._se_v1("").intern());
                    patchResult.resultCode = errorCode;
                    return false;
                }

                // needRestart is copied only on the success path.
                patchResult.needRestart = needRestart;
            }
        } catch (Exception e) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
            // Any exception, including an interrupted wait, is reported as -999.
            patchResult.resultCode = -999;
            return false;
        }
        // 补丁成功
        RFixLog.i("", StringLookup._se_v1("").intern());
        patchResult.resultCode = 0;
        return true;
    }

    // ------------------------------------------------------------------
    //  ZIP 打包补丁安装
    // ------------------------------------------------------------------

    /**
     * 从打包补丁中提取 Tinker 补丁
     */
    protected boolean extractPatchEntry(File packagedPatchFile, File destDir) {
        String logTag = StringLookup._se_v1("").intern();
        final String patchFileName = StringLookup._se_v1("").intern();
        ZipFile zipFile = null;
        try {
            // 1. 打开打包补丁 zip
            zipFile = new ZipFile(packagedPatchFile);

            // 2. 解压补丁文件
            ZipEntry patchFileEntry = zipFile.getEntry(entryPrefix + patchFileName);
            File patchInnerFile = new File(destDir, StringLookup._se_v1("").intern());
            if (!FileUtils.extractEntryVerified(zipFile, patchFileEntry, patchInnerFile, null)) {
                RFixLog.e(logTag, StringLookup._se_v1("").intern());
                return false;
            }
        } catch (IOException e) {
            RFixLog.e(logTag, StringLookup._se_v1("").intern(), e);
            return false;
        } finally {
            // Runs on every path, including the early return and the case where the ZipFile
            // constructor threw and zipFile is still null.
            FileUtils.closeQuietly(zipFile);
        }

        RFixLog.i(logTag, StringLookup._se_v1("").intern());
        return true;
    }

    // ------------------------------------------------------------------
    //  安装主流程
    // ------------------------------------------------------------------

    @Override
    public boolean install(File originFile, File workDir, RFixPatchResult patchResult) {
        // Must be assigned before extractPatchEntry, which builds the zip entry name from it.
        entryPrefix = StringLookup._se_v1("").intern() + patchResult.entryDir;
        String logMessage = StringLookup._se_v1("").intern() + entryPrefix;
        String logTag = StringLookup._se_v1("").intern();
        RFixLog.i(logTag, logMessage);

        // 1. 解压 ZIP 补丁格式解压
        File extractOut = new File(workDir, StringLookup._se_v1("").intern());
        File appDataDir = FileUtils.getAppDataRoot(context);
        boolean extractDone = extractPatchEntry(originFile, extractOut);
        if (!extractDone) {
            RFixLog.e(logTag, StringLookup._se_v1("").intern());
            // Codes -2, -3 and -4 mark the extract, copy and Tinker setup steps, so the reported
            // code shows which step stopped the install.
            patchResult.resultCode = -2;
            return false;
        }
        String patchFileName = StringLookup._se_v1("").intern();
        File extractTargetFile = new File(extractOut, patchFileName);

        // 2. 将补丁文件拷贝到补丁存放目录
        File pathTargetFile = new File(appDataDir, patchFileName);
        // Tinker receives this copy in the app data root, not the file extracted into workDir.
        boolean copyDone = copyPatchFile(extractTargetFile, pathTargetFile);
        if (!copyDone) {
            RFixLog.e(logTag, StringLookup._se_v1("").intern());
            patchResult.resultCode = -3;
            return false;
        }

        // 3. 确保 Tinker 已安装
        boolean tinkerInstalled = ensureTinkerInstalled();
        if (!tinkerInstalled) {
            RFixLog.e(logTag, StringLookup._se_v1("").intern());
            patchResult.resultCode = -4;
            return false;
        }

        // 4. 应用补丁 (等待补丁加载完毕)
        boolean applyDone = applyPatch(pathTargetFile, patchResult);
        if (!applyDone) {
            RFixLog.e(logTag, StringLookup._se_v1("").intern());
            return false;
        }

        // Overwrites applyPatch's code, so the -106 from the -6 path is reported as 0.
        patchResult.resultCode = 0;
        return true;
    }

    // ------------------------------------------------------------------
    //  加载完成
    // ------------------------------------------------------------------

    @Override
    public void onLoadFinished() {
        synchronized (lock) {
            RFixLog.i(StringLookup._se_v1("").intern(),
                    String.format(StringLookup._se_v1("").intern(), resultReceived));

            // Acts only when no result has arrived; if onResult already reported, nothing changes
            // and no notify is sent.
            if (!resultReceived) {
                if (TextUtils.equals(SignatureUtil.getPatchMd5(context), patchMd5)) {
                    // 补丁已加载成功，仅状态回调延迟
                    RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                    patchSuccess = true;
                } else {
                    patchSuccess = false;
                    errorCode = -305;
                }
                resultReceived = true;
                // 唤醒等待加载结果的线程
                lock.notify();
                RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            }
        }
    }

    // ------------------------------------------------------------------
    //  文件操作
    // ------------------------------------------------------------------

    protected boolean copyPatchFile(File patchFile, File destFile) {
        try {
            // Only IOException is caught; any other exception propagates to the caller of install.
            FileUtils.copyFile(patchFile, destFile);
            return true;
        } catch (IOException e) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
            return false;
        }
    }

    // 确保 Tinker 已安装
    protected boolean ensureTinkerInstalled() {
        try {
            // Initialization runs only when this check returns false; an exception from either
            // call returns false, which install reports as -4.
            if (!com.tencent.tinker.lib.e.b.a()) {
                PatchEngine2.initTinker();
            }
            return true;
        } catch (Exception e) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
            return false;
        }
    }
}
