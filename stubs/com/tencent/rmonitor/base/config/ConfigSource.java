/* Stand-in for ConfigSource (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.config;

public interface ConfigSource {
    default void refreshConfig(com.tencent.bugly.proguard.ConfigCache p0) {}
    default void refreshConfigWithListener(com.tencent.bugly.proguard.ConfigCache p0, com.tencent.rmonitor.base.config.ConfigSource.ConfigAction p1) {}
    public static enum ConfigAction {
        DEFAULT, REFRESH, START, USER_META_UPDATE, FORCE_REFRESH;
    }
}
