/* Stand-in for the SDK's AppInfo (outside code, not served): the process name and the process's PSS. */
package com.tencent.rmonitor.common.util;

import android.app.Application;
import android.content.Context;
import android.os.Debug;

public class AppInfo {
    public static String obtainProcessName(Context context) {
        return Application.getProcessName();
    }

    public static long getPssMemory() {
        return Debug.getPss();
    }
}
