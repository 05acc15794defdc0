/*
 * Serializable user record where every field has a default, so input missing any key still
 * decodes.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class UseInfo(
    val userID: String = "",
    val nickname: String = "",
    val faceURL: String = "",
    val sex: Int = 0,
    val ex: String = ""
)
