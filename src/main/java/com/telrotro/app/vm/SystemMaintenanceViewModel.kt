/*
 * Runs the config fetch in a coroutine started by BaseViewModel.launch and publishes each step as
 * a copied SystemMaintenanceUiState, so observers only read the uiState flow.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 系统维护页 ViewModel。
 */
class SystemMaintenanceViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(SystemMaintenanceUiState())
    val uiState: StateFlow<SystemMaintenanceUiState> = _uiState.asStateFlow()

    /** 拉取 App 配置：开始时状态置 0，成功置 1 并带上配置，失败置 3。 */
    fun loadConfig() {
        launch(false) {
            // Resetting first lets a retry after a failure go from 3 back to 0, while any earlier
            // config stays in place.
            _uiState.update { current -> current.copy(pageStatus = 0) }
            try {
                val config = AppConfigManager.fetchAndApply()
                _uiState.update { current ->
                    current.copy(pageStatus = 1, config = config)
                }
            } catch (e: Exception) {
                // Only the status changes, so a config from an earlier success is kept.
                _uiState.update { current -> current.copy(pageStatus = 3) }
            }
        }
    }
}
