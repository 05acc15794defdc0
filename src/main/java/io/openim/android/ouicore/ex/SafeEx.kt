/*
 * Extension helpers that log a throwable, read a user's gender with a fallback, and show toasts
 * from a Context, View or Fragment. The View and Fragment toasts pass on to the Context toast.
 * When XLog reports debug mode, that toast first logs its caller, found by toastCallSiteString
 * walking the stack, and logs an error with a stack trace if the message matches certain text. It
 * then shows the toast on the main thread, and skips activities that are finishing or destroyed.
 */
package io.openim.android.ouicore.ex

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.UserInfo

private const val TOAST_EX_CLASS = ""

fun Throwable.logErrorStackTrace(
    tag: String = H7f96fc5e._se_v1("").intern(),
) {
    // Nothing is logged or printed unless XLog is in debug mode.
    if (!XLog.isDebug()) return
    // A null or empty message falls back to toString(), so the log line always has text.
    XLog.e(tag, this.message?.takeIf { it.isNotEmpty() } ?: this.toString(), this)
    printStackTrace()
}

/**
 * -1 stands for both a null user and a null gender.
 */
fun UserInfo?.safeGetGender() = this?.gender ?: -1

fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    if (XLog.isDebug()) {
        val callSite = toastCallSiteString()
        XLog.d(StringBuilder(H7f96fc5e._se_v1("").intern()).append(callSite).append(H7f96fc5e._se_v1("").intern()).append(message).toString())
        val s = message.toString()
        // The first match ignores case and the second does not; either one logs an error whose
        // fresh Exception records where the toast was raised.
        if (s.contains(H7f96fc5e._se_v1("").intern(), ignoreCase = true) || s.contains(H7f96fc5e._se_v1("").intern())) {
            val tag = StringBuilder(H7f96fc5e._se_v1("").intern()).append(s).toString()
            XLog.e(H7f96fc5e._se_v1("").intern(), tag, Exception(H7f96fc5e._se_v1("").intern()))
        }
    }

    if (this is Activity) {
        // This check runs before scheduling and again inside the block, because the activity may
        // finish before runOnUiThread runs it.
        if (isFinishing || isDestroyed) return
        val show = {
            if (!isFinishing && !isDestroyed) {
                Toast.makeText(this, message, duration).show()
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show()
        } else {
            runOnUiThread { show() }
        }
        return
    }

    // The posted block holds the application context rather than the caller's context.
    val appContext = applicationContext
    val appContextShow = {
        Toast.makeText(appContext, message, duration).show()
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
        appContextShow()
    } else {
        // A plain Context has no runOnUiThread, so the block is posted to a main-looper Handler.
        Handler(Looper.getMainLooper()).post { appContextShow() }
    }
}

fun View.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    context.toast(message, duration)
}

fun Fragment.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    // A detached fragment shows nothing, and a null context is skipped by the safe call.
    if (!isAdded) return
    context?.toast(message, duration)
}

// Describes the frame that called the toast helpers; falls back to the third frame of the stack.
private fun toastCallSiteString(): String {
    val frames = Throwable().stackTrace
    val afterLine = H7f96fc5e._se_v1("").intern()
    val afterFile = H7f96fc5e._se_v1("").intern()
    val afterMethod = H7f96fc5e._se_v1("").intern()
    val afterClass = H7f96fc5e._se_v1("").intern()
    for (i in frames.indices) {
        val f = frames[i]
        // Only frames of one class are checked; the frame after the first matching method is the
        // caller, and it gives "" if there is no next frame.
        if (f.className != H7f96fc5e._se_v1("").intern()) continue
        if (f.methodName == H7f96fc5e._se_v1("").intern() || f.methodName.startsWith(H7f96fc5e._se_v1("").intern()))
            return frames.getOrNull(i + 1)?.let {
                "${it.className}$afterClass${it.methodName}$afterMethod${it.fileName}$afterFile${it.lineNumber}$afterLine"
            } ?: ""
    }
    // With no match, the frame at index 2 is used instead.
    frames.getOrNull(2)?.let {
        return "${it.className}$afterClass${it.methodName}$afterMethod${it.fileName}$afterFile${it.lineNumber}$afterLine"
    }
    return H7f96fc5e._se_v1("").intern()
}
