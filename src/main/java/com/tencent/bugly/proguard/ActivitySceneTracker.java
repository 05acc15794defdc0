package com.tencent.bugly.proguard;

import android.app.Activity;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks the current activity and scene.
 */
public class ActivitySceneTracker {

    /**
     * size of the scene history ring buffer
     */
    public static final int SCENE_HISTORY_SIZE = 10;

    public static final ActivitySceneTracker INSTANCE = new ActivitySceneTracker();

    public WeakReference<Activity> activityRef = null;

    public String activitySimpleName = "";

    public String activityClassName = "";

    public String currentScene = "";

    /**
     * index of the latest entry in the scene history
     */
    public int sceneIndex = -1;

    /**
     * last scene passed to the change listeners
     */
    public String lastScene = "";

    public final CopyOnWriteArraySet<SceneListener> sceneListeners = new CopyOnWriteArraySet<>();

    public final CopyOnWriteArraySet<ChangeListener> changeListeners = new CopyOnWriteArraySet<>();

    public final String[] sceneHistory = new String[SCENE_HISTORY_SIZE];

    public ActivitySceneTracker() {
        Arrays.fill(sceneHistory, "");
    }

    public static ActivitySceneTracker getInstance() {
        return INSTANCE;
    }

    public boolean hasScene() {
        return !TextUtils.isEmpty(currentScene);
    }

    public Activity getActivity() {
        WeakReference<Activity> localRef = activityRef;
        if (localRef == null) {
            return null;
        }
        return localRef.get();
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getActivitySimpleName() {
        return activitySimpleName;
    }

    /**
     * Records a newly shown activity.
     *
     * @param activity the activity
     */
    public void onActivityChanged(Activity activity) {
        if (activity == null) {
            return;
        }

        WeakReference<Activity> localRef = activityRef;
        if (localRef != null && localRef.get() == activity) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        activityClassName = activity.getClass().getName();
        activitySimpleName = activity.getClass().getSimpleName();

        if (!hasScene()) {
            pushSceneHistory(activityClassName);
        }

        notifySceneChanged();
    }

    public static Activity getCurrentActivity() {
        return INSTANCE.getActivity();
    }

    public static String getCurrentActivitySimpleName() {
        return INSTANCE.getActivitySimpleName();
    }

    public static String getCurrentSceneName() {
        return INSTANCE.getSceneName();
    }

    public void addSceneListener(SceneListener listener) {
        sceneListeners.add(listener);
    }

    public void removeSceneListener(SceneListener listener) {
        sceneListeners.remove(listener);
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Appends a scene to the history unless it repeats the latest entry.
     *
     * @param scene scene name
     */
    public void pushSceneHistory(String scene) {
        if (sceneIndex >= 0 && TextUtils.equals(scene, sceneHistory[sceneIndex])) {
            return;
        }
        sceneIndex = (sceneIndex + 1) % SCENE_HISTORY_SIZE;
        sceneHistory[sceneIndex] = scene;
    }

    /**
     * Returns the scene history, newest first.
     *
     * @return joined scene history
     */
    public String getSceneHistory() {
        StringBuilder builder = new StringBuilder(120);
        if (sceneIndex >= 0) {
            for (int i = 0; i < SCENE_HISTORY_SIZE; ++i) {
                int index = ((sceneIndex - i) + SCENE_HISTORY_SIZE) % SCENE_HISTORY_SIZE;
                if (!TextUtils.isEmpty(sceneHistory[index])) {
                    builder.append(sceneHistory[index]);
                    builder.append(H7f96fc5e._se_v1("").intern());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Enters a scene.
     *
     * @param scene scene name
     */
    public void enterScene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        currentScene = scene;
        pushSceneHistory(scene);
        for (SceneListener listener : sceneListeners) {
            listener.onEnterScene(scene);
        }
        notifySceneChanged();
    }

    /**
     * Exits the given scene; null exits the current scene.
     *
     * @param scene scene name
     */
    public void exitScene(String scene) {
        if (scene != null && !scene.equals(currentScene)) {
            return;
        }
        currentScene = "";
        if (!TextUtils.isEmpty(activityClassName)) {
            pushSceneHistory(activityClassName);
        }

        for (SceneListener listener : sceneListeners) {
            listener.onExitScene(scene);
        }
        notifySceneChanged();
    }

    /**
     * Notifies the change listeners when the scene name changed.
     */
    public void notifySceneChanged() {
        String scene = getSceneName();
        // skip the notification if the scene is unchanged
        if (!TextUtils.equals(scene, lastScene)) {
            lastScene = scene;
            for (ChangeListener listener : changeListeners) {
                listener.onSceneChanged(scene);
            }
        }
    }

    /**
     * Returns the current scene, or the activity's simple name when there is none.
     *
     * @return scene name
     */
    public String getSceneName() {
        String scene = getCurrentScene();
        if (TextUtils.isEmpty(scene)) {
            scene = getActivitySimpleName();
        }
        return scene;
    }

    public String getCurrentScene() {
        return currentScene;
    }
}
