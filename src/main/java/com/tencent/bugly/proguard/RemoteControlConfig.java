/*
 * Keeps a remotely pushed access mode, expiry time and config version for a shared singleton,
 * stored in the SharedPreferences from PreferenceProvider, and answers whether a product id may
 * proceed. New values arrive through handleJsonConfig, which passes them to updateFromJson; that
 * method merges them, saves them when they change, and asks ConfigDispatcher to reload when the
 * config version is newer than the persisted saved version. Queries go from checkAllowed to
 * isAllowed to isAllowedByMode. Both paths load the stored state lazily on first use, guarded by
 * the loaded flag.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RemoteControlConfig {
    public static final String KEY_MODE = "";
    public static final String KEY_EXPIRE_TIME = "";
    public static final String KEY_CONFIG_VERSION = "";
    public static final String KEY_SAVED_VERSION = "";
    public static final int DEFAULT_CODE = 0;
    public static final int MODE_FILTER_FULL = 100020;
    public static final int MODE_FILTER_BASIC = 100030;
    public static final int MODE_FILTER_BASIC_2 = 100040;
    public static final int MODE_ALLOW_ALL = 100011;
    public static final long REFRESH_INTERVAL_MS = 60000L;
    public static RemoteControlConfig instance;
    /**
     * Filled in the constructor with two entries. fullList copies them and adds a third, so the
     * FULL mode excludes one more product than the BASIC modes.
     */
    public final ArrayList<String> basicList;
    /**
     * A value of 0 means no remote version is known, and shouldRefresh then never triggers a
     * reload.
     */
    public long configVersion;
    public long expireTime;
    public final ArrayList<String> fullList;
    /**
     * Holds the elapsedRealtime of the last re-read of savedVersion. 0 means it has not been read
     * yet, so the first check always reads preferences.
     */
    public long lastCheckTime;
    /**
     * Only loadState sets this, so if preferences are unavailable the state is retried on the next
     * query or update.
     */
    public boolean loaded;
    /**
     * The value must equal one of the MODE_ constants to allow anything. DEFAULT_CODE and any
     * unknown value deny.
     */
    public int mode;
    public long savedVersion;

    public RemoteControlConfig() {
        this.mode = DEFAULT_CODE;
        this.expireTime = 0;
        this.configVersion = 0;
        this.loaded = false;
        this.lastCheckTime = 0;
        this.savedVersion = 0;
        this.basicList = new ArrayList(3);
        this.fullList = new ArrayList(4);
        this.basicList.add(H7f96fc5e._se_v1("").intern());
        this.basicList.add(H7f96fc5e._se_v1("").intern());
        this.fullList.addAll(this.basicList);
        this.fullList.add(H7f96fc5e._se_v1("").intern());
    }

    public static RemoteControlConfig getInstance() {
        if (instance == null) {
            instance = new RemoteControlConfig();
        }
        return instance;
    }

    /**
     * When preferences are unavailable, the previously cached savedVersion is returned unchanged,
     * which is 0 before any successful read.
     */
    public final long loadSavedVersion() {
        SharedPreferences sharedPreferences = PreferenceProvider.getSharedPreferences();
        if (sharedPreferences != null) {
            this.savedVersion = sharedPreferences.getLong(H7f96fc5e._se_v1("").intern(), 0);
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + this.savedVersion);
        }
        return this.savedVersion;
    }

    public final void loadState() {
        SharedPreferences sharedPreferences = PreferenceProvider.getSharedPreferences();
        if (sharedPreferences != null) {
            this.mode = sharedPreferences.getInt(H7f96fc5e._se_v1("").intern(), DEFAULT_CODE);
            this.expireTime = sharedPreferences.getLong(H7f96fc5e._se_v1("").intern(), 0);
            this.configVersion = sharedPreferences.getLong(H7f96fc5e._se_v1("").intern(), 0);
            this.loaded = true;
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + this.mode + H7f96fc5e._se_v1("").intern() + this.expireTime + H7f96fc5e._se_v1("").intern() + this.configVersion);
        }
    }

    /**
     * The write goes through apply, so it is asynchronous. savedVersion is not written here and is
     * only read back by loadSavedVersion.
     */
    public final void saveState() {
        SharedPreferences.Editor edit = PreferenceProvider.getEditor();
        if (edit != null) {
            edit.putInt(H7f96fc5e._se_v1("").intern(), this.mode);
            edit.putLong(H7f96fc5e._se_v1("").intern(), this.expireTime);
            edit.putLong(H7f96fc5e._se_v1("").intern(), this.configVersion);
            edit.apply();
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + this.mode + H7f96fc5e._se_v1("").intern() + this.expireTime + H7f96fc5e._se_v1("").intern() + this.configVersion);
        }
    }

    /**
     * Returns true only for a nonzero configVersion newer than the persisted saved version. For
     * example, with configVersion 5 and a cached savedVersion of 3, the first call re-reads
     * preferences: a stored 5 gives false and a stored 3 gives true. Another call within 60
     * seconds returns false without reading.
     */
    public final boolean shouldRefresh() {
        if (this.configVersion == 0) {
            return false;
        }
        if (this.configVersion == this.savedVersion) {
            return false;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Re-read the saved version at most once per interval
        if (this.lastCheckTime != 0 && Math.abs(elapsedRealtime - this.lastCheckTime) < 60000) {
            return false;
        }
        this.lastCheckTime = elapsedRealtime;
        return this.configVersion > loadSavedVersion();
    }

    /**
     * If UserMetaManager.isEnabled() is true, every check passes with a warning log. Otherwise the
     * singleton decides, and any Throwable it throws is logged and turns into false.
     */
    public static boolean checkAllowed(String productId, String key) {
        String separator = H7f96fc5e._se_v1("").intern();
        String prefix = H7f96fc5e._se_v1("").intern();
        boolean isEnabled = UserMetaManager.isEnabled();
        String tag = H7f96fc5e._se_v1("").intern();
        if (isEnabled) {
            Logger.INSTANCE.w(tag, String.format(H7f96fc5e._se_v1("").intern(), productId, key));
            return true;
        }
        boolean isAllowed = false;
        try {
            isAllowed = getInstance().isAllowed(productId, key);
            String resultLabel = H7f96fc5e._se_v1("").intern();
            if (isAllowed) {
                Logger.INSTANCE.i(tag, prefix + productId + separator + key + resultLabel + isAllowed);
            } else if (Logger.verbos) {
                Logger.INSTANCE.v(tag, prefix + productId + separator + key + resultLabel + isAllowed);
            }
        } catch (Throwable th) {
            Logger.INSTANCE.e(tag, prefix + productId + separator + key + H7f96fc5e._se_v1("").intern() + th.getMessage());
        }
        return isAllowed;
    }

    /**
     * One fixed key and product pair is always denied, before the state is even loaded. For
     * example, with expireTime 1000, a clock of 1000999 ms gives 1000 and is within the limit,
     * while 1001000 ms gives 1001 and is denied.
     */
    public boolean isAllowed(String productId, String key) {
        if (H7f96fc5e._se_v1("").intern().equals(key) && H7f96fc5e._se_v1("").intern().equals(productId)) {
            return false;
        }
        if (!this.loaded) {
            loadState();
        }
        long currentTimeMillis = System.currentTimeMillis();
        // expireTime is stored in seconds; 0 means no expiry
        if (this.expireTime == 0 || currentTimeMillis / 1000 <= this.expireTime) {
            return isAllowedByMode(productId, key);
        }
        return false;
    }

    /**
     * The lists name excluded products. In the BASIC modes only the two basic entries are denied,
     * and in FULL mode all three entries of fullList are denied.
     */
    public final boolean isAllowedByMode(String productId, String key) {
        if (this.mode == DEFAULT_CODE) {
            return false;
        }
        if (this.mode == MODE_ALLOW_ALL) {
            return true;
        }
        if (this.mode == MODE_FILTER_BASIC_2 || this.mode == MODE_FILTER_BASIC) {
            return !this.basicList.contains(productId);
        } else if (this.mode == MODE_FILTER_FULL) {
            return !this.fullList.contains(productId);
        } else {
            return false;
        }
    }

    /**
     * optInt and optLong give 0 for missing fields, so a payload that omits a field resets it to
     * 0. Preferences are written only when at least one of the three values differs.
     */
    public void updateFromJson(JSONObject remoteConfig) {
        if (!this.loaded) {
            loadState();
        }
        int optInt = remoteConfig.optInt(H7f96fc5e._se_v1("").intern());
        long optLong = remoteConfig.optLong(H7f96fc5e._se_v1("").intern());
        long optLong2 = remoteConfig.optLong(H7f96fc5e._se_v1("").intern());
        String tag = H7f96fc5e._se_v1("").intern();
        if (this.mode != optInt || this.expireTime != optLong || this.configVersion != optLong2) {
            Logger.INSTANCE.d(tag, H7f96fc5e._se_v1("").intern() + remoteConfig);
            this.mode = optInt;
            this.expireTime = optLong;
            this.configVersion = optLong2;
            saveState();
        }
        // This runs after the fields are assigned, so the incoming configVersion is compared with
        // the saved version even when nothing changed.
        if (shouldRefresh()) {
            ConfigDispatcher.InstanceHolder.get().scheduleReload();
        }
        if (optInt != DEFAULT_CODE) {
            Logger.INSTANCE.d(tag, H7f96fc5e._se_v1("").intern() + this.expireTime + H7f96fc5e._se_v1("").intern());
        }
    }

    /**
     * Requires a non-empty uuid and configId, a non-null object and at least one of the three
     * recognised fields. Any other input is only logged verbosely. Errors from the update are
     * logged and not rethrown.
     */
    public static void handleJsonConfig(String uuid, String configId, JSONObject remoteConfig) {
        boolean empty = TextUtils.isEmpty(uuid);
        String detailSeparator = H7f96fc5e._se_v1("").intern();
        String separator = H7f96fc5e._se_v1("").intern();
        String prefix = H7f96fc5e._se_v1("").intern();
        String tag = H7f96fc5e._se_v1("").intern();
        if (!empty && !TextUtils.isEmpty(configId) && remoteConfig != null) {
            if (remoteConfig.has(H7f96fc5e._se_v1("").intern()) || remoteConfig.has(H7f96fc5e._se_v1("").intern()) || remoteConfig.has(H7f96fc5e._se_v1("").intern())) {
                try {
                    getInstance().updateFromJson(remoteConfig);
                    return;
                } catch (Throwable th) {
                    Logger.INSTANCE.e(tag, prefix + uuid + separator + configId + detailSeparator + th.getMessage());
                    return;
                }
            } else if (Logger.verbos) {
                Logger.INSTANCE.v(tag, prefix + uuid + separator + configId + detailSeparator + remoteConfig);
            }
        } else if (Logger.verbos) {
            Logger.INSTANCE.v(tag, prefix + uuid + separator + configId + detailSeparator + remoteConfig);
        }
    }
}
