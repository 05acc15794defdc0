/* Stand-in for the SDK's ProcessUtil (outside code, not served): this process's name, and whether it is the app's main process. */
package com.tencent.bugly.common.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtil {
    public static String getCurrentProcessName(Context context) {
        return Application.getProcessName();
    }

    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getCurrentProcessName(context));
    }
}
