/*
 * Maps a name to a threshold config by comparing it against looked-up strings in order: the first
 * match gives a JavaStackConfig, the second an EventRuleConfig, and no match gives null.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class DefaultComponentFactory implements ComponentFactory {
    @Override
    public ThresholdConfig createFirstComponent(String str) {
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new JavaStackConfig();
        }
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new EventRuleConfig();
        }
        return null;
    }

    @Override
    public ConfigItem createComponentInfo(String str) {
        return null;
    }
}
