/*
 * Turns a plugin's configured threshold, read as a percentage, into a scale factor no lower than
 * 1.5: a threshold of 120 gives 1.2, which is raised to 1.5, and 200 gives 2.0.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.config.ConfigProxy;

public final class ScaleUtils {
    public static final float MIN_SCALE = 1.5f;
    public static final float PERCENT_BASE = 100.0f;

    public static float getScaleFactor() {
        float f = ConfigProxy.INSTANCE.getConfig().getPluginConfig(StringLookup._se_v1("").intern()).config.threshold / 100.0f;
        if (f < 1.5f) {
            return 1.5f;
        }
        return f;
    }
}
