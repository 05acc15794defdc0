/*
 * Gives process-wide access to SharedPreferences, forwarding to a pluggable delegate when one is
 * set and otherwise opening preferences straight from the Context. getPreferences opens one fixed
 * preference file in multi-process mode on its first successful call and reuses it afterwards.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.sp.ISharedPreferencesProvider;
import com.tencent.rmonitor.common.logger.Logger;

public class SharedPreferencesManager implements ISharedPreferencesProvider {
    public static final String EMPTY_STRING = "";
    public static SharedPreferencesManager instance;
    public ISharedPreferencesProvider delegate = null;
    public SharedPreferences cachedPreferences = null;

    public SharedPreferences getPreferences(Context context) {
        // A null result, from no context and no delegate, is retried on the next call. A delegate
        // set after caching does not replace the cached instance.
        if (this.cachedPreferences == null) {
            this.cachedPreferences = getSharedPreferences(context, H7f96fc5e._se_v1("").intern(), true);
        }
        return this.cachedPreferences;
    }

    public static SharedPreferencesManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (SharedPreferencesManager.class) {
                if (instance == null) {
                    instance = new SharedPreferencesManager();
                }
            }
        }
        return instance;
    }

    public void setProvider(ISharedPreferencesProvider provider) {
        // Accepting itself as delegate would make getSharedPreferences call itself without end.
        if (provider == this) {
            Logger.INSTANCE.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            return;
        }
        this.delegate = provider;
    }

    @Override // com.tencent.bugly.common.sp.ISharedPreferencesProvider
    public SharedPreferences getSharedPreferences(Context context, String name, boolean multiProcess) {
        if (this.delegate != null) {
            return this.delegate.getSharedPreferences(context, name, multiProcess);
        }
        if (context != null) {
            // 4 is Context.MODE_MULTI_PROCESS and 0 is Context.MODE_PRIVATE.
            return context.getSharedPreferences(name, multiProcess ? 4 : 0);
        }
        return null;
    }
}
