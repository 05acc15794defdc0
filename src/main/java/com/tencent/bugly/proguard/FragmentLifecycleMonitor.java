/*
 * Relays androidx fragment lifecycle events to registered listeners through one shared instance.
 * Callers register it on a FragmentActivity's support fragment manager, recursively so child
 * fragments are covered too, and unregister it from the same activity when done. Each destroyed,
 * pre-attached, resumed or view-destroyed callback from the fragment manager is then forwarded to
 * every listener in the set. The set is copy-on-write, so listeners can be added or removed while
 * a dispatch loop is iterating.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.util.ClassUtil;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class FragmentLifecycleMonitor extends FragmentManager.FragmentLifecycleCallbacks implements ActivityLifecycleHook {
    public static final String FRAGMENT_ACTIVITY_CLASS = "androidx.fragment.app.FragmentActivity";
    /**
     * Iteration runs over a snapshot, so a listener added or removed during dispatch takes effect
     * from the next event; adding the same listener twice keeps one entry.
     */
    public final CopyOnWriteArraySet<FragmentEventListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final FragmentLifecycleMonitor INSTANCE = new FragmentLifecycleMonitor();
    }

    public FragmentLifecycleMonitor() {
    }

    public static FragmentLifecycleMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override // com.tencent.bugly.proguard.ActivityLifecycleHook
    public boolean isFragmentSupported(Activity activity) {
        return ClassUtil.objectIsInstanceClass(activity, H7f96fc5e._se_v1("").intern());
    }

    @Override // com.tencent.bugly.proguard.ActivityLifecycleHook
    public void registerCallbacks(Activity activity) {
        // Activities that are not FragmentActivity are ignored; the true flag also delivers
        // callbacks for nested child fragments of this manager.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override // com.tencent.bugly.proguard.ActivityLifecycleHook
    public void unregisterCallbacks(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
        }
    }

    @Override // com.tencent.bugly.proguard.ActivityLifecycleHook
    public void addListener(FragmentEventListener listener) {
        // Null listeners are dropped here, so the dispatch loops below never meet a null entry.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override // com.tencent.bugly.proguard.ActivityLifecycleHook
    public void removeListener(FragmentEventListener listener) {
        this.listeners.remove(listener);
    }

    @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        Iterator<FragmentEventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onFragmentDestroyed(f);
        }
    }

    @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentPreAttached(fm, f, context);
        Iterator<FragmentEventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onFragmentPreAttached(f);
        }
    }

    @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        Iterator<FragmentEventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onFragmentResumed(f);
        }
    }

    @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        // Listeners receive only the view, and the event is skipped for all of them when the
        // fragment has no view at this point.
        View view = f.getView();
        if (view != null) {
            Iterator<FragmentEventListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onFragmentViewDestroyed(view);
            }
        }
    }
}
