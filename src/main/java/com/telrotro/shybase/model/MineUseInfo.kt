/*
 * Serializable user profile plus extension helpers that choose display values: a name that falls
 * back from name to realName, an avatar that falls back from avatar to faceURL, and a system-user
 * check on type.
 */
package com.telrotro.shybase.model

import kotlin.text.trim
import kotlinx.serialization.Serializable

const val USER_TYPE_SYSTEM = 1

/**
 * The receiver may be null; a null profile is not a system user, because null never equals 1.
 */
fun MineUseInfo?.isSystemUser(): Boolean {
    return this?.type == USER_TYPE_SYSTEM
}

fun MineUseInfo.canonicalProfileName(): String {
    val primaryName = name.trim()
    // Example: name "  " with realName " Ann " returns "Ann"; if both are blank, the result is an
    // empty string.
    return primaryName.ifBlank { realName.trim() }
}

fun MineUseInfo.avatarDisplayUrl(): String {
    // ifBlank also treats a whitespace-only avatar as blank, so that case falls back to faceURL.
    return avatar.ifBlank { faceURL }
}

@Serializable
data class MineUseInfo(
    val avatar: String,
    val balance: Double,
    val email: String,
    val name: String,
    val realName: String = "",
    val phone: String,
    val sex: Int,
    val short_no: String,
    val status: Int,
    val uid: String,
    val username: String,
    val zone: String,
    val alipay: String?,
    val wechat: String?,
    val bank: String?,
    val user_level: Int,
    val deposit_balance: Double,
    val equity_balance: Double,
    val is_verify: Int = 0,
    val score: Double = 0.0,
    val is_block_msg: Int = 0,
    val type: Int = 0,
    val isSetPayPassword: Boolean = false,
    val userLevelInfo: UserLevelInfo? = null,
    val faceURL: String = ""
)
