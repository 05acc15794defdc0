/*
 * Implements l8. The method a returns a new fh, jd or j1 when str equals one of three looked-up
 * strings, checked in that order, and null otherwise. The method b always returns null.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class ProtocolFactoryImpl implements l8 {
    @Override
    public ConfigItem2 b(String str) {
        return null;
    }

    @Override
    public ThresholdConfig a(String str) {
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new fh();
        }
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new jd();
        }
        if (StringLookup._se_v1("").intern().equals(str)) {
            return new j1();
        }
        return null;
    }
}
