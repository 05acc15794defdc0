/* Stand-in for Bugly's ConfigListenerRegistry (outside code, not served): one registry (Kotlin companion style) keeping the stores added to it. */
package com.tencent.bugly.proguard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigListenerRegistry {
    public static final Companion Companion = new Companion();
    private static final ConfigListenerRegistry INSTANCE = new ConfigListenerRegistry();
    public final List<KeyValueStore> listeners = new CopyOnWriteArrayList<>();

    public void addListener(KeyValueStore listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static final class Companion {
        public ConfigListenerRegistry getInstance() { return INSTANCE; }
    }
}
