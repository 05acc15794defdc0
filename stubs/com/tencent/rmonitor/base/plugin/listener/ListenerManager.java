/* Stand-in for the SDK's ListenerManager (outside code, not served): one registry of listeners per kind of event. */
package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.bugly.proguard.IBatteryListener;
import com.tencent.bugly.proguard.IMemoryPeakListener;
import com.tencent.bugly.proguard.IPluginStateListener;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {
    /** The listeners of one kind, in the order they were added. */
    public static class Listeners<T> {
        private final CopyOnWriteArrayList<T> list = new CopyOnWriteArrayList<>();

        public void addListener(T l) {
            if (l != null) list.addIfAbsent(l);
        }

        public void removeListener(T l) {
            list.remove(l);
        }

        public ArrayList<T> getListenerList() {
            return new ArrayList<>(list);
        }

        public T getListener() {
            return list.isEmpty() ? null : list.get(0);
        }

        public boolean isEmpty() {
            return list.isEmpty();
        }
    }

    public static final Listeners<ILooperListener> looperListener = new Listeners<>();
    public static final Listeners<IMemoryLeakListener> memoryLeakListener = new Listeners<>();
    public static final Listeners<IMemoryCeilingListener> memoryCeilingListener = new Listeners<>();
    public static final Listeners<IMemoryPeakListener> memoryPeakListener = new Listeners<>();
    public static final Listeners<IDropFrameListener> dropFrameListener = new Listeners<>();
    public static final Listeners<IIoTracerListener> ioTracerListener = new Listeners<>();
    public static final Listeners<IDBTracerListener> dbTracerListener = new Listeners<>();
    public static final Listeners<IDeviceInfoListener> deviceInfoListener = new Listeners<>();
    public static final Listeners<IBatteryListener> batteryListener = new Listeners<>();
    public static final Listeners<IPluginStateListener> pluginStateListener = new Listeners<>();
    public static final Listeners<IBaseListener> bigBitmapListener = new Listeners<>();
    public static final Listeners<IBaseListener> fdLeakListener = new Listeners<>();
    public static final Listeners<IBaseListener> natMemListener = new Listeners<>();
    public static final Listeners<ICustomDataCollector> customDataCollector = new Listeners<>();
    public static final Listeners<ICustomDataCollectorForIssue> customDataCollectorForIssue = new Listeners<>();
}
