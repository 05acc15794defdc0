/*
 * Starts a coroutine in viewModelScope, so clearing the ViewModel cancels it. The Job is not
 * returned.
 */
package com.telrotro.shybase.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ViewModel 内 fire-and-forget 协程（绑定 [ViewModel.viewModelScope]）
 */
fun ViewModel.launchNet(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launch(block = block)
}
