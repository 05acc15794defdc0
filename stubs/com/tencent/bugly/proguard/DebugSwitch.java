/* Stand-in for Bugly's debug switch (outside code, not served): keeps the debug flag it is given. */
package com.tencent.bugly.proguard;

public class DebugSwitch {
    public static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
