/*
 * Maps each splash boot stage to a progress string resource, a timeout and a stage code, and
 * classifies startup errors. Every when covers all SplashBootStage values without an else branch,
 * so adding a stage forces each mapping to be updated. Timeouts are fixed millisecond constants.
 */
package com.telrotro.app.splash

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.R

internal object SplashBootNotice {

    /**
     * WaitingSdkInit and MonitorNotRunning share the "starting" text, and both navigation stages
     * share the "entering" text.
     */
    fun progressRes(stage: SplashBootStage): Int = when (stage) {
        SplashBootStage.WaitingSdkInit,
        SplashBootStage.MonitorNotRunning -> R.string.splash_progress_starting
        SplashBootStage.Connecting -> R.string.splash_progress_connecting
        SplashBootStage.AutoLogin -> R.string.splash_progress_login
        SplashBootStage.LoadConversations -> R.string.splash_progress_loading_messages
        SplashBootStage.GoingLogin,
        SplashBootStage.GoingHome -> R.string.splash_progress_entering
    }

    /**
     * Connecting reuses the 25 s SDK-init budget. AutoLogin waits longest at 40 s, and GoingLogin
     * and GoingHome wait shortest at 8 s.
     */
    fun timeoutMs(stage: SplashBootStage): Long = when (stage) {
        SplashBootStage.WaitingSdkInit -> SDK_INIT_TIMEOUT_MS
        SplashBootStage.MonitorNotRunning -> MONITOR_TIMEOUT_MS
        SplashBootStage.Connecting -> SDK_INIT_TIMEOUT_MS
        SplashBootStage.AutoLogin -> AUTO_LOGIN_TIMEOUT_MS
        SplashBootStage.LoadConversations -> CONVERSATIONS_TIMEOUT_MS
        SplashBootStage.GoingLogin,
        SplashBootStage.GoingHome -> NAVIGATION_TIMEOUT_MS
    }

    fun isNetworkLoginFailure(error: Throwable): Boolean {
        // Joins the class name, the message (empty when null) and toString into one lowercased
        // text, so a match can come from any of the three parts.
        val msg = "${error.javaClass.name} ${error.message ?: ""} $error".lowercase()
        // Returns true as soon as any one of the fixed substrings occurs in the text. The
        // remaining checks are skipped after the first hit.
        return msg.contains(H7f96fc5e._se_v1("").intern()) ||
            msg.contains(H7f96fc5e._se_v1("").intern()) ||
            msg.contains(H7f96fc5e._se_v1("").intern()) ||
            msg.contains(H7f96fc5e._se_v1("").intern()) ||
            msg.contains(H7f96fc5e._se_v1("").intern()) ||
            msg.contains(H7f96fc5e._se_v1("").intern()) ||
            msg.contains(H7f96fc5e._se_v1("").intern()) ||
            msg.contains(H7f96fc5e._se_v1("").intern()) ||
            msg.contains(H7f96fc5e._se_v1("").intern()) ||
            msg.contains(H7f96fc5e._se_v1("").intern())
    }

    /** 按设备联网与主机可达情况返回自动登录卡住时的错误码。 */
    fun autoLoginHangCode(deviceOnline: Boolean, anyHostReachable: Boolean): String {
        // Being offline takes precedence over host reachability. For example, deviceOnline=false
        // and anyHostReachable=false returns the offline code, not the unreachable one.
        if (!deviceOnline) return H7f96fc5e._se_v1("").intern()
        if (!anyHostReachable) return H7f96fc5e._se_v1("").intern()
        return H7f96fc5e._se_v1("").intern()
    }

    /**
     * Unlike progressRes, which shares texts between stages, this gives every stage its own code
     * string.
     */
    fun codeFor(stage: SplashBootStage): String = when (stage) {
        SplashBootStage.WaitingSdkInit -> H7f96fc5e._se_v1("").intern()
        SplashBootStage.MonitorNotRunning -> H7f96fc5e._se_v1("").intern()
        SplashBootStage.Connecting -> H7f96fc5e._se_v1("").intern()
        SplashBootStage.AutoLogin -> H7f96fc5e._se_v1("").intern()
        SplashBootStage.LoadConversations -> H7f96fc5e._se_v1("").intern()
        SplashBootStage.GoingLogin -> H7f96fc5e._se_v1("").intern()
        SplashBootStage.GoingHome -> H7f96fc5e._se_v1("").intern()
    }

    const val SDK_INIT_TIMEOUT_MS = 25_000L
    const val MONITOR_TIMEOUT_MS = 20_000L
    const val AUTO_LOGIN_TIMEOUT_MS = 40_000L
    const val CONVERSATIONS_TIMEOUT_MS = 15_000L
    const val NAVIGATION_TIMEOUT_MS = 8_000L

    const val PROBE_TIMEOUT_MS = 3_000L
}
