/*
 * Extends LoadEngine so that, in the main process only, a valid PatchInfo record is migrated into
 * InstalledPatchConfig just before checkFile reads it.
 */
package com.tencent.rfix.loader.engine;

import android.app.Application;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.entity.InstalledPatchConfig;
import com.tencent.rfix.loader.entity.PatchInfo;
import com.tencent.rfix.loader.signature.SignatureUtil;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.rfix.loader.log.RFixLog;

public class ProcessLoadEngine extends LoadEngine {

    public ProcessLoadEngine(Application app) {
        super(app);
    }

    @Override
    protected void onPatchDirReady(String patchDir) {
        boolean mainProcess = ProcessUtils.isMainProcess(application);
        PatchInfo patchInfo = new PatchInfo(application, true);
        if (mainProcess && patchInfo.isValid()) {
            String message = new StringBuilder(StringLookup._se_v1("").intern())
                    .append(patchInfo).toString();
            String tag = StringLookup._se_v1("").intern();
            RFixLog.i(tag, message);
            // copy patch info into the patch config
            if (TextUtils.equals(patchInfo.patchVersion, StringLookup._se_v1("").intern())
                    && TextUtils.equals(SignatureUtil.getPatchMd5(application), patchInfo.patchMd5)) {
                RFixLog.i(tag, StringLookup._se_v1("").intern());
                InstalledPatchConfig config = new InstalledPatchConfig(application);
                config.retryTimes = patchInfo.patchState;
                config.failCount = patchInfo.patchType;
                config.patchPath = patchInfo.patchDir;
                config.patchMd5 = patchInfo.patchMd5;
                // dexMd5 is the key later used to pick the loader.
                config.dexMd5 = patchInfo.patchVersion;
                config.signature = patchInfo.patchPath;
                config.enabled = false;
                config.forceInstall = patchInfo.loadSuccess;
                config.verified = patchInfo.dexOptimized;
                config.debugMode = patchInfo.resourceReady;
                // With allowed false, shouldReload depends only on whether the channel matches
                // signature, which here takes patchPath.
                config.allowed = false;
                // Left false so checkFirstLoad in the main process marks it valid and saves it.
                config.valid = false;
                config.save();
            }
            // Reset whenever the main process saw a valid record, whether or not it was copied, so
            // the record is consumed once.
            patchInfo.reset();
        }
    }

}
