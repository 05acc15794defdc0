/*
 * Red packet page state: status, loaded detail and page, starting at 1.
 */
package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.model.RedPacket

data class RedPacketUiState(
    val pageStatus: Int = 0,
    val detail: RedPacket? = null,
    val detailPage: Int = 1,
)
