/*
 * Holds one meeting room's data for kotlinx.serialization, with the two start fields decoded
 * through FlexibleStringSerializer.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringLookup
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when input omits keys, and the class can be
 * built with no arguments.
 */
@Serializable
data class MeetingRoom(
    val id: Long = 0,
    val roomNumber: String = "",
    val livekitRoomName: String = "",
    val hostUid: String = "",
    val status: String = "",
    val title: String = "",
    val name: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val startAt: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val startTime: String = "",
    val joinMode: String = StringLookup._se_v1("").intern(),
    val link: String = ""
)
