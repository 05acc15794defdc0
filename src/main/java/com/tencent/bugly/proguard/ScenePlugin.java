/*
 * Plugin that follows the foreground scene and passes it to a SceneManager. start registers for
 * scene changes, passes the current activity name and the cached config to the manager, begins
 * observing and enters the current scene; stop reverses these steps. Scene updates are applied on
 * the main thread, and calls made from other threads are posted there with
 * ThreadManager.runInMainThread. The plugin config is looked up lazily through ConfigProxy and
 * cached once it has the expected type. Scene handling treats a missing config as enabled.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.QAPMScenePlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class ScenePlugin
        extends QAPMScenePlugin
        implements PluginListener {
    public static final String PLUGIN_TAG = "";
    public final SceneLifecycleHelper lifecycleHelper;
    public final SceneManager sceneManager;
    /**
     * Only the no-argument constructor creates a reporter; with an injected SceneManager it stays
     * null, and start and stop skip their calls on it.
     */
    public DropFrameBatchReporter dropFrameReporter;
    public hb sceneConfig;
    public boolean running;

    public ScenePlugin(SceneManager sceneManager) {
        running = false;
        lifecycleHelper = new SceneLifecycleHelper(this);
        dropFrameReporter = null;
        sceneConfig = null;
        this.sceneManager = sceneManager;
    }

    public ScenePlugin() {
        running = false;
        lifecycleHelper = new SceneLifecycleHelper(this);
        dropFrameReporter = null;
        sceneConfig = null;
        dropFrameReporter = new DropFrameBatchReporter();
        sceneManager = new SceneManager(dropFrameReporter);
    }

    public static SceneManager getSceneManager(ScenePlugin plugin) {
        return plugin.sceneManager;
    }

    public final void reportCurrentScene() {
        String scene = ActivitySceneTracker.getInstance().getCurrentScene();
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        // isRunning is read when the task runs, not when it is posted, so after start it enters
        // the current scene and after stop it exits it.
        ThreadManager.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (isRunning()) {
                    onEnterScene(scene);
                } else {
                    onExitScene(scene);
                }
            }
        }, 0L);
    }

    public void handleSceneEvent(FrameDropListener event) {
        sceneManager.setListener(event);
    }

    @Override
    public void handleScene(final String scene) {
        // handleScene depends on isMonitorEnabled, while onEnterScene and onExitScene depend on
        // isSceneEnabled.
        if (!isMonitorEnabled()) {
            return;
        }
        if (MainThreadChecker.isMainLooper(Looper.getMainLooper())) {
            sceneManager.handleScene(scene);
        } else {
            // off the main thread the current activity is read again on the main thread
            ThreadManager.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    sceneManager.handleScene(
                            ActivitySceneTracker.getCurrentActivitySimpleName());
                }
            }, 0L);
        }
    }

    public final boolean isMonitorEnabled() {
        hb config = getPluginConfig();
        // With no config cached the monitor counts as enabled; otherwise the config's o flag
        // decides.
        return (config != null
                ? config.o
                : true);
    }

    public final boolean isSceneEnabled() {
        hb config = getPluginConfig();
        return (config != null
                ? config.n
                : true);
    }

    public final hb getPluginConfig() {
        // The lookup is retried on each call until a config of type hb is found; after that the
        // same object is returned without another lookup.
        if (sceneConfig == null) {
            ThresholdConfig config = ConfigProxy.INSTANCE.getConfig().getCachedConfig(getPluginName());
            if (config instanceof hb) {
                sceneConfig = (hb) config;
            }
        }
        return sceneConfig;
    }

    @Override
    public String getPluginName() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onBackground() {
        sceneManager.onBackground();
    }

    @Override
    public void onEnterScene(final String scene) {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        // Entering is ignored while stopped, but onExitScene has no running check, so the stop
        // path can still clear the override scene.
        if (!isRunning()) {
            return;
        }
        if (!isSceneEnabled()) {
            return;
        }
        if (MainThreadChecker.isMainLooper(Looper.getMainLooper())) {
            sceneManager.setOverrideScene(scene);
        } else {
            ThreadManager.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    sceneManager.setOverrideScene(scene);
                }
            }, 0L);
        }
    }

    @Override
    public void onExitScene(final String scene) {
        if (!isSceneEnabled()) {
            return;
        }
        if (MainThreadChecker.isMainLooper(Looper.getMainLooper())) {
            sceneManager.clearOverrideScene(scene);
        } else {
            ThreadManager.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    sceneManager.clearOverrideScene(scene);
                }
            }, 0L);
        }
    }

    @Override
    public void onForeground() {
        sceneManager.onForeground();
    }

    @Override
    public void start() {
        // On older platform versions start reports result code 2 with a message and changes no
        // state.
        if (!AndroidVersion.isOverJellyBean()) {
            String errorMessage = (getPluginName()
                    + StringLookup._se_v1("").intern());
            notifyStartResult(2, errorMessage);
            return;
        }
        String tag = StringLookup._se_v1("").intern();
        // A second start logs an error and returns without registering the listeners again.
        if (running) {
            Logger.INSTANCE.e(
                    tag,
                    getPluginName() + StringLookup._se_v1("").intern());
            return;
        }
        Logger.INSTANCE.d(tag, getPluginName() + StringLookup._se_v1("").intern());
        // running is set before reportCurrentScene so that the task it posts sees the plugin
        // running and enters the current scene.
        running = true;
        lifecycleHelper.start();
        ActivitySceneTracker.getInstance().addSceneListener(this);
        handleScene(ActivitySceneTracker.INSTANCE.getActivitySimpleName());
        // The config reaches the manager before observing starts.
        sceneManager.applyConfig(getPluginConfig());
        sceneManager.startObserving();
        reportCurrentScene();
        notifyStartResult(0, null);
        if (dropFrameReporter != null) {
            dropFrameReporter.updateConfig(getPluginConfig());
        }
    }

    @Override
    public void stop() {
        String tag = StringLookup._se_v1("").intern();
        // Stopping a plugin that is not running only logs an error.
        if (!running) {
            Logger.INSTANCE.e(
                    tag,
                    getPluginName() + StringLookup._se_v1("").intern());
            return;
        }
        Logger.INSTANCE.d(tag, getPluginName() + StringLookup._se_v1("").intern());
        // running is cleared before reportCurrentScene so that the posted task takes the exit
        // branch and clears the override scene.
        running = false;
        lifecycleHelper.stop();
        ActivitySceneTracker.getInstance().removeSceneListener(this);
        reportCurrentScene();
        sceneManager.stopObserving();
        notifyStopResult(0, null);
        if (dropFrameReporter != null) {
            dropFrameReporter.logInit();
        }
    }
}
