/* Stand-in for Bugly's LogUtil2 (outside code, not served): writes the line to android.util.Log. */
package com.tencent.bugly.proguard;

public class LogUtil2 {
    public static void log(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }
}
