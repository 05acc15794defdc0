/*
 * Persists the state of an installed patch as public fields backed by the BaseStore store. restore
 * first runs the base restore under the class lock and then copies each key into its field with a
 * fixed default, while save does the reverse, writing every field before running the base save
 * under the same lock. Both then log all fields through toString. isValidProcess is a standalone
 * check of a process name against three fixed names.
 */
package com.tencent.rfix.loader.entity;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.prefs.BaseStore;

/**
 * 补丁配置
 */
public class InstalledPatchConfig extends BaseStore {
    // app 版本号
    public int versionCode;
    // app 版本
    public int appVersion;
    // patch 版本号
    public int patchVersion;
    // patch 重试次数
    public int retryTimes;
    // patch 失败次数
    public int failCount;
    // patch 文件存储路径
    public String patchPath;
    // patch 文件md5
    public String patchMd5;
    // patch dex md5
    public String dexMd5;
    // patch 签名信息
    public String signature;
    // patch 执行开关
    public boolean enabled;
    // patch 是否强制安装
    public boolean forceInstall;
    // patch 是否已校验
    public boolean verified;
    // patch debug 模式
    public boolean debugMode;
    // 补丁是否允许执行
    public boolean allowed;
    // 是否为合法补丁
    public boolean valid;

    public InstalledPatchConfig(Context context) {

        super(context, StringLookup._se_v1("").intern(), true, true);
    }

    /**
     * 是否为合法进程
     */
    public static boolean isValidProcess(String process) {

        // True only for an exact, case-sensitive match with one of three fixed names; a null
        // process gives false because String.equals(null) returns false.
        return StringLookup._se_v1("").intern().equals(process)
                || StringLookup._se_v1("").intern().equals(process)
                || StringLookup._se_v1("").intern().equals(process);
    }

    @Override
    public void restore() {
        // The class monitor serializes the base restore and save across all instances in this
        // process; the field reads below run after the lock is released.
        synchronized (InstalledPatchConfig.class) {
            super.restore();
        }
        // A missing key falls back to -100 for versionCode, appVersion and patchVersion, to 0 for
        // the retry and fail counters, to null for the strings and to false for every flag, so an
        // empty store restores with enabled, verified, allowed and valid all false.
        versionCode = store.get(StringLookup._se_v1("").intern(),
                -100);
        appVersion = store.get(StringLookup._se_v1("").intern(),
                -100);
        patchVersion = store.get(StringLookup._se_v1("").intern(),
                -100);
        retryTimes = store.get(StringLookup._se_v1("").intern(),
                0);
        failCount = store.get(StringLookup._se_v1("").intern(),
                0);
        patchPath = store.get(StringLookup._se_v1("").intern(),
                null);
        patchMd5 = store.get(StringLookup._se_v1("").intern(),
                null);
        dexMd5 = store.get(StringLookup._se_v1("").intern(),
                null);
        signature = store.get(StringLookup._se_v1("").intern(),
                null);
        enabled = store.get(StringLookup._se_v1("").intern(),
                false);
        forceInstall = store.get(StringLookup._se_v1("").intern(),
                false);
        verified = store.get(StringLookup._se_v1("").intern(),
                false);
        debugMode = store.get(StringLookup._se_v1("").intern(),
                false);
        allowed = store.get(StringLookup._se_v1("").intern(),
                false);
        valid = store.get(StringLookup._se_v1("").intern(),
                false);
        // Logs the restored values through toString, which includes patchPath, both md5 values and
        // signature.
        RFixLog.i(StringLookup._se_v1("").intern(),
                new StringBuilder(StringLookup._se_v1("").intern())
                        .append(this).toString());
    }

    @Override
    public void save() {
        // Every field is written into store, in the same order restore reads them, before the base
        // save runs; a null string field is passed to put as null.
        store.put(StringLookup._se_v1("").intern(),
                versionCode);
        store.put(StringLookup._se_v1("").intern(),
                appVersion);
        store.put(StringLookup._se_v1("").intern(),
                patchVersion);
        store.put(StringLookup._se_v1("").intern(),
                retryTimes);
        store.put(StringLookup._se_v1("").intern(),
                failCount);
        store.put(StringLookup._se_v1("").intern(),
                patchPath);
        store.put(StringLookup._se_v1("").intern(),
                patchMd5);
        store.put(StringLookup._se_v1("").intern(),
                dexMd5);
        store.put(StringLookup._se_v1("").intern(),
                signature);
        store.put(StringLookup._se_v1("").intern(),
                enabled);
        store.put(StringLookup._se_v1("").intern(),
                forceInstall);
        store.put(StringLookup._se_v1("").intern(),
                verified);
        store.put(StringLookup._se_v1("").intern(),
                debugMode);
        store.put(StringLookup._se_v1("").intern(),
                allowed);
        store.put(StringLookup._se_v1("").intern(),
                valid);
        // Same class lock as restore, so within this process a base save and a base restore never
        // overlap.
        synchronized (InstalledPatchConfig.class) {
            super.save();
        }
        RFixLog.i(StringLookup._se_v1("").intern(),
                new StringBuilder(StringLookup._se_v1("").intern())
                        .append(this).toString());
    }

    @Override
    public String toString() {
        // Builds one line with the fields in save order, each preceded by a fixed label string and
        // closed by a brace; null strings appear as "null" through StringBuilder.append.
        final StringBuilder sb = new StringBuilder(StringLookup._se_v1("").intern());
        sb.append(versionCode);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(appVersion);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(patchVersion);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(retryTimes);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(failCount);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(patchPath);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(patchMd5);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(dexMd5);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(signature);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(enabled);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(forceInstall);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(verified);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(debugMode);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(allowed);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(valid);
        sb.append('}');
        return sb.toString();
    }
}
