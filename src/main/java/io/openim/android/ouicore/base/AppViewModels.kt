/*
 * Keeps one process-wide ViewModelStore so ViewModels fetched through any Application persist
 * until clearAppViewModels runs; NewInstanceFactory requires a no-argument constructor.
 */
package io.openim.android.ouicore.base

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private val applicationViewModelStore = ViewModelStore()

inline fun <reified T : ViewModel> Application.appViewModel(): T {
    return appViewModelProvider().get(T::class.java)
}

fun Application.appViewModelProvider(): ViewModelProvider {
    return ViewModelProvider(applicationViewModelStore, ViewModelProvider.NewInstanceFactory())
}

fun Application.clearAppViewModels() {
    applicationViewModelStore.clear()
}

/**
 * Uses the owner's own store, so distinct keys give distinct instances of the same class within
 * one owner.
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.viewModelForKey(key: String): T {
    return ViewModelProvider(this).get(key, T::class.java)
}
