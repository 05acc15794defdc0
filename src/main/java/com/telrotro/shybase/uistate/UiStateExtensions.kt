/*
 * Feeds a StateFlow into a callback while the owner is at least STARTED.
 */
package com.telrotro.shybase.uistate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

fun <S> androidx.lifecycle.LifecycleOwner.collectUiState(
    flow: StateFlow<S>,
    block: (S) -> Unit
) {
    lifecycleScope.launch {
        // Stopping cancels collection and starting again re-collects, so the current value is
        // delivered again.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(block)
        }
    }
}
