/*
 * Serializable group member record; every field has a default, so input missing any field still
 * decodes.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class MemberInfo(
    var userID: String = "",
    var nickname: String = "",
    var faceURL: String = "",
    var pinyin: String = "",
    var roleLevel: Int = 20
)
