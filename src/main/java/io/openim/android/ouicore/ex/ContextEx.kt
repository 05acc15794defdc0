/*
 * Extends Context with a liveness check that walks the wrapper chain up to the hosting Activity
 * and reports whether that Activity is still running.
 */
package io.openim.android.ouicore.ex

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

private fun findHostActivity(context: Context?): Activity? {
    var ctx = context
    while (ctx != null) {
        // Activity is matched first because an Activity is itself a ContextWrapper; any other
        // non-wrapper context ends the search.
        when (ctx) {
            is Activity -> return ctx
            is ContextWrapper -> ctx = ctx.baseContext
            else -> return null
        }
    }
    return null
}

/** 宿主 Activity 未 finish 且未销毁时返回 true；找不到 Activity 时也返回 true */
fun Context.isAlive(): Boolean {
    val activity = findHostActivity(this) ?: return true
    if (activity.isFinishing) return false
    return !activity.isDestroyed
}
