/*
 * Persists local patch settings as public fields in the BaseStore store through typed getBoolean,
 * getString and getInt reads and the matching puts. load runs the base load before reading each
 * key, and save writes every field before running the base save, with no class lock around either
 * call.
 */
package com.tencent.rfix.loader.prefs;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

/**
 * Settings read from and written to the underlying store.
 */
public class PatchLocalSettings extends BaseStore {

    public boolean useTestServer;
    public boolean verified;
    public boolean dummyParamsEnabled;
    public String dummyAppVersion;
    public String dummyUserId;
    public String rolledBackPatchMd5;
    public String retryPatchVersion;
    public int count;

    public PatchLocalSettings(Context context) {
        super(context, H7f96fc5e._se_v1("").intern());
    }

    @Override
    public void load() {
        super.load();
        // A missing key gives false for the three flags, null for the four strings and 0 for
        // count.
        useTestServer = store.getBoolean(H7f96fc5e._se_v1("").intern(), false);
        verified = store.getBoolean(H7f96fc5e._se_v1("").intern(), false);
        dummyParamsEnabled = store.getBoolean(H7f96fc5e._se_v1("").intern(), false);
        dummyAppVersion = store.getString(H7f96fc5e._se_v1("").intern(), null);
        dummyUserId = store.getString(H7f96fc5e._se_v1("").intern(), null);
        rolledBackPatchMd5 = store.getString(H7f96fc5e._se_v1("").intern(), null);
        retryPatchVersion = store.getString(H7f96fc5e._se_v1("").intern(), null);
        count = store.getInt(H7f96fc5e._se_v1("").intern(), 0);
    }

    @Override
    public void save() {
        // Fields are written in the same order load reads them; null strings are passed through to
        // putString unchanged.
        store.putBoolean(H7f96fc5e._se_v1("").intern(), useTestServer);
        store.putBoolean(H7f96fc5e._se_v1("").intern(), verified);
        store.putBoolean(H7f96fc5e._se_v1("").intern(), dummyParamsEnabled);
        store.putString(H7f96fc5e._se_v1("").intern(), dummyAppVersion);
        store.putString(H7f96fc5e._se_v1("").intern(), dummyUserId);
        store.putString(H7f96fc5e._se_v1("").intern(), rolledBackPatchMd5);
        store.putString(H7f96fc5e._se_v1("").intern(), retryPatchVersion);
        store.putInt(H7f96fc5e._se_v1("").intern(), count);
        super.save();
    }
}
