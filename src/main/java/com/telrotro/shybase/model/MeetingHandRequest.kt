/*
 * Kotlinx-serializable record of ids, a name, a uid and a status; every field has a default, so
 * missing keys decode as zero or empty.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class MeetingHandRequest(
    val id: Long = 0,
    val requestId: Long = 0,
    val memberId: Long = 0,
    val name: String = "",
    val uid: String = "",
    val status: String = "",
)
