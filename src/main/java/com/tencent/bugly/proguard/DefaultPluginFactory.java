/*
 * Maps a plugin type name to a new config object, testing the name against a fixed list of
 * looked-up names in order and returning null when none matches. createConfig works the same way
 * for its one threshold type and passes the type name into the rule.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class DefaultPluginFactory implements ComponentFactory {
    public DefaultPluginFactory() {
    }

    @Override
    public ConfigItem2 createPlugin(String type) {
        // equals is called on the looked-up constant, so a null type falls through every branch to
        // null instead of throwing.
        if (StringLookup._se_v1("").intern().equals(type)) {
            return new RMonitorConfig();
        } else if (StringLookup._se_v1("").intern().equals(type)) {
            return new StackConfig();
        } else if (StringLookup._se_v1("").intern().equals(type)) {
            return new ApplicationExitConfig();
        } else if (StringLookup._se_v1("").intern().equals(type)) {
            return new CrashReportConfig();
        } else if (StringLookup._se_v1("").intern().equals(type)) {
            return new MemoryConfig();
        } else if (StringLookup._se_v1("").intern().equals(type)) {
            return new ResourceConfig();
        } else {
            return StringLookup._se_v1("").intern().equals(type) ? new ReplayConfig() : null;
        }
    }

    @Override
    public ThresholdConfig createConfig(String type) {
        return StringLookup._se_v1("").intern().equals(type) ? new ThresholdRule(type) : null;
    }
}
