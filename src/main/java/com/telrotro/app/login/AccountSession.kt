/*
 * Logs the user out of the IM session and then opens the login screen with a fresh task. The
 * exiting flag makes concurrent calls no-ops. The flag is cleared either when no LoginManager
 * instance exists or inside the logoutThenReset callback. LogoutTrace marks each step, and a
 * loading indicator is shown when the context is a LoadingHost.
 */
package com.telrotro.app.login

import android.content.Context
import android.content.Intent
import apkmanager.stringen.v1.StringLookup

import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.shybase.base.LoadingHost

import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.im.LogoutTrace
import io.openim.android.ouicore.utils.ActivityManager

import java.util.concurrent.atomic.AtomicBoolean

object AccountSession {

    private val exiting = AtomicBoolean(false)

    fun logoutToLogin(context: Context) {
        // Only the caller that flips the flag from false to true continues.
        if (!exiting.compareAndSet(false, true)) {
            return
        }
        LogoutTrace.begin(StringLookup._se_v1("").intern())
        val host = context as? LoadingHost
        host?.showLoadingFore()
        LogoutTrace.phase(StringLookup._se_v1("").intern())
        // The callback uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        val appCtx = context.applicationContext
        val im = LoginManager.getInstance()
        if (im == null) {
            // The flag is reset so that a later call can retry.
            exiting.set(false)
            host?.hideLoading()
            LogoutTrace.phase(StringLookup._se_v1("").intern())
            return
        }
        im.logoutThenReset {
            LogoutTrace.phase(StringLookup._se_v1("").intern())
            exiting.set(false)
            ActivityManager.finishAllExceptActivity()
            LogoutTrace.phase(StringLookup._se_v1("").intern())
            appCtx.startActivity(
                Intent(appCtx, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
            )
            LogoutTrace.phase(StringLookup._se_v1("").intern())
        }
    }
}
