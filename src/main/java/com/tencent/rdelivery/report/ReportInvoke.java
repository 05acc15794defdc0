/*
 * Forwards report events to UserAction's tunnel call, gated by a static flag that starts false,
 * and holds a private string-ordering check for versions.
 */
package com.tencent.rdelivery.report;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

public class ReportInvoke {
    private static final String TAG = "";
    private static boolean isReportEnabled = false;

    public ReportInvoke() {
    }

    public static void init(Context context) {
    }

    public static void reportToTunnel(String eventCode, Map<String, String> params, boolean isSucceed, boolean isAtOnce) {
        // When the flag is false the event is dropped silently, with no log and no error.
        if (isReportEnabled) {
            UserAction.onUserActionToTunnel(StringLookup._se_v1("").intern(), eventCode, params, isSucceed, isAtOnce);
        }
    }

    // Lexicographic comparison of two version strings.
    private static boolean isAtLeast(String v1, String v2) {
        // compareTo orders by character, so "10.0" against "9.0" gives false because '1' sorts
        // before '9', while two equal strings give true.
        if (v1.compareTo(v2) >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
