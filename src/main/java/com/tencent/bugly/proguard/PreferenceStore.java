/*
 * Saves a ConfigRecord, made of server response fields and user request parameters, to
 * SharedPreferences and builds it back on load. load always starts from a fresh record and
 * overwrites only the fields that have stored values. When reading fails, it returns the last
 * record passed to save on this instance instead. save updates that cached record first, then
 * writes the timing values, the server data and message when present, and the user info as JSON,
 * and commits them.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class PreferenceStore implements RecordStore {
    public static final String EMPTY_STRING = "";

    public ConfigRecord cache = null;

    @Override
    public ConfigRecord load() {
        return loadFrom(PreferenceProvider.getSharedPreferences());
    }

    public final ConfigRecord loadFrom(SharedPreferences sp) {
        ConfigRecord state = new ConfigRecord();
        // Without preferences the caller gets a default record, never null.
        if (sp == null) return state;
        try {
            ServerResponse res = state.serverResponse;
            String data = sp.getString(StringLookup._se_v1("").intern(), null);
            if (!TextUtils.isEmpty(data)) res.data = new JSONObject(data);
            // Each read passes the record's current value as the default, so a missing key keeps
            // the fresh record's value.
            res.message = sp.getString(StringLookup._se_v1("").intern(), res.message);
            res.expireTimeMs = sp.getLong(StringLookup._se_v1("").intern(), res.expireTimeMs);
            res.updateTimeMs = sp.getLong(StringLookup._se_v1("").intern(), res.updateTimeMs);
            ConfigRequestParams userInfo = state.userInfo;
            String info = sp.getString(StringLookup._se_v1("").intern(), EMPTY_STRING);
            if (!TextUtils.isEmpty(info)) userInfo.fillFromJson(new JSONObject(info));
            res.logState(EMPTY_STRING);
        } catch (Throwable e) {
            // Fall back to the last saved state when the stored data cannot be read
            ConfigRecord cached = this.cache;
            if (cached != null) state = cached;
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(), ExceptionFormatter.format(StringLookup._se_v1("").intern(), e));
        }
        return state;
    }

    @Override
    public boolean save(ConfigRecord arg) {
        // A null record is refused without logging.
        if (arg == null) return false;
        // The cache is updated before writing, so even a failed write makes this record the
        // fallback for loadFrom.
        this.cache = arg;
        boolean res = false;
        String msg = EMPTY_STRING;
        SharedPreferences.Editor editor = PreferenceProvider.getEditor();
        if (editor != null) {
            try {
                ServerResponse data = arg.getServerResponse();
                editor.putLong(StringLookup._se_v1("").intern(), data.expireTimeMs);
                editor.putLong(StringLookup._se_v1("").intern(), data.interval);
                editor.putLong(StringLookup._se_v1("").intern(), data.updateTimeMs);
                // Without server data the stored data and message keys are left as they were, not
                // cleared.
                if (arg.isServerDataPresent()) {
                    JSONObject obj = data.data;
                    String str = obj == null ? EMPTY_STRING : obj.toString();
                    if (str == null) str = EMPTY_STRING;
                    editor.putString(StringLookup._se_v1("").intern(), str);
                    editor.putString(StringLookup._se_v1("").intern(), data.message);
                }
                JSONObject tmp = arg.getUserInfo().toJson();
                String str2 = tmp == null ? EMPTY_STRING : tmp.toString();
                if (str2 == null) str2 = EMPTY_STRING;
                editor.putString(StringLookup._se_v1("").intern(), str2);
                // commit writes synchronously; res becomes true whenever this call returns without
                // throwing.
                editor.commit();
                res = true;
            } catch (Throwable e) {
                msg = e.getMessage();
            }
        } else msg = StringLookup._se_v1("").intern();
        if (!res) {
            String value = LogFormatter.format(StringLookup._se_v1("").intern(), msg);
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(), value);
        }
        return res;
    }
}
