/*
 * Serializable result of receiving a red packet; any missing field decodes to its default.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RedPacketReceiveResponse(
    val amount: Double = 0.0,
    val red_packet_id: String = "",
    val red_packet_type: Int = 1,
    val message: String = ""
)
