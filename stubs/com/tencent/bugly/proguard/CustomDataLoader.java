/* Stand-in for Bugly's custom-data loader (outside code, not served): reads the rows a process saved under its name in a key-value store; written from CrashDetailUtil. */
package com.tencent.bugly.proguard;

import java.util.Map;

public class CustomDataLoader {
    public static class InstanceHolder {
        private static final CustomDataLoader INSTANCE = new CustomDataLoader();

        public static CustomDataLoader get() { return INSTANCE; }
    }

    public Map<String, String> load(String processName, KeyValueStore store) {
        return store == null ? null : store.queryMap(processName);
    }
}
