/*
 * Handles broadcast intents by comparing the action to two decoded strings and, only while
 * ActivityMonitor reports enabled, starting or stopping the shared NatMemMonitor with a decoded
 * argument.
 */
package com.tencent.bugly.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.natmem.NatMemMonitor;

public class NatMemActionReceiver extends BroadcastReceiver {
    public static final String ACTION_START = "";

    public static final String ACTION_STOP = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This branch is checked first, so an action matching both comparisons only starts. Any
        // other action, or a disabled ActivityMonitor, leaves the monitor untouched.
        if (H7f96fc5e._se_v1("").intern().equals(action) && ActivityMonitor.isEnabled()) {
            NatMemMonitor.getInstance().start(H7f96fc5e._se_v1("").intern());
        } else if (H7f96fc5e._se_v1("").intern().equals(action) && ActivityMonitor.isEnabled()) {
            NatMemMonitor.getInstance().stop(H7f96fc5e._se_v1("").intern());
        }
    }
}
