package com.telrotro.app.vm

import com.telrotro.shybase.model.AppConfig

/**
 * 系统维护页状态。
 * @property pageStatus 页面状态
 * @property config 拉取到的 App 配置
 */
data class SystemMaintenanceUiState(
    val pageStatus: Int = 0,
    val config: AppConfig? = null
)
