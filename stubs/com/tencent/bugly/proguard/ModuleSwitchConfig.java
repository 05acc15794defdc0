/* Stand-in for Bugly's module switch config (outside code, not served): the switches, the limit and the error-reporter config that CrashStrategyApplier applies; written from that caller. */
package com.tencent.bugly.proguard;

public class ModuleSwitchConfig {
    public boolean enabled;
    public boolean launchCheckEnabled;
    public int limit;
    public Object reporterConfig;

    public boolean isEnabled() { return enabled; }

    public int getLimit() { return limit; }

    public Object getReporterConfig() { return reporterConfig; }
}
