package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.SignInfo
import com.telrotro.shybase.model.UserLevelInfo

/**
 * 签到页 UI 状态。
 */
data class SignUiState(
    val pageStatus: Int = 0,
    val signInfo: SignInfo = SignInfo(),
    val userInfo: MineUseInfo? = null,
    val vipLevelList: List<UserLevelInfo> = emptyList(),
    val signRecordHasMore: Boolean = false,
    val isRefreshing: Boolean = false
)
