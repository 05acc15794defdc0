package com.tencent.rfix.lib.atta;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.lib.util.AndroidVersionCheck;
import com.tencent.rfix.loader.log.RFixLog;

public class RFixATTASwitch {

    private static volatile boolean disabled = false;

    /**
     * Check if the current system is an Android M or above.
     *
     * @return true unless {@link AndroidVersionCheck#isBelowM()} reports a lower version
     */
    public static boolean isAtLeastM() {
        return !AndroidVersionCheck.isBelowM();
    }

    /**
     * Logs the call and sets the disabled flag.
     */
    public static void disableBelowM() {
        RFixLog.b(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        disabled = true;
    }

}
