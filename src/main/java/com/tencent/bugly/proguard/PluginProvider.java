/*
 * Both factory methods return a new NamedPlugin only when the name equals one looked-up key; any
 * other name, including null, yields null.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class PluginProvider implements ComponentFactory {
    @Override
    public ThresholdConfig createConfig(String name) {
        if (StringLookup._se_v1("").intern().equals(name)) {
            return new NamedPlugin(name);
        }
        return null;
    }

    @Override
    public ConfigItem createPluginHandle(String name) {
        if (StringLookup._se_v1("").intern().equals(name)) {
            return new NamedPlugin(name);
        }
        return null;
    }
}
