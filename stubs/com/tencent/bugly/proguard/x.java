/* Stand-in for the SDK's process helper (outside code, not served): written from its one remaining caller (bi's shell
   command runner, which skips the command when this is true). A process's name by pid and the running check are the
   tree's AppInfoHelper2.readProcessFile / isCurrentProcessRunning. */
package com.tencent.bugly.proguard;

public class x {
    public static boolean e(android.content.Context context) {
        return context == null;
    }
}
