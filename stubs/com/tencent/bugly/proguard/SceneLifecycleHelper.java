/* Stand-in for Bugly's scene lifecycle helper (outside code, not served): while started, passes the tracker's scene changes and the app's foreground/background switches to its listener. */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

public class SceneLifecycleHelper extends LifecycleListener implements ChangeListener {
    public final PluginListener listener;

    public SceneLifecycleHelper(PluginListener listener) {
        this.listener = listener;
    }

    public void start() {
        ActivitySceneTracker.getInstance().addChangeListener(this);
        LifecycleCallback.register(this);
    }

    public void stop() {
        ActivitySceneTracker.getInstance().removeChangeListener(this);
        LifecycleCallback.unRegister(this);
    }

    @Override
    public Object onSceneChanged(String scene) {
        listener.handleScene(scene);
        return null;
    }

    @Override public void onForeground() { listener.onForeground(); }

    @Override public void onBackground() { listener.onBackground(); }
}
