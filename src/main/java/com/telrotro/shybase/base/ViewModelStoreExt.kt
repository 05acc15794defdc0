/*
 * Registers an already built ViewModel in the receiver's ViewModelStore by calling a non-public
 * ViewModelStore method reflectively.
 */
package com.telrotro.shybase.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import apkmanager.stringen.v1.H7f96fc5e

/**
 * Puts [cached] into this owner's ViewModelStore through the store's non-public method.
 */

fun ViewModelStoreOwner.putCachedViewModel(cached: ViewModel) {
    // The key is a fixed prefix followed by the ViewModel's canonical class name.
    val value = StringBuilder(H7f96fc5e._se_v1("").intern()).append(cached.javaClass.canonicalName).toString()
    val clazz = ViewModelStore::class.java

    clazz.getDeclaredMethod(
        H7f96fc5e._se_v1("").intern(),
        String::class.java,
        ViewModel::class.java
    ).apply {
        // Required because the method is not public.
        isAccessible = true
        invoke(viewModelStore, value, cached)
    }

}
