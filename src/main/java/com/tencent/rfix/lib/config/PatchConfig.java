/*
 * Holds one patch configuration (id, download URL, MD5 and list) in memory and persists it through
 * BaseStore's prefs. The public fields are edited directly; load replaces them with the stored
 * values and save writes them back, each logging the resulting state.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.prefs.BaseStore;

/**
 * 修复包配置
 */
public class PatchConfig extends BaseStore {

    public int configId;
    public String patchUrl;
    public String patchMD5;
    public String patchList;

    /**
     * The open flag is passed straight to BaseStore; the manager uses true for its current config
     * and false for configs it builds.
     */
    public PatchConfig(Context context, boolean open) {
        super(context, StringLookup._se_v1("").intern(), open);
    }

    /**
     * Usable only with a nonzero id plus non-empty URL and MD5; patchList is not checked, so a
     * default instance is invalid.
     */
    public boolean isValid() {
        return this.configId != 0 && !TextUtils.isEmpty(patchUrl) && !TextUtils.isEmpty(patchMD5);
    }

    @Override
    public void load() {
        super.load();
        // Missing keys give id 0 and null strings, which makes isValid false after loading an
        // empty store.
        configId = prefs.getInt(StringLookup._se_v1("").intern(), 0);
        patchUrl = prefs.getString(StringLookup._se_v1("").intern(), null);
        patchMD5 = prefs.getString(StringLookup._se_v1("").intern(), null);
        patchList = prefs.getString(StringLookup._se_v1("").intern(), null);
        String msg = StringLookup._se_v1("").intern() + this;
        RFixLog.i(StringLookup._se_v1("").intern(), msg);
    }

    @Override
    public void save() {
        // All four fields, null strings included, are written before the base save runs.
        prefs.putInt(StringLookup._se_v1("").intern(), configId);
        prefs.putString(StringLookup._se_v1("").intern(), patchUrl);
        prefs.putString(StringLookup._se_v1("").intern(), patchMD5);
        prefs.putString(StringLookup._se_v1("").intern(), patchList);
        super.save();
        String msg = StringLookup._se_v1("").intern() + this;
        RFixLog.i(StringLookup._se_v1("").intern(), msg);
    }

    @Override
    public String toString() {
        return StringLookup._se_v1("").intern() + configId +
                StringLookup._se_v1("").intern() + patchUrl +
                StringLookup._se_v1("").intern() + patchMD5 +
                StringLookup._se_v1("").intern() + patchList +
                StringLookup._se_v1("").intern();
    }
}
