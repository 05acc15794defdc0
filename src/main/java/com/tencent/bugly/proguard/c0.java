/*
 * Threshold configuration that adds two boolean flags and an int count to the ThresholdConfig base
 * fields, with copying and JSON loading that carry all of them.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class c0 extends ThresholdConfig {
    /**
     * Equals the initial value of p and the fallback optInt uses below.
     */
    public static final int q = 10;
    public boolean n = false;
    public boolean o = false;
    public int p = 10;

    public c0() {
        super(StringLookup._se_v1("").intern(), false, 100, 1.0F);
    }

    public c0(c0 other) {
        super(other);
        // copyFrom also copies n, o and p after the base fields.
        copyFrom(other);
    }

    public boolean e() {
        return this.o;
    }

    public int d() {
        return this.p;
    }

    @Override
    public c0 clone() {
        return new c0(this);
    }

    @Override
    public void copyFrom(ThresholdConfig config) {
        super.copyFrom(config);
        // A source that is not a c0 updates only the base fields and leaves n, o and p as they
        // were.
        if (config instanceof c0) {
            c0 source = (c0) config;
            this.n = source.n;
            this.o = source.o;
            this.p = source.p;
        }
    }

    @Override
    public void readFromJson(JSONObject json) {
        String pKey = StringLookup._se_v1("").intern();
        String oKey = StringLookup._se_v1("").intern();
        String nKey = StringLookup._se_v1("").intern();
        // A null object changes nothing. Otherwise the base fields are read first, and each own
        // key is applied only if present, so missing keys keep current values rather than
        // defaults.
        if (json != null) {
            super.readFromJson(json);
            try {
                if (json.has(nKey)) {
                    this.n = json.optBoolean(nKey, false);
                }
                if (json.has(oKey)) {
                    this.o = json.optBoolean(oKey, false);
                }
                if (json.has(pKey)) {
                    // A present value that cannot be read as an int falls back to 10.
                    this.p = json.optInt(pKey, 10);
                }
            } catch (Throwable th) {
                String message = mf.a(StringLookup._se_v1("").intern(), th);
                Logger.INSTANCE.e(new String[]{StringLookup._se_v1("").intern(), message});
            }
        }
    }

    public boolean f() {
        return this.n;
    }
}
