/*
 * Watches activities and, once an activity has been post-created, attaches a global-layout
 * listener to its decor view that feeds a shared view tracker and report builder. start() first
 * creates the working directory and registers the three matchers once. It then clears any earlier
 * registration through stop() before registering the lifecycle watcher and a crash-feedback
 * listener. The inner watcher keys its layout listeners by decor-view hash code, so onDestroy can
 * find and detach the listener attached in onPostCreate. Activities whose simple class name is in
 * the ignore set get no listener.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.util.ClassUtil;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityViewMonitorPlugin extends QAPMMonitorPlugin {

    // Singleton instance, created with double-checked locking
    public static volatile ActivityViewMonitorPlugin instance;

    // Lifecycle callback for activities
    public final ActivityLifecycleWatcher lifecycleCallback;
    /**
     * Receives every matcher added in initTasks and is handed to each layout listener, so all
     * activities share one tracker.
     */
    public final ViewTracker taskScheduler;
    /**
     * Shared by every layout listener created in attachLayoutListener.
     */
    public final ReportDataBuilder dataCache;
    // Set of activities to ignore
    public final Set<String> ignoredActivities = new HashSet<>();
    // Flag for initialization of tasks
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public static final String EMPTY_TAG = "";

    public ActivityViewMonitorPlugin() {
        lifecycleCallback = new ActivityLifecycleWatcher();
        WorkerPool pool = new WorkerPool();
        taskScheduler = new ViewTracker(pool);
        dataCache = new ReportDataBuilder();
    }

    /**
     * The volatile field makes a fully built instance visible to threads that skip the lock, and
     * the second null check stops two threads from each creating an instance.
     */
    public static ActivityViewMonitorPlugin getInstance() {
        if (instance == null) {
            synchronized (ActivityViewMonitorPlugin.class) {
                if (instance == null) {
                    instance = new ActivityViewMonitorPlugin();
                }
            }
        }
        return instance;
    }

    // Add activities to ignore
    public ActivityViewMonitorPlugin addIgnoredActivities(List<String> activityNames) {
        // Names are compared with getSimpleName() in onPostCreate, so only simple class names
        // match, not fully qualified ones.
        ignoredActivities.addAll(activityNames);
        return this;
    }

    public final void initTasks() {
        String rootDir = FileUtil.getRootPath();
        // The directory check runs on every call, even after the matchers are registered, so a
        // later start() recreates the directory if it is missing.
        File dir = new File(rootDir + File.separator + StringLookup._se_v1("").intern()
                + File.separator + StringLookup._se_v1("").intern() + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Use atomic compareAndSet to ensure initialization occurs only once
        if (initialized.compareAndSet(false, true)) {
            taskScheduler.addMatcher(new StartupCheckTask());
            taskScheduler.addMatcher(new ViewCollectTask());
            taskScheduler.addMatcher(new DrawableInfoExtractor());
        }
    }

    public final boolean isIgnoredName(String activityName) {
        return ignoredActivities.contains(activityName);
    }

    @Override
    public void start() {
        // Below this version the plugin logs a warning and returns before registering anything or
        // creating the directory.
        if (!AndroidVersion.isOverJellyBean()) {
            Logger.INSTANCE.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return;
        }
        initTasks();
        // Ensure previous listeners are removed
        stop();
        // Because stop() ran first, a second start() leaves a single registration of this callback
        // instead of two.
        LifecycleCallback.register(lifecycleCallback);
        CrashFeedbackManager.getInstance().addListener(
                EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }

    @Override
    public void stop() {
        LifecycleCallback.unRegister(lifecycleCallback);
        CrashFeedbackManager.getInstance().removeListener(
                EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
    }

    /**
     * Receives activity lifecycle callbacks, attaching a layout listener per created activity and
     * detaching it on destroy.
     */
    public class ActivityLifecycleWatcher extends LifecycleListener {

        public static final int MSG_CHECK_LAYOUT = 1;
        /**
         * Keyed by the decor view's hashCode(), the same key onDestroy uses to look the listener
         * up.
         */
        public final SparseArray<LayoutChangeListener> layoutListeners = new SparseArray<>();

        /**
         * Bound to the main looper, so a posted attach runs on the UI thread after the current
         * message finishes, not inside onPostCreate.
         */
        public final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CHECK_LAYOUT) {
                    Activity activity = (Activity) msg.obj;
                    // The activity may have begun finishing between posting and handling, and in
                    // that case no listener is attached.
                    if (activity != null && !activity.isFinishing()) {
                        attachLayoutListener(activity);
                    }
                }
            }
        };

        public final void attachLayoutListener(Activity activity) {
            View decorView = activity.getWindow().getDecorView();
            ViewTreeObserver observer = decorView.getViewTreeObserver();
            LayoutChangeListener listener = new LayoutChangeListener(
                    ClassUtil.getClassName(activity, null),
                    decorView,
                    taskScheduler,
                    dataCache
            );
            observer.addOnGlobalLayoutListener(listener);
            // Stored so onDestroy can remove this exact listener instance from the observer.
            layoutListeners.put(decorView.hashCode(), listener);
        }

        @Override
        public void onDestroy(Activity activity) {
            // Drops a still-queued attach for this activity, so the handler cannot attach a
            // listener to a destroyed window later.
            handler.removeMessages(MSG_CHECK_LAYOUT, activity);
            View decorView = activity.getWindow().getDecorView();
            ViewTreeObserver observer = decorView.getViewTreeObserver();
            LayoutChangeListener listener = layoutListeners.get(decorView.hashCode());
            layoutListeners.remove(decorView.hashCode());
            // OnGlobalLayoutListener removal requires API 16+
            if (listener != null && AndroidVersion.isOverJellyBean()) {
                observer.removeOnGlobalLayoutListener(listener);
            }
        }

        @Override
        public void onPostCreate(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            if (isIgnoredName(activityName)) {
                Logger.INSTANCE.d(StringLookup._se_v1("").intern(), activityName,
                        StringLookup._se_v1("").intern());
                return;
            }
            // On Android N and above the listener is attached at once. On older versions the
            // attach is posted to the main handler and runs later.
            if (AndroidVersion.isOverN()) {
                attachLayoutListener(activity);
            } else {
                handler.sendMessage(Message.obtain(handler, MSG_CHECK_LAYOUT, activity));
            }
        }
    }
}
