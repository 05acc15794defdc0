/*
 * Loads hot-fix patches on top of LoadEngine. load() times a call to runLoad on a fresh result and
 * logs it. loadPatchLoaders finds IPatchLoader implementations with ServiceLoader, initializes
 * each with the application and registers only the one whose name matches a looked-up string.
 * tryLoad checks three things in order: the app data directory exists, the installed config has an
 * MD5, and the patch is enabled and allowed. If all pass, it hands off to a registered loader
 * fetched by name; otherwise it warns and returns false.
 */
package com.tencent.rfix.loader.engine;

import android.app.Application;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.entity.InstalledPatchConfig;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.LoadConstants;

import java.io.File;
import java.util.ServiceLoader;
import java.util.concurrent.TimeUnit;

/**
 * 热修复补丁加载引擎
 *
 * @see IPatchLoader
 */
public class PatchEngine extends LoadEngine {

    public PatchEngine(Application application) {
        super(application);
    }

    @Override
    public RFixLoadResult load() {
        String message = StringLookup._se_v1("").intern();
        String tag = StringLookup._se_v1("").intern();
        RFixLog.i(tag, message);
        // nanoTime is monotonic, so a wall-clock change can't skew costTime; toMillis truncates,
        // so 2,500,000 ns elapsed is recorded as 2 ms.
        final long start = System.nanoTime();
        RFixLoadResult result = new RFixLoadResult();
        result.status = LoadConstants.LoadStatus.LOAD_STATUS_NONE;
        result.loaded = true;
        // The same result object is passed in, so anything runLoad records on it appears in the
        // returned value and the final log line.
        runLoad(result);
        result.costTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        RFixLog.i(tag, String.format(StringLookup._se_v1("").intern(), result));
        return result;
    }

    @Override
    protected void loadPatchLoaders() {
        for (IPatchLoader patchLoader : ServiceLoader.load(IPatchLoader.class, IPatchLoader.class.getClassLoader())) {
            // init runs on every discovered loader, including those the name check then skips.
            patchLoader.init(application);
            String patchLoaderName = patchLoader.getName();
            if (StringLookup._se_v1("").intern().equals(patchLoaderName)) {
                registerLoader(patchLoader);
            }
        }
    }

    public boolean tryLoad() {
        String message = StringLookup._se_v1("").intern();
        String tag = StringLookup._se_v1("").intern();
        RFixLog.i(tag, message);
        File patchDir = FileUtils.getAppDataDir(application);
        if (patchDir == null || !patchDir.exists()) {
            RFixLog.w(tag, StringLookup._se_v1("").intern());
            return false;
        }
        final InstalledPatchConfig config = new InstalledPatchConfig(application);
        if (TextUtils.isEmpty(config.patchMd5)) {
            RFixLog.w(tag, StringLookup._se_v1("").intern());
            return false;
        }
        if (!config.enabled || !config.allowed) {
            RFixLog.w(tag, StringLookup._se_v1("").intern());
            return false;
        }
        IPatchLoader optimizeLoader = getPatchLoader(StringLookup._se_v1("").intern());
        if (optimizeLoader != null) {
            // The engine's own checks only gate the attempt; the delegated loader decides the
            // outcome.
            return optimizeLoader.tryLoad();
        }
        // Reached when no loader was registered under the requested name.
        RFixLog.w(tag, StringLookup._se_v1("").intern());
        return false;
    }
}
