/*
 * Holds one meeting-room member as a serializable value whose properties all have defaults, so
 * decoding tolerates missing fields.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.H7f96fc5e
import kotlinx.serialization.Serializable

/**
 * By default kotlinx.serialization omits properties still equal to their defaults when encoding.
 */
@Serializable
data class MeetingMember(
    val id: Long = 0,
    val roomNumber: String = "",
    val uid: String? = null,
    val phone: String = "",
    val name: String = "",
    val role: String = H7f96fc5e._se_v1("").intern(),
    val livekitIdentity: String = "",
    val status: String = H7f96fc5e._se_v1("").intern(),
    val canSpeak: Boolean = false,
    val muted: Boolean = false,
    val joinedAt: String? = null,
    val leftAt: String? = null
)
