/*
 * Forwards support-library fragment lifecycle events from fragment activities to a set of
 * registered listeners, through one shared instance. registerCallbacks and unregisterCallbacks
 * hook this object into an activity's support fragment manager. Passing true also covers child
 * fragments. Each fragment callback then loops over the listener set. The view-destroyed callback
 * passes the fragment's view rather than the fragment, and it skips the listeners when the
 * fragment has no view.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.util.ClassUtil;

import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks implements ActivityLifecycleHook {

    public static final String FRAGMENT_ACTIVITY_NAME = "androidx.fragment.app.FragmentActivity";

    /**
     * Copy-on-write, so listeners can be added or removed while a callback iterates. Each loop
     * sees the set as it was when the loop began, and adding one listener twice keeps a single
     * entry.
     */
    public final CopyOnWriteArraySet<FragmentEventListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * INSTANCE is built when getInstance() first loads this holder class, and class initialization
     * makes that creation lazy and thread-safe.
     */
    public static final class InstanceHolder {
        public static final ListenerFragmentCallbacks INSTANCE = new ListenerFragmentCallbacks();
    }

    public static ListenerFragmentCallbacks getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void addListener(FragmentEventListener listener) {
        // Null listeners are dropped, so the callback loops never call a method on null.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(FragmentEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isFragmentSupported(Activity activity) {
        return ClassUtil.objectIsInstanceClass(activity, StringLookup._se_v1("").intern());
    }

    @Override
    public void registerCallbacks(Activity activity) {
        // Activities that are not FragmentActivity instances are skipped, so the call does nothing
        // for them.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public void unregisterCallbacks(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
        }
    }

    @Override
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentPreAttached(fm, f, context);
        for (FragmentEventListener listener : listeners) {
            listener.onFragmentPreAttached(f);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        for (FragmentEventListener listener : listeners) {
            listener.onFragmentResumed(f);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        View view = f.getView();
        if (view != null) {
            for (FragmentEventListener listener : listeners) {
                listener.onFragmentViewDestroyed(view);
            }
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        for (FragmentEventListener listener : listeners) {
            listener.onFragmentDestroyed(f);
        }
    }
}
