/*
 * Maps a numeric report type to text labels through two independent switches. The primary one
 * knows types 1 and 2, the secondary one types 1 to 3, and any other value gets a default label.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class ReportTypeLabels {

    public static String getPrimaryLabel(int type) {
        switch (type) {
            case 1:
                return StringLookup._se_v1("").intern();
            case 2:
                return StringLookup._se_v1("").intern();
            default:
                return StringLookup._se_v1("").intern();
        }
    }

    /**
     * Type 3 has its own label here, but getPrimaryLabel sends it to the default.
     */
    public static String getSecondaryLabel(int type) {
        switch (type) {
            case 1:
                return StringLookup._se_v1("").intern();
            case 2:
                return StringLookup._se_v1("").intern();
            case 3:
                return StringLookup._se_v1("").intern();
            default:
                return StringLookup._se_v1("").intern();
        }
    }
}
