/*
 * Holds one red packet's totals, remaining amount and count, sender and recipient, status and
 * optional claim records, decoded through kotlinx.serialization.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * When the input omits them, red_packet_type becomes 1 and records null; status is the only field
 * that can change after decoding.
 */
@Serializable
data class RedPacket(
    val all_amount: Float,
    val all_count: Int,
    val channel_id: String,
    val channel_type: Int,
    val create_time: String,
    val current_amount: Float,
    val current_number: Int,
    val from_name: String,
    val from_uid: String,
    val id: String,
    val received_amount: Float,
    val received_count: Int,
    var status: Int,
    val status_name: String,
    val to_name: String,
    val to_uid: String,
    val type: Int,
    val type_name: String,
    val red_packet_type: Int = 1,
    val update_time: String,
    val records: List<RedRecord>? = null
)
