/*
 * Fetches a JSON configuration from a server, or falls back to a cached record, and passes the
 * JSON to a parser that fills a ConfigCache. refreshConfigWithListener fills the request
 * parameters from the user metadata and builds the connection on first use. It then loads the
 * cached record and lets shouldRequest choose between the cached data and fetchConfig. fetchConfig
 * sends the parameters, keeps the new data only on result 1, and saves a record unless the result
 * is 3. refreshConfig only replays the cached record and makes no request. requestParams is shared
 * state: setUrl sets its URL, fetchConfig writes the previous message into it, and isOutdated
 * compares the cache against it.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.rmonitor.base.config.ConfigSource;
import com.tencent.rmonitor.base.config.ConfigSource.ConfigAction;
import com.tencent.rmonitor.common.logger.Logger;

import java.net.URL;

import org.json.JSONObject;

public class ConfigFetcher implements ConfigSource {

    public static final String EMPTY = "";

    /**
     * cacheStore.load() may return null when no record has been saved; every reader here checks
     * for that.
     */
    public final RecordStore cacheStore;
    /**
     * Set by the constructor or built on first use by getConnection; it stays null while the URL
     * cannot be parsed.
     */
    public Uploader connection;

    public UserMeta userMeta;

    public final ConfigRequestParams requestParams;
    public final ConfigParser dispatcher;

    public ConfigFetcher() {
        requestParams = new ConfigRequestParams();
        this.connection = null;
        this.cacheStore = new PreferenceStore();
        this.dispatcher = new JsonConfigParser();
    }

    public ConfigFetcher(
            Uploader connection,
            RecordStore cacheStore,
            ConfigParser dispatcher
    ) {
        requestParams = new ConfigRequestParams();

        this.connection = connection;
        this.cacheStore = cacheStore;
        this.dispatcher = dispatcher;
    }

    /**
     * setUrl must run first, because the URL comes from requestParams.extraName. A null or
     * malformed URL is logged and null is returned, and the next call tries again.
     */
    public final Uploader getConnection() {
        if (this.connection == null) {
            try {
                // create connection to fetch the config file
                URL url = new URL(requestParams.extraName);
                connection = new GzipJsonUploader(url);
            } catch (Throwable e) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), e);
            }
        }

        return connection;
    }

    public final JSONObject fetchConfig(Uploader connection, ConfigRecord oldRecord) {
        Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());

        // The previous record's message goes out with the request; it is empty when nothing is
        // cached.
        requestParams.extraValue = oldRecord == null ? EMPTY : oldRecord.getServerResponse().message;

        // upload request to server
        connection.setPayload(requestParams);
        int result = connection.uploadWithRetry();

        // read server response
        ServerResponse response = connection.getResponse();
        JSONObject configData = null;
        // Only result 1 takes the new response data. Any other result falls back to the old
        // record's data, or to null when there is no old record.
        if (result == 1) {
            configData = response.data;
        } else {
            if (oldRecord != null) {
                configData = oldRecord.getServerResponse().data;
            }
        }

        // save the response unless the result is 3
        if (result != 3) {
            // A failed result is still saved, flagged with isSucc false, so the stored record
            // reflects the latest attempt.
            boolean isSucc = (result == 1);
            ConfigRecord record = new ConfigRecord(requestParams, response, isSucc);
            cacheStore.save(record);
        }

        return configData;
    }

    public void setUserMeta(UserMeta userMeta) {
        this.userMeta = userMeta;
    }

    /**
     * Every Throwable from loading or parsing is logged, not rethrown, and parsing is skipped when
     * there is no cached data.
     */
    @Override
    public void refreshConfig(ConfigCache configCache) {
        final String TAG = StringLookup._se_v1("").intern();
        try {
            ConfigRecord cacheRecord = cacheStore.load();
            JSONObject configData = cacheRecord == null ? null : cacheRecord.getServerResponse().data;
            if (configData != null) {
                dispatcher.parse(configData, configCache);
            }
            Logger.INSTANCE.d(TAG, StringLookup._se_v1("").intern());
        } catch (Throwable t) {
            Logger.INSTANCE.e(TAG, StringLookup._se_v1("").intern());
        }
    }

    @Override
    public void refreshConfigWithListener(
            ConfigCache configCache,
            ConfigAction configAction
    ) {
        // fill the request parameters
        requestParams.fillFromUserMeta(userMeta);

        // get the connection
        Uploader connection = getConnection();
        ConfigRecord cacheRecord = cacheStore.load();

        final JSONObject configData;
        // With no connection, or when no request is due, the cached data is used as it is.
        if (connection == null || !shouldRequest(cacheRecord, configAction)) {
            configData = cacheRecord == null ? null : cacheRecord.getServerResponse().data;
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        } else {
            configData = fetchConfig(connection, cacheRecord);
        }

        if (configData != null) {
            dispatcher.parse(configData, configCache);
        }

        configCache.logCache(StringLookup._se_v1("").intern());
    }

    public void setUrl(String urlString) {
        requestParams.extraName = urlString;
    }

    /**
     * The order of the checks matters: when reporting is not allowed it returns false even for
     * FORCE_REFRESH. Otherwise a forced refresh or a missing record requests, an outdated record
     * requests, and else the expiry time decides.
     */
    public final boolean shouldRequest(ConfigRecord cacheRecord, ConfigAction configAction) {
        boolean networkClose = !UserMetaManager.isReportAllowed();
        final String TAG = StringLookup._se_v1("").intern();
        if (networkClose) {
            Logger.INSTANCE.d(TAG, StringLookup._se_v1("").intern());
            return false;
        }

        if (configAction == ConfigAction.FORCE_REFRESH || cacheRecord == null) {
            // Forced refresh or no cached record yet
            Logger.INSTANCE.d(TAG, StringLookup._se_v1("").intern());
            return true;
        }

        if (cacheRecord.isOutdated(requestParams)) {
            Logger.INSTANCE.d(TAG, StringLookup._se_v1("").intern());
            return true;
        }

        // The age uses Math.abs, so a clock that moved backwards also counts. Example:
        // updateTimeMs 1000 and expireTimeMs 500 give no request at now 1400 (age 400) but a
        // request at now 1600 (age 600).
        ServerResponse requestCombo = cacheRecord.getServerResponse();

        // A request already has been performed, only repeat if the cache has expired
        boolean expired = (Math.abs(System.currentTimeMillis() - requestCombo.updateTimeMs) >= requestCombo.expireTimeMs);
        Logger.INSTANCE.d(TAG, expired ? StringLookup._se_v1("").intern() : StringLookup._se_v1("").intern());
        return expired;
    }
}
