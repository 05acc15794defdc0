/*
 * Holds the parsed fields of a JSON server reply: code, message, data object, expiry, interval and
 * the local time of parsing. parseJson fills every field from the reply, with absent keys falling
 * back to the optInt, optString and optLong defaults, and then logs the result when debug logging
 * is on. copyFrom and reset copy or clear the same six fields.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class ServerResponse {
    public static final long MS_PER_SECOND = 1000L;
    public int code;
    public JSONObject data;
    public long expireTimeMs;
    public long interval;
    public String message;
    public long updateTimeMs;

    public ServerResponse() {
        data = null;
        code = 0;
        message = null;
        expireTimeMs = 0L;
        interval = 0L;
        updateTimeMs = 0L;
        reset();
    }

    public void reset() {
        data = null;
        code = 0;
        message = null;
        expireTimeMs = 0L;
        interval = 0L;
        updateTimeMs = 0L;
    }

    public void copyFrom(ServerResponse copy) {
        if (copy == null) {
            return;
        }
        // The data object is shared, not copied: both responses refer to the same JSONObject.
        data = copy.data;
        code = copy.code;
        message = copy.message;
        expireTimeMs = copy.expireTimeMs;
        interval = copy.interval;
        updateTimeMs = copy.updateTimeMs;
    }

    public void logState(String from) {
        // The message is built only when Logger.debug is set, so the concatenation is skipped
        // otherwise.
        if (Logger.debug) {
            String message = (from + StringLookup._se_v1("").intern() + code
                    + StringLookup._se_v1("").intern() + this.message
                    + StringLookup._se_v1("").intern()
                    + (expireTimeMs / MS_PER_SECOND)
                    + StringLookup._se_v1("").intern()
                    + interval
                    + StringLookup._se_v1("").intern()
                    + updateTimeMs);
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), message);
        }
    }

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // The parse time comes from this device's clock, not from the reply.
        updateTimeMs = System.currentTimeMillis();
        code = json.optInt(StringLookup._se_v1("").intern());
        data = json.optJSONObject(StringLookup._se_v1("").intern());
        message = json.optString(StringLookup._se_v1("").intern());
        // expiry arrives in seconds
        long expireTimeSec = json.optLong(StringLookup._se_v1("").intern(), 0L);
        // E.g. 3600 seconds becomes 3600000 ms; a missing key gives 0.
        expireTimeMs = (expireTimeSec * MS_PER_SECOND);
        // The interval is stored as received, with no unit conversion.
        interval = json.optLong(StringLookup._se_v1("").intern(), 0L);
        logState(StringLookup._se_v1("").intern());
    }
}
