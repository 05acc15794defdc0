package io.openim.android.ouicore.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/** Bind a [SearchVM] to a data binding root owned by [owner]. */
fun ViewDataBinding.observeSearchVm(vm: SearchVM, owner: LifecycleOwner) {
    setLifecycleOwner(owner)
    val invalidate = Observer<Any?> { invalidateAll() }
    with(vm) {
        searchContent.observe(owner, invalidate)
        hail.observe(owner, invalidate)
    }
}
