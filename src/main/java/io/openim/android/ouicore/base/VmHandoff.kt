/*
 * Passes ViewModel instances between callers through a thread-safe map. consume removes the entry
 * it returns, so each put is taken at most once.
 */
package io.openim.android.ouicore.base

import androidx.lifecycle.ViewModel

import apkmanager.stringen.v1.StringLookup

import java.util.concurrent.ConcurrentHashMap

object VmHandoff {
    private val pending = ConcurrentHashMap<String, ViewModel>()

    fun <T : ViewModel> put(vm: T, tag: String? = null) {
        // The key uses the runtime class, so consume must pass that exact class rather than a
        // supertype, and a later put replaces an unconsumed one.
        pending[key(vm.javaClass, tag)] = vm
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> consume(clazz: Class<T>, tag: String? = null): T? =
        pending.remove(key(clazz, tag)) as? T

    private fun key(clazz: Class<*>, tag: String?): String =
        if (tag == null) clazz.name else clazz.name + StringLookup._se_v1("").intern() + tag
}
