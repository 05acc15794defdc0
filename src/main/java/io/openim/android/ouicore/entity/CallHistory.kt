/*
 * Mutable holder of one call's outcome; each field defaults to empty, zero or false.
 */
package io.openim.android.ouicore.entity

/** 一次音视频通话的结果（时长为毫秒）。 */
class CallHistory {
    var type: String = ""
    var duration: Long = 0L
    var isSuccess: Boolean = false
    var failedState: Int = 0
}
