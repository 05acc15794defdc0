/*
 * Fetches this app's patch configuration through an RDelivery client and passes the result to
 * PatchConfigManager.onConfigFetched as a code plus an optional ConfigData. requestConfig builds
 * the client on its first call and reuses it after that, updating only the user id. It then asks
 * for a full remote pull with this object as the listener. RDelivery answers with onSuccess or
 * onFail. onSuccess reads the entry keyed by a prefix plus the app id and parses it, and onFail
 * maps the error hint to a code. onSuccess reads the rDelivery field, so requestConfig must have
 * run first.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.mmkv.MMKV;
import com.tencent.rdelivery.DependencyInjector;
import com.tencent.rdelivery.RDelivery;
import com.tencent.rdelivery.RDeliverySetting;
import com.tencent.rdelivery.data.RDeliveryData;
import com.tencent.rdelivery.dependencyimpl.HandlerTask;
import com.tencent.rdelivery.dependencyimpl.MmkvStorage;
import com.tencent.rdelivery.listener.FullReqResultListener;
import com.tencent.rdelivery.net.BaseProto;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.prefs.PatchLocalSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置拉取器(RDelivery实现)
 */
public class RDeliveryConfigFetcher implements FullReqResultListener {

    /**
     * These codes go to the callback; dataErrorCode has no initializer, so it is 0 unless
     * something reassigns it.
     */
    public static int defaultErrorCode = -1;
    public static int dataErrorCode;

    private final Context context;
    private final RFixParams params;
    private final PatchConfigManager configCallback;
    /**
     * Set by the first requestConfig and reused by every later call.
     */
    private RDelivery rDelivery;

    public RDeliveryConfigFetcher(Context context, RFixParams params, PatchConfigManager callback) {
        this.context = context;
        this.params = params;
        this.configCallback = callback;
    }

    private RDelivery initRDelivery(@NonNull RFixParams params) {
        // When the client is reused, only the user id is refreshed; app id, device fields, custom
        // properties and server type keep their first values.
        if (rDelivery != null) {
            // 切换用户ID
            String userId = nullToEmpty(params.getUserId());
            this.rDelivery.switchUserId(userId);
            // RDelivery已经初始化,重用实例
            return rDelivery;
        } else {
            // 创建RDelivery实例
            if (params.getInitMMKVInternal()) {
                // MMKV is initialized here only when params asks for it, before the client's
                // MmkvStorage uses it.
                MMKV.initialize(context);
            }
            // RDelivery配置
            RDeliverySetting setting = new RDeliverySetting.Builder()
                    .setAppId(params.getAppId())
                    .setAppKey(params.getAppKey())
                    .setUserId(nullToEmpty(params.getUserId())) // NoNull
                    .setDevModel(nullToEmpty(params.getDeviceModel())) // NoNull
                    .setDevManufacturer(nullToEmpty(params.getDeviceManufacturer())) // NoNull
                    .setHostAppVersion(nullToEmpty(params.getAppVersion(context))) // NoNull
                    .setAndroidSystemVersion(String.valueOf(Build.VERSION.SDK_INT))
                    .setCustomProperties(buildCustomProperties(params))
                    .setSystemId(StringLookup._se_v1("").intern())
                    .setPullTarget(BaseProto.PullTarget.APP)
                    .setCustomServerType(getServerType())
                    .setEnableDetailLog(true)
                    .build();
            // RDelivery实现依赖
            DependencyInjector injector = new DependencyInjector(
                    new HttpUrlNetwork(context),
                    new MmkvStorage.MmkvStorageFactory(),
                    new HandlerTask(),
                    new ConfigReporter());
            // 初始化RDelivery实例
            rDelivery = RDelivery.create(context, setting, injector, null);
            return rDelivery;
        }
    }

    @NonNull
    private String nullToEmpty(String str) {
        // Several RDelivery settings must not be null, so a missing value becomes "".
        return str == null ? "" : str;
    }

    private void dispatchResult(int code, @Nullable ConfigData config) {
        try {
            // Exceptions from the callback are logged and swallowed so they do not escape into the
            // RDelivery listener call.
            configCallback.onConfigFetched(code, config);
        } catch (Exception e) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
        }
    }

    private void parseConfig(@NonNull RDeliveryData data) {
        //如果配置为空的话，按无配置分发后返回
        String configValue = data.getConfigValue();
        // A missing config value is sent with dataErrorCode and a null config.
        if (configValue == null) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            dispatchResult(dataErrorCode, null);
            return;
        }
        // 解析RDelivery返回Config
        ConfigData configData = null;
        try {
            // Debug info that has no '#' or a non-numeric prefix throws here, which leaves
            // configData null.
            int debugVersion = parseDebugVersion(data.getDebugInfo());
            configData = new ConfigData(debugVersion, data.getConfigValue());
        } catch (Exception e) {
            // After a parse failure the result goes out with defaultErrorCode and a null config; a
            // parsed config goes out with dataErrorCode.
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
        }
        // 分发解析结果(解析失败时分发错误码)
        dispatchResult(configData != null ? dataErrorCode : defaultErrorCode, configData);
    }

    /**
     * Takes the text before the first '#'; for example, "12#abc" gives 12. A null string or one
     * without '#' makes this throw.
     */
    private int parseDebugVersion(String str) {
        // debugInfo: 版本号#...
        return Integer.parseInt(str.substring(0, str.indexOf('#')));
    }

    private BaseProto.ServerType getServerType() {
        PatchLocalSettings localSettings = new PatchLocalSettings(context);
        // Read only when the client is first built, so a later change to the test-server flag does
        // not affect the reused client.
        return localSettings.useTestServer ? BaseProto.ServerType.TEST : BaseProto.ServerType.RELEASE;
    }

    private Map<String, String> buildCustomProperties(@NonNull RFixParams params) {
        Map<String, String> customProperties = new HashMap<>();
        // Copies each listed custom property into a new map that is handed to the RDelivery
        // settings.
        for (String key : params.getCustomProperties()) {
            customProperties.put(key, params.getCustomProperty(key));
        }
        return customProperties;
    }

    // PUBLIC APIs
    /**
     * 拉取在线配置数据
     */
    public void requestConfig() {
        // 初始化RDelivery实例
        RDelivery rDelivery = initRDelivery(params);
        // 请求拉取在线配置
        rDelivery.requestFullRemoteData(this);
    }

    // CALLBACKS
    @Override
    public void onFail(String errorHint) {
        RFixLog.b(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + errorHint);
        // Only a hint equal to one fixed string maps to dataErrorCode; any other hint, including
        // null, maps to defaultErrorCode.
        int errorCode = (StringLookup._se_v1("").intern()).equals(errorHint) ? dataErrorCode : defaultErrorCode;
        dispatchResult(errorCode, null);
    }

    @Override
    public void onSuccess() {
        // The lookup key is a fixed prefix followed by the app id.
        String configKey = StringLookup._se_v1("").intern() + params.getAppId();
        // 使用appId作为configKey拉配置
        RDeliveryData data = rDelivery.getRDeliveryDataByKey(configKey);
        RFixLog.b(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + data);
        // A missing entry is reported the same way as an empty config value, with dataErrorCode
        // and null.
        if (data != null) {
            parseConfig(data);
        } else {
            dispatchResult(dataErrorCode, null);
        }
    }
}
