/*
 * Holds sampling settings with fixed defaults. reset restores those defaults, and copyFrom
 * overwrites every field from another config.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class SampleConfig {
    public float sampleRate = 0.1f;
    public long intervalMs = 200;
    public long timeoutMs = 3000;
    public long maxSize = 52;
    public boolean enabled = true;
    public String channel = StringLookup._se_v1("").intern();

    /**
     * These values must match the field initializers above, so that reset gives the same state as
     * a new instance.
     */
    public void reset() {
        this.sampleRate = 0.1f;
        this.intervalMs = 200;
        this.timeoutMs = 3000;
        this.maxSize = 52;
        this.enabled = true;
        this.channel = StringLookup._se_v1("").intern();
    }

    /**
     * A null source leaves every field unchanged.
     */
    public void copyFrom(SampleConfig sampleConfig) {
        if (sampleConfig != null) {
            this.sampleRate = sampleConfig.sampleRate;
            this.intervalMs = sampleConfig.intervalMs;
            this.timeoutMs = sampleConfig.timeoutMs;
            this.maxSize = sampleConfig.maxSize;
            this.enabled = sampleConfig.enabled;
            this.channel = sampleConfig.channel;
        }
    }

    @Override
    public String toString() {
        // The text lists sampleRate, intervalMs, maxSize, timeoutMs and enabled, each followed by
        // the same separator. maxSize comes before timeoutMs here, unlike the field order. channel
        // and a closing text are then passed to StringBuilderUtil.appendAndBuild.
        StringBuilder append = new StringBuilder(StringLookup._se_v1("").intern())
                .append(this.sampleRate);
        String separator = StringLookup._se_v1("").intern();
        return StringBuilderUtil.appendAndBuild(append
                .append(separator).append(this.intervalMs)
                .append(separator).append(this.maxSize)
                .append(separator).append(this.timeoutMs)
                .append(separator).append(this.enabled)
                .append(separator),
                this.channel, StringLookup._se_v1("").intern());
    }
}
