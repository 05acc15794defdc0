/* Stand-in for Bugly's typed listener binding (outside code, not served): a listener type and the registry of that kind. */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.plugin.listener.ListenerManager;

public class TypedListenerBinding<T> implements ListenerBinding {
    public final Class<T> type;
    public final ListenerManager.Listeners<T> listeners;

    public TypedListenerBinding(Class<T> type, ListenerManager.Listeners<T> listeners) {
        this.type = type;
        this.listeners = listeners;
    }
}
