/*
 * Keeps one patch's persisted record (identity, file location, checksum, state, type and
 * load/optimization flags) in the key-value store that BaseStore provides. load() runs the base
 * load and then reads each field from that store. save() writes the same fields and then runs the
 * base save. reset() removes those entries once per store key and records a reset mark. isValid()
 * reports whether the four identifying strings are all non-empty. toString() supplies the text for
 * the log line that load() and save() each write.
 */
package com.tencent.rfix.loader.entity;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.prefs.BaseStore;

/**
 * 补丁基础数据
 */
public class PatchInfo extends BaseStore {
    public String patchId;                     //补丁Id
    public String patchVersion;                //补丁Version
    public String patchPath;                   //补丁路径
    public String patchMd5;                    //补丁MD5
    public int patchState;                     //补丁状态
    public int patchType;                      //加载类型
    public String patchDir;                    //补丁目录
    public boolean loadSuccess;                //加载结果
    public boolean dexOptimized;               //Dex加载处理状态
    public boolean resourceReady;              //资源加载准备状态
    public int configId;
    public String baseVersion;
    public String baseBuildNo;
    public long installTime;
    public String installProcess;
    public String installExtra;

    /**
     * Binds the record to a store under a constant key; the multiProcess flag goes to BaseStore
     * unchanged.
     */
    public PatchInfo(Context context, boolean multiProcess) {
        super(context, StringLookup._se_v1("").intern(), multiProcess);
    }

    /**
     * 数据有效性校验
     *
     * @return 返回校验结果
     */
    public boolean isValid() {
        // TextUtils.isEmpty is true for null or a zero-length string, so a record with patchId
        // "p1" but patchMd5 still null returns false.
        return !TextUtils.isEmpty(this.patchId)
                && !TextUtils.isEmpty(this.patchVersion)
                && !TextUtils.isEmpty(this.patchPath)
                && !TextUtils.isEmpty(this.patchMd5);
    }

    @Override
    public void load() {
        super.load();
        // Missing entries fall back to null, 0 or false, so a record that was never saved loads as
        // all defaults and fails isValid().
        patchId = store.getString(StringLookup._se_v1("").intern(), null);
        patchVersion = store.getString(StringLookup._se_v1("").intern(), null);
        patchPath = store.getString(StringLookup._se_v1("").intern(), null);
        patchMd5 = store.getString(StringLookup._se_v1("").intern(), null);
        patchState = store.getInt(StringLookup._se_v1("").intern(), 0);
        patchType = store.getInt(StringLookup._se_v1("").intern(), 0);
        patchDir = store.getString(StringLookup._se_v1("").intern(), null);
        loadSuccess = store.getBoolean(StringLookup._se_v1("").intern(), false);
        dexOptimized = store.getBoolean(StringLookup._se_v1("").intern(), false);
        resourceReady = store.getBoolean(StringLookup._se_v1("").intern(), false);
        RFixLog.info(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + this);
    }

    @Override
    public void save() {
        // Every field is put into store before super.save() runs, the opposite order to load(),
        // where the base class runs first.
        store.putString(StringLookup._se_v1("").intern(), patchId);
        store.putString(StringLookup._se_v1("").intern(), patchVersion);
        store.putString(StringLookup._se_v1("").intern(), patchPath);
        store.putString(StringLookup._se_v1("").intern(), patchMd5);
        store.putInt(StringLookup._se_v1("").intern(), patchState);
        store.putInt(StringLookup._se_v1("").intern(), patchType);
        store.putString(StringLookup._se_v1("").intern(), patchDir);
        store.putBoolean(StringLookup._se_v1("").intern(), loadSuccess);
        store.putBoolean(StringLookup._se_v1("").intern(), dexOptimized);
        store.putBoolean(StringLookup._se_v1("").intern(), resourceReady);
        super.save();
        RFixLog.info(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + this);
    }

    /**
     * Touches only the stored entries; the public fields keep their in-memory values, so calling
     * save() after reset() writes them back.
     */
    public void reset() {
        // Clears the stored entries only once
        if (!store.isReset(storeKey)) {
            store.remove(StringLookup._se_v1("").intern());
            store.remove(StringLookup._se_v1("").intern());
            store.remove(StringLookup._se_v1("").intern());
            store.remove(StringLookup._se_v1("").intern());
            store.remove(StringLookup._se_v1("").intern());
            store.remove(StringLookup._se_v1("").intern());
            store.remove(StringLookup._se_v1("").intern());
            store.remove(StringLookup._se_v1("").intern());
            store.remove(StringLookup._se_v1("").intern());
            store.remove(StringLookup._se_v1("").intern());
            // The mark is set only after all ten removals, so a later call sees it and leaves the
            // store untouched.
            store.markReset(storeKey);
        }
    }

    @Override
    public String toString() {
        // Concatenates a label and value for each of the ten persisted fields and closes with '}';
        // null strings print as "null".
        return StringLookup._se_v1("").intern() + patchId
                + StringLookup._se_v1("").intern() + patchVersion
                + StringLookup._se_v1("").intern() + patchPath
                + StringLookup._se_v1("").intern() + patchMd5
                + StringLookup._se_v1("").intern() + patchState
                + StringLookup._se_v1("").intern() + patchType
                + StringLookup._se_v1("").intern() + patchDir
                + StringLookup._se_v1("").intern() + loadSuccess
                + StringLookup._se_v1("").intern() + dexOptimized
                + StringLookup._se_v1("").intern() + resourceReady + '}';
    }
}
