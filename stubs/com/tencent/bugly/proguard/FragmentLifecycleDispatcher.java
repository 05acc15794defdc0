/* Stand-in for the SDK's fragment lifecycle dispatcher (outside code, not served): passes fragment events to the listeners registered. */
package com.tencent.bugly.proguard;

import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentLifecycleDispatcher {
    /** Holds the one dispatcher. */
    public static class Holder {
        public static final FragmentLifecycleDispatcher INSTANCE = new FragmentLifecycleDispatcher();
    }

    private final CopyOnWriteArrayList<FragmentEventListener> listeners = new CopyOnWriteArrayList<>();

    public void registerListener(FragmentEventListener l) { listeners.addIfAbsent(l); }

    public void unregisterListener(FragmentEventListener l) { listeners.remove(l); }

    public void dispatchPreAttached(Object f) { for (FragmentEventListener l : listeners) l.onFragmentPreAttached(f); }

    public void dispatchResumed(Object f) { for (FragmentEventListener l : listeners) l.onFragmentResumed(f); }

    public void dispatchViewDestroyed(Object f) { for (FragmentEventListener l : listeners) l.onFragmentViewDestroyed(f); }

    public void dispatchDestroyed(Object f) { for (FragmentEventListener l : listeners) l.onFragmentDestroyed(f); }
}
