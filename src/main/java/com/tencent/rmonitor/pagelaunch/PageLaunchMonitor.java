/*
 * Process-wide singleton that tracks page launches for activities and fragments. Lifecycle
 * callbacks create a PageLaunchInfo when an activity is created or a fragment is about to attach
 * and store it in pageRecords under the object's hash code; a window focus listener or the
 * fragment resume callback then fixes the first resume time. startSpan, endSpan and
 * reportActivityFullLaunch look the record up by the caller's hash code and delegate to it. When
 * the app goes to the background, all records are handed to PageLaunchReporter and the map is
 * emptied, so each batch covers the pages created since the previous background. Custom display
 * names live in a bounded LRU cache and are read back when a record is serialized.
 */
package com.tencent.rmonitor.pagelaunch;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.proguard.FragmentEventListener;
import com.tencent.bugly.proguard.FragmentLifecycleDispatcher;
import com.tencent.bugly.proguard.LifecycleListener;
import com.tencent.bugly.proguard.PageLaunchReporter;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PageLaunchMonitor {
    public static final String TAG = "";

    /**
     * Capacity of customNames; past 100 entries the least recently used name is evicted and that
     * page falls back to its class name.
     */
    public static final int MAX_CUSTOM_ACTIVITY_NAME = 100;

    public PageLaunchMonitor() {
    }

    /**
     * Keyed by the page object's hashCode, so a later creation with the same hash replaces the
     * earlier record.
     */
    public ConcurrentHashMap<Integer, PageLaunchInfo> pageRecords = new ConcurrentHashMap<>();
    /**
     * Every access in this class happens inside a synchronized (customNames) block.
     */
    public final LruCache<Integer, String> customNames = new LruCache<>(MAX_CUSTOM_ACTIVITY_NAME);

    public PageLaunchMonitor.ActivityLifecycleCallback activityCallback = new PageLaunchMonitor.ActivityLifecycleCallback();
    public PageLaunchMonitor.FragmentLifecycleCallback fragmentCallback = new PageLaunchMonitor.FragmentLifecycleCallback();
    /**
     * Gates the naming, span and full-launch methods only; the lifecycle callbacks do not check it
     * and stop only when they are unregistered.
     */
    public AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    public static final class InstanceHolder {
        public static final PageLaunchMonitor instance = new PageLaunchMonitor();
    }
    public static PageLaunchMonitor getInstance() {
        return PageLaunchMonitor.InstanceHolder.instance;
    }

    /**
     * Listeners are registered before the flag flips, so records can start filling slightly before
     * the public calls are accepted.
     */
    public void enable() {
        LifecycleCallback.register(activityCallback);
        //注册fragment的生命周期监听
        FragmentLifecycleDispatcher.Holder.INSTANCE.registerListener(fragmentCallback);
        enabled.compareAndSet(false, true);
    }

    /**
     * The flag is cleared first so public calls stop before the listeners go away; records already
     * in pageRecords are kept.
     */
    public void disable() {
        enabled.compareAndSet(true, false);
        LifecycleCallback.unRegister(activityCallback);
        //取消fragment生命周期监听
        FragmentLifecycleDispatcher.Holder.INSTANCE.unregisterListener(fragmentCallback);
    }

    /**
     * 添加自定义的Activity名称
     *
     * @param target 要添加名称的Activity对象
     * @param name 自定义的名称
     * @return 是否添加成功
     */
    @SuppressWarnings("WeakerAccess")
    public boolean addOrUpdateCustomName(Object target, String name) {
        // Refused while disabled, so names set before enable are not stored.
        if (!enabled.get()) {
            return false;
        }
        if (target == null) {
            Logger.INSTANCE.e(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
            return false;
        }
        synchronized (customNames) {
            // Keyed by hash code to match the activityHash that PageLaunchInfo.toJson passes to
            // getCustomName.
            customNames.put(target.hashCode(), name);
        }
        return true;
    }

    public void startSpan(Object activity, String spanName, String parentSpanName) {
        // Only objects whose record was made by a lifecycle callback are found; an untracked
        // object is silently ignored, while a disabled monitor or a null object is logged at debug
        // level.
        if (enabled.get() && activity != null) {
            PageLaunchInfo info = pageRecords.get(activity.hashCode());
            if (info != null) {
                info.addSpan(spanName, parentSpanName);
            }
        } else {
            Logger.INSTANCE.d(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
        }
    }

    public void endSpan(Object activity, String spanName) {
        if (enabled.get() && activity != null) {
            PageLaunchInfo info = pageRecords.get(activity.hashCode());
            if (info != null) {
                info.endSpan(spanName);
            }
        } else {
            Logger.INSTANCE.d(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
        }
    }

    public void reportActivityFullLaunch(Object activity) {
        if (enabled.get() && activity != null) {
            PageLaunchInfo info = pageRecords.get(activity.hashCode());
            if (info != null) {
                // Calling again later moves the mark, since markFullyDrawn overwrites it.
                info.markFullyDrawn();
            }
        } else {
            Logger.INSTANCE.d(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
        }
    }

    public class ActivityLifecycleCallback extends LifecycleListener {
        @Override
        public void onCreate(Activity activity) {
            Integer activityHash = activity.hashCode();
            if (pageRecords.contains(activityHash)) {
                pageRecords.remove(activityHash);
            }
            // Creation is stamped on both clocks: uptime for the launch durations, and wall clock,
            // which toJson passes to each span's serialization.
            PageLaunchInfo info = new PageLaunchInfo(activity.hashCode(),
                    activity.getClass().getName());
            info.createUptimeMillis = SystemClock.uptimeMillis();
            info.createEpochMillis = System.currentTimeMillis();
            // put replaces any earlier record with the same hash, so a re-created activity starts
            // a fresh timeline.
            pageRecords.put(activityHash, info);
        }

        @Override
        public void onPostCreate(Activity activity) {
            try {
                int hash = activity.hashCode();
                PageLaunchInfo info = pageRecords.get(hash);
                if (info != null) {
                    // The listener holds only the hash, not the activity, and is kept on the
                    // record so onStop can remove that same instance.
                    info.focusListener = new WindowFocusListener(hash);
                    activity.getWindow().getDecorView().getViewTreeObserver()
                            .addOnWindowFocusChangeListener(info.focusListener);
                }
            } catch (Throwable t) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern(), t);
            }
        }

        @Override
        public void onStop(Activity activity) {
            // Only the listener is removed here; the record itself stays until the app goes to the
            // background.
            PageLaunchInfo info = pageRecords.get(activity.hashCode());
            if (info != null && info.focusListener != null) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver()
                            .removeOnWindowFocusChangeListener(info.focusListener);
                    // Cleared so a later onStop does not try to remove it again.
                    info.focusListener = null;
                } catch (Throwable t) {
                    Logger.INSTANCE.exception(StringLookup._se_v1("").intern(),
                            StringLookup._se_v1("").intern(), t);
                }
            }
        }

        @Override
        public void onBackground() {
            // Snapshot first, then clear, so records created after this point go into the next
            // batch.
            ConcurrentHashMap<Integer, PageLaunchInfo> copy = new ConcurrentHashMap<>(pageRecords);
            pageRecords.clear();
            PageLaunchReporter.submitPageLaunchMap(copy);
        }
    }

    public class FragmentLifecycleCallback implements FragmentEventListener {

        @Override
        public void onFragmentPreAttached(Object target) {
            Integer activityHash = target.hashCode();
            if (PageLaunchMonitor.getInstance().pageRecords.contains(activityHash)) {
                PageLaunchMonitor.getInstance().pageRecords.remove(activityHash);
            }
            // A fragment gets the same kind of record as an activity, keyed by its own hash code,
            // so the span and naming calls accept a fragment too.
            PageLaunchInfo info = new PageLaunchInfo(target.hashCode(),
                    target.getClass().getName());
            info.createUptimeMillis = SystemClock.uptimeMillis();
            info.createEpochMillis = System.currentTimeMillis();
            PageLaunchMonitor.getInstance().pageRecords.put(activityHash, info);
        }

        /**
         * Destruction does nothing; fragment records are removed only by onBackground.
         */
        @Override
        public void onFragmentViewDestroyed(Object target) {

        }

        @Override
        public void onFragmentDestroyed(Object target) {

        }

        @Override
        public void onFragmentResumed(Object target) {
            PageLaunchInfo pageLaunchInfo = PageLaunchMonitor.getInstance().pageRecords.get(target.hashCode());
            if (pageLaunchInfo != null) {
                // Only the first resume counts; later resumes keep the original time.
                if (pageLaunchInfo.resumeUptimeMillis == 0) {
                    pageLaunchInfo.resumeUptimeMillis = SystemClock.uptimeMillis();
                }
            }
        }
    }

    /**
     * Sets an activity's resume time to the moment its window first gains focus after creation.
     */
    public class WindowFocusListener implements
            android.view.ViewTreeObserver.OnWindowFocusChangeListener {
        public final int activityHash;

        public WindowFocusListener(int activityHash) {
            this.activityHash = activityHash;
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            PageLaunchInfo info = pageRecords.get(activityHash);
            // Focus losses are ignored, and a record already cleared by onBackground gives null,
            // so nothing is written.
            if (hasFocus && info != null) {
                if (info.resumeUptimeMillis == 0) {
                    info.resumeUptimeMillis = SystemClock.uptimeMillis();
                }
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public String getCustomName(int activityHash, String defaultName) {
        synchronized (customNames) {
            String customName = customNames.get(activityHash);
            if (!TextUtils.isEmpty(customName)) {
                return customName;
            }
        }
        return defaultName;
    }
}
