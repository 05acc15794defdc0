/*
 * Threshold config carrying six extra fields, n, o, p, q, r and s, on top of ThresholdConfig. It
 * is built with fixed base values, copied through copyFrom and clone, and filled from JSON by
 * readFromJson. a(hb) merges another instance by enabling this one if either is enabled.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class hb extends ThresholdConfig {
    public static final String t = "";
    public static final String u = "";
    public static final String v = "";

    /**
     * q starts at 3000; a negative JSON value is clamped to 0.
     */
    public long q = 3000L;
    public boolean r = true;
    public String s = H7f96fc5e._se_v1("").intern();
    public boolean n = true;
    public boolean o = true;
    public String p = null;

    public hb(String id) {
        super(id, false, 1000, 0f, 200);
    }

    public hb(hb other) {
        // super(other) copies base state, then copyFrom also copies the hb-only fields.
        super(other);
        copyFrom((ThresholdConfig) other);
    }

    public void a(hb other) {
        if (other == null) {
            return;
        }
        // Only enabled is merged, and only upward: once true it stays true.
        this.enabled |= other.enabled;
    }

    @Override
    public void copyFrom(ThresholdConfig source) {
        super.copyFrom(source);
        if (source instanceof hb) {
            hb strategySource = (hb) source;
            this.n = strategySource.n;
            this.o = strategySource.o;
            this.p = strategySource.p;
            this.q = strategySource.q;
            this.r = strategySource.r;
            this.s = strategySource.s;
        }
    }

    @Override
    public void readFromJson(JSONObject json) {
        String keyFlag = H7f96fc5e._se_v1("").intern();
        String reportFlag = H7f96fc5e._se_v1("").intern();
        String timeoutFlag = H7f96fc5e._se_v1("").intern();
        String foregroundFlag = H7f96fc5e._se_v1("").intern();
        String normalFlag = H7f96fc5e._se_v1("").intern();

        // A null object leaves every field unchanged, including the base ones.
        if (json == null) {
            return;
        }
        super.readFromJson(json);

        try {
            String tagValue = H7f96fc5e._se_v1("").intern();
            // p is set on every call, even when the key is absent, since optString then returns an
            // empty string.
            this.p = json.optString(tagValue);
            // The remaining fields change only when their key is present, so omitted keys keep
            // earlier values.
            if (json.has(normalFlag)) {
                this.n = json.optBoolean(normalFlag, true);
            }
            if (json.has(foregroundFlag)) {
                this.o = json.optBoolean(foregroundFlag, true);
            }
            if (json.has(timeoutFlag)) {
                long timeoutVal = json.optLong(timeoutFlag, 0L);
                // Example: -5 becomes 0 and 4000 stays 4000.
                this.q = Math.max(timeoutVal, 0L);
            }
            if (json.has(reportFlag)) {
                this.r = json.optBoolean(reportFlag, true);
            }
            if (json.has(keyFlag)) {
                this.s = json.optString(keyFlag);
            }
        } catch (Throwable t) {
            String logKey = H7f96fc5e._se_v1("").intern();
            Logger.INSTANCE.exception(logKey, t);
        }
    }

    @Override
    public hb clone() {
        // Built with the copy constructor rather than Object.clone, so all hb fields are copied
        // through copyFrom.
        hb cloned = new hb(this);
        return cloned;
    }
}
