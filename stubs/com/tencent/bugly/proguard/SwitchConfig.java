/* Stand-in for Bugly's on/off config item (outside code, not served): a ConfigItem2 carrying one switch; written from MemoryStatsSampler. */
package com.tencent.bugly.proguard;

public class SwitchConfig extends ConfigItem2 {
    public boolean enabled;

    public boolean isEnabled() { return enabled; }
}
