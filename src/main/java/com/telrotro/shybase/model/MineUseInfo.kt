package com.telrotro.shybase.model

import kotlin.text.trim

const val USER_TYPE_SYSTEM = 1

fun MineUseInfo?.isSystemUser(): Boolean {
    return this?.type == USER_TYPE_SYSTEM
}

fun MineUseInfo.canonicalProfileName(): String {
    val primaryName = name.trim()
    return primaryName.ifBlank { realName.trim() }
}

fun MineUseInfo.avatarDisplayUrl(): String {
    return avatar.ifBlank { faceURL }
}
