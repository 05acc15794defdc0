/* Stand-in for Bugly's crash module (outside code, not served): keeps the switch value CrashStrategyApplier sets; written from that caller. */
package com.tencent.bugly.proguard;

public class CrashModule {
    private static final CrashModule INSTANCE = new CrashModule();
    public int switchValue;

    public static CrashModule getInstance() { return INSTANCE; }

    public void setSwitch(int value) { switchValue = value; }
}
