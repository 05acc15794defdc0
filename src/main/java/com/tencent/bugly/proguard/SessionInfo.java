/*
 * Holds one named record made of three SlaSample values, three ids, a JSON text and two ids taken
 * from IdHelper, and moves it between memory, SharedPreferences and a JSONObject. Every preference
 * key is built from the record's name, so records with different names can share one preferences
 * file without clashing. A new record gets baseId and contextId from IdHelper, and update or
 * updateIds then change the ids. save, or the caller's own editor after updateIds, persists them,
 * load restores them, and writeTo adds the non-empty fields to an outgoing JSON object.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfo {
    public static final String JSON_KEY_PRIMARY_ID = "";
    public static final String JSON_KEY_SECONDARY_ID = "";
    public static final String JSON_KEY_TERTIARY_ID = "";
    public static final String JSON_KEY_EXTRA = "";
    public static final String PREF_KEY_PRIMARY_ID = "";
    public static final String PREF_KEY_SECONDARY_ID = "";
    public static final String PREF_KEY_TERTIARY_ID = "";
    public static final String PREF_KEY_EXTRA = "";
    public static final String PREF_KEY_BASE_ID = "";
    public static final String PREF_KEY_CONTEXT_ID = "";
    public String primaryId = "";
    public String secondaryId = "";
    public String tertiaryId = "";
    public String extraJson = "";
    public String baseId = "";
    public String contextId = "";
    /**
     * Part of every preference key, so two instances with the same name read and write the same
     * entries.
     */
    public final String name;
    public final SlaSample mainSample;
    public final SlaSample extraSample;
    public final SlaSample freshSample;

    /**
     * Each sample is rebuilt through SlaSample's copy constructor rather than shared by reference;
     * the string fields are immutable, so sharing them is enough.
     */
    public SessionInfo(SessionInfo sessionInfo) {
        this.name = sessionInfo.name;
        this.mainSample = new SlaSample(sessionInfo.mainSample);
        this.extraSample = new SlaSample(sessionInfo.extraSample);
        this.freshSample = new SlaSample(sessionInfo.freshSample);
        this.primaryId = sessionInfo.primaryId;
        this.secondaryId = sessionInfo.secondaryId;
        this.tertiaryId = sessionInfo.tertiaryId;
        this.extraJson = sessionInfo.extraJson;
        this.baseId = sessionInfo.baseId;
        this.contextId = sessionInfo.contextId;
    }

    /**
     * baseId and contextId are filled from IdHelper here, while the three ids and the extra JSON
     * start empty until update, updateIds or load sets them.
     */
    public SessionInfo(String str) {
        this.name = str;
        this.mainSample = new SlaSample("", str);
        this.extraSample = new SlaSample(StringLookup._se_v1("").intern(), str);
        this.freshSample = new SlaSample(StringLookup._se_v1("").intern(), str);
        this.baseId = IdHelper.getBaseId();
        this.contextId = IdHelper.getContextId(AppContextHolder.getContext());
    }

    public SlaSample getFreshSample() {
        return this.freshSample;
    }

    /* Preference key made of the given key, a separator and this session's name. */
    public final String buildKey(String key) {
        // Used for the three id entries; the extra JSON, base id and context id keys come from
        // their own methods, which append the name straight after a prefix.
        return key + StringLookup._se_v1("").intern() + this.name;
    }

    /**
     * The main and extra samples get the same three values, the fresh sample is reset to zeros,
     * and one id is copied into all three id fields; nothing is stored until save is called.
     */
    public void update(long first, long second, long third, String id, String extraJson) {
        this.mainSample.update(first, second, third);
        this.extraSample.update(first, second, third);
        this.freshSample.update(0L, 0L, 0L);
        this.primaryId = id;
        this.secondaryId = id;
        this.tertiaryId = id;
        this.extraJson = extraJson;
    }

    /**
     * Ends with commit(), which writes synchronously on the calling thread, so any edits the
     * caller already put into this editor, for example through updateIds, are written in the same
     * batch.
     */
    public void save(SharedPreferences.Editor editor) {
        this.mainSample.save(editor);
        this.extraSample.save(editor);
        this.freshSample.save(editor);
        editor.putString(buildKey(StringLookup._se_v1("").intern()), this.primaryId);
        editor.putString(buildKey(StringLookup._se_v1("").intern()), this.secondaryId);
        editor.putString(buildKey(StringLookup._se_v1("").intern()), this.tertiaryId);
        editor.putString(extraJsonKey(), this.extraJson);
        editor.putString(baseIdKey(), this.baseId);
        editor.putString(contextIdKey(), this.contextId);
        editor.commit();
    }

    /**
     * Only stages changes on the caller's editor, and nothing is stored until the caller applies
     * or commits it, although the fields change at once. Each flag chooses which id field takes
     * the new id. The extra JSON is written only when its text differs, and TextUtils.equals
     * treats two nulls as equal.
     */
    public void updateIds(SharedPreferences.Editor editor, String id, String extraJson, boolean updatePrimary,
            boolean updateSecondary, boolean updateTertiary) {
        if (updatePrimary) {
            this.primaryId = id;
            editor.putString(buildKey(StringLookup._se_v1("").intern()), id);
        }
        if (updateSecondary) {
            this.secondaryId = id;
            editor.putString(buildKey(StringLookup._se_v1("").intern()), id);
        }
        if (updateTertiary) {
            this.tertiaryId = id;
            editor.putString(buildKey(StringLookup._se_v1("").intern()), id);
        }
        if (!TextUtils.equals(this.extraJson, extraJson)) {
            this.extraJson = extraJson;
            editor.putString(extraJsonKey(), extraJson);
        }
    }

    /**
     * Missing entries become empty strings, so loading a record that was never saved also
     * overwrites the baseId and contextId set by the constructor with empty values.
     */
    public void load(SharedPreferences sharedPreferences) {
        this.mainSample.load(sharedPreferences);
        this.extraSample.load(sharedPreferences);
        this.freshSample.load(sharedPreferences);
        this.primaryId = sharedPreferences.getString(buildKey(StringLookup._se_v1("").intern()), "");
        this.secondaryId = sharedPreferences.getString(buildKey(StringLookup._se_v1("").intern()), "");
        this.tertiaryId = sharedPreferences.getString(buildKey(StringLookup._se_v1("").intern()), "");
        this.extraJson = sharedPreferences.getString(extraJsonKey(), "");
        this.contextId = sharedPreferences.getString(contextIdKey(), "");
        this.baseId = sharedPreferences.getString(baseIdKey(), "");
    }

    /**
     * Empty or null ids are left out of the JSON rather than written as empty values, and baseId
     * and contextId are never written here.
     */
    public void writeTo(JSONObject jSONObject) throws JSONException {
        this.mainSample.writeTo(jSONObject);
        this.extraSample.writeTo(jSONObject);
        this.freshSample.writeTo(jSONObject);
        if (!TextUtils.isEmpty(this.primaryId)) {
            jSONObject.put(StringLookup._se_v1("").intern(), this.primaryId);
        }
        if (!TextUtils.isEmpty(this.secondaryId)) {
            jSONObject.put(StringLookup._se_v1("").intern(), this.secondaryId);
        }
        if (!TextUtils.isEmpty(this.tertiaryId)) {
            jSONObject.put(StringLookup._se_v1("").intern(), this.tertiaryId);
        }
        if (!TextUtils.isEmpty(this.extraJson)) {
            // The extra text is parsed into a nested object; if it is not valid JSON the error is
            // logged, and the fields already put stay in place.
            try {
                jSONObject.put(StringLookup._se_v1("").intern(), new JSONObject(this.extraJson));
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), th);
            }
        }
    }

    public SlaSample getExtraSample() {
        return this.extraSample;
    }

    public String getContextId() {
        return this.contextId;
    }

    public final String contextIdKey() {
        return new StringBuilder(StringLookup._se_v1("").intern()).append(this.name).toString();
    }

    public SlaSample getMainSample() {
        return this.mainSample;
    }

    /**
     * Compares the three samples, the three ids and the extra JSON; name, baseId and contextId
     * play no part in equality.
     */
    @Override
    public boolean equals(Object value0) {
        if (this == value0) {
            return true;
        }
        if (!(value0 instanceof SessionInfo)) {
            return false;
        }
        SessionInfo sessionInfo = (SessionInfo) value0;
        if (!this.mainSample.equals(sessionInfo.mainSample)) {
            return false;
        }
        if (!this.extraSample.equals(sessionInfo.extraSample)) {
            return false;
        }
        if (!this.freshSample.equals(sessionInfo.freshSample)) {
            return false;
        }
        if (!TextUtils.equals(this.primaryId, sessionInfo.primaryId)) {
            return false;
        }
        if (!TextUtils.equals(this.secondaryId, sessionInfo.secondaryId)) {
            return false;
        }
        if (!TextUtils.equals(this.tertiaryId, sessionInfo.tertiaryId)) {
            return false;
        }
        return TextUtils.equals(this.extraJson, sessionInfo.extraJson);
    }

    public String getBaseId() {
        return this.baseId;
    }

    public final String baseIdKey() {
        return new StringBuilder(StringLookup._se_v1("").intern()).append(this.name).toString();
    }

    public final String extraJsonKey() {
        return new StringBuilder(StringLookup._se_v1("").intern()).append(this.name).toString();
    }

    /**
     * Validity depends only on the main sample.
     */
    public boolean isValid() {
        return this.mainSample.isValid();
    }
}
