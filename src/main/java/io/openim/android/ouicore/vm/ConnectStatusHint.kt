/*
 * Maps a connection status, by its enum name, together with network availability to a ConnectHint;
 * one status name splits on online into NOT_RECOVERED or NO_NETWORK, and any unmatched name gives
 * IDLE.
 */
package io.openim.android.ouicore.vm

import apkmanager.stringen.v1.H7f96fc5e

fun connectHintKind(status: UserLogic.ConnectStatus, online: Boolean): ConnectHint {
    return connectHintKindName(status.name, online)
}

fun connectHintKindName(statusName: String, online: Boolean): ConnectHint {
    return when (statusName) {
        H7f96fc5e._se_v1("").intern() -> ConnectHint.SYNC_ERR
        H7f96fc5e._se_v1("").intern() -> ConnectHint.SYNCING
        H7f96fc5e._se_v1("").intern() -> if (online) ConnectHint.NOT_RECOVERED else ConnectHint.NO_NETWORK
        H7f96fc5e._se_v1("").intern() -> ConnectHint.RECONNECTING
        else -> ConnectHint.IDLE
    }
}
