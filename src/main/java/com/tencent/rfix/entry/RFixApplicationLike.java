/*
 * Connects the host application's startup to the RFix patch libraries. The constructor hands the
 * fields of an RFixLoadResult to the Tinker ApplicationLike base. When the base context is
 * attached, it installs the patch engine, then applies the load-result hook, starts
 * auto-verification and records the launch, all with that same load result.
 */
package com.tencent.rfix.entry;

import android.app.Application;
import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.lib.engine.PatchEngine2;
import com.tencent.rfix.lib.engine.PatchInstaller;
import com.tencent.rfix.lib.hook.LoadResultHook;
import com.tencent.rfix.lib.launch.LaunchRecorder;
import com.tencent.rfix.lib.verify.AutoVerifyPatch;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.loader.shareutil.n;

/**
 * 应用类ApplicationLike模型
 */
public abstract class RFixApplicationLike extends ApplicationLike {

    /**
     * Kept for the object's whole lifetime; RFixInitializer reads it through getLoadResult to
     * build and report on the RFix instance.
     */
    private final RFixLoadResult loadResult;

    public RFixApplicationLike(Application application, RFixLoadResult loadResult) {
        // loadResult is dereferenced before anything else, so a null load result fails with a
        // NullPointerException during construction.
        super(application,
                loadResult.retryCount,
                loadResult.forceLoad,
                loadResult.startTime,
                loadResult.endTime,
                loadResult.intent);
        this.loadResult = loadResult;
    }

    /**
     * Any Exception from attaching or loading is logged and turned into false, so it does not
     * propagate out of onBaseContextAttached. loadPatcher runs only for processes where
     * ProcessUtils.needLoadPatcher returns true for the application.
     */
    private boolean installPatch(ApplicationLike applicationLike) {
        try {
            // 设置自定义Patch补丁安装器
            n.a(new com.tencent.rfix.lib.engine.TinkerPatchInstaller());
            PatchEngine2.attach(applicationLike);
            // load patcher if need
            if (ProcessUtils.needLoadPatcher(applicationLike.getApplication())) {
                PatchEngine2.loadPatcher();
            }
            return true;
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("")
                    .intern(),
                    H7f96fc5e._se_v1("")
                    .intern(), e);
        }
        return false;
    }

    public RFixLoadResult getLoadResult() {
        return loadResult;
    }

    /**
     * The parent call runs first. An install failure is only logged, so the hook,
     * auto-verification and launch recording below still run with the same loadResult.
     */
    @Override
    public void onBaseContextAttached(Context base) {
        // 执行父类方法
        super.onBaseContextAttached(base);
        // Patcher 引擎安装
        if (!installPatch(this)) {
            RFixLog.e(H7f96fc5e._se_v1("")
                    .intern(),
                    H7f96fc5e._se_v1("")
                    .intern());
        }
        // Hook操作
        LoadResultHook.apply(loadResult);
        // 自动验证管理器初始化
        AutoVerifyPatch.init(getApplication(), loadResult);
        LaunchRecorder.record(getApplication(), loadResult);
    }

}
