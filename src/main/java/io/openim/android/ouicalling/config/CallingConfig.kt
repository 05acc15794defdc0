/*
 * Keeps LiveKit's global logging switch: initLiveKitLog sets VERBOSE or OFF and records the choice
 * in a volatile flag.
 */
package io.openim.android.ouicalling.config

import io.livekit.android.LiveKit
import io.livekit.android.util.LoggingLevel

/** 通话模块配置：LiveKit 日志开关（调试包输出详细日志）。 */
object CallingConfig {

    @Volatile
    var liveKitDebugLog: Boolean = false
        private set

    fun initLiveKitLog(debug: Boolean) {
        liveKitDebugLog = debug
        LiveKit.loggingLevel = if (debug) LoggingLevel.VERBOSE else LoggingLevel.OFF
    }
}
