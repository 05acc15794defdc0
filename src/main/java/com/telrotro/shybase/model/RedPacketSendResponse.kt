/*
 * Serializable five-field record whose defaults let kotlinx.serialization decode input lacking any
 * key.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming one changes the expected field.
 */
@Serializable
data class RedPacketSendResponse(
    val red_packet_id: String = "",
    val red_packet_type: Int = 1,
    val all_amount: Double = 0.0,
    val all_count: Int = 0,
    val create_time: String = ""
)
