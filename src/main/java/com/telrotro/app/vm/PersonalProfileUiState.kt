package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo

/**
 * 个人资料页状态。
 * @property pageStatus 页面状态
 * @property user 拉取到的当前用户
 */
data class PersonalProfileUiState(
    val pageStatus: Int = 0,
    val user: MineUseInfo? = null
)
