/*
 * Mutable call-record content; strings default to empty and duration to zero.
 */
package io.openim.android.ouicore.entity

/** 通话记录消息的内容（时长为秒）。 */
class CallRecordPayload {
    var type: String = ""
    var state: String = ""
    var duration: Long = 0L
    var msg: String = ""
    var roomID: String = ""
}
