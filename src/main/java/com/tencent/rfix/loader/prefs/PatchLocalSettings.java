package com.tencent.rfix.loader.prefs;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

/**
 * Settings read from and written to the underlying store.
 */
public class PatchLocalSettings extends BaseStore {

    public boolean enabled;
    public boolean verified;
    public boolean installed;
    public String version;
    public String path;
    public String md5;
    public String url;
    public int count;

    public PatchLocalSettings(Context context) {
        super(context, H7f96fc5e._se_v1("").intern());
    }

    @Override
    public void load() {
        super.load();
        enabled = store.getBoolean(H7f96fc5e._se_v1("").intern(), false);
        verified = store.getBoolean(H7f96fc5e._se_v1("").intern(), false);
        installed = store.getBoolean(H7f96fc5e._se_v1("").intern(), false);
        version = store.getString(H7f96fc5e._se_v1("").intern(), null);
        path = store.getString(H7f96fc5e._se_v1("").intern(), null);
        md5 = store.getString(H7f96fc5e._se_v1("").intern(), null);
        url = store.getString(H7f96fc5e._se_v1("").intern(), null);
        count = store.getInt(H7f96fc5e._se_v1("").intern(), 0);
    }

    @Override
    public void save() {
        store.putBoolean(H7f96fc5e._se_v1("").intern(), enabled);
        store.putBoolean(H7f96fc5e._se_v1("").intern(), verified);
        store.putBoolean(H7f96fc5e._se_v1("").intern(), installed);
        store.putString(H7f96fc5e._se_v1("").intern(), version);
        store.putString(H7f96fc5e._se_v1("").intern(), path);
        store.putString(H7f96fc5e._se_v1("").intern(), md5);
        store.putString(H7f96fc5e._se_v1("").intern(), url);
        store.putInt(H7f96fc5e._se_v1("").intern(), count);
        super.save();
    }
}
