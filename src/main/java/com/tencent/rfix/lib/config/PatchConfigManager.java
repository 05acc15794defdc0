/*
 * Fetches patch configuration through a lazily created RDeliveryConfigFetcher, which reports back
 * through onConfigFetched. requestConfig starts a fetch only in the main process, with RFix
 * enabled, a supported Android version, app id and key set, and no fetch already running. The
 * callback builds a PatchConfig for this device's channel, skips it once the local patch is
 * verified or when its id is not above lastConfig's, and for one result code applies it: saving it
 * as current, resetting installed version records when the id changes, cleaning local patches on
 * change or empty config, and handing a valid config to the cache. A ConfigResult event then goes
 * to listeners.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.lib.util.AndroidVersionCheck;
import com.tencent.rfix.lib.report.ReportScheduler;
import com.tencent.rfix.loader.entity.InstalledPatchConfig;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.prefs.PatchLocalSettings;
import com.tencent.rfix.loader.util.ProcessUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 修复包配置管理
 * 负责拉取修复包配置, 具备空配置删除本地修复包等逻辑
 */
public class PatchConfigManager implements ConfigFetcher {

    private final Context context;
    /**
     * Set when a fetch starts and cleared when its result arrives, so overlapping requests are
     * dropped.
     */
    private final AtomicBoolean fetching = new AtomicBoolean();
    private PatchConfig currentConfig; // 当前使用中配置
    private PatchConfig lastConfig; // 上一个来至远端下发的配置
    private RDeliveryConfigFetcher configRequest;

    public PatchConfigManager(Context context) {
        this.context = context;
        this.currentConfig = new PatchConfig(context, true);
    }

    /**
     * Never returns null; with null data every field stays default, and when no entry matches, URL
     * and MD5 stay null while the id is still set, so isValid is false.
     */
    private PatchConfig buildConfig(ConfigData configData) {
        PatchConfig patchConfig = new PatchConfig(context, false);
        if (configData != null) {
            patchConfig.configId = configData.getConfigId();
            patchConfig.patchList = configData.getTrimmedList();
            ConfigData.PatchEntry entry = configData.matchEntry(context);
            if (entry != null) {
                patchConfig.patchUrl = entry.url;
                patchConfig.patchMD5 = entry.md5;
            }
        }
        return patchConfig;
    }

    /**
     * Created once with the first params seen; later calls reuse it whatever params they pass.
     */
    private RDeliveryConfigFetcher getConfigRequest(RFixParams params) {
        if (configRequest == null) {
            configRequest = new RDeliveryConfigFetcher(context, params, this);
        }
        return configRequest;
    }

    private void applyConfig(PatchConfig patchConfig) {
        RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + patchConfig);
        boolean shouldCleanLocal = false;
        // Three cases: null while current is valid replaces current with an empty default and
        // cleans; a non-null config with a different id becomes current and cleans; anything else
        // keeps current. Example: current id 5, fetched 7 becomes current and cleans; fetched 5 is
        // skipped but still re-saved and dispatched below.
        if (patchConfig == null && currentConfig.isValid()) {
            RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            // 发现下发空配置, 删除已经下载的修复包
            currentConfig = patchConfig = new PatchConfig(context, false);
            shouldCleanLocal = true;
        } else if (patchConfig != null && patchConfig.configId != currentConfig.configId) {
            // 新配置与当前有效配置不相等, 需要设置新配置
            RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            shouldCleanLocal = true;
            currentConfig = patchConfig;
        } else {
            // 跳过配置加载
            RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        }
        // 设置配置到上报模块
        ReportScheduler.getInstance(context).setConfigId(currentConfig.configId);
        // 保存配置到本地
        currentConfig.save();
        // config id 改变时重置记录的版本号
        InstalledPatchConfig installedConfig = new InstalledPatchConfig(context);
        // Example: stored version code 5 and current id 7 set it to 7 and both version fields to
        // -100; equal ids leave the record untouched.
        if (installedConfig.versionCode != currentConfig.configId) {
            installedConfig.versionCode = currentConfig.configId;
            installedConfig.appVersion = -100;
            installedConfig.patchVersion = -100;
            installedConfig.save();
        }
        // 新配置和本地配置不一致, 删除本地修复包
        if (shouldCleanLocal) {
            RFix.getInstance().cleanPatch();
        }
        // 分发当前配置
        dispatchConfig(currentConfig);
    }

    private void dispatchConfig(PatchConfig patchConfig) {
        // Invalid configs, such as the empty default after a null config, never reach the cache.
        if (!patchConfig.isValid()) {
            RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }
        RFix.getInstance().getCache().update(patchConfig);
    }

    @Override
    public void requestConfig() {
        // Every early return below logs and leaves fetching false, so a later call can try again.
        boolean isMainProcess = ProcessUtils.isMainProcess(context);
        if (!isMainProcess) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }
        RFixParams params = RFix.getInstance().getParams();
        if (!params.isEnable()) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }
        if (AndroidVersionCheck.isUnsupported()) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }
        if (TextUtils.isEmpty(params.getAppId()) || TextUtils.isEmpty(params.getAppKey())) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }
        if (fetching.get()) {
            return;
        }
        this.fetching.set(true);
        RDeliveryConfigFetcher fetcher = getConfigRequest(params);
        fetcher.requestConfig();
        RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
    }

    /**
     * fetching is cleared before any early return, so a new request can start even when this
     * result is ignored.
     */
    protected void onConfigFetched(int result, ConfigData configData) {
        RFixLog.i(StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern() + result + StringLookup._se_v1("").intern() + configData);
        this.fetching.set(false); // 处理完成
        // 修复包配置已经校验成功, 不需要再处理
        PatchLocalSettings store2 = new PatchLocalSettings(context);
        if (store2.verified) {
            RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }
        // 构建配置
        PatchConfig patchConfig = buildConfig(configData);
        // 跳过旧配置
        if (this.lastConfig != null && this.lastConfig.configId >= patchConfig.configId) {
            RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }
        // 应用拉取到的配置
        if (result == RDeliveryConfigFetcher.dataErrorCode) {
            applyConfig(patchConfig);
        }
        // The event carries the result code and the built config, whether or not that config was
        // applied.
        com.tencent.rfix.lib.event.ConfigResult eventResult = new com.tencent.rfix.lib.event.ConfigResult();
        eventResult.resultCode = result;
        eventResult.config = patchConfig;
        RFix.getInstance().getListenerManager().dispatchEvent(eventResult.getType(), eventResult.resultCode, eventResult);
    }
}
