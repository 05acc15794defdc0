/*
 * Decides which device id to use, keeps the chosen one in memory and stores it in two
 * SharedPreferences files. resolveId checks its sources in a fixed order and falls back to a fresh
 * UUID. The id is not stored at that point: a caller must pass it to saveId, which sets cachedId
 * and writes both files, so later resolveId calls return the same value.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import java.util.UUID;

public class DeviceIdProvider {
    /**
     * Set only by saveId; while empty, resolveId falls through to the preference files.
     */
    public String cachedId = null;

    public String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(uuid)) {
            // Strips the looked-up pattern from the UUID text with replaceAll, so that string is
            // read as a regular expression.
            return uuid.replaceAll(StringLookup._se_v1("").intern(), "");
        }
        return uuid;
    }

    public String readIdFromPrefs(SharedPreferences sharedPreferences) {
        if (sharedPreferences != null) {
            // Tries a first key and, if its value is empty, a second key in the same file. An
            // empty string means not found in both cases.
            String string = sharedPreferences.getString(StringLookup._se_v1("").intern(), "");
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
            return sharedPreferences.getString(StringLookup._se_v1("").intern(), "");
        }
        return null;
    }

    /**
     * Priority: externalId, then cachedId, then both keys in fallbackPrefs, then the single key in
     * primaryPrefs, then a new UUID. A null preferences object yields null there and is skipped
     * like an empty value.
     */
    public String resolveId(String externalId, SharedPreferences primaryPrefs, SharedPreferences fallbackPrefs) {
        if (!TextUtils.isEmpty(externalId)) {
            return externalId;
        }
        if (!TextUtils.isEmpty(this.cachedId)) {
            return this.cachedId;
        }
        String id = readIdFromPrefs(fallbackPrefs);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String id2 = readStoredId(primaryPrefs);
        if (!TextUtils.isEmpty(id2)) {
            return id2;
        }
        return generateUuid();
    }

    public String readStoredId(SharedPreferences sharedPreferences) {
        if (sharedPreferences != null) {
            return sharedPreferences.getString(StringLookup._se_v1("").intern(), "");
        }
        return null;
    }

    public void saveId(String id, SharedPreferences primaryPrefs, SharedPreferences fallbackPrefs) {
        // Empty ids are ignored, and an id equal to cachedId is not written again. apply() commits
        // each file asynchronously.
        if (!TextUtils.isEmpty(id) && !TextUtils.equals(this.cachedId, id)) {
            this.cachedId = id;
            if (primaryPrefs != null) {
                primaryPrefs.edit().putString(StringLookup._se_v1("").intern(), this.cachedId).apply();
            }
            if (fallbackPrefs != null) {
                fallbackPrefs.edit().putString(StringLookup._se_v1("").intern(), this.cachedId).apply();
            }
        }
    }
}
