/* Stand-in for the SDK's QAPMScenePlugin (outside code, not served): a monitor plugin that hears scene enter/exit and tells the plugin-state listeners its start and stop results. */
package com.tencent.rmonitor.base.plugin.monitor;

import com.tencent.bugly.proguard.IPluginStateListener;
import com.tencent.bugly.proguard.SceneListener;
import com.tencent.bugly.proguard.p9;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;

public abstract class QAPMScenePlugin extends QAPMMonitorPlugin implements SceneListener {
    public abstract String getPluginName();

    public abstract boolean isRunning();

    public void notifyStartResult(int code, String message) {
        for (IPluginStateListener l : ListenerManager.pluginStateListener.getListenerList()) {
            if (l instanceof p9) ((p9) l).b(getPluginName(), code, message);
        }
    }

    public void notifyStopResult(int code, String message) {
        for (IPluginStateListener l : ListenerManager.pluginStateListener.getListenerList()) {
            if (l instanceof p9) ((p9) l).a(getPluginName(), code, message);
        }
    }
}
