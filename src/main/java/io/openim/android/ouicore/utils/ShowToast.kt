/*
 * Shows short messages on the main thread. It prefers a DialogX PopTip and falls back to a system
 * Toast when asked to, when the app is in the background, when no usable Activity is on the stack,
 * or when PopTip throws.
 */
package io.openim.android.ouicore.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.kongzue.dialogx.dialogs.PopTip
import io.openim.android.ouicore.base.BaseApp

/**
 * Bound to the main Looper, so display always runs on the UI thread whichever thread calls
 * showToast.
 */
private val toastHandler = Handler(Looper.getMainLooper())

private fun canShowPopTip(): Boolean {
    if (BaseApp.inst().isAppBackground.value == true) return false
    val activities = ActivityManager.getActivityStack().asReversed()
    if (activities.isEmpty()) return false
    // Returns true if at least one stacked Activity is non-null, not finishing and not destroyed.
    return activities.any { it != null && !it.isFinishing && !it.isDestroyed }
}

private fun showSystemToast(message: String) {
    Toast.makeText(BaseApp.inst(), message, Toast.LENGTH_SHORT).show()
}

fun showToast(message: String, isShowSystemToast: Boolean = false) {
    if (message.isBlank()) return
    toastHandler.post {
        if (isShowSystemToast || !canShowPopTip()) {
            showSystemToast(message)
            return@post
        }
        try {
            PopTip.show(message).setTintIcon(false)
        } catch (e: Exception) {
            XLog.e(e)
            showSystemToast(message)
        }
    }
}
