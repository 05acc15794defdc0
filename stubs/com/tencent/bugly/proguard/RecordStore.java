/* Stand-in for the config record store interface that PreferenceStore implements (outside code, not served). */
package com.tencent.bugly.proguard;

public interface RecordStore {
    ConfigRecord load();

    boolean save(ConfigRecord record);
}
