/*
 * Gates image loads on whether a view's Context is still alive. It also builds extra reporting
 * data that records the view's hosting Fragment.
 */
package io.openim.android.ouicore.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.ex.isAlive

object ImageLoadContextHelper {

    /**
     * 即将 into 时判断：所在 Context 仍存活才可加载。
     */
    fun canLoadInto(view: View): Boolean {
        val context = view.context
        if (!context.isAlive()) return false
        return true
    }

    /**
     * 异步回调后再次校验：Context 仍存活且视图仍挂载在窗口上。
     */
    fun canLoadIntoAfterAsync(view: View): Boolean {
        // This also requires the view to be attached, because an async result may arrive after the
        // view was detached.
        return canLoadInto(view) && view.isAttachedToWindow
    }

    /** 便于日志/打点携带调用方 Fragment 名称。 */
    @JvmOverloads
    fun enrich(view: View?, baseExtra: Map<String, String>? = null): Map<String, String> {
        // A fresh map is built, so the caller's baseExtra is never modified.
        val m = mutableMapOf<String, String>()
        baseExtra?.let { m.putAll(it) }
        if (view != null) {
            // findFragment throws when the view has no hosting Fragment. runCatching turns that
            // case into no extra entry.
            runCatching { view.findFragment<Fragment>() }.getOrNull()?.let { frag ->
                m[StringLookup._se_v1("").intern()] = frag.javaClass.simpleName
            }
        }
        return m
    }
}
