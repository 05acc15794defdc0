/*
 * Maps a configuration name to a new config object. createConfig compares the name with fixed
 * strings in order and returns a fresh instance for the first match, or null for any other name,
 * including null. createConfigItem returns null for every name.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class MonitorConfigFactory implements ComponentFactory {


    @Override
    public ThresholdConfig createConfig(String str) {
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new SamplingConfig();
        }
        String thresholdName = StringLookup._se_v1("").intern();
        if (thresholdName.equals(str)) {
            ThresholdConfig thresholdConfig = new ThresholdConfig(thresholdName, false, 100, 0.0F);
            // This entry is a plain ThresholdConfig whose count is set to 150 after construction.
            thresholdConfig.count = 150;
            return thresholdConfig;
        }
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new LeakCheckPolicy();
        }
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new MonitorConfig();
        }
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new PerfMonitorConfig();
        }
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new ReportConfig();
        }
        return null;
    }

    @Override
    public ConfigItem createConfigItem(String str) {
        return null;
    }
}
