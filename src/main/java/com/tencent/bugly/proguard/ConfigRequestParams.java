/*
 * Holds the identifying values sent with a configuration request and moves them between forms.
 * fillFromUserMeta or fillFromJson populates the public fields, toJson serializes them under
 * looked-up keys, isChanged compares two instances on a subset of fields, and copyFrom duplicates
 * one instance into another. extraName is never written to JSON.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.utils.StringUtil;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class ConfigRequestParams {


    public String appId;
    public String appKey;
    public String appVersion;
    public String sdkVersion;
    public String channelId;
    public String uin;
    public String uniqueId;
    public String model;
    public String sessionId;
    public String appVersionMode;
    /**
     * Unlike the other fields these two start as empty strings, not null; copyFrom overwrites
     * both, while fillFromJson sets only extraValue.
     */
    public String extraName = "";
    public String extraValue = "";


    /**
     * All puts share one try, so a failing put logs the error and returns the object filled up to
     * that point; null comes back only if constructing the JSONObject throws.
     */
    public JSONObject toJson() {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject();
            jSONObject.put(H7f96fc5e._se_v1("").intern(), appId);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), appKey);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), appVersion);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), sdkVersion);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), uin);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), uniqueId);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), channelId);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), sessionId);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), model);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), appVersionMode);
            jSONObject.put(H7f96fc5e._se_v1("").intern(), extraValue);
        } catch (Throwable th) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), th);
        }
        return jSONObject;
    }

    /**
     * A null meta leaves every field as it was; extraName and extraValue are never touched here.
     */
    public void fillFromUserMeta(UserMeta userMeta) {
        if (userMeta != null) {
            appId = userMeta.appId;
            appKey = userMeta.appKey;
            appVersionMode = userMeta.getAppVersionMode();
            appVersion = userMeta.appVersion;
            sdkVersion = userMeta.sdkVersion;
            uin = userMeta.uin;
            uniqueId = userMeta.getUniqueID();
            // model is stored after StringUtil.encode, so isChanged compares the encoded form.
            model = StringUtil.encode(userMeta.getModel());
            // sessionId and channelId come from DeviceInfo2, not from userMeta.
            sessionId = DeviceInfo2.getInstance().getSessionId();
            channelId = DeviceInfo2.current.getChannelId();
        }
    }

    public void fillFromJson(JSONObject jSONObject) {
        if (jSONObject != null) {
            // optString yields an empty string for a missing key, so absent entries become empty
            // strings, never null.
            appId = jSONObject.optString(H7f96fc5e._se_v1("").intern());
            appKey = jSONObject.optString(H7f96fc5e._se_v1("").intern());
            String appVersionKey = H7f96fc5e._se_v1("").intern();
            appVersion = jSONObject.optString(appVersionKey);
            uin = jSONObject.optString(H7f96fc5e._se_v1("").intern());
            uniqueId = jSONObject.optString(H7f96fc5e._se_v1("").intern());
            appVersion = jSONObject.optString(appVersionKey);
            sdkVersion = jSONObject.optString(H7f96fc5e._se_v1("").intern());
            channelId = jSONObject.optString(H7f96fc5e._se_v1("").intern());
            sessionId = jSONObject.optString(H7f96fc5e._se_v1("").intern());
            model = jSONObject.optString(H7f96fc5e._se_v1("").intern());
            appVersionMode = jSONObject.optString(H7f96fc5e._se_v1("").intern());
            extraValue = jSONObject.optString(H7f96fc5e._se_v1("").intern());
         }
    }

    /**
     * Only these eight fields count: differences in appKey, sessionId, extraName or extraValue do
     * not report a change. TextUtils.equals treats two nulls as equal; a null other throws
     * NullPointerException.
     */
    public boolean isChanged(ConfigRequestParams other) {
        return !TextUtils.equals(appId, other.appId) ||
                !TextUtils.equals(appVersionMode, other.appVersionMode) ||
                !TextUtils.equals(appVersion, other.appVersion) ||
                !TextUtils.equals(sdkVersion, other.sdkVersion) ||
                !TextUtils.equals(uniqueId, other.uniqueId) ||
                !TextUtils.equals(uin, other.uin) ||
                !TextUtils.equals(channelId, other.channelId) ||
                !TextUtils.equals(model, other.model);
    }

    /**
     * Copies all twelve fields; a null source is ignored.
     */
    public void copyFrom(ConfigRequestParams userInfo) {
        if (userInfo != null) {
            extraName = userInfo.extraName;
            extraValue = userInfo.extraValue;
            appId = userInfo.appId;
            appKey = userInfo.appKey;
            appVersion = userInfo.appVersion;
            sdkVersion = userInfo.sdkVersion;
            appVersionMode = userInfo.appVersionMode;
            uin = userInfo.uin;
            uniqueId = userInfo.uniqueId;
            model = userInfo.model;
            channelId = userInfo.channelId;
            sessionId = userInfo.sessionId;
        }
    }
}
