/*
 * The values carry no fields, and any ordinal comparison follows declaration order, with IDLE
 * first.
 */
package io.openim.android.ouicore.vm

/** 连接状态提示的种类，见 [connectHintKind]。 */
enum class ConnectHint {
    IDLE,
    SYNC_ERR,
    SYNCING,
    NOT_RECOVERED,
    NO_NETWORK,
    RECONNECTING,
}
