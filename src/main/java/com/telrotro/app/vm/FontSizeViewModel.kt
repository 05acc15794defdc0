/*
 * Tracks a font scale choice as observable state: load records the starting level as both initial
 * and selected, then select moves only selected, so initial keeps the loaded value.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.utils.FontScaleLevel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FontSizeViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(FontSizeUiState())
    /**
     * Read-only view of _uiState, so only this class's methods can change the state.
     */
    val uiState: StateFlow<FontSizeUiState> = _uiState.asStateFlow()

    fun load(current: FontScaleLevel) {
        _uiState.update { it.copy(selected = current, initial = current) }
    }

    fun select(level: FontScaleLevel) {
        _uiState.update { it.copy(selected = level) }
    }
}
